/*
 * Subscriber variant run synchronously on whatever thread calls post, with no thread switch, so
 * the receiver finishes before Publisher.post returns.
 */
package com.huawei.hvi.ability.component.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class SubscriberPosting extends BaseSubscriber {

    SubscriberPosting(EventBus eventBus, IEventMessageReceiver receiver) {
        super(eventBus, receiver);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMessage(EventMessage eventMessage) {
        dispatchMessage(eventMessage);
    }
}
