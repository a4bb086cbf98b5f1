package com.galmetra.android.defaults.uc.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.uc.domain.LoginResult;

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
}
