/*
 * Subscriber variant called directly on a non-main posting thread, or queued onto EventBus's
 * single background thread when posted from main, before dispatchMessage runs.
 */
package com.huawei.hvi.ability.component.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class SubscriberBackground extends BaseSubscriber {

    SubscriberBackground(EventBus eventBus, IEventMessageReceiver receiver) {
        super(eventBus, receiver);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(EventMessage eventMessage) {
        dispatchMessage(eventMessage);
    }
}
