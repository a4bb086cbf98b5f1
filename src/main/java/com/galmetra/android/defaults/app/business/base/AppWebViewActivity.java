/*
 * Hosts a full-screen X5 web page that the Intent extras set up, and handles the native side of
 * that page. initData and initHandler run before super.onCreate, so the title, URL and header flag
 * are already set when initTitleLayout and initWebView read them. After each page load, the URL
 * recorded in onPageFinished decides whether the right-hand share icon shows. That same URL later
 * picks which JavaScript share function onClick calls. Lifecycle callbacks reload pages, go back
 * in history or call page scripts, based on the current URL and the shared webView_title. On
 * exam-paper pages, back navigation is routed through a confirm dialog.
 */
package com.galmetra.android.defaults.app.business.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.dm.ui.DmCourseDetailActivity;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * App 普通 WebView
 *
 */
public class AppWebViewActivity extends BaseWebViewActivity implements View.OnClickListener{
	private String title;
	private boolean isShowNativeHead = true;   //是否显示原生头部
	TextView mTextView;
	X5WebView mWebView;
	private String url;
	private ImageView tbcImgButton;
	/**
	 * These static fields are shared by every instance, and each new activity's initData
	 * overwrites channel, channelId and FROM.
	 */
	public static String channel;
	public static String channelId;
	private String detailUrl = "";
	/**
	 * onResume reads this flag and then resets it to false, so the success callback fires at most
	 * once per time it is set.
	 */
	public static boolean shareConfirm = false;
	public static String FROM;
	private String mAppcode = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		//阻止截屏
		AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");

		initData();

		initHandler();

