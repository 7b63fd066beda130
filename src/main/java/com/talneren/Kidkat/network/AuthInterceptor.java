package com.talneren.Kidkat.network;

import n.b0;
import n.d0;
import n.n_2;
import n.v;

/**
 * Adds the same Authorization value to every request. The value is computed once in the
 * constructor and never changes.
 */
public class AuthInterceptor implements v {

    private String authHeader;

    public AuthInterceptor(String username1, String password1) {
        authHeader = n_2.a(username1, password1);
    }

    @Override
    public d0 a(v.a chain) {
        b0.a request = chain.f().f();
        request.a("Authorization", authHeader);
        return chain.a(request.a());
    }
}
