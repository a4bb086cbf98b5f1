/*
 * Robolectric tests that drive the course detail screen against a stubbed backend and check its
 * effects in the backend's JSON data, in local records and in the screens it starts. The helpers
 * are used in a fixed order: open builds the screen and waits for its chapter list, select enrols
 * through the action button, and media registers a file's duration before anything plays it. play
 * advances the main looper's clock, which moves the shadow media player forward, and drag imitates
 * a user dragging the seek bar. The course field links open to back, which finishes the screen and
 * runs it down to destroy.
 */
package com.galmetra.android.defaults.els.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterScoWebActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsSCORMWebActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.widget.ElsMoreMenu;
import com.galmetra.android.defaults.els.widget.ElsSuccessDialog;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.task.ui.TaskIndexFragmentTest;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ElsDetailNewActivityTest extends StubBackend {

    /** The course screen last opened. */
    private ActivityController<ElsDetailNewActivity> course;

    /**
     * setup runs create, start and resume in one go; the wait holds until the study fragment
     * exists and reports its chapter opened, so callers can read chapter rows straight away.
     */
    private ElsDetailNewActivity open(String courseId) {
        course = Robolectric.buildActivity(ElsDetailNewActivity.class, new Intent().putExtra("courseId", courseId)).setup();
        ElsDetailNewActivity activity = course.get();
        Await.until(() -> activity.mStudyFragment != null && activity.mStudyFragment.isChapterOpened());
        return activity;
    }

    private static void click(View view) {
        // Called before every performClick in these helpers, and before the back key below.
        forgetLastClick();
        view.performClick();
    }

    /**
     * Depth-first walk that appends each visible TextView's text plus a newline, for example a
     * group holding a visible "A" and a gone "B" gives "A\n"; a ViewGroup's own visibility is not
     * checked, so text inside a hidden container still counts.
     */
    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static View chapter(ElsDetailNewActivity activity, int index) {
        // Fixed path through the fragment's nesting (root, child 0, child 0, then the chapter
        // row), so a change to that layout's depth breaks every chapter lookup.
        return ((ViewGroup) ((ViewGroup) ((ViewGroup) activity.mStudyFragment.getView()).getChildAt(0)).getChildAt(0)).getChildAt(index);
    }

    /**
     * Item is the row index inside the more menu; by the toasts the tests expect, 0 shares, 2
     * reaches the colleague circle, 3 collects, 4 likes, 5 downloads and 6 removes.
     */
    private static void menu(ElsDetailNewActivity activity, int item) {
        click(activity.mMenuBtn);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ElsMoreMenu);
        click(((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(item));
    }

    private JsonObject userCourses() {
        // Selected courses of stub user u1001, keyed by course id; a key's presence is how the
        // tests see that the server recorded a selection or a removal.
        return server.data.getAsJsonObject("els").getAsJsonObject("users").getAsJsonObject("u1001").getAsJsonObject("courses");
    }

    private void select(ElsDetailNewActivity activity, String courseId) {
        click(activity.mActionBtn);
        // Waits for both the server record and the switch to page 1, the study tab.
        Await.until(() -> userCourses().has(courseId) && activity.mViewPager.getCurrentItem() == 1);
        // Chapter rows show a rate with a percent sign only after selection, so this waits for the
        // study list to redraw in its selected form.
        Await.until(() -> text(activity.mStudyFragment.getView()).contains("%"));
    }

    private void media(String path, int duration) {
        // Shadow players need media info for a data source before they load it; the 0 is the
        // preparation delay in milliseconds, and the duration is in milliseconds too.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + server.host() + path),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** Back closes the screen, which is then destroyed as on a device. */
    private void back(ElsDetailNewActivity activity) {
        forgetLastClick();
        // Sends the key straight to the screen's handler instead of through the window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Finishing does not run the lifecycle by itself under Robolectric; destroy is needed
        // before any release work, such as the player reaching END, can be checked.
        course.pause().stop().destroy();
    }

    /** Drags the player's seek bar from where it plays to the given second. */
    private static void drag(ElsDetailNewActivity activity, int second) {
        // The seek bar sits at child 1 of child 2 of the small controller; the tests set its
        // progress in seconds, since drag(activity, 10) leaves the player at 10 s.
        SeekBar seekBar = (SeekBar) ((ViewGroup) ((ViewGroup) activity.mVideoView.getVodSmallController()).getChildAt(2)).getChildAt(1);
        // Start tracking, set progress, then stop tracking, in that order, so the listener sees
        // the drag begin before the new value and can accept or refuse it when the drag ends.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        seekBar.setProgress(second);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Lets work posted by the seek run before the caller checks the position.
        play(10);
    }

    private static void play(long ms) {
        // Moves the main looper's clock forward and runs whatever falls due, which includes the
        // shadow player's progress and any periodic saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aCourseOpensWithItsCoverTitleIntroductionChaptersAndComments() {
        login();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // c105 is refused with a toast, while c101 starts the detail screen with its id.
        ElsNativeUtil.checkUserCanLoadCourse("c105", null, caller);
        Await.until(() -> "你没有学习该课程的权限".equals(ShadowToast.getTextOfLatestToast()));
        ElsNativeUtil.checkUserCanLoadCourse("c101", null, caller);
        // nextStarted yields the intent the caller started, which is then checked for the course
        // id.
        Intent started = nextStarted();
        assertEquals("c101", started.getStringExtra("courseId"));

        ElsDetailNewActivity activity = open("c101");
        assertEquals(View.VISIBLE, activity.mCourseCoverImg.getVisibility());
        assertEquals("我要学习", activity.mActionBtn.getText().toString());
        assertTrue(text(activity.mSummaryFragment.getView()).contains("新员工入职必修\n\n公司文化、制度与入职流程。"));
        // Before selection the study tab shows only the course title, with no rate.
        assertEquals("新员工入职必修\n", text(activity.mStudyFragment.getView()));
        click(activity.mCommentLayout);
        Await.until(() -> activity.mCommentFragment.getView() != null && text(activity.mCommentFragment.getView()).contains("李四：讲得很清楚"));
        // Opening comments moves the cursor from the introduction tab to the discussion tab.
        assertEquals(View.VISIBLE, activity.mDiscussCursor.getVisibility());
        assertEquals(View.INVISIBLE, activity.mIntroduceCursor.getVisibility());
        back(activity);
    }

    @Test
    public void selectingIsRecordedAtTheServerUnlessTheCourseIsFullAndLeavingTellsIt() {
        login();
        ElsDetailNewActivity full = open("c106");
        click(full.mActionBtn);
        // A full course answers with a toast and leaves no entry in the user's courses.
        Await.until(() -> "该课程选修人数已满".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(userCourses().has("c106"));

        ElsDetailNewActivity activity = open("c102");
        select(activity, "c102");
        assertEquals("选课成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.mActionLayout.getVisibility());
        assertEquals("继续学习", activity.mActionBtn.getText().toString());
        assertTrue(text(activity.mStudyFragment.getView()).contains("第一章 写作基础    已学 0%"));
        // The second child of the study list's first child starts another screen for the same
        // course, as the started intent shows.
        click(((ViewGroup) ((ViewGroup) activity.mStudyFragment.getView()).getChildAt(0)).getChildAt(1));
        assertEquals("c102", nextStarted().getStringExtra("courseId"));

        back(activity);
        // On leaving, the result code and the hasSelectCourse extra tell the caller that a course
        // was selected.
        assertEquals(ElsDetailNewActivity.TOUPDATESTATUS, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("hasSelectCourse", false));
    }

    @Test
    public void aVideoChapterResumesCannotBeDraggedAheadShowsItsHandoutAndSavesItsRecord() {
        login();
        media("/files/s1021.mp4", 120000);
        // One-element array so the listener lambda can keep the created player for the END check
        // at the end.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        ElsDetailNewActivity activity = open("c102");
        select(activity, "c102");
        click(chapter(activity, 0));
        play(10);
        assertTrue(activity.mVideoView.isPlaying());
        assertEquals(View.GONE, activity.mCourseCoverImg.getVisibility());
        // After 40 s of the 120 s file, a drag to 100 s passes the furthest point reached and is
        // refused with the player left at 40 s, while a drag back to 10 s is allowed; 30 s more
        // returns it to 40 s.
        play(40000);

        drag(activity, 100);
        assertEquals("抱歉，还没学到的内容不能拖动", ShadowToast.getTextOfLatestToast());
        assertEquals(40, activity.mVideoView.getCurrentPosition() / 1000);
        drag(activity, 10);
        assertEquals(10, activity.mVideoView.getCurrentPosition() / 1000);
        play(30000);

        click(activity.mLookHandout);
        assertEquals(View.VISIBLE, activity.mLectureWebview.getVisibility());
        assertEquals("http://" + server.host() + "/files/s1021.html", shadowOf(activity.mLectureWebview).getLastLoadedUrl());
        click(activity.mLookHandout);
        assertEquals(View.GONE, activity.mLectureWebview.getVisibility());

        // Child 0 of the same controller row is the pause button, as the next check shows.
        click(((ViewGroup) ((ViewGroup) activity.mVideoView.getVodSmallController()).getChildAt(2)).getChildAt(0));
        assertFalse(activity.mVideoView.isPlaying());
        int saved = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s1021").getCurrentPosition();
        // The saved position reflects the furthest point reached, at least 40 s.
        assertTrue(saved >= 40000);
        Await.until(() -> userCourses().getAsJsonObject("c102").getAsJsonArray("scoRecords").size() == 3);
        // Matches any rate starting with 3, such as 33%, without pinning its digits.
        assertTrue(text(activity.mStudyFragment.getView()).contains("第一章 写作基础    已学 3"));

        click(chapter(activity, 0));
        play(10);
        // Opening the chapter again resumes at or after the saved position.
        assertTrue(activity.mVideoView.getCurrentPosition() >= saved);
        // 90 s more from at least 40 s runs past the 120 s end, which marks the chapter complete.
        play(90000);
        assertTrue(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s1021").getStudyComplete());
        assertTrue(text(activity.mStudyFragment.getView()).contains("第一章 写作基础    已学 100%"));

        // The next chapter's progress is saved from its own seek bar too.
        media("/files/s1022.mp4", 120000);
        click(chapter(activity, 1));
        play(40000);
        drag(activity, 100);
        // A refused drag still saves the position reached, here over 30 s.
        assertTrue(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s1022").getCurrentPosition() > 30000);

        back(activity);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }

    /**
     * With a 90 s file, 61 s of playing and a drag to 61 s reach 100%, so completion does not need
     * playing to the end; opening the course again then turns the action button into a share
     * button that opens the menu.
     */
    @Test
    public void aCourseStudiedThroughIsUploadedAndItsButtonBecomesShare() {
        login();
        media("/files/c101.mp4", 90000);
        ElsDetailNewActivity activity = open("c101");
        select(activity, "c101");
        click(activity.mActionBtn);
        Await.until(() -> activity.mVideoView.isPlaying());
        play(61000);
        drag(activity, 61);
        assertTrue(text(activity.mStudyFragment.getView()).contains("新员工入职必修    已学 100%"));
        Await.until(() -> userCourses().getAsJsonObject("c101").get("studyRate").getAsInt() == 100);

        // Opening again replaces the course field, so the first screen is not torn down.
        ElsDetailNewActivity again = open("c101");
        assertEquals("分享课程", again.mActionBtn.getText().toString());
        click(again.mActionBtn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ElsMoreMenu);
    }

    @Test
    public void anAudioCoursePlaysAndPausingSavesAndUploadsItsRecord() {
        login();
        media("/files/c104.mp3", 300000);
        ElsDetailNewActivity activity = open("c104");
        select(activity, "c104");
        click(activity.mActionBtn);
        // The seek bar's maximum is the file's duration in milliseconds, 300000 here.
        Await.until(() -> activity.mAudioSeekBar.getMax() == 300000);
        assertEquals(View.VISIBLE, activity.mAudioLayout.getVisibility());
        play(31000);
        // 31 s of a 300 s file already counts as 100% for this course.
        assertTrue(text(activity.mStudyFragment.getView()).contains("沟通的艺术    已学 100%"));
        click(activity.mAudioPlayBtn);
        // Pausing swaps the button back to the play icon.
        assertEquals(R.drawable.els_video_player_play_btn_icon, shadowOf(activity.mAudioPlayBtn.getDrawable()).getCreatedFromResId());
        Await.until(() -> userCourses().getAsJsonObject("c104").get("studyRate").getAsInt() == 100);
    }

    @Test
    public void theTaskTabListsASelectedCourseAtItsStudiedRateUntilItIsRemoved() {
        login();
        media("/files/s1021.mp4", 60000);
        ElsDetailNewActivity activity = open("c102");
        select(activity, "c102");
        click(chapter(activity, 0));
        // 61 s plays past the 60 s file's end, completing chapter one.
        play(61000);
        // Leaving the course screen uploads the rate: one of its three chapters is done.
        course.pause();
        Await.until(() -> userCourses().getAsJsonObject("c102").get("studyRate").getAsInt() == 33);
        assertEquals(Arrays.asList("商务写作 已学习 33%", "项目管理基础 已学习 50%"), TaskIndexFragmentTest.courses());

        // Resumed before using the menu, whose item 6 asks to remove the course.
        course.resume();
        menu(activity, 6);
        click(((TbcShowDialog) ShadowDialog.getLatestDialog()).deleteTv);
        Await.until(() -> !userCourses().has("c102"));
        assertEquals(Arrays.asList("项目管理基础 已学习 50%"), TaskIndexFragmentTest.courses());
    }

    @Test
    public void webScoAndScormChaptersOpenTheirScreensAndTheirResultsComeBack() {
        login();
        ElsDetailNewActivity scorm = open("c103");
        // The SCORM lesson starts at 100%, and a returned passCount of 0 brings it back to 0%.
        assertTrue(text(scorm.mStudyFragment.getView()).contains("第一课 项目启动    已学 100%"));
        click(chapter(scorm, 1));
        Intent started = nextStarted();
        assertEquals(ElsSCORMWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s1032", started.getStringExtra("resourceId"));
        // Delivers the result as if the SCORM screen had returned under OTHERACTIVITY.
        shadowOf(scorm).receiveResult(started, ElsDetailNewActivity.OTHERACTIVITY, new Intent().putExtra("passCount", 0));
        assertTrue(text(scorm.mStudyFragment.getView()).contains("第一课 项目启动    已学 0%"));

        ElsDetailNewActivity activity = open("c102");
        select(activity, "c102");
        click(chapter(activity, 2));
        started = nextStarted();
        assertEquals(ElsChapterScoWebActivity.class.getName(), started.getComponent().getClassName());
        // The web chapter opens with isHttp set; building that screen from the same intent loads a
        // URL carrying the course, standard and resource ids.
        assertTrue(started.getBooleanExtra("isHttp", false));
        ElsChapterScoWebActivity web = Robolectric.buildActivity(ElsChapterScoWebActivity.class, started).setup().get();
        X5WebView webView = (X5WebView) ((ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/els/html/mobile/courseStudy.do?courseId=c102&courseStandard=TWOSCREEN&resourceId=s1023"));
        // The page calls the app through the interface registered as mobile_android; finishCourse
        // passes the score and coins, and exiting sets the H5ACTIVITY result.
        TbcJavascriptInterface bridge = (TbcJavascriptInterface) shadowOf(webView).getJavascriptInterface("mobile_android");
        bridge.finishCourse("{\"score\": 2, \"coinAmount\": 5}");
        bridge.cloudStudyExitH5Course();
        assertEquals(ElsDetailNewActivity.H5ACTIVITY, shadowOf(web).getResultCode());
        // Feeding that result back shows a success dialog whose figures appear as decimals, 2.0
        // and 5.0.
        shadowOf(activity).receiveResult(started, ElsDetailNewActivity.H5ACTIVITY, shadowOf(web).getResultIntent());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ElsSuccessDialog);
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).contains("得分：2.0\n金币：5.0"));
    }

    @Test
    public void theMenuSharesCollectsLikesDownloadsAndRemoves() {
        login();
        ElsDetailNewActivity activity = open("c101");
        menu(activity, 5);
        // Download before selection is refused with a toast.
        assertEquals("请先选修该课程", ShadowToast.getTextOfLatestToast());
        menu(activity, 3);
        Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject user = server.data.getAsJsonObject("els").getAsJsonObject("users").getAsJsonObject("u1001");
        assertTrue(user.getAsJsonArray("collected").toString().contains("c101"));
        menu(activity, 3);
        Await.until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user.getAsJsonArray("collected").size());
        menu(activity, 4);
        Await.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user.getAsJsonArray("praised").size());
        menu(activity, 0);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last().getPlatform());
        menu(activity, 2);
        assertEquals("同事圈未开通", ShadowToast.getTextOfLatestToast());

        select(activity, "c101");
        // Storage permissions are granted before download so the download screen starts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        menu(activity, 5);
        assertEquals(ElsDownloadNewActivity.class.getName(), nextStartedClass());
        menu(activity, 6);
        TbcShowDialog confirm = (TbcShowDialog) ShadowDialog.getLatestDialog();
        click(confirm.deleteTv);
        // The local course record is gone as soon as removal is confirmed, while the server
        // removal, the toast and the reset button text are awaited.
        assertNull(ElsCourseLocalDataSource.getElsCourseInfo("c101"));
        Await.until(() -> !userCourses().has("c101") && "课程已移除".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> "我要学习".equals(activity.mActionBtn.getText().toString()));
    }
}
