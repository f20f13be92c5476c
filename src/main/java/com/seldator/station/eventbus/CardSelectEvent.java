/*
 * Event pairing a NashCard with a use flag, both fixed at construction and read through their
 * getters.
 */
package com.seldator.station.eventbus;

import com.seldator.station.model.NashCard;

/**
 * @desc: fragment 和 activity切换
 */

public class CardSelectEvent {
    NashCard card;
    boolean use;

    public CardSelectEvent(NashCard card,boolean use) {
        this.card = card;
        this.use = use;
    }

    public boolean isUse() {
        return use;
    }

    public NashCard getCard() {
        return card;
    }
}
