package com.talneren.Kidkat.network.model;

import com.talneren.Kidkat.model2.LiveChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the search calls: matching movies, series and live TV channels.
 */
public class SearchResult {
    private List<VideoItem> movie = new ArrayList<>();
    private List<VideoItem> tvseries = new ArrayList<>();
    private List<LiveChannel> tvChannels = new ArrayList<>();

    public List<VideoItem> getMovie() {
        return movie;
    }

    public List<VideoItem> getTvseries() {
        return tvseries;
    }

    public List<LiveChannel> getTvChannels() {
        return tvChannels;
    }
}
