package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.UserProfile;

import q.a0.b;
import q.a0.h_2;
import q.a0.m_2;

/**
 * Posts email and password as fields to "login". The key goes under "API-KEY".
 */
public interface LoginService {
    @q.a0.d
    @m_2("login")
    q.d<UserProfile> login(
            @h_2("API-KEY") String apiKey,
            @b("email") String email,
            @b("password") String password
    );
}
