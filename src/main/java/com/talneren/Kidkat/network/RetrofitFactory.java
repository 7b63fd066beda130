/*
 * Builds a new Retrofit on each call, with Gson conversion and an OkHttp client that logs request
 * and response lines at BASIC level.
 */
package com.talneren.Kidkat.network;

import com.talneren.Kidkat.ApiConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitFactory {

    /**
     * Holds the last instance built; createRetrofit overwrites it each time and never reads it.
     */
    private static Retrofit retrofit = null;

    public static Retrofit createRetrofit() {
        okhttp3.logging.HttpLoggingInterceptor httpLoggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.addInterceptor(httpLoggingInterceptor);

        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base URL is read from ApiConfig.getApiUrl() at each call, so later changes there
        // apply to instances built afterward.
        retrofitBuilder.baseUrl(ApiConfig.getApiUrl());
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        retrofit = retrofitBuilder.build();

        return retrofit;
    }
}
