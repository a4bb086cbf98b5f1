package com.galmetra.android.defaults.map.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.map.domain.MapStageDetail;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoint definitions of the learning map.
 */
public interface MapService {

    /**
     * One stage of the user's map, with the map's stages.
     */
    @GET("els/getRoadMapStageDetail.do")
    Observable<ResponseModel<MapStageDetail>> getStageDetail(@Query("projectId") String projectId,
                                                             @Query("stageId") String stageId);

    /**
     * Promotes the user past a finished current stage; the server refuses any other.
     */
    @POST("els/applyRoadMapPromotion.do")
    Observable<ResponseModel<Void>> applyPromotion(@Query("projectId") String projectId,
                                                   @Query("stageId") String stageId);
}
