/*
 * Adds the same HTTP Basic Authorization header to every request passing through an OkHttp client.
 */
package com.talneren.Kidkat.network;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    private String authHeader;

    public AuthInterceptor(String username, String password) {
        // Computed once here: Credentials.basic joins the two values with a colon and
        // Base64-encodes them after "Basic ".
        authHeader = Credentials.basic(username, password);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // header replaces any Authorization value the request already had.
        requestBuilder.header("Authorization", authHeader);
        return chain.proceed(requestBuilder.build());
    }
}
