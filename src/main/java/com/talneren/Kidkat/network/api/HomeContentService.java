/*
 * Declares a GET on "home_content_for_android" returning HomeResponse, with an API-KEY header.
 */
package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.model.home.HomeResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.Call;

public interface HomeContentService {
    /**
     * The profile_id argument is sent as the "version" query parameter.
     */
    @GET("home_content_for_android")
    Call<HomeResponse> getHomeContent(@Header("API-KEY") String apiKey,
                                         @Query("version") String profile_id);
}
