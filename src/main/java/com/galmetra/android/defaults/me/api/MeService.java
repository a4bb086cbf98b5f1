package com.galmetra.android.defaults.me.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.me.domain.OpenMcCoinLog;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoint definitions of the "me" page: statistics, sign-in, unread counts and the
 * novice (coin) tasks.
 */
public interface MeService {

    /**
     * The user's score, level and coins.
     */
    @GET("me/getUserStatistics.do")
    Observable<ResponseModel<UserStatistics>> getUserStatistics();

    /**
     * Whether the user has signed in today.
     */
    @GET("tam/getSignInState.do")
    Observable<ResponseModel<Boolean>> getSignInState();

    /**
     * Signs the user in for today; a second sign-in the same day is refused.
     */
    @POST("tam/signIn.do")
    Observable<ResponseModel<UserSignInfo>> signIn();

    /**
     * Unread counts by module code.
     */
    @GET("nc/getAppNoticeCount.do")
    Observable<ResponseModel<Map<String, Long>>> getAppNoticeCount();

    /**
     * Unread instant messages.
     */
    @GET("eim/getUnreadCount.do")
    Observable<ResponseModel<Integer>> getEimUnreadCount();

    /**
     * The names of the notice center's items by module code.
     */
    @GET("nc/getNoticeItemsName.do")
    Observable<ResponseModel<Map<String, String>>> getNoticeItemsName();

    /**
     * The novice tasks with the user's status.
     */
    @GET("me/listNoviceTask.do")
    Observable<ResponseModel<List<NoviceTask>>> listNoviceTask();

    /**
     * Reports a finished coin task; the answer carries the coins it awards.
     */
    @POST("me/updateCoinTask.do")
    Observable<ResponseModel<OpenMcCoinLog>> updateCoinTask(@Query("taskCode") String taskCode,
                                                            @Query("businessId") String businessId,
                                                            @Query("appCode") String appCode);
}
