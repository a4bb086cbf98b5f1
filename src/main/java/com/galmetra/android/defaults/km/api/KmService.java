package com.galmetra.android.defaults.km.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoint definitions of the knowledge base (km).
 */
public interface KmService {

    /**
     * Whether the session's user may download the knowledge.
     */
    @GET("km/checkKnowledgeDownload.do")
    Observable<ResponseModel<Boolean>> checkKnowledgeDownload(@Query("knowledgeId") String knowledgeId);
}
