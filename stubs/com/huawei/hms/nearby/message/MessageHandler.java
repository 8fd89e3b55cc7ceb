/*
 * Stand-in for the nearby message listener.
 */
package com.huawei.hms.nearby.message;

public abstract class MessageHandler {
    public void onFound(Message message) {
    }

    public void onLost(Message message) {
    }
}
