/*
 * A Retrofit endpoint that posts one EventCollection as the JSON body and emits the server's
 * ResponseModel wrapping a String.
 */
package com.galmetra.android.defaults.ck.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.ck.domain.EventCollection;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The usage-event collection endpoint.
 */
public interface CkService {

    /**
     * The path is relative to the base url of whatever Retrofit instance builds this service.
     */
    @POST("ck/collectEvent.do")
    Observable<ResponseModel<String>> ck(@Body EventCollection eventCollection);
}
