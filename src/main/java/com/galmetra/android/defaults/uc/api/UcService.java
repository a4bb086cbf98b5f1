package com.galmetra.android.defaults.uc.api;

import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.uc.domain.AppBaseInfo;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.uc.domain.FunctionSetting;
import com.galmetra.android.defaults.uc.domain.LoginResult;
import com.galmetra.android.defaults.uc.domain.MobileAppRel;
import com.galmetra.android.defaults.uc.domain.PasswordRule;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoint definitions of the user center.
 */
public interface UcService {

    /**
     * The host that serves the given corp.
     */
    @GET("uc/getHostNameByCorpCode.do")
    Observable<ResponseModel<String>> getHostNameByCorpCode(@Query("corpCode") String corpCode);

    /**
     * Opens a session. The password is AES encoded; verifyCode is the one the server asked for, if any.
     */
    @POST("uc/login.do")
    Observable<ResponseModel<LoginResult>> login(@Query("loginName") String loginName, @Query("password") String password,
                                                 @Query("corpCode") String corpCode, @Query("appId") String appId,
                                                 @Query("verifyCode") String verifyCode, @Body AppClientInfo appClientInfo);

    /**
     * The user of the session.
     */
    @GET("uc/getUserInfo.do")
    Observable<ResponseModel<UserInfo>> getUserInfo();

    /**
     * Opens a session for a user signed in elsewhere: the sign vouches for corp, user and timestamp.
     */
    @GET("uc/ssoLogin.do")
    Observable<ResponseModel<LoginResult>> ssoLogin(@Query("corpCode") String corpCode, @Query("loginName") String loginName,
                                                    @Query("sign") String sign, @Query("timestamp") Long timestamp);

    /**
     * A new verify code for the login client, in plain text.
     */
    @GET("uc/refreshValidateCode.do")
    Observable<ResponseModel<String>> refreshValidateCode(@Query("accessLoginId") String accessLoginId);

    /**
     * The promotions of a kind that are on now (STARTUP_PAGE: the start-up ad).
     */
    @GET("uc/listEnabledInfoByType.do")
    Observable<ResponseModel<List<PopularizeInfo>>> listEnabledInfoByType(@Query("type") String type);

    @GET("uc/loadCloudSetting.do")
    Observable<ResponseModel<CloudSetting>> loadCloudSetting(@Query("versionName") String versionName, @Query("os") String os);

    /**
     * Registers this device for the user's push messages.
     */
    @POST("uc/registerMobileAppRel.do")
    Observable<ResponseModel<Boolean>> registerMobileAppRel(@Body MobileAppRel mobileAppRel);

    @GET("uc/deregisterMobileAppRel.do")
    Observable<ResponseModel<Boolean>> deregisterMobileAppRel(@Query("appId") String appId, @Query("corpCode") String corpCode,
                                                              @Query("userId") String userId);

    /**
     * What the app needs after login: H5 protocol, screenshot bans and feature flags.
     */
    @POST("uc/loadInfoAfterLogin.do")
    Observable<ResponseModel<AppBaseInfo>> loadInfoAfterLogin(@Query("platform") String platform, @Query("accountId") String accountId,
                                                              @Body Map<String, List<String>> appCodes);

    @GET("uc/loadFunctionSetting.do")
    Observable<ResponseModel<FunctionSetting>> loadFunctionSetting();

    @GET("uc/getLatestAppVersion.do")
    Observable<ResponseModel<AppVersion>> getLatestAppVersion(@Query("appId") String appId, @Query("os") String os,
                                                              @Query("versionName") String versionName);

    /**
     * Whether the corp code is known (the first step of a password reset).
     */
    @GET("uc/checkCorpCodeExist.do")
    Observable<ResponseModel<Boolean>> checkCorpCodeExist(@Query("corpCode") String corpCode);

    /**
     * Whether the corp lets its users reset the password by a code on their phone.
     */
    @GET("uc/checkAllowPhoneServer.do")
    Observable<ResponseModel<Boolean>> checkAllowPhoneServer(@Query("corpCode") String corpCode);

    @GET("uc/getUserMobileByLoginName.do")
    Observable<ResponseModel<String>> getUserMobileByLoginName(@Query("corpCode") String corpCode, @Query("loginName") String loginName);

    /**
     * Mails a reset code to the user; the result is the address it went to.
     */
    @GET("uc/sendEmailValidateCode.do")
    Observable<ResponseModel<String>> sendEmailValidateCode(@Query("corpCode") String corpCode, @Query("loginName") String loginName);

    @GET("uc/sendPhoneValidateCode.do")
    Observable<ResponseModel<Boolean>> sendPhoneValidateCode(@Query("corpCode") String corpCode, @Query("loginName") String loginName);

    @GET("uc/validatePhoneCode.do")
    Observable<ResponseModel<Boolean>> validatePhoneCode(@Query("corpCode") String corpCode, @Query("loginName") String loginName,
                                                         @Query("seccode") String seccode);

    @GET("uc/getPasswordRule.do")
    Observable<ResponseModel<PasswordRule>> getPasswordRule(@Query("corpCode") String corpCode);

    /**
     * Sets a new password (AES encoded, twice) for the holder of a reset code.
     */
    @POST("uc/resetPasswordByCode.do")
    Observable<ResponseModel<Boolean>> resetPasswordByCode(@Query("corpCode") String corpCode, @Query("loginName") String loginName,
                                                           @Query("seccode") String seccode, @Query("newPassword") String newPassword,
                                                           @Query("rePassword") String rePassword);
}
