package com.galmetra.android.defaults.res.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * Reports the result of a course authorization check back to the view.
 */
public interface SkinningCoursesVideoView extends BaseMVPView {

    /**
     * The access check's answer: hasAuth, the course's protocol, and the cause of a failed check.
     */
    void checkCourseHasAuthResult(Boolean hasAuth, String protocol,
                                  String authCause);
}
