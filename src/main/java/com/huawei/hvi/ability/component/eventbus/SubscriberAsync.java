/*
 * Subscriber variant that EventBus calls on a pooled thread separate from both the poster and the
 * main thread, then hands each message to dispatchMessage.
 */
package com.huawei.hvi.ability.component.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class SubscriberAsync extends BaseSubscriber {

    SubscriberAsync(EventBus eventBus, IEventMessageReceiver receiver) {
        super(eventBus, receiver);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMessage(EventMessage eventMessage) {
        dispatchMessage(eventMessage);
    }
}
