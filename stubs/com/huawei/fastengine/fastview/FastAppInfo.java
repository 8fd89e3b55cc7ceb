/*
 * Stand-in for the quick app engine's description of the quick app that owns a card.
 */
package com.huawei.fastengine.fastview;

public class FastAppInfo {
    private int minPlatformVersion;

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }
}
