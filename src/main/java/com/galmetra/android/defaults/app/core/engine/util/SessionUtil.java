/*
 * Signs a user in and stores the resulting session for later calls. getSessionId keeps one
 * access-login id in shared preferences and sends it with the credentials and client info. When a
 * result comes back, it records the session id and secret key on MainApplication. baseLogin chains
 * four asynchronous steps: resolve the host for the corp code, call getSessionId, fetch the user
 * profile, then persist that profile locally with the encrypted password and auto-login turned on.
 * It emits the login mode captured from the second step.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.uc.domain.LoginResult;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.util.AppClientInfoUtil;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.Date;

import rx.Observable;
import rx.functions.Func1;

public class SessionUtil {
    
    public static Observable<LoginResult> getSessionId(String corpCode, String loginName, String passWord,String verifyCode) {
        // The access id is created once and reused by every later login until
        // ActivityLifecycleManager.exitApp removes the key; a new one is the current epoch millis
        // followed by a fixed suffix, e.g. 1234567890123 plus the suffix.
        String accessLoginId = TbcSharedpreferences.get("UC_LOGIN_ACCESS_ID", "");
        if (StringUtils.isEmpty(accessLoginId)) {
            accessLoginId = System.currentTimeMillis() + "CloudStudy";
            TbcSharedpreferences.save("UC_LOGIN_ACCESS_ID", accessLoginId);
        }

        UcService ucService = ServiceManager.getService(UcService.class);
        AppClientInfo appClientInfo = AppClientInfoUtil.getAppClientInfo();
        // Set on the client info before the request so the server receives the same access id on
        // each login from this install.
        appClientInfo.setAccessLoginId(accessLoginId);

        // Only the password is transformed (through AESUtil.encode) before sending; corp code,
        // login name and verify code go as given.
        Observable<ResponseModel<LoginResult>> observable = ucService.login(loginName, AESUtil.encode(passWord), corpCode, "CloudStudy", verifyCode, appClientInfo);
        // The transformer unwraps the response into its LoginResult or an error; this flatMap runs
        // only when a result is emitted, so the session id and secret key change only after an
        // accepted login and stay untouched on errors or an empty completion.
        return observable.compose(RxJavaUtil.<LoginResult>applySchedulersAndHandleError()).flatMap(new Func1<LoginResult, Observable<LoginResult>>(){
            @Override
            public Observable<LoginResult> call(LoginResult loginResult) {
                MainApplication.setSessionId(loginResult.getSessionId());
                MainApplication.setSecretKey(loginResult.getSecretKey());
                return Observable.just(loginResult);
            }
        });
     }
    
    
	public static Observable<String> baseLogin(final String corpCode, final String loginName, final String passWord, final String verifyCode){
		// A one-element array because the anonymous functions can only capture final locals; it
		// carries the login mode from the second step to the last one.
		final String[] loginSpecialCode = {null};
		Observable<String> observable = NetUtil.getHostNameByCorpcode(corpCode);
		// The host name emitted by the first step is not passed on; its arrival only triggers the
		// login call.
		return observable.compose(RxJavaUtil.<String>applySchedulers()).flatMap(new Func1<String, Observable<LoginResult>>() {
			@Override
			public Observable<LoginResult> call(String s) {
				return getSessionId(corpCode, loginName, passWord,verifyCode);
			}
		}).flatMap(new Func1<LoginResult, Observable<UserInfo>>() {
			@Override
			public Observable<UserInfo> call(LoginResult loginResult) {
				// Saved here because the next step maps to UserInfo and would otherwise lose the
				// mode.
				loginSpecialCode[0] = loginResult.getMode();
				//获取用户信息
				UcService ucService = ServiceManager.getService(UcService.class);
				Observable<ResponseModel<UserInfo>> observable = ucService.getUserInfo();
				return observable.compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError());
			}
		}).flatMap(new Func1<UserInfo, Observable<String>>() {
			@Override
			public Observable<String> call(UserInfo userInfo) {
				//记录密码
				String desPassword = DesEncrypt.encrypt(passWord,"tbc");
				userInfo.setPassword(desPassword);
				// Milliseconds since the epoch at the moment the profile is stored.
				userInfo.setLastLoginTime(new Date().getTime());
				MainApplication.setUserInfo(userInfo);
				//数据库保存用户信息
				LoginLocalDataSource.saveUserInfo(userInfo);
				// Auto-login is switched on only after the profile is saved;
				// AppCommonUtil.logoutApp switches it back off.
				LoginLocalDataSource.updateAutoLoginSp(true);
				// Emits whatever getMode returned, so subscribers may receive null.
				return Observable.just(loginSpecialCode[0]);
			}
		});
	}
  
}
