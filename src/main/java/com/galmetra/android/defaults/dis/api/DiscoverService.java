package com.galmetra.android.defaults.dis.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoint definitions of the discover tab.
 */
public interface DiscoverService {

    /**
     * The colleague circle's unread count and the face of its latest poster, for the given user.
     */
    @GET("dis/getUnReadCountAndLastFace.do")
    Observable<ResponseModel<WorkmateCircle>> getUnReadCountAndLastFace(@Query("userId") String userId);

    /**
     * Whether the user's corp shows the short-video (刷课) entry.
     */
    @GET("dis/isShowShuaKe.do")
    Observable<ResponseModel<Boolean>> isShowShuaKe();
}
