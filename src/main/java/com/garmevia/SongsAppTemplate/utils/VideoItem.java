/*
 * Mutable holder of one video's title, description, thumbnail URL, id and publish date, filled
 * through setters and read back through getters. Every field is null until it is set, and the date
 * is kept as the client library's DateTime.
 */
package com.garmevia.SongsAppTemplate.utils;

import com.google.api.client.util.DateTime;

/**
 * One video of the playlist as the videos list shows it.
 */
public class VideoItem {
    private String title;
    private String desc;
    private String thumbnailUrl;
    private String videoid;
    private DateTime publishDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public DateTime getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(DateTime publishDate) {
        this.publishDate = publishDate;
    }
}
