/*
 * Builds Retrofit instances for the REST API. Each one has Gson conversion and an OkHttp client
 * that adds a Basic Authorization header through AuthInterceptor. getClient picks its base URL
 * from ApiConfig.contentType, while getDefaultClient always uses ApiConfig.restApiBaseUrl, and
 * both append "v100/". The two methods share the static retrofit field and clear it at the start,
 * so every call builds and returns a new instance.
 */
package com.talneren.Kidkat.network;

import com.talneren.Kidkat.ApiConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiClientFactory {
    /**
     * Holds whichever instance either method built last.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        retrofit = null;
        okhttp3.logging.HttpLoggingInterceptor httpLoggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.addInterceptor(new AuthInterceptor("admin", "YOUR_API_PASSWORD"));

        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        if (retrofit == null) {
            // compareTo returns 0 only on an exact, case-sensitive match with "movie"; any other
            // value takes the legacy URL, and a null contentType throws NullPointerException.
            if (ApiConfig.contentType.compareTo("movie") == 0) {
                Retrofit.Builder builder = new Retrofit.Builder();
                // The trailing slash matters, because Retrofit rejects a base URL that doesn't end
                // in "/".
                builder.baseUrl(ApiConfig.restApiBaseUrl + "v100/");
                builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
                builder.client(okHttpClient);
                retrofit = builder.build();
            } else {
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(ApiConfig.legacyRestApiUrl + "v100/");
                builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
                builder.client(okHttpClient);
                retrofit = builder.build();

            }

        }
        return retrofit;
    }

    public static Retrofit getDefaultClient() {
        retrofit = null;
        okhttp3.logging.HttpLoggingInterceptor httpLoggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.addInterceptor(new AuthInterceptor("admin", "YOUR_API_PASSWORD"));

        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiConfig.restApiBaseUrl + "v100/");
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            builder.client(okHttpClient);
            retrofit = builder.build();
        }

        return retrofit;
    }
}
