// PENDING #10
package com.galmetra.android.defaults.els.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Course helpers: whether the user may open a course (and opening it), and an evaluation option's
 * chosen look.
 */
public class ElsNativeUtil {

    public static void checkUserCanLoadCourse(String courseId, Boolean isSelect, Activity activity) {
    }

    public static void checkElsEvaluateChoiceBg(View view, TextView indexTv, boolean checked) {
    }
}
