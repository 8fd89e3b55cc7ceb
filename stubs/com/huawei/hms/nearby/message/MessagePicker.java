/*
 * Stand-in for the nearby message filter.
 */
package com.huawei.hms.nearby.message;

import java.util.List;

public class MessagePicker {
    private boolean includeAll;
    private List<String> msgType;
    private List<String> beaconInfo;
    private List<String> eddystoneUid;

    public boolean getIncludeAll() {
        return includeAll;
    }

    public List<String> getMsgType() {
        return msgType;
    }

    public List<String> getBeaconInfo() {
        return beaconInfo;
    }

    public List<String> getEddystoneUid() {
        return eddystoneUid;
    }
}
