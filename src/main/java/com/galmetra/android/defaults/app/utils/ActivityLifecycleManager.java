/*
 * Tracks the app's activities and their display language. Each activity added through addActivity
 * first gets the stored language applied to its resources and is then placed at the front of a
 * static list of weak references. removeActivity drops entries for an activity. closeAllActivitys
 * finishes every live one, and exitApp also clears the stored access id and deregisters the
 * device.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityLifecycleManager {

    /**
     * Weak references keep this list from holding destroyed activities in memory; entries whose
     * activity was collected stay in the list until closeAllActivitys removes them.
     */
    private static List<WeakReference<Activity>> activitys = new ArrayList<>();

    public static void addActivity(Activity act) {
        // important 初始化语言
        String language = LanguageUtil.getSystemLanguage();
        language = TbcSharedpreferences.get("language", language);
        selectLanguage(act, language);

        // Inserted at index 0, so the list runs newest first.
        activitys.add(0, new WeakReference<>(act));
    }

    public static void selectLanguage(Activity activity, String language) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The checks run in order, so a tag containing "en" wins over the rest; e.g. "zh-TW"
        // selects TAIWAN, "zh-CN" falls to simplified Chinese, as does any unmatched tag.
        if (language.contains("en")) {
            configuration.locale = Locale.ENGLISH;
        } else if (language.contains("ja")) {
            configuration.locale = Locale.JAPANESE;
        } else if (language.contains("HK") || language.contains("TW")) {
            configuration.locale = Locale.TAIWAN;
        } else {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        }
        resources.updateConfiguration(configuration, dm);
    }

    public static void removeActivity(Activity act) {
        // WeakReference 不重写 equals，需按引用的 Activity 查找
        for (int i = activitys.size() - 1; i >= 0; i--) {
            if (activitys.get(i).get() == act) {
                activitys.remove(i);
            }
        }
    }

    public static void closeAllActivitys() {
        int size = activitys.size();
        // Backward for the same reason; finished activities keep their entries until
        // removeActivity is called for them.
        for (int i = size - 1; i >= 0; i--) {
            WeakReference<Activity> activityReference = activitys.get(i);
            Activity activity = activityReference.get();
            if (activity == null) {
                activitys.remove(i);
            } else if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * <p> @Description: 退出登录</p>
     */
    public static void exitApp() {
        closeAllActivitys();
        // Removing the key makes the next SessionUtil.getSessionId generate a fresh access id.
        TbcSharedpreferences.remove("UC_LOGIN_ACCESS_ID");
        AppCommonUtil.deregisterMobileAppRel();
    }

}
