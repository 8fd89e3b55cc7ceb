/*
 * Wraps an IEventMessageReceiver as an EventBus subscriber. Each subclass's @Subscribe method
 * picks the delivery thread and passes every EventMessage to dispatchMessage. dispatchMessage
 * filters by the actions collected through addAction before it calls the receiver. The filter is
 * read on every delivery, so actions added after register take effect from the next message.
 */
package com.huawei.hvi.ability.component.eventbus;

import android.content.IntentFilter;

import com.huawei.hvi.ability.component.log.Logger;

import org.greenrobot.eventbus.EventBus;

abstract class BaseSubscriber implements Subscriber {
    private static final String LOG_TAG = "Subscriber";

    private EventBus eventBus;
    private IntentFilter intentFilter;
    private IEventMessageReceiver receiver;


    BaseSubscriber(EventBus eventBus, IEventMessageReceiver receiver) {
        this.eventBus = eventBus;
        this.receiver = receiver;
        intentFilter = new IntentFilter();
    }

    @Override
    public Subscriber addAction(String action) {
        try {
            intentFilter.addAction(action);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "add action failed.", e);
        }
        return this;
    }

    @Override
    public Subscriber register() {
        try {
            // EventBus throws when the same object is registered twice, so a repeat register is
            // logged and ignored instead.
            if (eventBus.isRegistered(this)) {
                Logger.i(LOG_TAG, "register ignore, already registered.");
                return this;
            }
            eventBus.register(this);
        } catch (Throwable e) {
            Logger.e(LOG_TAG, "register failed. this is " + this, e);
        }
        return this;
    }

    @Override
    public void unregister() {
        try {
            eventBus.unregister(this);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "unregister failed. this is " + this, e);
        }
    }

    void dispatchMessage(EventMessage eventMessage) {
        if (receiver == null) {
            Logger.w(LOG_TAG, "onEventMessage, no event listener, ignore.");
            return;
        }

        // Every EventMessage posted on the bus reaches every registered subscriber, so this filter
        // is what limits delivery to added actions; with no action added, nothing matches.
        if (!isActionMatch(eventMessage)) {
            return;
        }

        try {
            // Checked on each matching message before delivery: once the receiver asks to be
            // dropped, this subscriber unregisters itself and the current message is discarded.
            if (receiver instanceof IAutoUnRegisterReceiver && ((IAutoUnRegisterReceiver) receiver).shouldUnRegister()) {
                Logger.i(LOG_TAG, "IAutoUnRegisterReceiver shouldUnRegister!");
                unregister();
                return;
            }
            receiver.onEventMessageReceive(eventMessage);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "onEventMessage, process event message failed. ", e);
        }
    }

    private boolean isActionMatch(EventMessage eventMessage) {
        if (eventMessage == null) {
            return false;
        }
        String action = eventMessage.getAction();
        if (action == null) {
            return false;
        }
        return intentFilter.matchAction(action);
    }
}
