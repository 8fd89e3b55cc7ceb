/*
 * Stand-in for the nearby service's answer to a subscription (read with JSON): its type
 * (1 app message, 2 beacon message, 4 iBeacon, 5 Eddystone), the message and the beacon data.
 */
package com.huawei.hms.nearby.message;

public class GetMessageResponse {
    private int type;
    private Message message;
    private BeaconInfo iBeaconData;

    public int getType() {
        return type;
    }

    public Message getMessage() {
        return message;
    }

    public BeaconInfo getIBeaconData() {
        return iBeaconData;
    }
}
