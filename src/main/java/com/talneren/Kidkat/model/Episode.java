/*
 * Holds five strings for one episode behind getter and setter pairs, with no checks or conversion.
 * Every field starts null and is package-private, so classes in the same package can also set the
 * fields directly.
 */
package com.talneren.Kidkat.model;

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

    public String getImageUrl() {
        return duration;
    }

    public void setImageUrl(String duration) {
        this.duration = duration;
    }

    public String getFileType() {
        return url;
    }

    public void setFileType(String url) {
        this.url = url;
    }


    public String getSeasonName() {
        return episodeNumber;
    }

    public void setSeasonName(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public String getFileUrl() {
        return thumbnail;
    }

    public void setFileUrl(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
