package com.talneren.Kidkat.model;

/**
 * One episode's values, all kept as text. Sorting by episodeNumber or duration as strings puts
 * "10" before "9" unless they are parsed first.
 */
public class Episode {
    String label;
    String url;
    String episodeNumber;
    String thumbnail;
    String duration;


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
