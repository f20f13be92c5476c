/*
 * Holds a project's id and name as text with an int marker; the marker reads 0 when absent, which
 * a caller sees as not the user's own project.
 */
package com.seldator.station.model;

/**
 * Project a meeting room list can be filtered by; isEnter is 1 for the user's own project.
 */
public class MeetingPosition {
    private String projectId;
    private String projectName;
    private int isEnter;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getIsEnter() {
        return isEnter;
    }

    public void setIsEnter(int isEnter) {
        this.isEnter = isEnter;
    }
}
