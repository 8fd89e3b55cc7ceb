/*
 * Stand-in for a nearby beacon's data: its content.
 */
package com.huawei.hms.nearby.message;

public class BeaconInfo {
    private byte[] content;

    public byte[] getContent() {
        return content;
    }
}
