/*
 * Represents an enterprise with text fields for its identity, logo, profile and head count, a text
 * join state and a boolean admin flag. Being Serializable, the whole object can be written out
 * with Java serialization.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * Enterprise as listed for the user. isAdmin tells whether the user administers it, applyStatus
 * holds the join state as text.
 */
public class CompanyType implements Serializable {
    private String id;
    private String shortName;
    private String fullName;
    private String logo;
    private String profile;
    /**
     * Head count kept as text; a value such as "50" has to be parsed before any comparison or
     * arithmetic.
     */
    private String peopleNumber;
    private String applyStatus;
    /**
     * Named setIsAdmin so that the JSON key "isAdmin" maps onto it.
     */
    private boolean isAdmin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(String peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * Returns false until setIsAdmin is called, since the field is a primitive boolean.
     */
    public boolean isAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean admin) {
        isAdmin = admin;
    }
}
