/*
 * Calls each method of the bridge that the in-app browser registered, as the page's script would,
 * and checks the effect. Effects include the next activity started and its extras, result codes,
 * toasts, preferences, static fields and the right-hand button. setUp logs in and opens an
 * /mto/activity.do page whose load is already reported. nextStarted idles the main looper before
 * reading, so calls that post their start are still seen. kmDownload waits on a server answer, so
 * those tests poll with Await.until first. Tests needing another user or screen stop the server or
 * open a further WebPage themselves.
 */
package com.galmetra.android.defaults.app.business.x5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.WebPage;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.dm.ui.DmCourseDetailActivity;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A page's script calling the bridge ("mobile_android") the way it
 * calls it, each call made on the bridge the screen registered.
 */
@RunWith(RobolectricTestRunner.class)
public class TbcJavascriptInterfaceTest {

    private StubServer server;
    private WebPage page;

    @Before
    public void setUp() {
        server = WebPage.login("zhangsan", "Passw0rd1");
        // Every test gets this page with its load already reported, and some open further pages
        // beside it.
        page = WebPage.open("url", "/mto/activity.do", "title", "活动")
                .loaded("http://" + AppEnvConstants.host + "/mto/activity.do");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shareToTheColleagueCircleOpensTheSendScreenWithTheItem() {
        // The six arguments become the fields of a ColleagueShare, passed as the serializable
        // extra shareKmDetail.
        page.bridge.shareToDisWorkCircle("安全生产手册", "新版", "http://h5/km/km1001", "http://h5/km1001.png", "km1001", "KM");

        Intent intent = page.nextStarted();
        assertEquals(DisColleagueSendShareActivity.class.getName(), intent.getComponent().getClassName());
        ColleagueShare share = (ColleagueShare) intent.getSerializableExtra("shareKmDetail");
        assertEquals("安全生产手册", share.getShareTitle());
        assertEquals("新版", share.getShareDescription());
        assertEquals("http://h5/km/km1001", share.getShareUrl());
        assertEquals("http://h5/km1001.png", share.getImageUrl());
        assertEquals("km1001", share.getResourceId());
        assertEquals("KM", share.getResourceType());
    }

    @Test
    public void theQrCodeScoAndCourseDownloadCallsOpenTheirScreens() {
        // goTms's two arguments arrive as the optType and signId extras on the QR code screen.
        page.bridge.goTms("SIGN_IN", "s1");
        Intent qr = page.nextStarted();
        assertEquals(QrcodeMainActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("SIGN_IN", qr.getStringExtra("optType"));
        assertEquals("s1", qr.getStringExtra("signId"));

        page.bridge.playSco("c1", "sco9");
        // playSco starts its screen for a result, so the test reads it with
        // getNextStartedActivityForResult after idling, not through nextStarted.
        WebPage.idle();
        ShadowActivity.IntentForResult sco = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(ElsScoPlayerActivity.class.getName(), sco.intent.getComponent().getClassName());
        assertEquals("c1", sco.intent.getStringExtra("courseId"));
        assertEquals("sco9", sco.intent.getStringExtra("sco_id"));
        assertEquals(103, sco.requestCode);

        page.bridge.courseDownload("c2");
        Intent download = page.nextStarted();
        assertEquals(DmCourseDetailActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("c2", download.getStringExtra("courseId"));
    }

    @Test
    public void aKnowledgeTheServerLetsTheUserDownloadOpensTheDownloadScreen() {
        // The decision comes from the server, so the start arrives later. peek waits without
        // consuming it, leaving it for nextStarted.
        page.bridge.kmDownload("km1001");
        Await.until(() -> shadowOf(page.activity).peekNextStartedActivity() != null);

        Intent intent = page.nextStarted();
        assertEquals(KnowledgeDownloadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("km1001", intent.getStringExtra("knowledgeId"));
    }

    @Test
    public void aKnowledgeTheServerRefusesSaysSoAndOpensNothing() {
        // km1002, km1003 and an unknown id are all refused for this user. The toast is reset each
        // round so the wait sees a new one, and nextStarted returns null because nothing was
        // started.
        for (String knowledgeId : Arrays.asList("km1002", "km1003", "nope")) {
            ShadowToast.reset();
            page.bridge.kmDownload(knowledgeId);
            Await.until(() -> ShadowToast.getLatestToast() != null);
            assertEquals(page.activity.getString(R.string.can_not_download), ShadowToast.getTextOfLatestToast());
            assertNull(page.nextStarted());
        }
    }

    @Test
    public void aKnowledgeForSomeUsersOnlyOpensForThem() {
        // Logged in as the second account, km1003 is allowed, so the server's answer depends on
        // who is logged in as well as on the id.
        server.stop();
        server = WebPage.login("lisi", "Secret22");
        // Reassigning page leaves the setUp page open; only the new page's bridge is used from
        // here.
        page = WebPage.open("url", "/km/kmView.do?knowledgeId=km1003");
        page.bridge.kmDownload("km1003");
        Await.until(() -> shadowOf(page.activity).peekNextStartedActivity() != null);
        assertEquals(KnowledgeDownloadActivity.class.getName(), page.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theTaskListAndImageViewerOpenWithWhatThePageGives() {
        page.bridge.accomplishNoviceTask();
        Intent tasks = page.nextStarted();
        assertEquals(MeMyTaskActivity.class.getName(), tasks.getComponent().getClassName());
        // Other flags may be set too, so CLEAR_TOP is tested by mask.
        assertTrue((tasks.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The clicked url's index in the JSON array becomes position: b.png sits at index 1. The
        // list keeps all three urls in order, and save_img is set to true.
        page.bridge.getMicroCourseUrl("http://h5/b.png", "[\"http://h5/a.png\",\"http://h5/b.png\",\"http://h5/c.png\"]");
        Intent images = page.nextStarted();
        assertEquals(CommonShowImageActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(new ArrayList<>(Arrays.asList("http://h5/a.png", "http://h5/b.png", "http://h5/c.png")),
                images.getStringArrayListExtra("url"));
        assertEquals(1, images.getIntExtra("position", -1));
        assertTrue(images.getBooleanExtra("save_img", false));
    }

    @Test
    public void leavingAnH5CourseReturnsWhatTheCourseStoredAndForgetsIt() {
        // finishCourse stores the score in preferences. coinAmount is the string "10" in the JSON,
        // yet it comes back as 10.0 below.
        page.bridge.finishCourse("{\"score\":92.5,\"coinAmount\":\"10\",\"transAmount\":1.5}");
        assertEquals(92.5f, TbcSharedpreferences.get("ELS_SHARE_INTERFACE_SCORE", 0f), 0.001);

        // Exiting sets result code 511 with score, coinAmount and transAmount as double extras,
        // finishes the screen and puts all three stored values back to 0.
        page.bridge.cloudStudyExitH5Course();

        ShadowActivity activity = shadowOf(page.activity);
        assertEquals(511, activity.getResultCode());
        assertEquals(92.5, activity.getResultIntent().getDoubleExtra("score", -1), 0.001);
        assertEquals(10.0, activity.getResultIntent().getDoubleExtra("coinAmount", -1), 0.001);
        assertEquals(1.5, activity.getResultIntent().getDoubleExtra("transAmount", -1), 0.001);
        assertTrue(page.activity.isFinishing());
        assertEquals(0f, TbcSharedpreferences.get("ELS_SHARE_INTERFACE_SCORE", 0f), 0.001);
        assertEquals(0f, TbcSharedpreferences.get("ELS_SHARE_INTERFACE_COIN_AMOUNT", 0f), 0.001);
        assertEquals(0f, TbcSharedpreferences.get("ELS_SHARE_INTERFACE_TRANS_AMOUNT", 0f), 0.001);
    }

    @Test
    public void leavingAnH5CourseThatStoredNothingReturnsZeros() {
        // With nothing stored beforehand, the result still carries code 511 and the score comes
        // back as 0.0.
        page.bridge.cloudStudyExitH5Course();
        assertEquals(511, shadowOf(page.activity).getResultCode());
        assertEquals(0.0, shadowOf(page.activity).getResultIntent().getDoubleExtra("score", -1), 0.001);
    }

    @Test
    public void homeAndActivityListCallsCloseThePage() {
        page.bridge.goToHomePage();
        assertTrue(page.activity.isFinishing());

        // The setUp page is finishing after goToHomePage, so a second page is opened for the other
        // call.
        WebPage other = WebPage.open("url", "/mto/activity.do");
        other.bridge.goToActivityListPage();
        assertTrue(other.activity.isFinishing());
    }

    @Test
    public void theFinishedMaterialIsKept() {
        page.bridge.getFinishedMaterial("mat7");
        // The id is kept in a static field on EimPopupActUtil, which outlives the screen.
        assertEquals("mat7", EimPopupActUtil.finishedMaterialId);
    }

    @Test
    public void thePageSetsTheTitle() {
        // The title bar text changes directly, without any load being reported.
        page.bridge.setWebTitle("第二页");
        assertEquals("第二页", page.title().getText().toString());
    }

    @Test
    public void thePageShowsTheShareButtonWhichRunsTheShareScriptOfThePage() {
        // The page is first moved to a race-mobile address, then the share button is shown. Its
        // click runs Race.share().
        page.loaded("http://" + AppEnvConstants.host + "/race-mobile/index.html#/race/1");
        page.bridge.imRacingHideShare(false);
        assertEquals(View.VISIBLE, page.rightBtn().getVisibility());
        // getCreatedFromResId tells which drawable resource the button's image was built from.
        assertEquals(R.drawable.share_img, shadowOf(page.rightBtn().getDrawable()).getCreatedFromResId());
        page.rightBtn().performClick();
        assertEquals("javascript:Race.share()", page.lastLoaded());

        page.bridge.imRacingHideShare(true);
        assertEquals(View.GONE, page.rightBtn().getVisibility());
    }

    @Test
    public void thePageShowsAMusicSwitch() {
        // With both arguments true the button shows the open icon. Each click flips it: the first
        // click runs OpenAudio(false) and shows the close icon, and the second runs
        // OpenAudio(true) and shows the open icon again.
        page.bridge.showAudioButton(true, true);
        assertEquals(View.VISIBLE, page.rightBtn().getVisibility());
        assertEquals(R.drawable.ic_music_open, shadowOf(page.rightBtn().getDrawable()).getCreatedFromResId());

        page.rightBtn().performClick();
        assertEquals("javascript:OpenAudio(false)", page.lastLoaded());
        assertEquals(R.drawable.ic_music_close, shadowOf(page.rightBtn().getDrawable()).getCreatedFromResId());
        page.rightBtn().performClick();
        assertEquals("javascript:OpenAudio(true)", page.lastLoaded());
        assertEquals(R.drawable.ic_music_open, shadowOf(page.rightBtn().getDrawable()).getCreatedFromResId());

        // With both arguments false the button is hidden.
        page.bridge.showAudioButton(false, false);
        assertEquals(View.GONE, page.rightBtn().getVisibility());
    }

    @Test
    public void aRacePageTurnsItsShareButtonOnAndOff() {
        // Opened as RaceWebViewActivity, the relative url is still prefixed with the host, and the
        // share button starts hidden.
        WebPage race = WebPage.open(RaceWebViewActivity.class, "url", "/race/html/mobile/raceDetail.do?raceId=r1");
        assertEquals("http://" + AppEnvConstants.host + "/race/html/mobile/raceDetail.do?raceId=r1", race.lastLoaded());
        assertEquals(View.GONE, race.rightBtn().getVisibility());

        race.bridge.shareToRace(true);
        // The visibility change is read only after the main looper has run what shareToRace
        // posted.
        WebPage.idle();
        assertEquals(View.VISIBLE, race.rightBtn().getVisibility());
        race.rightBtn().performClick();
        assertEquals("javascript:Race.share()", race.lastLoaded());

        race.bridge.shareToRace(false);
        WebPage.idle();
        assertEquals(View.GONE, race.rightBtn().getVisibility());

        // The same call on the setUp page, an AppWebViewActivity, leaves its button hidden.
        page.bridge.shareToRace(true);
        assertEquals(View.GONE, page.rightBtn().getVisibility());
    }

    @Test
    public void getMicroCourseUrlKeepsEachUrlWhole() {
        // A one-element array gives back exactly that url, unchanged, as the only list entry.
        page.bridge.getMicroCourseUrl("http://h5/a.png", "[\"http://h5/a.png\"]");
        assertArrayEquals(new Object[]{"http://h5/a.png"}, page.nextStarted().getStringArrayListExtra("url").toArray());
    }
}
