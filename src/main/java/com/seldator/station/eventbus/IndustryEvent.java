/*
 * Plain message object: the constructor sets id and name, the getters read them back, and nothing
 * changes them afterward.
 */
package com.seldator.station.eventbus;

/**
 * @desc: 选择了行业之后回调给企业信息页面
 */

public class IndustryEvent {
    /**
     * Id and name of the chosen industry, set once in the constructor.
     */
    String id;
    String name;

    public IndustryEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
