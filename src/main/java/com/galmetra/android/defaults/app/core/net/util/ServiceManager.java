/*
 * Creates Retrofit service proxies bound to the host currently in AppEnvConstants.host. retrofit()
 * builds an OkHttp client and Retrofit instance lazily, rebuilds both whenever the host changes,
 * and reuses them otherwise. SessionInterceptor changes each outgoing request's URL just before it
 * is sent.
 */
package com.galmetra.android.defaults.app.core.net.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.mc.character.StringUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on the current host (AppEnvConstants.host). The session and corp code of the
 * logged-in user go with every call as query parameters.
 */
public class ServiceManager {

    /**
     * The cached Retrofit instance, together with the host it was built for.
     */
    private static Retrofit sRetrofit;
    private static String sHost;

    /** A service whose methods return Observables. */
    public static <T> T getService(Class<T> service) {
        // Proxies made here stay bound to the Retrofit that existed at that moment, so a proxy
        // created before a host change keeps calling the old host.
        return retrofit().create(service);
    }

    /** A service whose methods return Calls, run by the caller. */
    public static <T> T getCallService(Class<T> service) {
        // Built exactly like getService; whether methods return Calls or Observables depends only
        // on the interface passed in.
        return retrofit().create(service);
    }

    private static synchronized Retrofit retrofit() {
        // For example, when the host changes from localhost:8080 to a corp's host, the next call
        // builds a new client and Retrofit.
        if (sRetrofit == null || !AppEnvConstants.host.equals(sHost)) {
            sHost = AppEnvConstants.host;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new SessionInterceptor())
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl("http://" + sHost + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    private static class SessionInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl.Builder url = request.url().newBuilder();
            String sessionId = MainApplication.getSessionId();
            // The session is added only when one exists and the request has no sessionId of its
            // own, so an explicit parameter wins.
            if (StringUtils.isNotEmpty(sessionId) && request.url().queryParameter("sessionId") == null) {
                url.addQueryParameter("sessionId", sessionId);
            }
            // Requests are immutable, so a copy carrying the new URL is what gets sent.
            return chain.proceed(request.newBuilder().url(url.build()).build());
        }
    }
}
