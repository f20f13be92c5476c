/*
 * Message object for a city choice: all three strings are set in the constructor and only read
 * through getters, and none is checked for null.
 */
package com.seldator.station.eventbus;

/**
 * @desc: 选择了城市
 */

public class SelectCityEvent {
    /**
     * The chosen city and its id. type is the picker type the city list was opened with; it is
     * empty for the plain city selection and tells the company form which field to fill.
     */
    String city;
    String id;
    String type;

    public SelectCityEvent(String city, String id, String type) {
        this.city = city;
        this.id = id;
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
