/*
 * Holds one channel as three text fields; the SerializedName keys map the answer's snake_case
 * names onto these fields.
 */
package com.talneren.Kidkat.model2;

import com.google.gson.annotations.SerializedName;

/**
 * One live TV channel of a category.
 */
public class LiveChannel {
    @SerializedName("live_tv_id")
    private String liveTvId;
    @SerializedName("tv_name")
    private String tvName;
    @SerializedName("poster_url")
    private String posterUrl;

    public String getLiveTvId() {
        return liveTvId;
    }

    public String getTvName() {
        return tvName;
    }

    public String getPosterUrl() {
        return posterUrl;
    }
}
