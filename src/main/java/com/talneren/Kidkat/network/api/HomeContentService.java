package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.model.home.HomeResponse;

import q.a0.e;
import q.a0.h_2;
import q.a0.r;
import q.d;

/**
 * The value passed as profile_id is sent under the name "version".
 */
public interface HomeContentService {
    @e("home_content_for_android")
    d <HomeResponse> getHomeContent(@h_2("API-KEY") String apiKey,
                                         @r("version") String profile_id);
}