		super.onCreate(savedInstanceState);
	}

	/**
	 * Each code opens a native screen using msg.obj, which must be a String for 100 and 101, a
	 * Pair for 102 and 105, and a ColleagueShare for 106 and 107. Code 109 only calls a page
	 * script.
	 */
	private void initHandler() {
		handler = new Handler(Looper.myLooper()) {

			@Override
			public void handleMessage(Message msg) {
				Intent intent;
				switch (msg.what) {
					case 100:
						intent = new Intent();

						intent.setClass(AppWebViewActivity.this,
								KnowledgeDownloadActivity.class);
						intent.putExtra("knowledgeId", (String) msg.obj);
						startActivity(intent);
						break;

					case 101:
						intent = new Intent();

						intent.setClass(AppWebViewActivity.this,
								DmCourseDetailActivity.class);
						intent.putExtra("courseId", (String) msg.obj);
						startActivity(intent);
						break;

					case 102:

						intent = new Intent();
						@SuppressWarnings("unchecked")
						Pair<String, String> pair = (Pair<String, String>) msg.obj;
						intent.setClass(AppWebViewActivity.this,
								ElsScoPlayerActivity.class);
						intent.putExtra("courseId",
								pair.first);
						intent.putExtra("sco_id",
								pair.second);
						// Request code 103 has no branch in this class's onActivityResult, so its
						// result only reaches the superclass.
						startActivityForResult(intent, 103);

						break;

					case 105:
						intent= new Intent(AppWebViewActivity.this,QrcodeMainActivity.class);
						@SuppressWarnings("unchecked")
						Pair<String, String> toPair = (Pair<String, String>) msg.obj;
						intent.putExtra("optType",toPair.first);
						intent.putExtra("signId",toPair.second);
						startActivity(intent);
						break;

					case 106:
						ColleagueShare colleagueShare = (ColleagueShare) msg.obj;
						Intent intent1 = new Intent(AppWebViewActivity.this, DisColleagueSendShareActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putSerializable("shareKmDetail", colleagueShare);
						intent1.putExtras(bundle1);
						// Request code 108 is the one that onActivityResult checks to complete the
						// share novice task. Code 107 starts the same screen without asking for a
						// result, so it never completes that task.
						startActivityForResult(intent1, 108);
						break;

					case 107:
						ColleagueShare colleagueShare2 = (ColleagueShare) msg.obj;
						Intent intent2 = new Intent(AppWebViewActivity.this, DisColleagueSendShareActivity.class);
						Bundle bundle2 = new Bundle();
						bundle2.putSerializable("shareKmDetail", colleagueShare2);
						intent2.putExtras(bundle2);
						startActivity(intent2);
						break;

					case 109:
						mWebView.loadUrl("javascript:cutScreen.count()");
						break;

					default:
						break;
				}
				// Every case falls through to the base Handler after the switch, including unknown
				// codes that hit default.
				super.handleMessage(msg);
			}

		};
	}

	@Override
	protected View initTitleLayout() {
		View v = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
		RelativeLayout headTitle = (RelativeLayout) v.findViewById(R.id.app_webview_title_layout);
		// The layout is still inflated and wired when the header is hidden, so mTextView and
		// tbcImgButton are never null in the web-view callbacks.
		headTitle.setVisibility(isShowNativeHead?View.VISIBLE:View.GONE);
		TextView returnBtn = (TextView) v.findViewById(R.id.return_btn);
		initFinishBtn(returnBtn);
		mTextView = (TextView) v.findViewById(R.id.app_webview_title_tv);
		if (mTextView != null) {
			if(StringUtils.isNotEmpty(title)){
				mTextView.setText(title);
			}
		}
		tbcImgButton = (ImageView) v.findViewById(R.id.right_btn);
		// The share icon starts hidden, and only onPageFinished or the JavaScript interface can
		// make it visible.
		tbcImgButton.setVisibility(View.GONE);
		tbcImgButton.setOnClickListener(this);
		return v;
	}

	@Override
	protected TextView showPageTitle() {
		if(StringUtils.isNotEmpty(title)) {
			return null;
		}
		return mTextView;
	}

	@Override
	protected void initWebView(@NonNull X5WebView mWebView) {
		AppWebViewActivity.this.mWebView = mWebView;
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This only fills in the title when it is still empty. An Intent title or one set
				// earlier therefore wins over the document title.
				if ("".equals(mTextView.getText().toString())) {
					mTextView.setText(view.getTitle());
				}

				// detailUrl always holds the last finished page. onClick and onPause use it, while
				// url keeps the address the activity was opened with.
				detailUrl = url;
				// For study-bill entrance pages the visibility is left unchanged, so whatever
				// state the script interface set stays in place. Example: ".../toKnowledgeView"
				// shows the icon unless FROM is "WorkCircle", while "...?knowledgeId=1&toGrade"
				// hides it.
				if(!url.contains("studybill2018Entrance.do")) {
					if (StringUtils.isNotBlank(FROM) && FROM.equals("WorkCircle")) {
						tbcImgButton.setVisibility(View.GONE);
					} else if (url.contains("toKnowledgeView")
							|| (url.contains("knowledgeId") && !url.contains("toGrade"))) {
						tbcImgButton.setVisibility(View.VISIBLE);
					} else if ((url.contains("toQuestionDetail") || url.contains("toTopic/"))) {
						tbcImgButton.setVisibility(View.VISIBLE);
					} else {
						tbcImgButton.setVisibility(View.GONE);
					}
				}
			}
		});
		mWebView.loadUrl(LinkUtil.getLinkUrl(url));
		// The page reaches TbcJavascriptInterface as the global "mobile_android". It receives the
		// same title view and share icon, so page scripts can change them too.
		mWebView.addJavascriptInterface(
				new TbcJavascriptInterface(this, mWebView)
						.setTitleTextView(this.mTextView).setRightImageView(tbcImgButton), "mobile_android");
		LogUtil.debug("Url--->>>", url);
	}

	private void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		channel = intent.getStringExtra("channel");
		channelId = intent.getStringExtra("popularizeId");
		isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
		FROM = intent.getStringExtra("from");
		mAppcode = intent.getStringExtra("appCode");
		// These two app codes get the secure window flag as well, in addition to the one onCreate
		// always adds.
		if ("km_user".equals(mAppcode) || "ems_my_exam".equals(mAppcode)){
			//阻止截屏
			AppCommonUtil.addWindowFlagSecure(getWindow(), mAppcode);
		}
	}

	@Override
	protected void onPause() {
		if (mWebView != null) {
			mWebView.onPause();
		}
		super.onPause();
		// 离开考试答卷页面时通知页面截屏计数
		if(StringUtils.isNotEmpty(detailUrl) && detailUrl.contains("examId") && detailUrl.contains("exam/myExamPaper")){
			handler.sendEmptyMessage(109);
		}
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			ViewParent parent = mWebView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(mWebView);
			}
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		String restartUrl = mWebView.getOriginalUrl();
		// A reload happens only when the original URL is non-blank, matches none of the listed
		// exclusions, and the shared title is not the excluded fixed string.
		if (StringUtils.isNotBlank(restartUrl)
				&& !restartUrl.contains("#/myKm")
				&& !restartUrl.contains("/myExamPaper.do")
				&& !restartUrl.contains("/myExam/examTrans")
				&& !(restartUrl.contains("#/myWb")&&restartUrl.contains("publish") && restartUrl.contains("face"))
				&& !restartUrl.contains("mto/studyPoint1707")
				&& !restartUrl.contains("#/toQuestionDetail")
				&& !restartUrl.contains("/km/kmView.do")
				&& !"\u73ed\u7ea7\u5708".equals(BaseWebViewActivity.webView_title)
				&& !restartUrl.contains("eln_camera=true")){
			// Example: a tmsDetail URL whose title equals the fixed string only reloads in place.
			// Any other eligible page first steps back one history entry and then reloads.
			if (restartUrl.contains("tmsDetail") && "\u6211\u7684\u9762\u6388".equals(BaseWebViewActivity.webView_title)){
				mWebView.reload();
			}else {
				mWebView.goBack();
				mWebView.reload();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mWebView != null) {
			mWebView.onResume();
			// 课程详情页面刷新
			if("\u8bfe\u7a0b\u8be6\u60c5".equals(BaseWebViewActivity.webView_title)) {
				// The reload is posted, so it runs after the current resume work finishes and not
				// inside onResume.
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						mWebView.reload();
					}
				});
			}
			// 学习账单分享内容至工作圈成功通知
			if(shareConfirm) {
				mWebView.loadUrl("javascript:studyBillShareColleagueSuccessCallback()");
				shareConfirm = false;
			}
		}
	}
