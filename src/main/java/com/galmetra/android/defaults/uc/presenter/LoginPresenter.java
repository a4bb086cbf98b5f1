/*
 * Drives the login screen. login and fastLogin start the model's baseLogin request on the
 * schedulers that RxJavaUtil supplies, and their subscriber callbacks decide where the LoginView
 * goes next. A normal login that returns "speeding" goes to the override screen; any other result
 * starts the model's post-login loads and app initialisation. Failures go through onLoginFailure,
 * which either opens the password change screen or hands the view an error. Each request keeps its
 * subscription in its own mSubscription slot, and every callback checks mView first because it may
 * be null by the time a result arrives.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.app.core.engine.util.AESUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.uc.model.LoginModel;
import com.galmetra.android.defaults.uc.view.LoginView;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observable;
import rx.Observer;

public class LoginPresenter extends BaseMVPPresenter<LoginView, LoginModel> {

	public LoginPresenter(LoginView view) {
		attachView(view);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected LoginModel initModel() {
		// The model is given this presenter, which is how it gets a reference back to the public
		// result methods below.
		return new LoginModel(this);
	}

	/**
	 * 登录
	 *
	 * @param corpCode 企业码
	 * @param loginName 登录名
	 * @param passWord 密码
	 * @param verifyCode 校验码
	 * @param isRemberPassword 是否记住密码
	 */
	public void login(final String corpCode, final String loginName, final String passWord,
					  String verifyCode, final boolean isRemberPassword) {
		// A view must be attached when this is called, because mView is used here without the null
		// check that the callbacks make.
		mView.showProgress();
		Observable<String> login = mModel.baseLogin(corpCode, loginName, passWord, verifyCode, isRemberPassword);

		// Slot 0 holds the normal login request; fastLogin uses slot 1 and refreshValidateCode
		// uses slot 2.
		mSubscription[0] = login.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<String>() {

			@Override
			public void onCompleted() {}

			@Override
			public void onError(Throwable e) {
				// The credentials go along with the error because onLoginFailure needs them to
				// open the password change screen.
				onLoginFailure(e, corpCode, loginName, passWord);
			}

			@Override
			public void onNext(String specialCode) {
				if (mView != null) {
					mView.hideProgress();
				}
				// The remember-password choice is stored only after the server accepts the login,
				// and before either branch below runs.
				MainApplication.setIsRememberPassword(isRemberPassword);
				// The special code "speeding", compared ignoring case, is handled as a login
				// override. Any other value counts as success, including null, since
				// equalsIgnoreCase(null) is false.
				if("speeding".equalsIgnoreCase(specialCode)) {
					onLoginOverride();
				} else {
					onLoginSuccess(corpCode, loginName, passWord, isRemberPassword);
				}
			}
		});
	}

	/**
	 * 扫码快速登录
	 * @param corpCode
	 * @param loginName
	 * @param passWord
	 * @param verifyCode
	 * @param isRemberPassword
     */
	public void fastLogin(final String corpCode, final String loginName, final String passWord,
					  String verifyCode, final boolean isRemberPassword) {
		mView.showProgress();
		Observable<String> login = mModel.baseLogin(corpCode, loginName, passWord, verifyCode, isRemberPassword);

		// Slot 1. A quick login ignores the returned code and always goes to the fast login
		// screen, with no override check and no post-login data loading.
		mSubscription[1] = login.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<String>() {

			@Override
			public void onCompleted() {}

			@Override
			public void onError(Throwable e) {
				onLoginFailure(e, corpCode, loginName, passWord);
			}

			@Override
			public void onNext(String s) {
				if (mView != null) {
					mView.hideProgress();
				}
				MainApplication.setIsRememberPassword(isRemberPassword);
				onFastLoginSuccess();
			}
		});
	}

	/**
	 * 登录失败
	 * 
	 * @param throwable
	 */
	private void onLoginFailure(Throwable throwable, final String corpCode, final String loginName,
			final String passWord) {
		AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
		// Error code 20001, compared as the string "20001", sends the user to change their
		// password, and the cause is passed on as the message.
		if (String.valueOf(20001).equals(appErrorInfo.getErrorCode())) {
			needModifyPwd(corpCode, loginName, passWord, appErrorInfo.getCause());
		} else {
			String aesCode ="";
			String data = appErrorInfo.getCause();
			// Only a non-empty hex string longer than 4 characters is decrypted. A cause such as
			// "1A2B" (4 characters) leaves aesCode empty, so the view always gets a non-null data
			// value.
			if((StringUtils.isNotEmpty(data)) && (StringUtils.isHexString(data)) && (data.length()>4)) {
				aesCode = AESUtil.decode(data);
			}
			appErrorInfo.setData(aesCode);
			if (mView != null) {
				mView.hideProgress();
				mView.handleLoginError(appErrorInfo);
			}
		}
	}

	/**
	 * 登录抢占
	 */
	private void onLoginOverride() {
		if (mView != null) {
			mView.navigateToLoginOverrideActivity();
		}
	}

	/**
	 * 登录成功，加载后续数据
	 *
	 * @param corpCode
	 * @param loginName
	 * @param passWord
	 */
	private void onLoginSuccess(final String corpCode, String loginName, String passWord, final boolean isRemberPassword) {
		// Post-login loading and InitCenter initialisation start only while a view is attached.
		if (mView != null) {
			mModel.loadNecessaryData();

			mModel.loadUnnecessaryData();

			InitCenter.initAfterLogin(MainApplication.getInstance());
		}
	}

	/**
	 * 快速登录成功
     */
	private void onFastLoginSuccess() {
		if (mView != null) {
			mView.navigateToFastLoginActivity();
		}
	}

	/**
	 * 加载必要数据失败
	 *
	 * @param appErrorInfo 错误信息
	 */
	public void loadNecessaryDataFailed(AppErrorInfo appErrorInfo) {
		// A null error is dropped. Otherwise the progress started by login is hidden before the
		// error is shown.
		if (mView == null || appErrorInfo == null) {
			return;
		}

		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}

	/**
	 * 加载非必要数据失败
	 * 
	 * @param appErrorInfo
	 */
	public void loadUnnecessaryDataFailed(AppErrorInfo appErrorInfo) {
		// Unlike the necessary-data failure, this leaves the progress indicator as it is and only
		// shows the error.
		if (mView != null) {
			mView.showErrorMessage(appErrorInfo);
		}
	}

	/**
	 * 需要重置密码
	 * @param corpCode 企业码
	 * @param loginName 登录名
	 * @param password 密码
	 * @param msg 描述
     */
	public void needModifyPwd(String corpCode, String loginName, String password, String msg) {
		if (mView != null) {
			mView.navigationToFirstModifyPwdActivity(corpCode, loginName, password, msg);
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param accessLoginId
	 *            用户id
	 */
	public void refreshValidateCode(String accessLoginId) {
		// Slot 2. This transformer handles errors as well as threads, and onNext hands the new
		// code image URL to the view.
		mSubscription[2] = mModel.refreshValidateCode(accessLoginId)
				.compose(RxJavaUtil.applySchedulersAndHandleError())
				.subscribe(new Observer<String>() {

					@Override
					public void onCompleted() {}

					@Override
					public void onError(Throwable e) {
						if (mView != null) {
						}
					}

					@Override
					public void onNext(String supportCodeImgUrl) {
						if (mView != null) {
							mView.refreshValidateCode(supportCodeImgUrl);
						}

					}
				});
	}

	/**
	 * Once the necessary data has loaded, the view moves on to the next page with the ad image
	 * URL.
	 */
	public void loadNecessaryDataSuccess(String adImgUrl) {
		if (mView != null) {
			mView.navigationToNextPage(adImgUrl);
		}
	}
}
