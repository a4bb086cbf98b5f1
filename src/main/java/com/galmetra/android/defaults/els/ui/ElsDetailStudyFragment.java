/*
 * Builds the course's chapter tab in code: a row per chapter with the user's progress, and an
 * evaluate button, all inside a scroll view. The chapter list comes from
 * ElsService.listCourseChapter. For a course the user has selected, the server's records are
 * passed to ElsSaveStudyRecordUtil before the rows are drawn. Each row's progress is then read
 * from the local record tables. The host activity must implement StudyFragmentListener. The
 * fragment reports through it which chapter was tapped and whether the whole course is studied.
 * Taps, startCurrentStep and the selection marker all work on the list held in mItems, so they do
 * nothing useful until a load has finished.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.ui.detail.index.ElsEvaluateActivity;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.tmc.ui.TmcCourseSummaryActivity;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The course's chapter tab: the chapters with the user's progress in each, and the course's
 * evaluation. A tap plays a video chapter here, or has the screen load the chapter's play data.
 */
public class ElsDetailStudyFragment extends BaseAppFragment {

    /** What the chapter list asks of its screen. */
    public interface StudyFragmentListener {
        /**
         * Called only for a video chapter of a two- or three-screen course, with the course's
         * local study record, which may be null.
         */
        void onVideoScoClick(ElsCourseInfo courseInfo, ElsCourseChapterItem chapterItem, ElsCourseStudyRecord studyRecord);

        /**
         * Called for every other chapter tap. The lecture URL is passed as the launch URL.
         */
        void onScoClick(String resourceId, String launchUrl);

        /**
         * True only when the course is selected and its local study rate is at least 100.
         */
        void onCourseCompleted(boolean hasFinishAllSteps);

        /**
         * The non-video path calls this with false just before onScoClick.
         */
        void setHasVideoClicked(boolean hasVideoClicked);
    }

    /**
     * Set by newInstance and replaced on each updateStepsAndItems call. It is kept in a field, not
     * in the arguments Bundle.
     */
    private ElsCourseInfo mCourseInfo;
    /**
     * Null until the first server reply. Most methods below check it before use.
     */
    private List<ElsCourseChapterItem> mItems;
    /**
     * Index of the highlighted row. The value -1 matches no row, so nothing is highlighted.
     */
    private int mSelectPosition = -1;
    private LinearLayout mChapterList;
    private Button mEvaluateBtn;
    /**
     * The chapter request in flight. It is cancelled before a new one starts and when the view is
     * destroyed.
     */
    private Subscription mSubscription;

