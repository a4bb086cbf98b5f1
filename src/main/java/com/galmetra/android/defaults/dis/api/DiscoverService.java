package com.galmetra.android.defaults.dis.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.dis.domain.CirclePost;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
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

    /**
     * Posts the item into the colleague circle as the current user; the result is the new post's id.
     */
    @POST("dis/sendColleagueShare.do")
    Observable<ResponseModel<String>> sendColleagueShare(@Body ColleagueShare colleagueShare);

    /**
     * The colleague circle's posts, newest first. The given user's unread posts are read from then on.
     */
    @GET("dis/listWorkmateCircle.do")
    Observable<ResponseModel<List<CirclePost>>> listWorkmateCircle(@Query("userId") String userId);
}
