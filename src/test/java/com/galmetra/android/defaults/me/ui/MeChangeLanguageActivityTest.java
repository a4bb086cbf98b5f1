package com.galmetra.android.defaults.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MeChangeLanguageActivityTest {

    private static MeChangeLanguageActivity open() {
        return Robolectric.buildActivity(MeChangeLanguageActivity.class).setup().get();
    }

    @Test
    public void aChosenLanguageIsSavedAndTheAppRestartsInIt() {
        int[][] choices = {{R.id.japan, R.id.japan_img}, {R.id.english, R.id.english_img},
                {R.id.chinese, R.id.chinese_img}, {R.id.simple_chinese, R.id.simple_chinese_img}};
        String[] cookies = {"ja_JP", "en_US", "ft_CN", "zh_CN"};
        Locale[] locales = {Locale.JAPANESE, Locale.ENGLISH, Locale.TAIWAN, Locale.SIMPLIFIED_CHINESE};
        for (int i = 0; i < choices.length; i++) {
            MeChangeLanguageActivity screen = open();
            screen.findViewById(choices[i][0]).performClick();
            assertEquals(cookies[i], TbcSharedpreferences.get("languageCookie", ""));
            assertEquals(locales[i], MainApplication.getInstance().getResources().getConfiguration().locale);
            Intent restart = shadowOf(screen).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
            assertTrue(screen.isFinishing());

            // Opened again, the screen marks the saved choice, and its screens use that locale.
            MeChangeLanguageActivity again = open();
            assertNotNull(again.findViewById(choices[i][1]).getBackground());
            assertEquals(locales[i], again.getResources().getConfiguration().locale);
            for (int[] other : choices) {
                if (other != choices[i]) {
                    assertNull(again.findViewById(other[1]).getBackground());
                }
            }
        }
    }
}