//	将课程分享到工作圈
	@Override
	public void onClick(View v) {
		// Checks run in order with the first match winning: the launch URL or app code first, then
		// the last finished URL. If nothing matches, a click does nothing.
		if (url.contains("myKm") || url.contains("myTms") || "km_user".equals(mAppcode)) {
			mWebView.loadUrl("javascript:KM.share()");
		}else if(detailUrl.contains("/km/")){
			mWebView.loadUrl("javascript:KM.share()");
		} else if(url.contains("myQa")){
			mWebView.loadUrl("javascript:QA.share()");
		} else if((detailUrl.contains("/toQuestionDetail/"))) {
			mWebView.loadUrl("javascript:QA.share()");
		}
	}
	@Override
	protected void initFinishBtn(View mFinishBtn) {
		if (mFinishBtn != null) {
			mFinishBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getUrl gives the page currently shown, so leaving an exam paper always asks
					// for confirmation first.
					if (mWebView.getUrl().contains("myExamPaper.do")){
						showExamBackTipDialog();
					}else {
						finish();
					}
				}
			});
		}
	}
	/**
	 * 考试未提交，退出考试弹框提示
	 */
	private void showExamBackTipDialog(){
		new TbcDialog.Builder()
				.context(this)
				.setContent(R.string.exm_back_submit_tips)
				.setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
				.setBtnSelectListener(new TbcDialog.BtnSelectListener() {
					@Override
					public void itemSelected(String text, int position, Dialog dialog) {
						dialog.dismiss();
						// Position 1 is the second button, app_ok. It asks the page to save the
						// exam result, while cancel only closes the dialog.
						if (position == 1) {
							mWebView.loadUrl("javascript:T.resultDetailSave(true)");
						}
					}
				})
				.setShadow(true)
				.build()
				.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean backFlag = true;
		String backUrl = mWebView.getUrl();
		// Only back key-down events are handled here, and they return true so the base class does
		// not also act on them. Every other key goes to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (backUrl.contains("myExamPaper.do")){
				showExamBackTipDialog();
			}else {
				if (mWebView.canGoBack()) {
					// For these embedded exam, survey, evaluate and rank views, finish() is
					// called. goBack still runs afterward because finish does not return from this
					// method.
					if (backUrl.contains("#/viewCommon/tiny_exam")
							|| backUrl.contains("#/viewCommon/tiny_survey")
							|| backUrl.contains("#/viewCommon/tiny_evaluate")
							|| backUrl.contains("#/user_view_exam_rank")) {
						finish();
					}
					mWebView.goBack();
				} else
					finish();
				// The share icon is hidden on every handled back press, including non-exam ones,
				// until the next onPageFinished decides again.
				tbcImgButton.setVisibility(View.GONE);
			}
		} else {
			backFlag =  super.onKeyDown(keyCode, event);
		}

		return backFlag;
	}
	/**
	 * @description
	 * 分享至工作圈成功返回后，完成知识分享新手任务 .
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 108, started by handler code 106, is acted on. RESULT_OK completes the
		// knowledge-share novice task under the km_user app code.
		if(requestCode == 108) {
			if (resultCode == Activity.RESULT_OK) {
				NoviceTaskUtil.noviceTaskCompleted(this,
						"TASK_KM_SHARE",
						"km_user");
			}
		}
	}
}
