/*
 * Runs a camera-based AR recognition screen. Once camera permission is granted, it attaches a GL
 * preview and, on the very first visit ever, shows a guide dialog. A one-second tick handler then
 * keeps recognition running for up to ten ticks. Results arrive as messages on a second handler,
 * which stops the ticks and routes the parsed result to a course, knowledge, exam, video or link
 * screen, or shows an inline no-result panel with a retry button. Both handlers, the state field
 * and the scanning flag are shared with the lifecycle callbacks, which pause and resume the tick
 * loop.
 */
package com.galmetra.android.defaults.see.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.easyar.Engine;

import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.see.domain.ArCallBackResult;
import com.galmetra.android.defaults.see.presenter.SeeMainPresenter;
import com.galmetra.android.defaults.see.util.GLView;
import com.galmetra.android.defaults.see.util.SeeUtil;
import com.galmetra.android.defaults.see.view.SeeMainView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tmc.ui.TmcCourseSummaryActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.HashMap;

public class SeeMainActivity extends BaseMVPActivity<SeeMainPresenter> implements SeeMainView {

    @Override
    protected SeeMainPresenter initPresenter(){
        return new SeeMainPresenter(this);
    }

    private static String key = "YOUR_EASYAR_LICENSE_KEY";
    private static String cloud_server_address = "hg96.easyar.com:8080";
    private static String cloud_key = "YOUR_EASYAR_CLOUD_KEY";
    private static String cloud_secret = "YOUR_EASYAR_CLOUD_SECRET";
    /**
     * Counted in one-second ticks. Counting from 0, the ticks at 0 to 9 seconds keep scanning, and
     * the message at about 10 seconds finds the count at 10 and times out.
     */
    private final int RECOGNIZE_LIMIT_TIME = 10;
    private int mRecognizeCurrentTime = 0;
    /**
     * Message codes for TimerHandler; only their being distinct matters.
     */
    private int RECOGNIZE_START = 200;
    private int RECOGNIZE_STOP = 400;
    private int RECOGNIZE_OVERTIME = 500;
    /**
     * Set once recognition starts, so later ticks don't call startScanAndRecognize again;
     * stopScanAndRecognize clears it.
     */
    private boolean mIsScanning = false;
    private String from;

    @BindView(R.id.see_main_preview_layout)
    FrameLayout mPreviewLayout;

    @BindView(R.id.see_main_scan_grid_anim_iv)
    ImageView mScanGridImg;

    @BindView(R.id.see_main_no_result_layout)
    LinearLayout mNoResultLayout;

    @BindView(R.id.see_main_retry_btn)
    TextView mRetryBtn;

    @BindView(R.id.see_main_help_btn)
    ImageView mHelpBtn;

    private GLView glView;

    /**
     * Target ID from the latest recognition callback; a timeout clears it.
     */
    private String mTargetId;

    private TimerHandler mTimerHandler; //用于计时

    private Animation mScanAnimation;

    /**
     * False until the first onResume finishes, so the onResume that directly follows onCreate
     * never starts the timer; the permission callback does that instead.
     */
    private boolean mIsResume = false;

    /**
     * 第一次进入扫描界面
     */
    private boolean mIsFirstSee;

    /**
     * 扫描状态
     */
    private class State {
        private static final int SCANNING = 0; //开始扫描
        private static final int SCAN_SUCCESS = 1; //扫描成功
        private static final int SCAN_FAILED = 2; //扫描失败
    }

    /**
     * Starts as none of the states, so a pause and resume before the first scan (under the
     * permission or the guide dialog) neither stops nor starts the timer.
     */
    private int mCurrentState = -1;

