/*
 * Checks that picking a language on the language screen stores its cookie, switches the app's
 * locale and restarts the app at MainActivity in a new, cleared task, and that screens built
 * afterwards read that language. The first test loops over the four options and reopens the screen
 * each round to check which option is marked. The second walks the whole restart chain through
 * follow, which builds whichever activity was started last, from the me tab down to the index and
 * login screens. Preferences and the application's configuration carry over between rounds, so
 * each round overwrites the one before.
 */
package com.galmetra.android.defaults.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MeChangeLanguageActivityTest extends StubBackend {

    /**
     * setup drives the activity through create, start and resume, so its views are ready to be
     * clicked.
     */
    private static MeChangeLanguageActivity open() {
        return Robolectric.buildActivity(MeChangeLanguageActivity.class).setup().get();
    }

    @Test
    public void aChosenLanguageIsSavedAndTheAppRestartsInIt() {
        // Each row pairs an option's clickable id with its mark image id. The rows here and the
        // cookies and locales below are matched by index, so round 2 clicks R.id.chinese and
        // expects "ft_CN" and Locale.TAIWAN.
        int[][] choices = {{R.id.japan, R.id.japan_img}, {R.id.english, R.id.english_img},
                {R.id.chinese, R.id.chinese_img}, {R.id.simple_chinese, R.id.simple_chinese_img}};
        String[] cookies = {"ja_JP", "en_US", "ft_CN", "zh_CN"};
        Locale[] locales = {Locale.JAPANESE, Locale.ENGLISH, Locale.TAIWAN, Locale.SIMPLIFIED_CHINESE};
        for (int i = 0; i < choices.length; i++) {
            MeChangeLanguageActivity screen = open();
            screen.findViewById(choices[i][0]).performClick();
            assertEquals(cookies[i], TbcSharedpreferences.get("languageCookie", ""));
            assertEquals(locales[i], MainApplication.getInstance().getResources().getConfiguration().locale);
            // The flags are compared whole, so any extra flag on the restart intent fails the
            // test.
            Intent restart = shadowOf(screen).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
            assertTrue(screen.isFinishing());

            // Opened again, the screen marks the saved choice, and its screens use that locale.
            MeChangeLanguageActivity again = open();
            assertNotNull(again.findViewById(choices[i][1]).getBackground());
            assertEquals(locales[i], again.getResources().getConfiguration().locale);
            for (int[] other : choices) {
                // Rows are compared by reference, which is enough because each row is its own
                // array object.
                if (other != choices[i]) {
                    assertNull(again.findViewById(other[1]).getBackground());
                }
            }
        }
    }

    /** Opens the screen that the app started last, as Android would. */
    private static Activity follow() throws Exception {
        // Each call takes one started intent, and the activity is built with it so its extras
        // reach the new screen; a class name that is not an activity fails at asSubclass.
        Intent next = nextStarted();
        Class<?> type = Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void afterTheRestartTheLoginScreenTheTabsAndTheMeTabReadTheChosenLanguage() throws Exception {
        login();
        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The order differs from the first test, with English first. Each texts row matches the
        // choice at the same index, and its columns are the login button, the study tab, the me
        // tab and the language entry.
        int[] choices = {R.id.english, R.id.japan, R.id.chinese, R.id.simple_chinese};
        String[][] texts = {{"Log in", "Study", "Me", "Language"}, {"ログイン", "学習", "マイページ", "言語"},
                {"登入", "學習", "我的", "多語言"}, {"登录", "学习", "我的", "多语言"}};
        for (int i = 0; i < choices.length; i++) {
            // From the me tab's language entry; the restart logs the saved user in again.
            index.findViewById(R.id.index_me_radio_btn).performClick();
            // Dropping the intents queued by the tab switch leaves the language entry's start as
            // the next one that follow takes.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            index.findViewById(R.id.me_language_layout).performClick();
            follow().findViewById(choices[i]).performClick();
            // The restart's MainActivity is built here, and the next follow builds the screen it
            // starts.
            assertEquals(MainActivity.class, follow().getClass());
            follow(); // the welcome screen's login
            follow().findViewById(R.id.uc_ad_skip_btn).performClick();
            // The restarted index replaces the old one, so the next round begins from the screen
            // in the new language.
            index = follow();
            assertEquals(IndexActivity.class, index.getClass());
            assertEquals(texts[i][1], text(index, R.id.index_study_radio_btn));
            assertEquals(texts[i][2], text(index, R.id.index_me_radio_btn));
            index.findViewById(R.id.index_me_radio_btn).performClick();
            assertEquals(texts[i][3], text(index, R.id.me_language_layout));
            // The login screen, opened now, reads the same language.
            LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            assertEquals(texts[i][0], text(loginScreen, R.id.login_login_btn));
        }
    }
}
