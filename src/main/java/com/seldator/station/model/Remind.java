/*
 * Each object holds only its own select flag, so nothing here stops several options being selected
 * at once. Keeping a single choice is up to the code that sets the flag.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * Meeting reminder option; meetingRemindType goes to the server, content is shown, select marks the
 * chosen one.
 */
public class Remind implements Serializable {
    private String meetingRemindType;
    private String content;
    private boolean select;

    public String getMeetingRemindType() {
        return meetingRemindType;
    }

    public void setMeetingRemindType(String meetingRemindType) {
        this.meetingRemindType = meetingRemindType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
