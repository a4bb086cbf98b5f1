/*
 * Tests LiveMainActivity's list, detail, reservation, watching, coin payment, microphone
 * connection, sharing and parceling against the stub server's live data. openList logs in and
 * waits for list rows, and pick clicks a row by its first line and waits for the detail title.
 * watch also presses the action button and waits until the state reads watching. Later steps act
 * on whatever detail those helpers leave open. Dialog steps chain through tapInDialog, and the
 * tests change server.data to alter what the server answers.
 */
package com.galmetra.android.defaults.live.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.me.ui.MeMainFragmentTest;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LiveMainActivityTest extends StubBackend {

    /**
     * Set by openList and used by pick, text, waitState and watch, so each test calls openList
     * before those helpers.
     */
    private LiveMainActivity activity;

    /** Logs in and opens the live screen from the discover tab's entry, once the list shows. */
    private List<String> openList() {
        login();
        activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.live_list_layout);
        // Rows arrive after an asynchronous request, so the list is read only once it has
        // children.
        Await.until(() -> list.getChildCount() > 0);
        return names(list);
    }

    /** Picks a live of the list and waits for its detail. */
    private void pick(String name) {
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.live_list_layout);
        TextView title = (TextView) activity.findViewById(R.id.live_detail_title_tv);
        // Finds the row by name; an unknown name gives index -1, getChildAt returns null and the
        // click fails with a NullPointerException.
        list.getChildAt(names(list).indexOf(name)).performClick();
        Await.until(() -> name.equals(title.getText().toString()));
    }

    /** The lives' names, each row's first line. */
    private static List<String> names(LinearLayout list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is a single TextView whose name comes before the first newline.
            names.add(((TextView) list.getChildAt(i)).getText().toString().split("\n")[0]);
        }
        return names;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void waitState(String state) {
        // Polls because the state text changes only after a server reply.
        Await.until(() -> state.equals(text(R.id.live_detail_state_tv)));
    }

    /** Waits for the next dialog and taps one of its views. */
    private Dialog tapInDialog(Dialog before, int id) {
        // Requiring a dialog different from before makes the caller wait for the dialog its own
        // click opens instead of reusing the previous one; null as before accepts any dialog.
        Await.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    private JsonObject liveData() {
        return server.data.getAsJsonObject("live");
    }

    private void watch(String name) {
        pick(name);
        activity.findViewById(R.id.live_detail_action_btn).performClick();
        waitState(activity.getString(R.string.live_watching));
    }

    @Test
    public void theListShowsTheLatestLivesAndAPickedOnesDetail() {
        // The stub's five lives, in the order the list shows them.
        assertEquals(Arrays.asList("高管战略分享会", "产品经理进阶课", "新员工入职培训", "季度业务直播", "年度总结大会"), openList());
        pick("季度业务直播");
        // The start time is formatted with the default locale and time zone, so the expected text
        // is built the same way from the stub's timestamp.
        assertEquals("开始时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(1735700400000L)),
                text(R.id.live_detail_time_tv));
        assertEquals("直播中 · 免费", text(R.id.live_detail_state_tv));
        assertEquals("进入直播", text(R.id.live_detail_action_btn));
        // The cover is the poster the server serves: the placeholder fades into the loaded image.
        ImageView cover = (ImageView) activity.findViewById(R.id.live_detail_cover_iv);
        // Polling on the drawable type covers the asynchronous image load before layer 1 is
        // inspected.
        Await.until(() -> cover.getDrawable() instanceof TransitionDrawable);
        assertTrue(((TransitionDrawable) cover.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
        // An ended live has nothing to join; back returns to the list.
        activity.onBackPressed();
        pick("年度总结大会");
        assertEquals("已结束 · 免费", text(R.id.live_detail_state_tv));
        // An ended live shows no action button.
        assertEquals(View.GONE, activity.findViewById(R.id.live_detail_action_btn).getVisibility());
    }

    @Test
    public void aLiveThatHasNotStartedIsReservedOnce() {
        openList();
        pick("新员工入职培训");
        View reserve = activity.findViewById(R.id.live_detail_action_btn);
        assertEquals("预约", text(R.id.live_detail_action_btn));
        // After reserving, the button shows the server's new count of 2 and is disabled, so it
        // cannot reserve a second time.
        reserve.performClick();
        Await.until(() -> "已预约（2人）".equals(text(R.id.live_detail_action_btn)));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertFalse(reserve.isEnabled());
    }

    @Test
    public void watchingRecordsTheViewAndAFullLiveSaysSo() {
        openList();
        watch("季度业务直播");
        // The view record is read on the server side, and its three fields are joined into one
        // string so a mismatch shows all of them.
        JsonObject record = liveData().getAsJsonArray("viewRecords").get(1).getAsJsonObject();
        assertEquals("r401 u1001 video", record.get("roomId").getAsString() + " " + record.get("userId").getAsString()
                + " " + record.get("type").getAsString());
        // While watching, the microphone connect button appears.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_mic_connect_btn).getVisibility());

        activity.onBackPressed();
        pick("高管战略分享会");
        activity.findViewById(R.id.live_detail_action_btn).performClick();
        // Joining a full live shows a toast and leaves the state text unchanged.
        Await.until(() -> "直播人数已满，请稍后再来".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("直播中 · 免费", text(R.id.live_detail_state_tv));
    }

    @Test
    public void payingTakesTheCoinsOfTheOneBalanceThatRewardsRaiseAndTheMeTabShows() {
        openList();
        // The logged-in user's account in the stub data; setting it to 10 coins makes the 30-coin
        // live unaffordable.
        JsonObject account = server.data.getAsJsonObject("me").getAsJsonObject("users").getAsJsonObject("u1001");
        account.addProperty("coinAmount", 10);
        pick("产品经理进阶课");
        assertEquals("直播中 · 30金币", text(R.id.live_detail_state_tv));
        activity.findViewById(R.id.live_detail_action_btn).performClick();
        // Passing null accepts the first dialog; its pay button is tapped at once, and its texts
        // are read afterwards.
        Dialog pay = tapInDialog(null, R.id.live_detail_coin_pay_button);
        assertEquals("观看本场直播需支付30金币", ((TextView) pay.findViewById(R.id.live_detail_coin_pay_tv)).getText().toString());
        assertEquals("可用金币：10", ((TextView) pay.findViewById(R.id.live_detail_coin_own)).getText().toString());
        // Confirming with too few coins shows a failure, and the server balance stays at 10.
        Dialog refused = tapInDialog(pay, R.id.live_detail_coin_pay_success_config);
        assertEquals("支付失败", ((TextView) refused.findViewById(R.id.live_detail_coin_pay_success_text)).getText().toString());
        assertEquals(10, account.get("coinAmount").getAsInt());
        assertEquals("直播中 · 30金币", text(R.id.live_detail_state_tv));

        // The mall task's reward of 20 coins goes to the same balance.
        MainApplication.setIsShowCurrent(true);
        // The reward's TbcShowDialog is awaited so that the balance is 10 + 20 = 30 before the pay
        // dialog opens.
        NoviceTaskUtil.noviceTaskCompleted(activity, "TASK_IMALL_BUY", "imall");
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof TbcShowDialog);
        activity.findViewById(R.id.live_detail_action_btn).performClick();
        // The reward dialog is passed as before, so the wait is for the new pay dialog.
        pay = tapInDialog(ShadowDialog.getLatestDialog(), R.id.live_detail_coin_pay_button);
        assertEquals("可用金币：30", ((TextView) pay.findViewById(R.id.live_detail_coin_own)).getText().toString());
        Dialog paid = tapInDialog(pay, R.id.live_detail_coin_pay_success_config);
        assertEquals("支付成功", ((TextView) paid.findViewById(R.id.live_detail_coin_pay_success_text)).getText().toString());
        waitState(activity.getString(R.string.live_watching));
        TextView meCoins = (TextView) MeMainFragmentTest.openMeTab().findViewById(R.id.me_coin_tv);
        // After paying, 30 - 30 = 0 coins remain, and the me tab shows that same balance.
        Await.until(() -> "魔币 0".equals(meCoins.getText().toString()));
    }

    @Test
    public void theMicrophoneConnectsAndEndsThroughItsDialogs() {
        openList();
        watch("季度业务直播");
        activity.findViewById(R.id.live_mic_connect_btn).performClick();
        // Confirming the connection puts the user on the mic, which shows in the state text, and
        // reveals the close button.
        Dialog connect = tapInDialog(null, R.id.live_connection_config);
        waitState("已连麦：张三");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_mic_close_btn).getVisibility());
        activity.findViewById(R.id.live_mic_close_btn).performClick();
        // connect is passed as before, so the wait is for the cancel dialog that the close button
        // opens.
        tapInDialog(connect, R.id.live_cancel_connection_config);
        waitState(activity.getString(R.string.live_watching));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_mic_connect_btn).getVisibility());

        // A refusal (the live has ended meanwhile) shows the server's message.
        liveData().getAsJsonObject("lives").getAsJsonArray("zdp").get(0).getAsJsonObject().addProperty("status", "end");
        activity.findViewById(R.id.live_mic_connect_btn).performClick();
        tapInDialog(connect, R.id.live_connection_config);
        Await.until(() -> "直播未在进行中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.live_watching), text(R.id.live_detail_state_tv));
    }

    @Test
    public void aLiveIsSharedToWeChatAndToTheColleagueCircleWhenItIsOn() {
        // ShareAction keeps static state, including wechatInstalled and last(), so it is cleared
        // before use.
        ShareAction.reset();
        openList();
        pick("季度业务直播");
        ShareAction.wechatInstalled = true;
        activity.findViewById(R.id.live_share_btn).performClick();
        // With the app marked installed, the chooser offers these two platforms in this order.
        assertArrayEquals(new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN}, ShareAction.last().getDisplayList());
        String link = MobileAppUtil.getModelDetailLink("live_user", "l401");
        // The shared link is the module detail link for live_user with the live's id l401.
        assertEquals(link, ((UMWeb) ShareAction.last().getMedia()).toUrl());
        // Item 1 of the chooser picks the second platform, and a SUCCESS reply then shows a toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last().getPlatform());
        ShareAction.last().reply(ShareAction.Reply.SUCCESS);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.live_colleague_share_btn).performClick();
        // Colleague sharing is refused until a cloud setting with enableColleague is saved.
        assertEquals("同事圈未开通", ShadowToast.getTextOfLatestToast());
        WelcomeLocalDataSource.saveCloudSetting(new Gson().fromJson("{enableColleague:true}", CloudSetting.class));
        activity.findViewById(R.id.live_colleague_share_btn).performClick();
        Intent intent = nextStarted();
        assertEquals(DisColleagueSendShareActivity.class.getName(), intent.getComponent().getClassName());
        // The colleague share carries the live's title and the same link as the external share.
        ColleagueShare share = (ColleagueShare) intent.getSerializableExtra("shareKmDetail");
        assertEquals("季度业务直播", share.getShareTitle());
        assertEquals(link, share.getShareUrl());
    }

    @Test
    public void aLiveKeepsItsGainAndDataStatusThroughAParcel() {
        // Gson fills the fields, then the object is written to a parcel and read back through
        // CREATOR; the data position must be reset to 0 before reading.
        VHallActivityInfo live = new Gson().fromJson("{activityId: 'l401', enableGain: true, dataTreating: 'TREATING'}", VHallActivityInfo.class);
        Parcel parcel = Parcel.obtain();
        live.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VHallActivityInfo copy = VHallActivityInfo.CREATOR.createFromParcel(parcel);
        assertTrue(copy.getEnableGain());
        assertEquals("TREATING", copy.getDataTreating());
        assertEquals("l401", copy.getActivityId());
    }
}
