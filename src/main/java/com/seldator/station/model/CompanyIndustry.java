/*
 * Holds one industry entry's id and name as text; both are null until the setters run, and nothing
 * here checks that the id is unique.
 */
package com.seldator.station.model;

/**
 * Industry entry of the enterprise industry list; id and name go back to the company form as an
 * IndustryEvent.
 */
public class CompanyIndustry {
    private String id;
    private String name;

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
}
