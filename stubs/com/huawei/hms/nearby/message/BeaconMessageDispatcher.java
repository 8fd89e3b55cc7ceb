/*
 * Stand-in for the nearby dispatcher of beacon answers: each found message goes to the handler.
 */
package com.huawei.hms.nearby.message;

public class BeaconMessageDispatcher extends ResponseDispatcher {
    public BeaconMessageDispatcher(MessageHandler handler) {
        super(handler);
    }

    public void dispatchBeacon(GetMessageResponse response) {
        dispatchBeaconMessage(response);
    }
}
