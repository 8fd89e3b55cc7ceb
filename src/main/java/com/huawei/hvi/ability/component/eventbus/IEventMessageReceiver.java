package com.huawei.hvi.ability.component.eventbus;

/**
 * Receives the event messages whose action a subscriber was registered for.
 */
public interface IEventMessageReceiver {
    void onEventMessageReceive(EventMessage eventMessage);
}
