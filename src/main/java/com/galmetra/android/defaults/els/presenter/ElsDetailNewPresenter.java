/*
 * Each public method starts one request through the shared model and, when the result arrives,
 * pushes it to the view in a fixed order. Failures never reach these callbacks, because the model
 * sends them to the view's error message instead. The course info, select and remove flows share
 * updateCourseInfo and updateSelectState; the flag passed to updateSelectState is true when the
 * course is not selected. Play data is merged with records kept on the device, and then the
 * course's standard picks the view method that opens it.
 */
package com.galmetra.android.defaults.els.presenter;

import android.content.Context;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.model.ElsDetailNewModel;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.util.ElsSyncUtil;
import com.galmetra.android.defaults.els.view.ElsDetailNewView;
import com.galmetra.android.mc.character.StringUtils;

import rx.functions.Action1;

/**
 * Presenter of the course detail screen: the course and the user's state in it (select, remove,
 * praise, collect), and what a chapter plays.
 */
public class ElsDetailNewPresenter extends BaseMVPPresenter<ElsDetailNewView, ElsDetailNewModel> {

    public ElsDetailNewPresenter(ElsDetailNewView view) {
        attachView(view);
    }

    @Override
    protected ElsDetailNewModel initModel() {
        // mView is passed so that the model can show request errors on this same screen.
        return new ElsDetailNewModel(mView);
    }

    /** Shows the course; a selected one is kept locally. */
    public void getCourseInfo(String courseId) {
        mModel.run(mModel.service().getCourseInfo(courseId), new Action1<ElsCourseInfo>() {
            @Override
            public void call(ElsCourseInfo info) {
                // Only the exact status "UNCHECKED" counts as not selected. Any other value, null
                // included, is treated as selected and the course is stored locally.
                boolean notSelected = "UNCHECKED".equals(info.getCourseStatus());
                if (!notSelected) {
                    ElsCourseLocalDataSource.saveElsCourseInfo(info);
                }
                // All four view calls receive the same info object; updateSelectState gets true
                // for a course the user has not selected.
                mView.showFragments(info);
                mView.showCourseBaseInfo(info);
                mView.updateCourseInfo(info);
                mView.updateSelectState(notSelected);
            }
        });
    }

    /** Selects the course; the server refuses a course at its limit of learners. */
    public void checkCourseIfLimited(String courseId) {
        mModel.run(mModel.service().selectCourse(courseId), new Action1<ElsCourseInfo>() {
            @Override
            public void call(ElsCourseInfo info) {
                // A successful select is always stored locally, unlike in getCourseInfo, which
                // checks the status first. The study fragment is refreshed because the course is
                // now selected.
                ElsCourseLocalDataSource.saveElsCourseInfo(info);
                mView.showSelectCourseTip(info);
                mView.updateCourseInfo(info);
                mView.updateSelectState(false);
                mView.updateStudyFragment(true);
            }
        });
    }

    /**
     * Removing leaves any local copy saved earlier untouched. The view is told the course is now
     * unselected (true), and the study fragment refreshes.
     */
    public void removeSelectedCourse(String courseId) {
        mModel.run(mModel.service().removeSelectedCourse(courseId), new Action1<ElsCourseInfo>() {
            @Override
            public void call(ElsCourseInfo info) {
                mView.showRemoveCourseTip(info);
                mView.updateCourseInfo(info);
                mView.updateSelectState(true);
                mView.updateStudyFragment(true);
            }
        });
    }

    public void praisedOrCancelCourse(String courseId) {
        mModel.run(mModel.service().praisedOrCancelCourse(courseId), new Action1<Boolean>() {
            @Override
            public void call(Boolean praised) {
                // praised is the server's answer for the new state; no old state is kept or
                // toggled here.
                mView.praisedOrCancelCourseSuccess(praised);
            }
        });
    }

    public void collectionOrCancelCourse(String courseId, final String handType) {
        mModel.run(mModel.service().collectionOrCancelCourse(courseId, handType), new Action1<Boolean>() {
            @Override
            public void call(Boolean collected) {
                // The view first receives the new collect state from the server and then the
                // handType that was sent. handType is final so this callback can read it.
                mView.collectionOrCancelCourse(collected);
                mView.collectionOrCancelCourseSuccess(handType);
            }
        });
    }

    /**
     * Loads a chapter's play data, adds the user's local records, and has the view open it as the
     * course's standard says.
     */
    public void loadCoursePlayData(String courseId, String resourceId) {
        mModel.run(mModel.service().loadCoursePlayData(courseId, resourceId), new Action1<ElsPlayerResult>() {
            @Override
            public void call(ElsPlayerResult result) {
                ElsCourseInfo course = result.getElsCourseInfo();
                // Both records are read from local storage, replacing whatever the server sent.
                // The course record is looked up by the id of the course in the result.
                result.setElsCourseStudyRecord(ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(course.getId()));
                if (result.getElsScoInfo() != null) {
                    // This runs only when a chapter came back; with no chapter, the chapter record
                    // stays as the server sent it.
                    result.setElsScoStudyRecord(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(result.getElsScoInfo().getScoId()));
                }
                String standard = course.getCourseStandard();
                // The standards route as follows. ONESCREEN always plays. TWOSCREEN or THREESCREEN
                // goes to playNoVideoUrlScoCourse when the chapter's video URL is null or empty,
                // but calls playSco when no chapter came back at all. Any standard not listed,
                // null included, ends in playNoVideoUrlCourse.
                if ("ONESCREEN".equals(standard)) {
                    mView.playSco(result);
                } else if ("TWOSCREEN".equals(standard) || "THREESCREEN".equals(standard)) {
                    if (result.getElsScoInfo() != null && StringUtils.isEmpty(result.getElsScoInfo().getVideoUrl())) {
                        mView.playNoVideoUrlScoCourse(result);
                    } else {
                        mView.playSco(result);
                    }
                } else if ("SCORM12".equals(standard) || "SCORM14".equals(standard)) {
                    mView.showSCORMCourse(result);
                } else if ("AUDIOCOURSE".equals(standard)) {
                    mView.playAudioCourse(result);
                } else if ("MICROCOURSE".equals(standard)) {
                    mView.showMicroCourse(result);
                } else {
                    mView.playNoVideoUrlCourse(result);
                }
            }
        });
    }

    /**
     * After a saved record: a course just complete (its first complete update) is uploaded and
     * completes the novice task; the chapter list shows the new progress.
     */
    public void changeChapterView(int updateCount, Context context, String courseId, boolean isComplete,
                                  boolean hasFinishAllSteps, ElsCourseInfo courseInfo) {
        // With updateCount 1 and isComplete true, the record is uploaded and the novice task
        // completes. With updateCount 2, or with isComplete false, both are skipped. The view gets
        // changeChapterView in every case.
        if (isComplete && updateCount == 1) {
            ElsSyncUtil.syncSingleCourseStudyRecord(context, courseId, true);
            mView.completeNewbieTask();
        }
        mView.changeChapterView(isComplete, hasFinishAllSteps);
    }
}
