/*
 * Created by BaseEventBus.getPublisher with the bus its subscribers share; post hands each
 * EventMessage to that bus for every registered subscriber, and any exception from posting is
 * logged rather than thrown.
 */
package com.huawei.hvi.ability.component.eventbus;

import com.huawei.hvi.ability.component.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Used to publish messages to subscribers.
 */
public class Publisher {
    private static final String LOG_TAG = "Publisher";

    private EventBus eventBus;

    Publisher(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Publish messages to subscribers.
     */
    public void post(EventMessage eventMessage) {
        try {
            eventBus.post(eventMessage);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "post failed. this is " + this, e);
        }
    }
}
