package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.HomeConfig;

import q.a0.e;
import q.a0.h_2;
import q.d;

/**
 * Fetches the "config" path. The key is sent under the name "API-KEY".
 */
public interface ConfigService {
    @e("config")
    d<HomeConfig> getConfig(
            @h_2("API-KEY") String apiKey);
}
