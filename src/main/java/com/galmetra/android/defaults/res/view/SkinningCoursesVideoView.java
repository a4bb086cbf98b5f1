package com.galmetra.android.defaults.res.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * Reports the result of a course authorization check back to the view.
 */
public interface SkinningCoursesVideoView extends BaseMVPView {

    /**
     * Hands back the course and lesson ids so the view knows which lesson the result belongs to.
     */
    void checkCourseHasAuthResult(Boolean result, String courseId,
                                  String lessonId);
}
