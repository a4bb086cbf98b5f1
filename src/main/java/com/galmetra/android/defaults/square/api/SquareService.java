package com.galmetra.android.defaults.square.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.MobileApp;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoint definitions of the app square.
 */
public interface SquareService {

    /**
     * The modules the user may open on the given OS.
     */
    @GET("square/listMobileApp.do")
    Observable<ResponseModel<List<MobileApp>>> listMobileApp(@Query("os") String os);
}
