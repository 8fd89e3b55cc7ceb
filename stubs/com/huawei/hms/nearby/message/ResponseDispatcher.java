/*
 * Stand-in for the nearby dispatcher of beacon answers delivered through an intent: each found
 * message goes to the handler.
 */
package com.huawei.hms.nearby.message;

public class ResponseDispatcher {
    private final MessageHandler handler;

    public ResponseDispatcher(MessageHandler handler) {
        this.handler = handler;
    }

    private void found(GetMessageResponse response) {
        if (handler != null && response.getMessage() != null) {
            handler.onFound(response.getMessage());
        }
    }

    public void dispatchIBeacon(GetMessageResponse response) {
        found(response);
    }

    public void dispatchBeaconMessage(GetMessageResponse response) {
        found(response);
    }

    public void dispatchEddystone(GetMessageResponse response) {
        found(response);
    }
}
