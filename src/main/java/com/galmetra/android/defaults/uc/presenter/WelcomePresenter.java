package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BasePresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.uc.model.WelcomeModel;
import com.galmetra.android.defaults.uc.view.WelcomeView;

/**
 * Logs in from the welcome screen and decides where to go next. loadData and loadSsoData start
 * requests in a WelcomeModel that holds this presenter, and the IWelcomePresenter methods here
 * navigate the WelcomeView. A successful login starts the necessary and unnecessary data loads and
 * app initialisation. A login failure or a necessary-data failure sends the user to the login
 * page, while an unnecessary-data failure only shows a message. Each view call is guarded because
 * detachView clears the view and closes the model.
 */
public class WelcomePresenter extends BasePresenter<WelcomeView> implements IWelcomePresenter {
	
	/**
	 * Created in the constructor and closed by both detachView and stopGetData.
	 */
	private WelcomeModel mWelcomeModel;

	/**
	 * Set by the overridden attachView and set to null by detachView, which is why every view call
	 * checks it first.
	 */
	private WelcomeView mWelcomeView;

	public WelcomePresenter(WelcomeView view) {
		attachView(view);
		// The model is created after the view is attached and receives this presenter.
		mWelcomeModel = new WelcomeModel(this);
	}

	@Override
	public void attachView(WelcomeView view) {
		mWelcomeView = view;
	}

	@Override
	public void detachView() {
		mWelcomeView = null;
		mWelcomeModel.close();
	}

	@Override
	public void loadData(String corpCode, String loginName, String passWord, String valideCode, boolean isRememberPassword) {
		mWelcomeModel.baseLogin(corpCode, loginName, passWord, valideCode, isRememberPassword);
	}

	@Override
	public void loginSuccess() {
		// Unlike the view callbacks, this starts loading and initialisation without checking for a
		// view.
		mWelcomeModel.loadNecessaryData();
		
		mWelcomeModel.loadUnnecessaryData();
		
		InitCenter.initAfterLogin(MainApplication.getInstance());
	}

	@Override
	public void loginFailure(AppErrorInfo appErrorInfo) {
		// 登录失败视为未登录，跳转至登录页
		if (mWelcomeView != null) {
			mWelcomeView.navigationToLoginActivity(appErrorInfo);
		}
	}

	@Override
	public void needModifyPwd(String corpCode, String loginName, String password, String msg) {
		if (mWelcomeView != null) {
			mWelcomeView.navigationToFirstModifyPwdActivity(corpCode, loginName, password, msg);
		}
	}

	@Override
	public void loadNecessaryDataSuccess(String adImgUrl){
		if (mWelcomeView != null) {
			mWelcomeView.navigationToNextPage(adImgUrl);
		}
	}

	@Override
	public void loadNecessaryDataFailed(AppErrorInfo appErrorInfo) {
		// A null error is ignored. Otherwise the user goes to the login page with it, the same as
		// after a failed login.
		if (mWelcomeView == null || appErrorInfo == null ) {
			return;
		}

		mWelcomeView.navigationToLoginActivity(appErrorInfo);		
	}

	@Override
	public void loadUnnecessaryDataFailed(AppErrorInfo appErrorInfo) {
		if (mWelcomeView != null) {
			mWelcomeView.showErrorMessage(appErrorInfo);
		}
	}

	@Override
	public void loadSsoData(String corpCode, String loginName, String sign, Long timestamp) {
		mWelcomeModel.getSsoUserInfo(corpCode, loginName, sign, timestamp);
	}

	@Override
	public void onLoginOverride() {
		if (mWelcomeView != null) {
			mWelcomeView.navigateToLoginOverrideActivity();
		}
	}

	/**
	 * Closes the model but keeps the view attached, unlike detachView.
	 */
	public void stopGetData(){
		mWelcomeModel.close();
	}
	
}
