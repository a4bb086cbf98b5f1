package com.galmetra.android.defaults.home.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.CloudSetting;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Retrofit endpoint definitions of the home pages.
 */
public interface HomeService {

    /**
     * The corp's settings for this app version and platform, with the banners of the study tab.
     */
    @GET("home/loadCloudSetting.do")
    Observable<ResponseModel<CloudSetting>> loadCloudSetting(@Query("versionName") String versionName, @Query("platform") String platform);
}
