/*
 * Forwards message events to the default GreenRobot EventBus instance, which delivers them to its
 * registered subscribers.
 */
package com.huawei.dcep.base.util.eventbus;

import org.greenrobot.eventbus.EventBus;

public class DcepEventBusManger {
    public static void sendMsg(MessageEvent messageEvent) {
        EventBus.getDefault().post(messageEvent);
    }
}
