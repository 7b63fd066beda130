package com.talneren.Kidkat.model;

/**
 * The annotation strings for programStatus and videoUrl differ from the field names, so renaming a
 * field leaves those strings unchanged. time is plain text and is never parsed here.
 */
public class ScheduleItem {

    @i.c.b.v.c("title")
    @i.c.b.v.a
    private String title;
    @i.c.b.v.c("program_status")
    @i.c.b.v.a
    private String programStatus;
    @i.c.b.v.c("time")
    @i.c.b.v.a
    private String time;
    @i.c.b.v.c("video_url")
    @i.c.b.v.a
    private String videoUrl;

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
