/*
 * Row data with a label, a type wrapper and a value string. The kind is read through
 * getType().getCode(), so a missing type object must be checked before the code is read.
 */
package com.seldator.station.model;

/**
 * Optional row of the "me" page; its type code decides the row and value is the page it opens.
 */
public class SettingMeTab {
    private String label;
    private TabType type;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public TabType getType() {
        return type;
    }

    public void setType(TabType type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Row kind: 1 contract view, 2 recommend, 3 plain web page.
     */
    public static class TabType {
        /**
         * A plain int that is 0 until set, which matches none of the listed kinds; nothing here
         * rejects other values.
         */
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