    /**
     * Last parsed result, kept across callbacks until a new non-empty payload replaces it.
     */
    private ArCallBackResult mCurrentResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.see_main);

        //设置屏幕常亮
        final int F_DONT_TOUCH = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setFlags(F_DONT_TOUCH, F_DONT_TOUCH);

        // initData must run before the permission request, because with permission already granted
        // the callback runs synchronously and needs mTimerHandler and mIsFirstSee; initPreviewView
        // must too, since the callback adds glView.
        initArEngine();
        initData();
        initComponents();
        initPreviewView();

        requestCameraPermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
                mPreviewLayout.addView(glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (mIsFirstSee) {
                    showGuideDialog();
                } else {
                    startTimer();
                }
            }

            @Override
            public void onFailure() {
                displayFrameworkBugMessageAndExit();
            }
        });
    }

    private void initArEngine() {
        // Initialize the engine. Should be at the beginning.
        if (!Engine.initialize(this, key)) {
            // A failed engine start is only logged; the screen carries on and still builds the
            // preview.
            Log.e("HelloAR", "Initialization Failed.");
        }
    }

    private void initData() {
        from = getIntent().getStringExtra("enter_from");
        new CkEventColectionUtil().pushEntranceSeeData(from);
        // The flag defaults to true and is then stored as false, so the guide appears on the first
        // visit only, while this instance keeps the true value it read.
        mIsFirstSee = TbcSharedpreferences.get("FIRST_SEE", true);
        if (mIsFirstSee) {
            TbcSharedpreferences.save("FIRST_SEE", false);
        }
        mTimerHandler = new TimerHandler();
    }

    private void initComponents() {
        initFinishBtn(R.id.return_btn);

        mHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SeeMainActivity.this, SeeHelpActivity.class);
                String url = LinkUtil.getFormatLink(SeeUtil.getHelpUrl(), "SEE");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        mScanAnimation = AnimationUtils.loadAnimation(this, R.anim.see_scan_anim);

        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the no-result panel and restarts the full ten-tick window from zero.
                mNoResultLayout.setVisibility(View.GONE);
                startTimer();
            }
        });
    }

    private void initPreviewView() {
        glView = new GLView(this, cloud_server_address, cloud_key, cloud_secret);
        // Recognition is driven from the tick loop through startRecognize and stopRecognize rather
        // than started by the view itself.
        glView.setAutoStart(false);
        glView.setCallBackHandler(new CallBackHandler());
    }


    @SuppressLint("HandlerLeak")
    class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each START tick reschedules itself one second later while the count is under the
            // limit; the first tick of a window starts recognition, and the rest only count.
            if (msg.what == RECOGNIZE_START) {
                if (mRecognizeCurrentTime < RECOGNIZE_LIMIT_TIME) {
                    if (!mIsScanning) {
                        post(runnableUiOnStart);
                    }
                    mRecognizeCurrentTime++;
                    sendEmptyMessageDelayed(RECOGNIZE_START, 1000);
                } else {
                    // Sent immediately rather than delayed, so the timeout follows the last
                    // counted tick by one second.
                    sendEmptyMessage(RECOGNIZE_OVERTIME);
                }
            }
            else if (msg.what == RECOGNIZE_OVERTIME) {
                post(runnableUiOnOverTime);
                sendEmptyMessage(RECOGNIZE_STOP);
                // This runs before the posted runnable, so the NO_FIND event is pushed with a null
                // target ID.
                mTargetId = null;
            }
            else if (msg.what == RECOGNIZE_STOP) {
                // Dropping any queued tick or timeout ends the loop; without this a pending START
                // would keep rescheduling itself.
                if (hasMessages(RECOGNIZE_START)) {
                    removeMessages(RECOGNIZE_START);
                }
                if (hasMessages(RECOGNIZE_OVERTIME)) {
                    removeMessages(RECOGNIZE_OVERTIME);
                }
                post(runnableUiOnStop);
            }
        }
    }

    Runnable runnableUiOnStart = new Runnable() {
        @Override
        public void run() {
            startScanAndRecognize();
        }
    };

    Runnable runnableUiOnOverTime = new Runnable() {
        @Override
        public void run() {
            showNoResultDialog("NO_FIND");
        }
    };

    Runnable runnableUiOnStop = new Runnable() {
        @Override
        public void run() {
            stopScanAndRecognize();
        }
    };

    Runnable runnableHandleResult = new Runnable() {
        @Override
        public void run() {
            handleResult(mCurrentResult);
        }
    };

    /**
     * Setting SCANNING here is what lets onPause stop and onResume restart the loop.
     */
    private void startScanAndRecognize() {
        mScanGridImg.setVisibility(View.VISIBLE);
        mScanGridImg.startAnimation(mScanAnimation);
        glView.startRecognize();
        mIsScanning = true;
        mCurrentState = State.SCANNING;
    }

    private void stopScanAndRecognize() {
        mScanGridImg.setVisibility(View.GONE);
        mScanGridImg.clearAnimation();
        glView.stopRecognize();
        mIsScanning = false;
    }

    private void showGuideDialog() {
        final FirstGuidDialog guideDialog = new FirstGuidDialog(this, R.style.app_dialog_with_shadow_theme);
        // Not cancelable, so the scan starts only through the start button.
        guideDialog.setCancelable(false);
        guideDialog.show();
        // Looked up after show(), because the dialog's onCreate, which sets its layout, runs
        // during show().
        Button startBtn = (Button) guideDialog.findViewById(R.id.see_first_guide_dialog_start_btn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideDialog.dismiss();
                startTimer();
            }
        });
    }

    private class FirstGuidDialog extends Dialog {
        public FirstGuidDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.see_first_guide_dialog);
        }
    }

    private void showNoResultDialog(String noResultType) {
        mNoResultLayout.setVisibility(View.VISIBLE);
        // Marking FAILED keeps onResume from restarting the loop; only the retry button does.
        mCurrentState = State.SCAN_FAILED;
        new CkEventColectionUtil().pushSeeResultData(mTargetId, noResultType, from);
    }

    private void displayFrameworkBugMessageAndExit() {
        TbcDialog tbcDialog = new TbcDialog.Builder().context(this)
                .setBtnList(new String[]{"去开启"})
                .setContent("未获取到手机摄像头权限，请在【权限管理】中开启应用的相机权限")
                .setTitle(R.string.app_dialog_title).
                        setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                            @Override
                            public void itemSelected(String value, int position, Dialog dialog) {
                                // The dialog has a single button, so position 0 is the only choice
                                // that opens settings.
                                if (position == 0) {
                                    dialog.dismiss();
                                    gotoApplicationDetail();
                                }
                            }
                        }).build();
        tbcDialog.show();
    }

    //跳转到本APP在应用管理中的详情，以方便用户设置其所需的权限
    private void gotoApplicationDetail() {
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Gingerbread and later open the app-details settings page by package URI; Froyo and
            // earlier name the settings component directly and pass the package as an extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                localIntent.setAction("android.intent.action.VIEW");
                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
            }
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The activity closes whether or not the settings screen could be opened.
            finish();
        }
    }

    private void startTimer() {
        // The count is reset before sending START, so every start or restart gets a full ten-tick
        // window.
        mRecognizeCurrentTime = 0;
        mTimerHandler.sendEmptyMessage(RECOGNIZE_START);
    }

    private void stopTimer() {
        // The count is reset here too, so a later START after a stop begins from zero.
        mRecognizeCurrentTime = 0;
        mTimerHandler.sendEmptyMessage(RECOGNIZE_STOP);
    }

    @SuppressLint("HandlerLeak")
    class CallBackHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Code 1 carries a result, code 2 asks for a new scan window, and code 0 (nothing
            // found) is ignored, leaving the tick loop to time out.
            if (1 == msg.what) {//找到结果
                Bundle data = msg.getData();
                if (data != null) {
                    mTargetId = data.getString("TARGET_ID");
                    String resultJsonStr = data.getString("CALLBACK_RESULT");
                    // An empty payload leaves mCurrentResult as it was, so handleResult sees the
                    // previous result, or null on the first callback.
                    if (StringUtils.isNotEmpty(resultJsonStr)) {
                        mCurrentResult = new Gson().fromJson(resultJsonStr, ArCallBackResult.class);
                    }
                }
                //进入结果处理这里需要停止计时
                stopTimer();
                // Both handlers use the main looper, so the STOP message is queued ahead of this
                // runnable, and pending ticks are removed before the result is handled.
                post(runnableHandleResult);
            } else if (2 == msg.what) {//重新开始计时，再次扫描
                startTimer();
            } else if (msg.what == 0) { //未找到

            }
        }
    }

    /**
     * 跳转到扫描到的结果
     */
    private void handleResult(ArCallBackResult mArResult) {
        // With no result parsed yet, nothing is opened and the stopped loop stays stopped.
        if (null == mArResult) {
            return;
        }
        String resourceType = mArResult.getResourceType();
        String corpcode = mArResult.getCorpCode();
        // A result passes if its corp code is "default" in any case, its type is VIDEO, or its
        // code equals the app's; a null corp code therefore passes only for VIDEO.
        if (!"default".equalsIgnoreCase(corpcode) && !"VIDEO".equals(resourceType) && !MainApplication.getCorpCode().equals(corpcode)) {
            showNoResultDialog("NO_MATCH");
            return;
        }
        new CkEventColectionUtil().pushSeeResultData(mTargetId, "SUCCESS", from);

        String resourceId = mArResult.getResourceId();

        if ("COURSE".equals(resourceType)) {
            // Micro courses open a native summary screen by course ID; any other course subtype
            // opens a web detail page.
            if ("MICROCOURSE".equals(mArResult.getSubResourceType())) {
                Intent microCourseIntent = new Intent();
                microCourseIntent.setClass(this,TmcCourseSummaryActivity.class);
                microCourseIntent.putExtra("courseId", resourceId);
                startActivity(microCourseIntent);
            }
            else {
                Intent intent = new Intent(this, ElsMainActivity.class);
                intent.putExtra("title", MobileAppUtil.getAppDefaultName("up_my_course", null));
                String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", resourceId), "SEE");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        } else if ("KM".equals(resourceType)) {
            String kmType = mArResult.getSubResourceType();
            // Video and audio knowledge items share the "mp4" type in the detail link, while other
            // subtypes pass through unchanged.
            if ("VIDEO".equalsIgnoreCase(kmType) || "AUDIO".equalsIgnoreCase(kmType)){
                kmType = "mp4";
            }
            Intent intent = new Intent(this, AppWebViewActivity.class);
            intent.putExtra("title", MobileAppUtil.getAppDefaultName("km_user", null));
            String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("km_user", resourceId, kmType), "SEE");
            intent.putExtra("url", url);
            startActivity(intent);
        } else if ("EXAM".equals(resourceType)) {
            String url = MobileAppUtil.getModelDetailLink("ems_my_exam", resourceId);

            Intent intent = new Intent(this, AppWebViewActivity.class);
            // Exam links are tagged with the entry source rather than "SEE", unlike the course and
            // knowledge links.
            url = LinkUtil.getFormatLink(url, from);
            intent.putExtra("url", url);
            startActivity(intent);
        } else if ("LONG_VIDEO".equals(resourceType)) {
            Intent intent = new Intent(this, SeeVideoPlayActivity.class);
            intent.putExtra("VIDEO_URL", mArResult.getResourceUrl());
            startActivity(intent);
        } else if ("LINK".equals(resourceType)) {
            String resourceUrl = mArResult.getResourceUrl();

            Intent intent = new Intent(this, AppWebViewActivity.class);
            // A resource type matching none of these branches, such as VIDEO, is logged as a
            // success above but opens nothing.
            String url = LinkUtil.getFormatLink(resourceUrl, "android_banner");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /******************************** START 申请动态权限 *********************************/
    private HashMap<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();
    private int permissionRequestCodeSerial = 0;

    @TargetApi(Build.VERSION_CODES.M)

    private void requestCameraPermission(PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Each request gets a new code from the serial counter, so a callback is matched
                // to its own result even if several requests overlap.
                int requestCode = permissionRequestCodeSerial;
                permissionRequestCodeSerial += 1;
                permissionCallbacks.put(requestCode, callback);
                this.requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
            } else {
                // On Android versions below M, permissions are granted at install, so success is
                // reported at once.
                callback.onSuccess();
            }
        } else {
            callback.onSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes not in the map, such as ones from other requests, go only to super; a matched
        // callback is removed so it runs once.
        if (permissionCallbacks.containsKey(requestCode)) {
            PermissionCallback callback = permissionCallbacks.get(requestCode);
            permissionCallbacks.remove(requestCode);
            boolean executed = false;
            // Any denied permission means failure, and so does an interrupted request, which
            // brings no results. Success is reported only if some were granted and none denied.
            if (grantResults.length == 0) {
                executed = true;
                callback.onFailure();
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    executed = true;
                    callback.onFailure();
                }
            }
            if (!executed) {
                callback.onSuccess();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private interface PermissionCallback {
        void onSuccess();
        void onFailure();
    }

    /******************************** END 申请动态权限 *********************************/
    @Override
    protected void onResume() {
        super.onResume();
        if (glView != null) {
            glView.onResume();
        }

        // Restarts the loop only on a real resume during a scan; a failed scan waits for retry,
        // and the -1 start state matches neither case.
        if ((mIsResume && mCurrentState == State.SCANNING) || mCurrentState == State.SCAN_SUCCESS) {
            startTimer();
        }
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (glView != null) {
            glView.onPause();
        }
        // The state stays SCANNING after this stop, which is what lets onResume resume the loop.
        if (mCurrentState == State.SCANNING || mCurrentState == State.SCAN_SUCCESS) {
            stopTimer();
        }
    }

    @Override
    protected void onDestroy( ) {
        super.onDestroy();
        // The queued STOP message holds its own handler reference, so nulling the field afterwards
        // doesn't cancel it.
        stopTimer();
        mTimerHandler = null;
    }
}
