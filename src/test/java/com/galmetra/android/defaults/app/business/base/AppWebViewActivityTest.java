/*
 * Drives the in-app browser screen through WebPage, with each test logging in against a fresh
 * StubServer in setUp and stopping it in tearDown. A test opens the screen with intent extras,
 * then feeds it engine events (loaded, titled), key presses and button clicks. It then checks what
 * the screen handed to the web view through lastLoaded, the title bar, window flags, dialogs and
 * whether the activity is finishing. Static fields on the screen classes and saved preferences
 * outlive one screen, so some tests assert on them after an open. The private helpers at the
 * bottom read window flags, send the back key and walk view trees for buttons and texts.
 */
package com.galmetra.android.defaults.app.business.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.WebPage;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The in-app browser as a user opens and leaves it. */
@RunWith(RobolectricTestRunner.class)
public class AppWebViewActivityTest {

    /**
     * anAdminMayAlwaysCaptureTheScreen replaces this instance mid-test, so tearDown stops
     * whichever server the field holds last.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // login resets the share and WeChat statics, starts a server, points AppEnvConstants.host
        // at it and clears session and user info before logging in. It throws AssertionError
        // unless the login answers "normal".
        server = WebPage.login("zhangsan", "Passw0rd1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensTheUrlOnTheHostUnderTheGivenTitleAndRegistersTheBridge() {
        WebPage page = WebPage.open("url", "/km/kmView.do?knowledgeId=km1001", "title", "安全生产手册");

        assertEquals("http://" + AppEnvConstants.host + "/km/kmView.do?knowledgeId=km1001", page.lastLoaded());
        assertEquals("安全生产手册", page.title().getText().toString());
        assertNotNull(page.bridge);
        // The title bar shows by default when no show_native_head extra is given.
        assertEquals(View.VISIBLE, activityView(page, R.id.app_webview_title_layout).getVisibility());

        // The engine reports a different document title and a finished load, yet the title from
        // the intent stays. The page's own title only takes over when no title extra was passed,
        // as the next test shows.
        page.titled("Some page").loaded("http://" + AppEnvConstants.host + "/km/kmView.do?knowledgeId=km1001");
        assertEquals("安全生产手册", page.title().getText().toString());
    }

    @Test
    public void withoutATitleThePageTitleShowsAndAFullUrlLoadsAsGiven() {
        // A url that already has a scheme is loaded unchanged instead of being prefixed with the
        // host.
        WebPage page = WebPage.open("url", "https://h5.example/notice.html");
        assertEquals("https://h5.example/notice.html", page.lastLoaded());
        assertEquals("", page.title().getText().toString());

        page.titled("公司通知");
        assertEquals("公司通知", page.title().getText().toString());
        // The reported title is also kept in a static field on BaseWebViewActivity, which persists
        // across screens in the same process.
        assertEquals("公司通知", BaseWebViewActivity.webView_title);
    }

    @Test
    public void theNativeHeadHidesWhenThePageAsks() {
        Intent intent = new Intent(MainApplication.getInstance(), AppWebViewActivity.class);
        intent.putExtra("url", "/mto/index.do");
        // This extra is a boolean, which the String-only varargs open cannot pass, so the intent
        // is built by hand.
        intent.putExtra("show_native_head", false);
        WebPage page = WebPage.open(AppWebViewActivity.class, intent);
        assertEquals(View.GONE, activityView(page, R.id.app_webview_title_layout).getVisibility());
    }

    @Test
    public void screenCaptureFollowsTheAppCodesSwitch() {
        // The preference keyed by the appCode decides FLAG_SECURE. With km_user saved true the
        // screen is secure, and ems_my_exam, never saved, is not. A screen with no appCode is
        // asserted secure once els_course_center is also saved true.
        TbcSharedpreferences.save("km_user", true);
        WebPage knowledge = WebPage.open("url", "/km/myKm.do", "appCode", "km_user");
        assertTrue(secure(knowledge));

        WebPage exam = WebPage.open("url", "/exam/myExam.do", "appCode", "ems_my_exam");
        assertFalse(secure(exam));

        TbcSharedpreferences.save("els_course_center", true);
        WebPage any = WebPage.open("url", "/mto/index.do");
        assertTrue(secure(any));
    }

    @Test
    public void anAdminMayAlwaysCaptureTheScreen() {
        // The first server is stopped before login starts a new one, and login repoints the host
        // at the new server.
        server.stop();
        // A second account for which FLAG_SECURE stays off even with km_user switched on, as the
        // assertion below checks.
        server = WebPage.login("lisi", "Secret22");
        TbcSharedpreferences.save("km_user", true);
        WebPage page = WebPage.open("url", "/km/myKm.do", "appCode", "km_user");
        assertFalse(secure(page));
    }

    @Test
    public void backWalksThePageHistoryThenCloses() {
        String first = "http://" + AppEnvConstants.host + "/mto/index.do";
        // Two history entries: the base page, then a hash route on it. The first back steps to the
        // base page, and the second, with nothing earlier, closes the screen.
        WebPage page = WebPage.open("url", "/mto/index.do").loaded(first).loaded(first + "#/detail");

        // onKeyDown returns true for both presses, so the screen consumes the key whether it goes
        // back or finishes.
        assertTrue(back(page));
        assertEquals(first, page.webView.getUrl());
        assertFalse(page.activity.isFinishing());

        assertTrue(back(page));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void theReturnButtonCloses() {
        WebPage page = WebPage.open("url", "/mto/index.do").loaded("http://" + AppEnvConstants.host + "/mto/index.do");
        // The return button finishes the screen directly even though a page is loaded.
        page.returnBtn().performClick();
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void theShareButtonShowsOnKnowledgeAndQuestionPagesAndRunsTheirShareScript() {
        // Share button visibility is recomputed on each finished load from the loaded URL: index
        // gives gone, kmView gives visible running KM.share, and toQuestionDetail gives visible
        // running QA.share. toGrade gives gone even though it is under /km/, so the match is
        // narrower than the path prefix.
        WebPage page = WebPage.open("url", "/mto/index.do", "title", "学习");
        page.loaded("http://" + AppEnvConstants.host + "/mto/index.do");
        assertEquals(View.GONE, page.rightBtn().getVisibility());

        page.loaded("http://" + AppEnvConstants.host + "/km/kmView.do?knowledgeId=km1001");
        assertEquals(View.VISIBLE, page.rightBtn().getVisibility());
        page.rightBtn().performClick();
        assertEquals("javascript:KM.share()", page.lastLoaded());

        page.loaded("http://" + AppEnvConstants.host + "/qa/toQuestionDetail/q1");
        assertEquals(View.VISIBLE, page.rightBtn().getVisibility());
        page.rightBtn().performClick();
        assertEquals("javascript:QA.share()", page.lastLoaded());

        page.loaded("http://" + AppEnvConstants.host + "/km/toGrade.do?knowledgeId=km1001");
        assertEquals(View.GONE, page.rightBtn().getVisibility());
    }

    @Test
    public void onAKnowledgeAppPageTheShareButtonRunsTheKnowledgeShare() {
        // The screen was opened with an /mto/ url, yet the share script follows the loaded kmView
        // URL.
        WebPage page = WebPage.open("url", "/mto/myKm.do", "title", "知识库");
        page.loaded("http://" + AppEnvConstants.host + "/km/kmView.do?knowledgeId=km1001");
        page.rightBtn().performClick();
        assertEquals("javascript:KM.share()", page.lastLoaded());
    }

    @Test
    public void leavingAnExamAsksFirstAndOkSavesThePaper() {
        String exam = "http://" + AppEnvConstants.host + "/exam/myExamPaper.do?examId=e1";
        // On an exam paper URL, both back and the return button open a confirm dialog instead of
        // going back or closing.
        WebPage page = WebPage.open("url", "/exam/myExamPaper.do?examId=e1", "title", "考试").loaded(exam);

        assertTrue(back(page));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // texts gathers every TextView in the dialog (Button extends TextView), so contains finds
        // the message wherever it sits.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(page.activity.getString(R.string.exm_back_submit_tips)));
        List<Button> buttons = buttons(dialog.getWindow().getDecorView());
        // Buttons come in depth-first order. Index 0 is the cancel button and index 1 the confirm
        // button, as the clicks below rely on.
        assertEquals("取消", buttons.get(0).getText().toString());

        buttons.get(0).performClick();
        assertFalse(dialog.isShowing());
        // After cancel, lastLoaded is still the exam URL, so no script was handed to the page and
        // the screen stays open.
        assertEquals(exam, page.lastLoaded());
        assertFalse(page.activity.isFinishing());

        page.returnBtn().performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        buttons(dialog.getWindow().getDecorView()).get(1).performClick();
        assertFalse(dialog.isShowing());
        // Confirm runs the paper-save script in the page rather than finishing the screen.
        assertEquals("javascript:T.resultDetailSave(true)", page.lastLoaded());
        assertFalse(page.activity.isFinishing());
    }

    @Test
    public void pausingOnAnExamRunsItsLeaveCounter() {
        String exam = "http://" + AppEnvConstants.host + "/exam/myExamPaper.do?examId=e1";
        WebPage page = WebPage.open("url", "/exam/myExamPaper.do?examId=e1").loaded(exam);
        // Only the pause step runs; idling lets anything posted to the main looper run before the
        // check.
        page.controller.pause();
        WebPage.idle();
        // On an exam paper URL, pausing hands this counter script to the web view.
        assertEquals("javascript:cutScreen.count()", page.lastLoaded());
    }

    @Test
    public void pausingOnAnotherPageRunsNothing() {
        String url = "http://" + AppEnvConstants.host + "/mto/index.do";
        WebPage page = WebPage.open("url", "/mto/index.do").loaded(url);
        page.controller.pause();
        WebPage.idle();
        // On a non-exam page both the current URL and lastLoaded remain the opened address, so
        // pause handed nothing to the web view.
        assertEquals(url, page.webView.getUrl());
        assertEquals("http://" + AppEnvConstants.host + "/mto/index.do", page.lastLoaded());
    }

    @Test
    public void aBannerOpeningKeepsItsChannelAndPromotion() {
        // Two openings with different popularizeId values show that each banner opening overwrites
        // the static channel fields.
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(MainApplication.getInstance(), AppWebViewActivity.class);
            intent.putExtra("url", "/mto/banner.do");
            intent.putExtra("channel", "BANNER");
            intent.putExtra("popularizeId", "p" + i);
            WebPage.open(AppWebViewActivity.class, intent);
            assertEquals("BANNER", AppWebViewActivity.channel);
            assertEquals("p" + i, AppWebViewActivity.channelId);
        }
        WebPage.open("url", "/mto/index.do");
        // A later opening without channel extras sets channel back to null, so the statics
        // describe only the most recent opening.
        assertNull(AppWebViewActivity.channel);
    }

    @Test
    public void openedFromTheWorkCircleAKnowledgePageShowsNoShareButton() {
        String knowledge = "http://" + AppEnvConstants.host + "/km/kmView.do?knowledgeId=km1001";
        Intent intent = new Intent(MainApplication.getInstance(), AppWebViewActivity.class);
        intent.putExtra("url", knowledge);
        // A "from" extra of WorkCircle suppresses the share button on a kmView URL that would
        // otherwise show it.
        intent.putExtra("from", "WorkCircle");
        WebPage page = WebPage.open(AppWebViewActivity.class, intent).loaded(knowledge);
        assertEquals(View.GONE, page.rightBtn().getVisibility());
    }

    private static boolean secure(WebPage page) {
        // flags packs many bits, so FLAG_SECURE is tested by mask.
        return (page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    private static boolean back(WebPage page) {
        // Calls onKeyDown directly and returns its result, so a test sees whether the screen
        // consumed the key. No key-up event is sent.
        return page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static View activityView(WebPage page, int id) {
        return page.activity.findViewById(id);
    }

    /**
     * Depth-first in child order, so index 0 is the first Button in layout order.
     */
    static List<Button> buttons(View view) {
        List<Button> found = new ArrayList<>();
        collect(view, Button.class, found);
        return found;
    }

    /**
     * Button labels are included too, since Button is a TextView.
     */
    static List<String> texts(View view) {
        List<TextView> views = new ArrayList<>();
        collect(view, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView textView : views) {
            texts.add(textView.getText().toString());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A matching ViewGroup is added and still descended into, so nested matches are collected
        // as well.
        if (type.isInstance(view)) {
            found.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
