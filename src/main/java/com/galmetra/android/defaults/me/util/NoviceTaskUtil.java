/*
 * Static helpers for the novice-task flow: they send a tapped task to the screen where it can be
 * done, report a finished task to the server with an award dialog, and read task details from a
 * local store. accomplishNoviceTask goes straight to the task screen when the task's new-user flag
 * is true. Otherwise it first shows a no-award dialog whose confirm button leads to the same
 * screen. noviceTaskCompleted skips tasks already marked done locally, calls updateCoinTask with a
 * progress bar on screen, then marks the task done in NoviceLocalDataSource and shows the award
 * dialog. getTaskDetailByType and getDoneTaskCount read that same stored done status.
 */
package com.galmetra.android.defaults.me.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.domain.OpenMcCoinLog;
import com.galmetra.android.defaults.me.repository.NoviceLocalDataSource;
import com.galmetra.android.defaults.me.ui.MeDetailInfoActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;
import com.galmetra.android.defaults.qtk.util.QtkRouter;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action0;

public class NoviceTaskUtil {
	
	/**
	 * 点击任务事件
	 * @param context   context
	 * @param noviceTask   noviceTask
	 */
	public static void accomplishNoviceTask(Context context, NoviceTask noviceTask) {
		// getNewUser returns a Boolean, so the null check avoids an unboxing NullPointerException;
		// a null flag is handled like false and leads to the no-award dialog.
		if (noviceTask.getNewUser() != null && noviceTask.getNewUser()) {
			// The coin task name is the code matched by the switch in goToCompleteNoviceTask, for
			// example "TASK_KM_SHARE".
			goToCompleteNoviceTask(context, noviceTask.getCoinTaskName());
		} else {
			showNoAwardDialog(context, noviceTask.getCoinTaskName());
		}
		
	}

