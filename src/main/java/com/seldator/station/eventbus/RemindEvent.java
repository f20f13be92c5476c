/*
 * Event carrying a Remind given at construction and returned as is by getRemind.
 */
package com.seldator.station.eventbus;

import com.seldator.station.model.Remind;

/**
 * @desc: 更新了提醒之后需要刷新
 */

public class RemindEvent {
    Remind remind;

    public RemindEvent(Remind re){
        remind = re;
    }

    public Remind getRemind() {
        return remind;
    }
}
