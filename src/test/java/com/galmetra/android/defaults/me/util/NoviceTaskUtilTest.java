/*
 * Exercises NoviceTaskUtil.noviceTaskCompleted and the my-tasks screen against the server
 * StubBackend provides. A report goes out only when the coin feature is on and the task is not
 * already marked done in NoviceLocalDataSource. An accepted report shows a TbcShowDialog with the
 * award and marks the task done locally, while a refusal comes back as a toast. serverCoins and
 * doneAtServer ask MeService directly, bypassing the screens, so the tests can check what the
 * server kept.
 */
package com.galmetra.android.defaults.me.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.WebPage;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.defaults.me.repository.NoviceLocalDataSource;
import com.galmetra.android.defaults.me.ui.MeDetailInfoActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoviceTaskUtilTest extends StubBackend {

    /**
     * Fetches the user statistics and returns their coin amount; the untouched account holds 30,
     * as the second test shows.
     */
    private static int serverCoins() {
        MeService service = ServiceManager.getService(MeService.class);
        return ((UserStatistics) Await.result(service.getUserStatistics()
                .compose(RxJavaUtil.<UserStatistics>applySchedulersAndHandleError()))).getCoinAmount();
    }

    /**
     * Await.result's value is cast to a task list, hence the silenced unchecked warning.
     */
    @SuppressWarnings("unchecked")
    private static boolean doneAtServer(String taskCode) {
        MeService service = ServiceManager.getService(MeService.class);
        for (NoviceTask task : (List<NoviceTask>) Await.result(service.listNoviceTask()
                .compose(RxJavaUtil.<List<NoviceTask>>applySchedulersAndHandleError()))) {
            // Tasks are matched on getCoinTaskName against a code such as "TASK_KM_SHARE"; a code
            // the server does not list fails the test with that code as its message.
            if (task.getCoinTaskName().equals(taskCode)) {
                return task.getAccountTaskStatus();
            }
        }
        throw new AssertionError(taskCode);
    }

    /**
     * Waits for the latest dialog to be a TbcShowDialog, so an earlier dialog of another type,
     * such as the waiting indicator, is not taken for it.
     */
    private static TbcShowDialog awaitDialog() {
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof TbcShowDialog);
        return (TbcShowDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aFinishedTaskIsReportedOnceShowsItsCoinsAndIsMarkedDone() {
        login();
        MainApplication.setIsShowCurrent(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NoviceTaskUtil.noviceTaskCompleted(activity, "TASK_KM_SHARE", "km_user");
        TbcShowDialog dialog = awaitDialog();
        assertEquals("恭喜您完成“分享一篇知识”任务，获得15魔币", dialog.disContentI.getText().toString());
        assertTrue(NoviceLocalDataSource.getTaskDetailByType("TASK_KM_SHARE").getAccountTaskStatus());
        // The 30 coins held before plus the task's 15 give the 45 the server now reports.
        assertEquals(45, serverCoins());

        // Tapping the dialog's button leads to the my-tasks screen; only the CLEAR_TOP bit is
        // checked, so other flags may be set too.
        dialog.deleteTv.performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeMyTaskActivity.class.getName(), more.getComponent().getClassName());
        assertTrue((more.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void nothingIsSentWithTheCoinFeatureOffOrForATaskDoneHere() {
        login();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Turned off after the activity is built, so only the report below sees the feature off.
        MainApplication.setIsShowCurrent(false);
        NoviceTaskUtil.noviceTaskCompleted(activity, "TASK_KM_DOWNLOAD", "km_user");
        // A request would show the waiting indicator at once.
        assertNull(ShadowDialog.getLatestDialog());

        MainApplication.setIsShowCurrent(true);
        // Marking the purchase task done locally is what makes the second report skip the server.
        NoviceLocalDataSource.updateTaskStatus(new NoviceTask("TASK_IMALL_BUY", true, "完成一笔交易"));
        NoviceTaskUtil.noviceTaskCompleted(activity, "TASK_IMALL_BUY", "imall");
        assertNull(ShadowDialog.getLatestDialog());

        assertFalse(doneAtServer("TASK_KM_DOWNLOAD"));
        assertFalse(doneAtServer("TASK_IMALL_BUY"));
        // The server still holds the starting 30, and no local entry was made for the download
        // task, so neither report went out.
        assertEquals(30, serverCoins());
        assertNull(NoviceLocalDataSource.getTaskDetailByType("TASK_KM_DOWNLOAD"));
    }

    @Test
    public void aRefusalIsToldAsTheServerSaysAndLeavesTheTaskOpen() {
        // The second user is no longer new, so the server refuses the award.
        Await.result(SessionUtil.baseLogin("zdp", "lisi", "Secret22", ""));
        MainApplication.setIsShowCurrent(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoviceTaskUtil.noviceTaskCompleted(activity, "TASK_KM_SHARE", "km_user");
        Await.until(() -> "您已不是新用户，不能领取新手任务奖励".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(NoviceTaskUtil.getTaskDetailByType("TASK_KM_SHARE").getAccountTaskStatus());
    }

    @Test
    public void myTasksListsTheServersTasksAndEachOpensItsScreen() {
        login();
        MeMyTaskActivity tasks = Robolectric.buildActivity(MeMyTaskActivity.class).setup().get();
        ListView list = (ListView) tasks.findViewById(R.id.me_task_list);
        // Waits for the server's 10 tasks; the done count then reads 1 of 10, with the uploaded
        // head photo task as the done one.
        Await.until(() -> list.getAdapter().getCount() == 10);
        assertEquals("已完成 1/10", ((TextView) tasks.findViewById(R.id.me_task_done_tv)).getText().toString());
        assertTrue(NoviceLocalDataSource.getTaskDetailByType("TASK_UPLOAD_HEAD_PHONE").getAccountTaskStatus());

        String[] screens = {MeDetailInfoActivity.class.getName(), MeDetailInfoActivity.class.getName(),
                ElsIndexActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            // Item clicks pass null for the view, with position and id equal; rows 0 and 1 open
            // the detail screen and row 2 opens the course index.
            list.performItemClick(null, i, i);
            assertEquals(screens[i], shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        }
        // Row 7 opens the mall in a web page screen whose URL carries the novice channel.
        list.performItemClick(null, 7, 7);
        Intent mall = shadowOf(tasks).getNextStartedActivity();
        assertEquals(MeFunctionWebViewActivity.class.getName(), mall.getComponent().getClassName());
        assertTrue(mall.getStringExtra("url").contains("channel=NOVICE"));
        WebPage page = WebPage.open(MeFunctionWebViewActivity.class, mall);
        assertEquals("福利社", page.title().getText().toString());
        assertTrue(page.lastLoaded(), page.lastLoaded().startsWith("http://" + server.host() + "/imall/html/user/mobile/mobileIndex.do?"));
    }

    @Test
    public void aUserNoLongerNewIsToldThereIsNoAwardBeforeTheTasksScreen() {
        Await.result(SessionUtil.baseLogin("zdp", "lisi", "Secret22", ""));
        MeMyTaskActivity tasks = Robolectric.buildActivity(MeMyTaskActivity.class).setup().get();
        ListView list = (ListView) tasks.findViewById(R.id.me_task_list);
        Await.until(() -> list.getAdapter().getCount() == 10);
        // For this user, row 2 first shows a dialog saying no coins will be awarded, and only
        // dismissing it opens the course index.
        list.performItemClick(null, 2, 2);
        TbcShowDialog dialog = awaitDialog();
        assertEquals("您已不是新用户，完成新手任务不再获得魔币奖励", dialog.disContentI.getText().toString());
        dialog.deleteTv.performClick();
        assertEquals(ElsIndexActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }
}
