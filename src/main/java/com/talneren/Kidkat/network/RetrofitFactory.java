package com.talneren.Kidkat.network;

import com.talneren.Kidkat.ApiConfig;

import n.y;

import q.u;

public class RetrofitFactory {

    private static u retrofit = null;

    /**
     * Builds a new instance on every call and overwrites the static field. The base URL is read
     * from ApiConfig each time.
     */
    public static u createRetrofit() {
        n.i0.a httpLoggingInterceptor = new n.i0.a();
        httpLoggingInterceptor.a(n.i0.a.a_2.BODY);

        y.b okHttpClientBuilder = new y.b();
        okHttpClientBuilder.a(httpLoggingInterceptor);

        y okHttpClient = okHttpClientBuilder.a();

        u.b retrofitBuilder = new u.b();
        retrofitBuilder.a(ApiConfig.getApiUrl());
        retrofitBuilder.a(q.z.a.a.a());
        retrofitBuilder.a(okHttpClient);
        retrofit = retrofitBuilder.a();

        return retrofit;
    }
}
