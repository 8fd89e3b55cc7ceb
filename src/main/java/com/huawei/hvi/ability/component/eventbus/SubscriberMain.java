/*
 * Subscriber variant that EventBus runs on the Android main thread, directly when posted from main
 * and queued otherwise, so receivers may touch the UI.
 */
package com.huawei.hvi.ability.component.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class SubscriberMain extends BaseSubscriber {

    SubscriberMain(EventBus eventBus, IEventMessageReceiver receiver) {
        super(eventBus, receiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage eventMessage) {
        dispatchMessage(eventMessage);
    }
}
