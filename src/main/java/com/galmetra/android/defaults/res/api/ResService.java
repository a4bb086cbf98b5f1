/*
 * Declares the Retrofit GET endpoints used by the resource screens. Each method turns its
 * arguments into query parameters and returns an RxJava Observable of a ResponseModel wrapping the
 * result, which the model classes unwrap and subscribe to. Relative paths are resolved against the
 * base URL of the Retrofit instance that builds the proxy. No request goes out until the
 * Observable is subscribed.
 */
package com.galmetra.android.defaults.res.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.res.domain.CourseDemo;
import com.galmetra.android.defaults.res.domain.GeneralResource;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ResService {

    /**
     * get the latest list of specified number
     *
     * @param number Specified number
     * @return the latest list of specified number
     */
    @GET("course/listSpecifiedNumberCourse.do")
    Observable<ResponseModel<List<LatestCourseInfo>>> getRecommendCourseInfo(@Query("number") Integer number);

    /**
     * get the latest list of specified number
     *
     * @param number Specified number
     * @return the latest list of specified number
     */
    @GET("km/lisSpecifiedNumLatestKm.do")
    Observable<ResponseModel<List<KmKnowledgeDetail>>> getLatesKmKDatainfo(@Query("number") Integer number);

    /**
     * Takes the same number query as the two methods above, applied to live activity records.
     */
    @GET("live/listSpecifiedNumLatestLive.do")
    Observable<ResponseModel<List<VHallActivityInfo>>> getLatesLiveinfo(@Query("number") Integer number);

    /**
     * The paged listing sends pageNo and pageSize as query parameters; Retrofit leaves a null
     * Integer out of the query.
     */
    @GET("video/listVideoInfo.do")
    Observable<ResponseModel<List<VideoInfoVO>>> getVideoInfoVOList(@Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize);

    /**
     * Reports playback time for one video; the response carries no payload, hence Void.
     */
    @GET("video/saveOneRecordViewAndTime.do")
    Observable<ResponseModel<Void>> saveVideoViewedAndTime(@Query("time") Double time, @Query("videoId") String videoId);

    /**
     * type is a primitive int, so it is always sent; cancelAgreeCollection takes the same pair of
     * parameters against a different path.
     */
    @GET("video/collectionOrAgree.do")
    Observable<ResponseModel<Void>> countAgreeCollectionShare(@Query("type") int type, @Query("videoId") String videoId);

    @GET("video/cancelCollectionOrAgree.do")
    Observable<ResponseModel<Void>> cancelAgreeCollection(@Query("type") int type, @Query("videoId") String videoId);

    @GET("csm/listResourcePromotion.do")
    Observable<ResponseModel<List<GeneralResource>>> getListResPromotion();

    /**
     * Feeds ResIndexModel.getListOpenMobileApps, which may append a locally built entry to the
     * returned list.
     */
    @GET("tam/discoveryMobileApps.do")
    Observable<ResponseModel<List<MobileApp>>> getListOpenMobileApps();

    @GET("course/courseDemoList")
    Observable<ResponseModel<List<CourseDemo>>> getCourseDemoList();


}
