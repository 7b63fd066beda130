/*
 * Holds one catalogue title: its display strings plus lists of episodes and server links. Most
 * fields are public and also have accessors, so either route changes the same value. posterUrl is
 * package-private, so classes outside the package reach it only through its accessors.
 */
package com.talneren.Kidkat.model;

import java.util.ArrayList;
import java.util.List;

public class SeriesItem {

    public String category;
    public String imdbRating;
    public String overview;
    public String playUrl;
    public String release;
    public String runtime;
    public String thumbnail;
    public String title;
    /**
     * A free-form string; TvSeriesFragment sets it to "tvseries" on the items it builds.
     */
    public String type;

    public String videoId;
    public String writer;
    /**
     * Starts as an empty list, so getEpisodes returns null only if setEpisodes was given null.
     * setEpisodes stores the caller's list by reference.
     */
    public List<Episode> episodes = new ArrayList<>();
    /**
     * Starts empty like episodes, and setServers also stores the given list by reference.
     */
    public List<ServerLink> servers = new ArrayList<>();
    String posterUrl;
    /**
     * Set separately from release; nothing in this class derives one value from the other.
     */
    public String year;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setServers(List<ServerLink> servers) {
        this.servers = servers;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getImdbRating() {
        return imdbRating;
    }

    public void setImdbRating(String imdbRating) {
        this.imdbRating = imdbRating;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setVideoQuality(String videoQuality) {
    }

    public List<ServerLink> getServers() {
        return servers;
    }

    public String getPosterUrl() {
        return posterUrl;
    }


    public void setRelease(String release) {
        this.release = release;
    }

    public String getRelease() {
        return release;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setLanguage(String language) {
    }

    public String getOverview() {
        return overview;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }
}
