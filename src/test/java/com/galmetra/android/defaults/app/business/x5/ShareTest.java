/*
 * Checks the bridge's share calls, socializeShare and the six- and eight-argument shareToOther,
 * through ShareAction's recorded last action, as well as ShareUtil.getTitle. Every test starts on
 * a question-detail page. socializeShare reports the result to the page as an appShareCallBack
 * script, while shareToOther reports it to the user as a toast. With ShareAction.wechatInstalled
 * false, picking a board entry fails at once. With it true, the outcome waits for reply on the
 * last action.
 */
package com.galmetra.android.defaults.app.business.x5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.WebPage;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.stub.StubServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A page's share calls hand the item to the share SDK (its stand-in here), and the
 * outcome comes back to the page or to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The keys webpageUrl, title, descr and thumbImageUrl land on the UMWeb's url, title,
     * description and thumbnail, as the first test asserts.
     */
    private static final String SHARE_JSON = "{\"webpageUrl\":\"http://h5/qa/toQuestionDetail/q1\",\"title\":\"如何报销？\","
            + "\"descr\":\"3 个回答\",\"thumbImageUrl\":\"http://h5/q1.png\"}";

    private StubServer server;
    private WebPage page;

    @Before
    public void setUp() {
        server = WebPage.login("zhangsan", "Passw0rd1");
        // Each test starts with the question-detail URL reported as the loaded page.
        page = WebPage.open("url", "/qa/toQuestionDetail/q1", "title", "问答")
                .loaded("http://" + AppEnvConstants.host + "/qa/toQuestionDetail/q1");
    }

    @After
    public void tearDown() {
        // wechatInstalled and the last recorded action are static and would otherwise carry into
        // the next test.
        ShareAction.reset();
        server.stop();
    }

    @Test
    public void socializeShareOffersWeChatWithThePagesItem() {
        page.bridge.socializeShare(SHARE_JSON);

        ShareAction action = ShareAction.last();
        // The board offers exactly these two targets in this order. Dialog item 0 matches WEIXIN
        // and item 1 WEIXIN_CIRCLE, which the clicks in later tests rely on.
        assertArrayEquals(new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}, action.getDisplayList());
        UMWeb web = (UMWeb) action.getMedia();
        assertEquals("http://h5/qa/toQuestionDetail/q1", web.toUrl());
        assertEquals("如何报销？", web.getTitle());
        assertEquals("3 个回答", web.getDescription());
        assertEquals("http://h5/q1.png", ((UMImage) web.getThumbImage()).asUrlImage());
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        assertEquals("微信", shadowOf(board).getItems()[0].toString());
        assertEquals("朋友圈", shadowOf(board).getItems()[1].toString());
    }

    @Test
    public void withoutTheWeChatAppThePageHearsTheShareFailed() {
        page.bridge.socializeShare(SHARE_JSON);
        // wechatInstalled is false here, so choosing item 0 fails at once without any reply.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last().getPlatform());
        // The callback names WEIXIN as wxsession; the next test shows WEIXIN_CIRCLE as wxtimeline.
        assertEquals("javascript:appShareCallBack('{\"shareState\":\"fail\",\"shareType\":\"wxsession\"}')", page.lastLoaded());
    }

    @Test
    public void thePageHearsWhetherTheShareWentThroughOrWasCancelled() {
        ShareAction.wechatInstalled = true;
        page.bridge.socializeShare(SHARE_JSON);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // With wechatInstalled true the outcome arrives only on reply: SUCCESS gives shareState
        // success, and CANCEL gives cancel.
        ShareAction.last().reply(ShareAction.Reply.SUCCESS);
        assertEquals("javascript:appShareCallBack('{\"shareState\":\"success\",\"shareType\":\"wxtimeline\"}')", page.lastLoaded());

        page.bridge.socializeShare(SHARE_JSON);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShareAction.last().reply(ShareAction.Reply.CANCEL);
        assertEquals("javascript:appShareCallBack('{\"shareState\":\"cancel\",\"shareType\":\"wxsession\"}')", page.lastLoaded());
    }

    @Test
    public void shareToOtherHandsTheItemToTheBoardAndTellsTheUserHowItWent() {
        // Arguments are title, description, url, thumbnail url, resource id and type. Only the
        // first four show on the UMWeb.
        page.bridge.shareToOther("安全生产手册", "新版", "http://h5/km/km1001", "http://h5/km1001.png", "km1001", "KM");

        ShareAction action = ShareAction.last();
        UMWeb web = (UMWeb) action.getMedia();
        assertEquals("http://h5/km/km1001", web.toUrl());
        assertEquals("安全生产手册", web.getTitle());
        assertEquals("新版", web.getDescription());
        assertEquals("http://h5/km1001.png", ((UMImage) web.getThumbImage()).asUrlImage());

        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A failed shareToOther reaches the user as a toast rather than a page callback.
        assertEquals(page.activity.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());

        ShareAction.wechatInstalled = true;
        page.bridge.shareToOther("安全生产手册", "新版", "http://h5/km/km1001", "", "km1001", "KM");
        // An empty thumbnail url leaves no thumbnail set, instead of an image built from an empty
        // string.
        assertNull(ShareAction.last().getMedia().getThumbImage());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShareAction.last().reply(ShareAction.Reply.SUCCESS);
        assertEquals(page.activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        page.bridge.shareToOther("安全生产手册", "新版", "http://h5/km/km1001", "", "km1001", "KM");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShareAction.last().reply(ShareAction.Reply.CANCEL);
        assertEquals(page.activity.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMiniProgramShareGoesStraightToAWeChatChat() {
        ShareAction.wechatInstalled = true;
        // The type WXMiniProgram with a path and user name builds a UMMin and goes straight to
        // WEIXIN. The null dialog check below shows no board was opened.
        page.bridge.shareToOther("课程", "好课", "http://h5/els/c1", "http://h5/c1.png", "c1", "WXMiniProgram",
                "pages/course?id=c1", "gh_0123456789ab");

        ShareAction action = ShareAction.last();
        assertEquals(SHARE_MEDIA.WEIXIN, action.getPlatform());
        UMMin min = (UMMin) action.getMedia();
        assertEquals("http://h5/els/c1", min.toUrl());
        assertEquals("课程", min.getTitle());
        assertEquals("好课", min.getDescription());
        assertEquals("pages/course?id=c1", min.getPath());
        assertEquals("gh_0123456789ab", min.getUserName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        action.reply(ShareAction.Reply.SUCCESS);
        assertEquals(page.activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEightArgumentShareOfAnotherTypeOpensTheBoard() {
        // Any other type in the eight-argument form falls back to the two-entry board and a
        // non-mini-program media, like the six-argument call.
        page.bridge.shareToOther("课程", "好课", "http://h5/els/c1", "http://h5/c1.png", "c1", "ELS", "", "");
        assertEquals(2, ShareAction.last().getDisplayList().length);
        assertFalse(ShareAction.last().getMedia() instanceof UMMin);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aSharedLinkGetsTheTitleOfItsKind() {
        // The label is chosen from the URL path (kmView, toQuestionDetail, courseDetail,
        // raceDetail). A URL matching none of them and a null URL both give "".
        assertEquals("知识详情", ShareUtil.getTitle("http://h5/km/kmView.do?knowledgeId=km1001"));
        assertEquals("问答详情", ShareUtil.getTitle("http://h5/qa/toQuestionDetail/q1"));
        assertEquals("课程详情", ShareUtil.getTitle("http://h5/els/html/courseDetail.do?courseId=c1"));
        assertEquals("赛事", ShareUtil.getTitle("http://h5/race/html/mobile/raceDetail.do?raceId=r1"));
        assertEquals("", ShareUtil.getTitle("http://h5/notice.html"));
        assertEquals("", ShareUtil.getTitle(null));
    }
}
