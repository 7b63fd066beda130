package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.ChannelGroup;

import java.util.List;

import q.a0.e;
import q.a0.h_2;
import q.d;

/**
 * Returns the channel groups from "all_tv_channel_by_category". Only the "API-KEY" value is
 * needed.
 */
public interface TvChannelService {
    @e("all_tv_channel_by_category")
    d<List<ChannelGroup>> getTvChannels(
            @h_2("API-KEY") String apiKey
    );
}
