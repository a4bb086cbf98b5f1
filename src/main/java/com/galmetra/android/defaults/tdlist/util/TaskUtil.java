package com.galmetra.android.defaults.tdlist.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

/**
 * Opens a task (a survey or an exam) in the in-app browser.
 */
public class TaskUtil {

    /**
     * The page of the survey or exam of the given id, from the given source, under the given title.
     */
    public static void navigateToTaskDetail(String type, String id, String source, String title, Activity activity) {
        String appCode = "SURVEY".equals(type) ? "qsm_user" : "ems_my_exam";
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink(appCode, id), source));
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
