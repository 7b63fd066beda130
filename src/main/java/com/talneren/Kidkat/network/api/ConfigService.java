/*
 * Declares a GET on "config" that sends an API-KEY header and decodes the body as HomeConfig.
 */
package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.HomeConfig;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.Call;

public interface ConfigService {
    @GET("config")
    Call<HomeConfig> getConfig(
            @Header("API-KEY") String apiKey);
}
