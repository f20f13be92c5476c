/*
 * Header rows and city rows share this class and are told apart only by the title flag, which
 * defaults to false. Code that fills the list must therefore set it to true on every header row.
 */
package com.seldator.station.model;

/**
 * City of the city picker. title marks an initial-letter header row rather than a city; no is the
 * city's index within its letter group.
 */
public class OpenCityVo {
    private String id;
    private String name;
    private String initial;
    private boolean title;
    /**
     * Defaults to 0 when never set, just as title defaults to false.
     */
    private int no;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }
}
