/*
 * The presenter calls these on the course detail screen: one play or show method for each kind of
 * course content, each handed the player result, plus updates for the chapter view, the fragments
 * and base info, the select state, collecting, liking and the newbie task.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;

/**
 * The course detail screen as its presenter drives it.
 */
public interface ElsDetailNewView extends BaseMVPView {

    void playNoVideoUrlCourse(ElsPlayerResult result);

    void showSCORMCourse(ElsPlayerResult result);

    void playNoVideoUrlScoCourse(ElsPlayerResult result);

    void playSco(ElsPlayerResult result);

    void playAudioCourse(ElsPlayerResult result);

    void showMicroCourse(ElsPlayerResult result);

    void changeChapterView(boolean isCourseComplete, boolean hasFinishAllSteps);

    void showFragments(ElsCourseInfo elsCourseInfo);

    void showCourseBaseInfo(ElsCourseInfo elsCourseInfo);

    void updateSelectState(boolean notSelectCourse);

    void updateStudyFragment(boolean refresh);

    void updateCourseInfo(ElsCourseInfo courseInfo);

    void showSelectCourseTip(ElsCourseInfo courseInfo);

    void showRemoveCourseTip(ElsCourseInfo courseInfo);

    void collectionOrCancelCourse(Boolean hasCollectCourse);

    void collectionOrCancelCourseSuccess(String handType);

    void praisedOrCancelCourseSuccess(Boolean hasPraised);

    void completeNewbieTask();
}
