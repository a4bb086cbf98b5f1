/*
 * Runs a login from the welcome screen, either with a password through SessionUtil.baseLogin or by
 * a signed single sign-on, and reports the outcome to an IWelcomePresenter. Both paths end in
 * subscribe, which cancels any login still running and maps the emitted value, or the error, to a
 * presenter callback. The loads that follow a login are delegated to a private LoginModel, whose
 * presenter forwards its three results to the welcome presenter.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.LoginResult;
import com.galmetra.android.defaults.uc.presenter.IWelcomePresenter;
import com.galmetra.android.defaults.uc.presenter.LoginPresenter;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

/**
 * The login that the welcome screen runs by itself, on the pattern of LoginModel: its loads after
 * login are LoginModel's, reported to the welcome presenter.
 */
public class WelcomeModel {

    private final IWelcomePresenter mPresenter;
    private final LoginModel mLoginModel;
    private Subscription mSubscription;

    public WelcomeModel(final IWelcomePresenter presenter) {
        mPresenter = presenter;
        // The anonymous LoginPresenter only relays these three callbacks, so LoginModel's load
        // results reach the welcome presenter.
        mLoginModel = new LoginModel(new LoginPresenter(null) {
            @Override
            public void loadNecessaryDataSuccess(String adImgUrl) {
                mPresenter.loadNecessaryDataSuccess(adImgUrl);
            }

            @Override
            public void loadNecessaryDataFailed(AppErrorInfo appErrorInfo) {
                mPresenter.loadNecessaryDataFailed(appErrorInfo);
            }

            @Override
            public void loadUnnecessaryDataFailed(AppErrorInfo appErrorInfo) {
                mPresenter.loadUnnecessaryDataFailed(appErrorInfo);
            }
        });
    }

    public void baseLogin(final String corpCode, final String loginName, final String passWord, String validCode,
                          final boolean isRememberPassword) {
        // SessionUtil.baseLogin yields an Observable of String, and subscribe reads its emitted
        // value as the login mode.
        subscribe(SessionUtil.baseLogin(corpCode, loginName, passWord, validCode), corpCode, loginName, passWord,
                isRememberPassword);
    }

    /** Logs in a user whose sign from the corp's own system vouches for them. */
    public void getSsoUserInfo(String corpCode, String loginName, String sign, Long timestamp) {
        final UcService ucService = ServiceManager.getService(UcService.class);
        // applySchedulersAndHandleError turns each ResponseModel into its content, so the chain
        // goes from LoginResult to UserInfo and then to a String.
        Observable<String> login = ucService.ssoLogin(corpCode, loginName, sign, timestamp)
                .compose(RxJavaUtil.<LoginResult>applySchedulersAndHandleError())
                .flatMap(new Func1<LoginResult, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(LoginResult loginResult) {
                        // The session is stored before getUserInfo is requested, because that
                        // request names no user and returns the user of the session.
                        MainApplication.setSessionId(loginResult.getSessionId());
                        MainApplication.setSecretKey(loginResult.getSecretKey());
                        return ucService.getUserInfo().compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError());
                    }
                }).map(new Func1<UserInfo, String>() {
                    @Override
                    public String call(UserInfo userInfo) {
                        // The login time is stamped with the current milliseconds before the user
                        // is stored in memory and saved locally.
                        userInfo.setLastLoginTime(System.currentTimeMillis());
                        MainApplication.setUserInfo(userInfo);
                        LoginLocalDataSource.saveUserInfo(userInfo);
                        // Returns an empty mode, so subscribe takes the loginSuccess branch, since
                        // "" is not "speeding".
                        return "";
                    }
                });
        // There is no password here, so needModifyPwd would receive ""; the remember-password
        // setting keeps its current value.
        subscribe(login, corpCode, loginName, "", MainApplication.isIsRememberPassword());
    }

    private void subscribe(Observable<String> login, final String corpCode, final String loginName,
                           final String passWord, final boolean isRememberPassword) {
        // close cancels a login that is still running, so only the newest one reports; it also
        // detaches the LoginModel.
        close();
        mSubscription = login.compose(RxJavaUtil.<String>applySchedulers()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                // Error code "20001" goes to needModifyPwd with the cause and the entered
                // credentials; any other error goes to loginFailure.
                if ("20001".equals(appErrorInfo.getErrorCode())) {
                    mPresenter.needModifyPwd(corpCode, loginName, passWord, appErrorInfo.getCause());
                } else {
                    mPresenter.loginFailure(appErrorInfo);
                }
            }

            @Override
            public void onNext(String mode) {
                // The remember choice is saved only once a login emits a mode.
                MainApplication.setIsRememberPassword(isRememberPassword);
                // The comparison ignores case, so "SPEEDING" also triggers onLoginOverride; any
                // other mode, including "", counts as a success.
                if ("speeding".equalsIgnoreCase(mode)) {
                    mPresenter.onLoginOverride();
                } else {
                    mPresenter.loginSuccess();
                }
            }
        });
    }

    public void loadNecessaryData() {
        mLoginModel.loadNecessaryData();
    }

    public void loadUnnecessaryData() {
        mLoginModel.loadUnnecessaryData();
    }

    /**
     * Cancels the running login, if any, and detaches the LoginModel; subscribe calls this before
     * each new login.
     */
    public void close() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mLoginModel.detachModel();
    }
}
