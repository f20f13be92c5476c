/*
 * Event passing a chosen DateEntity to a subscriber; the entity is set once at construction and
 * read via getEntity.
 */
package com.seldator.station.eventbus;

import com.seldator.station.model.DateEntity;

/**
 * @desc: 选择了日历上面的某一天之后回调给某dateFragment
 */

public class CalendarEvent {

    DateEntity entity;

    public CalendarEvent(DateEntity dateEntity) {
        entity = dateEntity;
    }

    public DateEntity getEntity() {
        return entity;
    }
}
