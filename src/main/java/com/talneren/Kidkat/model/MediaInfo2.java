/*
 * Holds a media entry's title, URL, subtitle and image URL, all Strings, and implements
 * Serializable so that standard Java serialization can write it. It declares no serialVersionUID,
 * so the runtime derives one from the class shape, and changing the fields changes that value.
 */
package com.talneren.Kidkat.model;

import java.io.Serializable;

public class MediaInfo2 implements Serializable {

    private String title;
    private String url;

    private String subtitle;

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBanner(String banner) {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
