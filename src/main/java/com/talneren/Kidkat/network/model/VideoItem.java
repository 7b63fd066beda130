/*
 * Holds one search hit as text fields read back unchanged. The type field tells a movie from a
 * series, though SearchResult already keeps the two in separate lists.
 */
package com.talneren.Kidkat.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * A movie or series in a search answer.
 */
public class VideoItem {
    private String videoId;
    private String title;
    private String type;
    private String imdbRating;
    private String release;
    /**
     * The answer's "thumbnail" key fills thumbnailUrl; every other field matches its key by name.
     */
    @SerializedName("thumbnail")
    private String thumbnailUrl;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImdbRating() {
        return imdbRating;
    }

    public String getRelease() {
        return release;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
