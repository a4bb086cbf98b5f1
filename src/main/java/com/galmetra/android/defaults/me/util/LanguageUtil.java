/*
 * Picks the app's locale from a saved language string, falling back to the system locale's text,
 * and writes it into the application's resource configuration.
 */
package com.galmetra.android.defaults.me.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.Locale;

/**
 * The app's language: the one saved under "language", else the system's.
 */
public class LanguageUtil {

    /**
     * getInstance always returns this one object, which holds no state.
     */
    private static final LanguageUtil INSTANCE = new LanguageUtil();

    public static LanguageUtil getInstance() {
        return INSTANCE;
    }

    /** The system's language, as language_COUNTRY. */
    public static String getSystemLanguage() {
        return Locale.getDefault().toString();
    }

    /** Applies the app's language to the application's resources. */
    public void setConfiguration() {
        String language = TbcSharedpreferences.get("language", getSystemLanguage());
        Resources resources = MainApplication.getInstance().getResources();
        Configuration configuration = resources.getConfiguration();
        // The checks run in order and match substrings. "en_US" gives English, "zh_TW" or "zh_HK"
        // gives Taiwan's Chinese, and "zh_CN" or anything unmatched gives simplified Chinese.
        if (language.contains("en")) {
            configuration.locale = Locale.ENGLISH;
        } else if (language.contains("ja")) {
            configuration.locale = Locale.JAPANESE;
        } else if (language.contains("HK") || language.contains("TW")) {
            configuration.locale = Locale.TAIWAN;
        } else {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        }
        // Updates the application's Resources in place, so strings looked up after this call use
        // the chosen locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
