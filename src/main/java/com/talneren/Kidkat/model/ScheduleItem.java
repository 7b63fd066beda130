/*
 * Holds one schedule entry: title, program status, time and video URL. Gson can fill it from JSON,
 * or the setters can fill it.
 */
package com.talneren.Kidkat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleItem {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("program_status")
    @Expose
    private String programStatus;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public String getProgramStatus() {
        return programStatus;
    }

    public void setPlaceholder(String placeholder) {
    }

    public String getTime() {
        return time;
    }

    public void setProgramStatus(String programStatus) {
        this.programStatus = programStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
