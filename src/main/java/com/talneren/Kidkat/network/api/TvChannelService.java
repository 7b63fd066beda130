/*
 * Declares a GET on "all_tv_channel_by_category" with an API-KEY header, whose JSON body Gson
 * decodes as a list of ChannelGroup.
 */
package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.ChannelGroup;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.Call;

public interface TvChannelService {
    @GET("all_tv_channel_by_category")
    Call<List<ChannelGroup>> getTvChannels(
            @Header("API-KEY") String apiKey
    );
}
