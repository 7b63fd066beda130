package com.talneren.Kidkat.network;

import com.talneren.Kidkat.ApiConfig;

import n.y;

import q.u;

public class ApiClientFactory {
    private static u retrofit = null;

    /**
     * Builds a new instance on every call, because retrofit is reset to null first. Every request
     * made through it carries the AuthInterceptor header.
     */
    public static u getClient() {
        retrofit = null;
        n.i0.a httpLoggingInterceptor = new n.i0.a();
        httpLoggingInterceptor.a(n.i0.a.a_2.BODY);

        y.b okHttpClientBuilder = new y.b();
        okHttpClientBuilder.a(new AuthInterceptor("admin", "YOUR_API_PASSWORD"));

        y okHttpClient = okHttpClientBuilder.a();

        if (retrofit == null) {
            // Only an exact, case-sensitive "movie" selects restApiBaseUrl; any other value uses
            // legacyRestApiUrl. Both URLs get "v100/" appended.
            if (ApiConfig.contentType.compareTo("movie") == 0) {
                u.b builder = new u.b();
                builder.a(ApiConfig.restApiBaseUrl + "v100/");
                builder.a(q.z.a.a.a());
                builder.a(okHttpClient);
                retrofit = builder.a();
            } else {
                u.b builder = new u.b();
                builder.a(ApiConfig.legacyRestApiUrl + "v100/");
                builder.a(q.z.a.a.a());
                builder.a(okHttpClient);
                retrofit = builder.a();

            }

        }
        return retrofit;
    }

    /**
     * Same as getClient, but always uses restApiBaseUrl whatever contentType holds.
     */
    public static u getDefaultClient() {
        retrofit = null;
        n.i0.a httpLoggingInterceptor = new n.i0.a();
        httpLoggingInterceptor.a(n.i0.a.a_2.BODY);

        y.b okHttpClientBuilder = new y.b();
        okHttpClientBuilder.a(new AuthInterceptor("admin", "YOUR_API_PASSWORD"));

        y okHttpClient = okHttpClientBuilder.a();

        if (retrofit == null) {
            u.b builder = new u.b();
            builder.a(ApiConfig.restApiBaseUrl + "v100/");
            builder.a(q.z.a.a.a());
            builder.a(okHttpClient);
            retrofit = builder.a();
        }

        return retrofit;
    }
}
