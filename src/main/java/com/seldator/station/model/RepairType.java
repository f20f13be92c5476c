/*
 * The same three strings serve every kind of entry, and no field records which kind an entry is.
 * Code holding several of these lists must therefore keep them apart itself.
 */
package com.seldator.station.model;

/**
 * Entry of the repair dictionary (room, fault or goods type).
 */
public class RepairType {
    private String id;
    private String name;
    private String desc;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
