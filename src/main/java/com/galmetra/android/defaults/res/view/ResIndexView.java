/*
 * Declares what the study tab's presenter can ask of the screen, on top of ResIndexParentView. The
 * five list sections (latest courses, recommended courses, subjects, knowledge and live events)
 * each get a show and hide pair, so the caller picks one call per section. The banner board and
 * the open apps only get a show call.
 */
package com.galmetra.android.defaults.res.view;

import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;

import java.util.List;

/**
 * The study tab: its sections, which the presenter shows or hides, its banner board and the open
 * apps.
 */
public interface ResIndexView extends ResIndexParentView {

    /**
     * The latest and recommended sections take the same item type, LatestCourseInfo, so one kind
     * of row can serve both.
     */
    void showLatestCoursesList(List<LatestCourseInfo> courses);

    void hideLatestCoursesList();

    void showRecommendCoursesList(List<LatestCourseInfo> courses);

    void hideRecommendCoursesList();

    void showLatesCourseSubjectInfos(List<CourseSubjectInfo> subjects);

    void hideLatesCourseSubjectInfos();

    void showLatestKMList(List<KmKnowledgeDetail> knowledge);

    void hideLatestKMList();

    void showLatestLiveList(List<VHallActivityInfo> lives);

    void hideLatestLiveList();

    void showBannerBoard(List<PopularizeInfo> banners);

    void showOpenMobileApp(List<MobileApp> apps);
}