	/**
	 * 新手任务完成
	 * @param context   context
	 * @param taskCode  任务类型
	 * @param appCode   appCode
	 */
	public static void noviceTaskCompleted(final Context context, final String taskCode, String appCode) {
		// No request is made, and no progress bar is created, when the code is empty or
		// MainApplication.isIsShowCurrent() returns false.
		if (StringUtils.isEmpty(taskCode) || !MainApplication.isIsShowCurrent()) {
		    return;
		}
		final NoviceTask noviceTask = getTaskDetailByType(taskCode);
		// A task whose stored status is true is not reported again; a null status counts as not
		// done, so the request goes ahead.
		if (noviceTask != null && noviceTask.getAccountTaskStatus() != null && noviceTask.getAccountTaskStatus()) {
		    return;
		}

		// A new progress bar is built on each call; the isShowing checks below keep show and
		// dismiss from running on a bar that is already in that state.
		TbcProgressBar progressBar = new TbcProgressBar.Builder().createOn(context).build();

		MeService meService = ServiceManager.getService(MeService.class);
		meService.updateCoinTask(taskCode, "", appCode)
				.compose(RxJavaUtil.<OpenMcCoinLog>applySchedulersAndHandleError())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						if (!progressBar.isShowing()) {
							progressBar.show();
						}
					}
				}).doAfterTerminate(new Action0() {
			@Override
			public void call() {
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}
		}).subscribe(new Subscriber<OpenMcCoinLog>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable error) {
				// A toast appears only when the error maps to a non-empty cause; otherwise the
				// failure is silent, and the local status stays unchanged because onNext never
				// ran.
				if (context != null) {
					AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(error);
					String cause = appErrorInfo.getCause();
					if (StringUtils.isNotEmpty(cause)) {
						ActivityUtils.showCenterShortToast(context, cause);
					}
				}
			}

			@Override
			public void onNext(OpenMcCoinLog response) {
				// The task is read again inside the callback and the status is saved before any
				// dialog, so a second call with the same code, e.g. "TASK_KM_SHARE", stops at the
				// early return above. When the store has no record, getTaskDetailByType supplies a
				// newly built task, so this value is never null.
				NoviceTask noviceTask = getTaskDetailByType(taskCode);
				noviceTask.setAccountTaskStatus(true);
				NoviceLocalDataSource.updateTaskStatus(noviceTask);

				// A null response still marks the task done but shows no award dialog.
				if (response != null) {
					showNoviceCompleteDialog(context, noviceTask.getTaskDescription(), response.getCoinAmount());

				}
			}
		});
	}

	public static void showNoviceCompleteDialog(final Context context, String taskDes, int coinAmount) {
		// The task description and the coin amount fill the format arguments of
		// novice_award_content.
		String content = ResourcesUtils.getString(R.string.novice_award_content, taskDes, coinAmount);
		String allDeleteButtonName = ResourcesUtils.getString(R.string.novice_more_task);
		final TbcShowDialog tbcShowDialog = new TbcShowDialog(context, content , allDeleteButtonName);
		tbcShowDialog.show();
		tbcShowDialog.setNoviceConfirmBg();
		tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tbcShowDialog.dismiss();
			}
		});
		// The double-click guard stops two quick taps from opening the task list twice;
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing MeMyTaskActivity in the back stack and closes
		// the activities above it.
		tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TbcFastClickUtil.isFastDoubleClick()) {
					return;
				}
				tbcShowDialog.dismiss();
				Intent intent = new Intent(context, MeMyTaskActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);

			}
		});

	}

	/**
	 * type is a task code; it is passed on unchanged to goToCompleteNoviceTask when the confirm
	 * button is tapped.
	 */
	public static void showNoAwardDialog(final Context context, final String type) {
		String content = ResourcesUtils.getString(R.string.novice_no_award_content);
		String allDeleteButtonName = ResourcesUtils.getString(R.string.ok);
		final TbcShowDialog tbcShowDialog = new TbcShowDialog(context, content , allDeleteButtonName);
		tbcShowDialog.show();
		tbcShowDialog.setNoviceConfirmBg();
		tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tbcShowDialog.dismiss();
			}
		});
		tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TbcFastClickUtil.isFastDoubleClick()) {
					return;
				}
				tbcShowDialog.dismiss();
				goToCompleteNoviceTask(context, type);

			}
		});
	}

	/**
	 * 跳转并完成新手任务
	 * @param context   context
	 * @param type  类型
	 */
	private static void goToCompleteNoviceTask(Context context, String type) {
		// Each known code opens one destination: the profile detail screen, the course screen, a
		// default app by code ("qa_wenda" or "km_user"), the web view, the work circle or
		// QtkRouter. Any other code does nothing.
		switch (type) {
			case "TASK_UPLOAD_HEAD_PHONE":          //修改头像
			case "TASK_ADDRESS_PERFECT":			//修改地址
				openNativeApp(context, MeDetailInfoActivity.class, type);
				break;
			case "TASK_COMPLETE_COURSE":			//添加课程
				openNativeApp(context, ElsIndexActivity.class, type);
				break;
			case "TASK_QA_ASK_QUESTIONS":			//发起提问
			case "TASK_QA_ANSWER_QUESTIONS":		//回答问题
				openDefaultApp(context, "qa_wenda");
				break;
			case "TASK_KM_DOWNLOAD":			//下载知识
			case "TASK_KM_SHARE":                 //分享知识
				openDefaultApp(context, "km_user");
				break;
			case "TASK_IMALL_BUY":         //进行交易
				openNativeApp(context, MeFunctionWebViewActivity.class, type);
				break;
			case "TASK_SEND_COLLEAGUE_CIRCLE":       //发送同事圈
				openNativeApp(context, DisWorkCircleActivity.class, type);
				break;
			case "TASK_SHARE_SGQT":			//分享音频
				// Here and in openDefaultApp the context is cast to Activity, so these tasks need
				// an Activity context; any other Context fails with a ClassCastException.
				QtkRouter.listMyDimensionParam((Activity) context);
				break;
			default:
				break;
		}
	}
	/**
	 * 打开APP
	 * @param context  context
	 * @param appCode appCode
	 */
	private static void openDefaultApp(Context context, String appCode) {
		// "NOVICE" is passed as the source tag, the same tag openNativeApp adds to the trade link.
		MobileAppUtil.openDefaultApp((Activity) context, appCode,
				MobileAppUtil.getAppDefaultName(appCode, null), "NOVICE");
	}

	/**
	 * 跳转指定页面(原生)
	 * @param context  context
	 * @param clazz    clazz
	 * @param taskType taskType
	 */
	private static void openNativeApp(Context context, Class clazz, String taskType) {
		Intent intent = new Intent(context, clazz);
		// Only the trade task gets extras; every other destination receives a bare intent.
		if ("TASK_IMALL_BUY".equals(taskType)) {
			// 进行交易任务时传入带来源标识的链接和标题
			String link = MeUtil.getFunctionLink("guang_hua_fulishe");
			String url = LinkUtil.getFormatLink(link, "NOVICE");
			String title = MeUtil.getFunctionTitle("guang_hua_fulishe");
			intent.putExtra("url", url);
			intent.putExtra("title", title);

		}
		context.startActivity(intent);
	}

	/**
	 * Never returns null; when the store lacks the code, a NoviceTask is built from the code,
	 * false and the description from getTaskDescByType. That object is not stored until
	 * updateTaskStatus is called on it.
	 */
	public static NoviceTask getTaskDetailByType(String taskType){
		NoviceTask noviceTask = NoviceLocalDataSource.getTaskDetailByType(taskType);
		if(noviceTask == null){
			noviceTask = new NoviceTask(taskType, false, getTaskDescByType(taskType));
		}
		return noviceTask;
	}

	private static String getTaskDescByType(String taskType){
		// An unknown code keeps R.string.empty as its description.
		int descResId = R.string.empty;
		switch (taskType) {
			case "TASK_UPLOAD_HEAD_PHONE":          //修改头像
				descResId = R.string.novice_upload_head_img;
				break;
			case "TASK_ADDRESS_PERFECT":			//修改地址
				descResId = R.string.novice_delivery_address;
				break;
			case "TASK_COMPLETE_COURSE":			//添加课程
				descResId = R.string.novice_choose_course;
				break;
			case "TASK_QA_ASK_QUESTIONS":			//发起提问
				descResId = R.string.novice_raise_question;
				break;
			case "TASK_QA_ANSWER_QUESTIONS":		//回答问题
				descResId = R.string.novice_answer_question;
				break;
			case "TASK_KM_DOWNLOAD":			//下载知识
				descResId = R.string.novice_download_knowledge;
				break;
			case "TASK_KM_SHARE":                 //分享知识
				descResId = R.string.novice_share_knowledge;
				break;
			case "TASK_IMALL_BUY":         //进行交易
				descResId = R.string.novice_deal_a_deal;
				break;
			case "TASK_SEND_COLLEAGUE_CIRCLE":       //发送同事圈
				descResId = R.string.novice_send_colleague_circle;
				break;
			case "TASK_SHARE_SGQT":			//分享音频
				descResId = R.string.novice_share_qtk_audio;
				break;
			default:
				break;
		}
		return ResourcesUtils.getString(descResId);
	}

	/**
	 * A null or empty list gives 0; null entries and null statuses are skipped. For example,
	 * statuses [true, null, false, true] give 2.
	 */
	public static int getDoneTaskCount(List<NoviceTask> noviceTasks) {
		int doneCount = 0;
		if(ListUtil.isEmptyList(noviceTasks)){
			return doneCount;
		}

		for (int i = 0; i < noviceTasks.size(); i++) {
			NoviceTask noviceTask = noviceTasks.get(i);
			if(noviceTask != null && noviceTask.getAccountTaskStatus() != null && noviceTask.getAccountTaskStatus()){
				doneCount++;
			}
		}
		return doneCount;
	}
}
