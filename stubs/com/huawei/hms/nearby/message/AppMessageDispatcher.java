/*
 * Stand-in for the nearby dispatcher of app messages: a found message goes to the handler when
 * its type is among the wanted types (all types when none are named).
 */
package com.huawei.hms.nearby.message;

import java.util.List;

public class AppMessageDispatcher {
    private final MessageHandler handler;

    public AppMessageDispatcher(MessageHandler handler) {
        this.handler = handler;
    }

    public void dispatch(GetMessageResponse response, List<String> msgTypes) {
        Message message = response.getMessage();
        if (handler != null && message != null && (msgTypes == null || msgTypes.contains(message.getType()))) {
            handler.onFound(message);
        }
    }
}
