package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.DataWrapper;

import q.a0.b;
import q.a0.m_2;

/**
 * Posts to "deactivate_account". The key goes as the field api_secret_key, not under "API-KEY".
 */
public interface DeactivationService {
    @q.a0.d
    @m_2("deactivate_account")
    q.d<DataWrapper> deactivateAccount(
            @b("id") String userId,
            @b("password") String password,
            @b("reason") String reason,
            @b("api_secret_key") String apiSecretKey
    );
}
