/*
 * Builds the course's discussion tab in code: a vertical list inside a scroll view. When the
 * "openDsc" argument is set, the list is filled from ElsService.listCourseComment, one
 * "name：content" row per comment. Otherwise it holds a single "closed" notice. refreshCommentList
 * can be called again from outside to reload. It does nothing until onCreateView has created the
 * list. closeSoftEditText hides the keyboard through the activity's window.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseComment;

import java.util.List;

import rx.functions.Action1;

/**
 * The course's discussion tab: its comments from the server, or a notice when the course has no
 * discussion.
 */
public class ElsDetailCommentFragment extends BaseAppFragment {

    /**
     * Null until onCreateView runs. refreshCommentList uses that null to ignore calls made before
     * the view exists.
     */
    private LinearLayout mCommentList;

    /**
     * Both values go into the arguments Bundle rather than fields, so they are what onCreateView
     * and refreshCommentList read back later.
     */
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
        ScrollView scrollView = new ScrollView(getActivity());
        mCommentList = new LinearLayout(getActivity());
        mCommentList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mCommentList);
        // Only this flag decides whether the server is asked at all. With it false, the tab never
        // loads comments.
        if (getArguments().getBoolean("openDsc")) {
            refreshCommentList();
        } else {
            mCommentList.addView(row(getString(R.string.els_comment_closed)));
        }
        return scrollView;
    }

    private TextView row(String text) {
        TextView row = new TextView(getActivity());
        row.setText(text);
        // Padding is given in raw pixels, not dp, so rows look tighter on denser screens.
        row.setPadding(30, 24, 30, 24);
        return row;
    }

    /** Shows the course's comments anew. */
    public void refreshCommentList() {
        if (mCommentList == null) {
            return;
        }
        // The course id is read from the arguments on each call, so every refresh asks for the
        // same course the fragment was created with.
        ServiceManager.getService(ElsService.class).listCourseComment(getArguments().getString("courseId"))
                .compose(RxJavaUtil.<List<ElsCourseComment>>applySchedulersAndHandleError())
                .subscribe(new Action1<List<ElsCourseComment>>() {
                    @Override
                    public void call(List<ElsCourseComment> comments) {
                        // The reply can arrive after the fragment has left its activity. row()
                        // needs that activity as a context, so the update is dropped instead.
                        if (getActivity() == null) {
                            return;
                        }
                        // Clears earlier rows first, so a repeated refresh does not append
                        // duplicates. An empty reply leaves the list blank.
                        mCommentList.removeAllViews();
                        for (ElsCourseComment comment : comments) {
                            // The separator is a full-width colon, not an ASCII one.
                            mCommentList.addView(row(comment.getUserName() + "：" + comment.getContent()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /** Hides the soft keyboard the screen shows. */
    public void closeSoftEditText() {
        // When the fragment is detached there is no window to take a token from, so the call is
        // skipped.
        if (getActivity() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
