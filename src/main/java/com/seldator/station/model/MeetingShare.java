/*
 * Plain holder of four strings, each with a getter and a setter. Nothing checks or converts them,
 * so every field stays null until it is set. A MettingDetailVo carries one of these in its
 * shareModel field.
 */
package com.seldator.station.model;

/**
 * What sharing a meeting room sends: title, text, picture and the H5 page.
 */
public class MeetingShare {
    private String title;
    private String content;
    private String picture;
    /**
     * Kept as text. Nothing here checks its form, so an empty or malformed value passes through
     * unchanged.
     */
    private String h5Url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
