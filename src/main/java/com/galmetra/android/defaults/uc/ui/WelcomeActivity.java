/*
 * Picks one of three auto-login paths in onCreate and hands it to WelcomePresenter, which answers
 * through the WelcomeView callbacks. Each callback starts the next screen and finishes this one,
 * except showErrorMessage, which only toasts. The messageType and messageValue extras are kept in
 * fields and forwarded to the login, index or ad screen, so a message that launched the app
 * outlives the login. The presenter is detached in onDestroy.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.index.ui.LoginOverrideActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.presenter.WelcomePresenter;
import com.galmetra.android.defaults.uc.view.WelcomeView;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Logs in by itself, with the credentials it is given, a corp's single sign-on (corpCode,
 * loginName, sign, timestamp), or the user saved with auto-login; then goes on as a login does.
 */
public class WelcomeActivity extends BaseAppCompatActivity implements WelcomeView {

    private WelcomePresenter mPresenter;
    private String navigateType;
    private String navigateValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_welcome_activity);
        mPresenter = new WelcomePresenter(this);
        Intent intent = getIntent();
        navigateType = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");
        String corpCode = intent.getStringExtra(LoginActivity.CORPCODE);
        String loginName = intent.getStringExtra(LoginActivity.LOGINNAME);
        String sign = intent.getStringExtra("sign");
        // Order decides the path: a non-empty sign means single sign-on even if a password extra
        // is present; otherwise a login name means plain credentials; otherwise the saved user.
        if (StringUtils.isNotEmpty(sign)) {
            // A missing timestamp extra reads as 0.
            mPresenter.loadSsoData(corpCode, loginName, sign, intent.getLongExtra("timestamp", 0));
        } else if (StringUtils.isNotEmpty(loginName)) {
            mPresenter.loadData(corpCode, loginName, intent.getStringExtra(LoginActivity.PASSWORD), "",
                    intent.getBooleanExtra("REMEMBER_PASSWORD", false));
        } else {
            UserInfo userInfo = MainApplication.getUserInfo();
            // With no saved user the login screen opens without an error, and the return skips the
            // presenter call.
            if (userInfo == null) {
                navigationToLoginActivity(null);
                return;
            }
            // The saved password is decrypted with DesEncrypt before the call, and the
            // remember-password flag comes from MainApplication rather than from an extra.
            mPresenter.loadData(userInfo.getCorpCode(), userInfo.getLoginName(),
                    DesEncrypt.decrypt(userInfo.getPassword(), "tbc"), "", MainApplication.isIsRememberPassword());
        }
    }

    @Override
    public void navigationToLoginActivity(AppErrorInfo appErrorInfo) {
        Intent intent = new Intent(this, LoginActivity.class);
        // appErrorInfo is null on the no-saved-user path, so LoginActivity then has no failure to
        // show.
        intent.putExtra(LoginActivity.LOGINFAILURE, appErrorInfo);
        intent.putExtra("messageType", navigateType);
        intent.putExtra("messageValue", navigateValue);
        startActivity(intent);
        finish();
    }

    @Override
    public void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String password, String msg) {
        // The server's message, if any, is toasted before leaving; the fmp_ keys are the ones
        // FirstModifyPwdActivity reads.
        if (StringUtils.isNotEmpty(msg)) {
            ActivityUtils.showShortToast(this, msg);
        }
        Intent intent = new Intent(this, FirstModifyPwdActivity.class);
        intent.putExtra("fmp_crop_code", corpCode);
        intent.putExtra("fmp_login_name", loginName);
        intent.putExtra("fmp_password", password);
        startActivity(intent);
        finish();
    }

    @Override
    public void navigationToNextPage(String adImgUrl) {
        // A blank ad URL goes straight to IndexActivity, otherwise to AdActivity; the URL extra is
        // put in both cases.
        Intent intent = new Intent(this, StringUtils.isBlank(adImgUrl) ? IndexActivity.class : AdActivity.class);
        intent.putExtra("messageType", navigateType);
        intent.putExtra("messageValue", navigateValue);
        intent.putExtra(UcConstants.AD_IMG_URL, adImgUrl);
        startActivity(intent);
        finish();
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Null info or an empty cause shows nothing, and this screen stays until another callback
        // moves on.
        if (appErrorInfo != null && StringUtils.isNotEmpty(appErrorInfo.getCause())) {
            ActivityUtils.showShortToast(this, appErrorInfo.getCause());
        }
    }

    @Override
    public void navigateToLoginOverrideActivity() {
        startActivity(new Intent(this, LoginOverrideActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
