package com.galmetra.android.defaults.live.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints of the live (VHall) rooms: a room's detail, its reservations, views, paid
 * entry, concurrency limit, the user's coins and the player's access token.
 */
public interface VHallLiveService {

    /** The name the user takes as a guest in the room (to connect the microphone). */
    @GET("live/getGuestNameByRoomId.do")
    Observable<ResponseModel<String>> getGuestNameByRoomId(@Query("roomId") String roomId, @Query("corpCode") String corpCode);

    /** Records that the user watches the room. */
    @GET("live/watchLiveRecord.do")
    Observable<ResponseModel<Boolean>> watchLiveRecord(@Query("roomId") String roomId, @Query("city") String city, @Query("type") String type);

    @GET("live/getAccessTokenStr.do")
    Observable<ResponseModel<String>> getAccessTokenStr(@Query("corpCode") String corpCode, @Query("appKey") String appKey, @Query("secretKey") String secretKey);

    /** Lets the user into the room, paying its coins when it has a price: false when they are short. */
    @GET("live/startActivity.do")
    Observable<ResponseModel<Boolean>> startActivity(@Query("roomId") String roomId, @Query("corpCode") String corpCode, @Query("userId") String userId);

    /** Whether the live has room for the user. */
    @GET("live/checkTotalConcurrent.do")
    Observable<ResponseModel<Boolean>> checkTotalConcurrent(@Query("activityId") String activityId, @Query("corpCode") String corpCode);

    @GET("live/getCoinAmount.do")
    Observable<ResponseModel<Integer>> getCoinAmount();

    @GET("live/saveActivityReserve.do")
    Observable<ResponseModel<String>> saveActivityReserve(@Query("activityId") String activityId);

    @GET("live/getOpenVHallActivity.do")
    Observable<ResponseModel<VHallActivityInfo>> getOpenVHallActivity(@Query("roomId") String roomId, @Query("corpCode") String corpCode);
}
