package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * Contract between the welcome screen and its login flow. loadData and loadSsoData start a login.
 * The remaining methods take the outcome and decide which page the view moves to.
 */
public interface IWelcomePresenter {
	/**
	 * 直接登陆
	 * 
	 * @param corpCode
	 * @param loginName
	 * @param passWord
	 * @param valideCode
	 * @param isRememberPassword
	 */
	void loadData(String corpCode, String loginName, String passWord, String valideCode, boolean isRememberPassword);

	/**
	 * 登陆成功，加载后续数据
	 */
	void loginSuccess();
	
	/**
	 * 登录抢占处理
	 */
	void onLoginOverride();

	/**
	 * 登陆失败
	 * 
	 * @param appErrorInfo
	 */
	void loginFailure(AppErrorInfo appErrorInfo);
	
	/**
	 * 首次登录后修改密码
	 * 
	 * @param corpCode
	 * @param loginName
	 * @param password
	 * @param msg
	 */
	void needModifyPwd(String corpCode, String loginName, String password, String msg);

	/**
	 * 必要数据加载成功
	 * 
	 * @param adImgUrl
	 */
	void loadNecessaryDataSuccess(String adImgUrl);

	/**
	 * 必要数据加载失败
	 * 
	 * @param appErrorInfo
	 */
	void loadNecessaryDataFailed(AppErrorInfo appErrorInfo);

	/**
	 * 非必要数据加载失败
	 * 
	 * @param appErrorInfo
	 */
	void loadUnnecessaryDataFailed(AppErrorInfo appErrorInfo);
	
	/**
	 * 
	 * @param corpCode
	 * @param loginName
	 * @param sign
	 * @param timestamp
	 */
	void loadSsoData(String corpCode, String loginName, String sign, Long timestamp);
}
