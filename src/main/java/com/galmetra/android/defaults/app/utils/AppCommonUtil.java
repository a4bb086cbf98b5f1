/*
 * Handles app-wide exit and logout, server deregistration of this device and screen-capture
 * protection. exitApp releases resources, clears activities and the access id through
 * ActivityLifecycleManager, and relaunches MainActivity with an exit flag. logoutApp disables
 * auto-login, deregisters, releases resources and opens the login screen. deregisterMobileAppRel
 * reads the current user and session from MainApplication. addWindowFlagSecure sets or clears
 * FLAG_SECURE according to a per-module preference.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.init.ReleaseCenter;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import rx.Observable;
import rx.Observer;

public class AppCommonUtil {

    public static void exitApp(Activity activity) {
        // Resources are released before ActivityLifecycleManager.exitApp, which also calls
        // deregisterMobileAppRel.
        ReleaseCenter.releaseResourceWhenExitApp(activity);
        // 调用ui账号相关包exit处理
        ActivityLifecycleManager.exitApp();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("exit", true);
        // CLEAR_TOP brings an existing MainActivity forward and finishes everything above it; the
        // "exit" extra lets it react to the exit.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();

    }

    public static void logoutApp(Context context) {
        // Turned off first so the next start goes to the login screen.
        LoginLocalDataSource.updateAutoLoginSp(false);
        deregisterMobileAppRel();
        ReleaseCenter.releaseResourceWhenLogoutApp(context);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed because the context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Resets the static background URL so the next user does not see the previous one.
        CircleAdapter.circleBgUrl = "";
    }

    public static void deregisterMobileAppRel() {
        UserInfo userInfo = MainApplication.getUserInfo();
        if (userInfo != null) {
            String corpCode = userInfo.getCorpCode();
            String userId = MainApplication.getCurrentUserId();
            String clientSessionId = MainApplication.getSessionId();
            // The request is sent only when user info exists and none of session id, user id or
            // corp code is blank; otherwise the method does nothing.
            if (!StringUtils.isBlank(clientSessionId) && !StringUtils.isBlank(userId) && !StringUtils.isBlank(corpCode)) {
                UcService ucService = ServiceManager.getService(UcService.class);
                Observable<ResponseModel<Boolean>> observable = ucService.deregisterMobileAppRel("zdp", corpCode, userId);
                // Sent without waiting on the result: errors are dropped in onError, and the
                // result is only printed.
                observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError()).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean result) {
                        System.out.println(result + "------------------->");
                    }
                });
            }
        }
    }

    /**
     * <p> @Description: 设置安全策略，防止录屏</p>
     * <p> @param window  窗口</p>
     * <p> @param appCode  模块code</p>
     *
     */
    public static void addWindowFlagSecure(Window window, String appCode) {
        // Requires a non-null user from MainApplication.getUserInfo; admin users always skip the
        // flag change, as does a null window.
        if(window == null || MainApplication.getUserInfo().isAdminRole() ) {
            return;
        }
        String sharename = "";
        // Maps each module code to its preference key, e.g. "ems_my_exam" reads "my_exam"; appCode
        // must be non-null, since a switch on a null string throws.
        switch (appCode) {
            case "km_user":
                sharename = "km_user";
                break;
            case "ems_my_exam":
                sharename = "my_exam";
                break;
            case "els_mobile_my_course":
                sharename = "my_course";
                break;
            case "up_my_course":
                sharename = "els_course_center";
                break;
            default:
                break;
        }

        Boolean isSafetyEnabled = TbcSharedpreferences.get(sharename, false);
        // The flag is added only when the stored value is true; otherwise it is cleared, so a
        // later call after the preference changes reverses the earlier setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && isSafetyEnabled != null && isSafetyEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }



}