    /**
     * Stores the course directly in the field, so the fragment needs no arguments.
     */
    public static ElsDetailStudyFragment newInstance(ElsCourseInfo courseInfo) {
        ElsDetailStudyFragment fragment = new ElsDetailStudyFragment();
        fragment.mCourseInfo = courseInfo;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        mChapterList = new LinearLayout(getActivity());
        mChapterList.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mChapterList);
        mEvaluateBtn = new Button(getActivity());
        mEvaluateBtn.setText(R.string.els_evaluate_course);
        mEvaluateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The evaluation screen receives only the course id and loads its own data.
                startActivity(new Intent(getActivity(), ElsEvaluateActivity.class).putExtra("courseId", mCourseInfo.getId()));
            }
        });
        layout.addView(mEvaluateBtn);
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Always refreshes, so each new view asks the server for the chapter list again.
        updateStepsAndItems(mCourseInfo, true);
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops a late reply from drawing rows into a destroyed view.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private StudyFragmentListener listener() {
        // The cast fails if the host activity does not implement StudyFragmentListener, and
        // getActivity() is null once the fragment is detached.
        return (StudyFragmentListener) getActivity();
    }

    private boolean isSelected() {
        // Any status other than the exact string "UNCHECKED", including null, counts as selected.
        return !"UNCHECKED".equals(mCourseInfo.getCourseStatus());
    }

    /**
     * Shows the course's chapters and the user's progress, loading them from the server first when
     * refresh is set; a selected course takes the server's records it has none of. Then tells the
     * screen whether all is studied.
     */
    public void updateStepsAndItems(final ElsCourseInfo courseInfo, boolean refresh) {
        // Stored even when the view is missing, so onViewCreated later loads this course.
        mCourseInfo = courseInfo;
        if (mChapterList == null) {
            return;
        }
        // With refresh false and a list already loaded, it only redraws from local records,
        // without a network call.
        if (!refresh && mItems != null) {
            showItems();
            return;
        }
        // Only one request runs at a time, so an older reply cannot overwrite a newer one.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = ServiceManager.getService(ElsService.class).listCourseChapter(courseInfo.getId())
                .compose(RxJavaUtil.<List<ElsCourseChapterItem>>applySchedulersAndHandleError())
                .subscribe(new Action1<List<ElsCourseChapterItem>>() {
                    @Override
                    public void call(List<ElsCourseChapterItem> items) {
                        mItems = items;
                        // Unselected courses never write to the local record tables. Their rows
                        // show names without progress.
                        if (isSelected()) {
                            ElsSaveStudyRecordUtil.saveServerRecords(mCourseInfo, items);
                        }
                        showItems();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void showItems() {
        showRows();
        mEvaluateBtn.setVisibility(isSelected() ? View.VISIBLE : View.GONE);
        ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(mCourseInfo.getId());
        // All four conditions must hold. A null record or a null rate counts as not finished, and
        // a rate above 100 still counts as finished.
        listener().onCourseCompleted(isSelected() && record != null && record.getStudyRate() != null
                && record.getStudyRate() >= 100);
    }

    private void showRows() {
        mChapterList.removeAllViews();
        // 14 dp converted to pixels. For example, with a density of 2.0 this gives 28 px.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mItems.size(); i++) {
            final int position = i;
            TextView row = new TextView(getActivity());
            String name = mItems.get(i).getScoInfo().getScoName();
            // Progress is shown only for a selected course, so an unselected course never queries
            // the record tables per row.
            row.setText(isSelected() ? name + "    " + getString(R.string.els_chapter_progress, studyRate(i)) : name);
            row.setPadding(padding, padding, padding, padding);
            // Redrawing the whole list is how the highlight moves. Only the row at mSelectPosition
            // takes the theme colour.
            row.setTextColor(getResources().getColor(i == mSelectPosition ? R.color.themeColor : R.color.app_text_black));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChapterClick(position);
                }
            });
            mChapterList.addView(row);
        }
    }

    /** The progress of a chapter; a course studied as a whole has a single chapter, the course itself. */
    private int studyRate(int position) {
        String scoId = mItems.get(position).getScoInfo().getScoId();
        // A chapter whose id equals the course id stands for the whole course. Its progress comes
        // from the course record, not the chapter table.
        if (scoId.equals(mCourseInfo.getId())) {
            ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(scoId);
            return record == null || record.getStudyRate() == null ? 0 : record.getStudyRate();
        }
        ElsScoStudyRecord record = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
        if (record == null) {
            return 0;
        }
        // A completed chapter counts as 100 whatever its saved position.
        if (Boolean.TRUE.equals(record.getStudyComplete())) {
            return 100;
        }
        Integer duration = record.getDuration();
        // Integer percentage, rounded down. For example, position 30 of a duration of 120 gives
        // 3000 / 120 = 25. A zero or missing duration gives 0, avoiding division by zero.
        return duration == null || duration == 0 ? 0 : record.getCurrentPosition() * 100 / duration;
    }

    private void onChapterClick(int position) {
        // Unselected courses only get a toast. Neither the selection nor the listener changes.
        if (!isSelected()) {
            ActivityUtils.showShortToast(getActivity(), getString(R.string.first_to_choose_a_course));
            return;
        }
        // Set before showRows so the tapped row is highlighted in this redraw.
        mSelectPosition = position;
        showRows();
        ElsCourseChapterItem item = mItems.get(position);
        ElsScoInfo sco = item.getScoInfo();
        String standard = mCourseInfo.getCourseStandard();
        // Both conditions are needed: the standard must be TWOSCREEN or THREESCREEN, and the
        // chapter must have a non-empty video URL. Anything else goes to the web path.
        if (("TWOSCREEN".equals(standard) || "THREESCREEN".equals(standard)) && StringUtils.isNotEmpty(sco.getVideoUrl())) {
            listener().onVideoScoClick(mCourseInfo, item,
                    ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(mCourseInfo.getId()));
        } else {
            listener().setHasVideoClicked(false);
            listener().onScoClick(sco.getScoId(), sco.getLectureUrl());
        }
    }

    /** Opens the first chapter not yet studied through, or the first one. */
    public void startCurrentStep() {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        int position = 0;
        // Skips leading chapters at 100. For example, rates 100, 100, 40 stop at position 2.
        while (position < mItems.size() && studyRate(position) >= 100) {
            position++;
        }
        // If every chapter is at 100, the loop ends at the list size and the first chapter is
        // opened instead.
        onChapterClick(position < mItems.size() ? position : 0);
    }

    public void clearSelectChapterPostion() {
        // Also used before the list has loaded. In that case only the index is reset and nothing
        // is drawn.
        mSelectPosition = -1;
        if (mItems != null) {
            showRows();
        }
    }

    /** Whether the course's chapters are shown. */
    public boolean isChapterOpened() {
        // True once a non-empty chapter list has arrived. An empty reply still counts as not
        // opened.
        return mItems != null && !mItems.isEmpty();
    }

    /** Opens a micro course's own page. */
    public void showMicroCourse(ElsPlayerResult result) {
        // Only the course id is passed on. The micro course page loads the rest itself.
        startActivity(new Intent(getActivity(), TmcCourseSummaryActivity.class)
                .putExtra("courseId", result.getElsCourseInfo().getId()));
    }
}
