package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.UserProfile;

import q.a0.b;
import q.a0.h_2;
import q.a0.m_2;

/**
 * Sends email, password, name and phone as fields to "signup". The key goes under "API-KEY".
 */
public interface SignupService {
    @q.a0.d
    @m_2("signup")
    q.d<UserProfile> signup(
            @h_2("API-KEY") String apiKey,
            @b("email") String email,
            @b("password") String password,
            @b("name") String name,
            @b("phone") String phone
    );
}
