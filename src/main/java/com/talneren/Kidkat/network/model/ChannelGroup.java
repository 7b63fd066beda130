/*
 * Pairs a category title with its channels; both are plain values read back through getters
 * without change.
 */
package com.talneren.Kidkat.network.model;

import com.talneren.Kidkat.model2.LiveChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * A live TV category with its channels.
 */
public class ChannelGroup {
    private String title;
    /**
     * Starts as an empty list, which remains unless the answer replaces it.
     */
    private List<LiveChannel> channels = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<LiveChannel> getChannels() {
        return channels;
    }
}
