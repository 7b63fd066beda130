package com.talneren.Kidkat.network.api;

import n.c0;
import n.e0;
import n.x;

import q.a0.j_2;
import q.a0.m_2;
import q.a0.o_2;
import q.d;

/**
 * Each text value is passed as c0. image is the only part with no name in its annotation, unlike
 * the other five.
 */
public interface ProfileService {
    @j_2
    @m_2("update_profile")
    d<e0> updateProfile(
            @o_2("id") c0 userId,
            @o_2("name") c0 name,
            @o_2("email") c0 email,
            @o_2("password") c0 password,
            @o_2("api_secret_key") c0 apiSecretKey,
            @o_2 x.b image
    );
}
