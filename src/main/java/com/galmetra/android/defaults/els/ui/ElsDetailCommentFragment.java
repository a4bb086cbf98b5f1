package com.galmetra.android.defaults.els.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseComment;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * The course's discussion tab: its comments from the server and a field to add one, or a notice
 * when the course has no discussion.
 */
public class ElsDetailCommentFragment extends BaseAppFragment {

    private LinearLayout mCommentList;
    private EditText mEditText;

    public static ElsDetailCommentFragment newInstance(String courseId, boolean openDsc) {
        ElsDetailCommentFragment fragment = new ElsDetailCommentFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putBoolean("openDsc", openDsc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!getArguments().getBoolean("openDsc")) {
            TextView closed = new TextView(getActivity());
            closed.setText(R.string.els_comment_closed);
            closed.setPadding(40, 40, 40, 40);
            return closed;
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(getActivity());
        mCommentList = new LinearLayout(getActivity());
        mCommentList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mCommentList);
        layout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getActivity());
        mEditText = new EditText(getActivity());
        mEditText.setHint(R.string.els_comment_hint);
        bar.addView(mEditText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText(R.string.els_comment_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        bar.addView(send);
        layout.addView(bar);
        refreshCommentList();
        return layout;
    }

    private ElsService service() {
        return ServiceManager.getService(ElsService.class);
    }

    private void sendComment() {
        String content = mEditText.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            return;
        }
        closeSoftEditText();
        service().saveCourseComment(getArguments().getString("courseId"), content)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean saved) {
                        mEditText.setText("");
                        refreshCommentList();
                    }
                }, ignore());
    }

    private static Action1<Throwable> ignore() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        };
    }

    /** Shows the course's comments anew. */
    public void refreshCommentList() {
        if (mCommentList == null) {
            return;
        }
        service().listCourseComment(getArguments().getString("courseId"))
                .compose(RxJavaUtil.<List<ElsCourseComment>>applySchedulersAndHandleError())
                .subscribe(new Action1<List<ElsCourseComment>>() {
                    @Override
                    public void call(List<ElsCourseComment> comments) {
                        if (getActivity() == null) {
                            return;
                        }
                        mCommentList.removeAllViews();
                        for (ElsCourseComment comment : comments) {
                            TextView row = new TextView(getActivity());
                            row.setText(comment.getUserName() + "：" + comment.getContent());
                            row.setPadding(30, 24, 30, 24);
                            mCommentList.addView(row);
                        }
                    }
                }, ignore());
    }

    /** Hides the soft keyboard of the comment field. */
    public void closeSoftEditText() {
        if (mEditText != null) {
            InputMethodManager manager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
}
