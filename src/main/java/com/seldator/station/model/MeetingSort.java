/*
 * Two strings with plain accessors and no checks; both stay null until set, and nothing ties a
 * sortCode to its content.
 */
package com.seldator.station.model;

/**
 * Sort order of the meeting room list: sortCode goes to the server, content is shown.
 */
public class MeetingSort {
    private String sortCode;
    private String content;

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
