/*
 * Stand-in for the on-device AI engine's engine description.
 */
package com.huawei.hiai.vision.visionkit.common;

public class EngineInfo {
    private int version;

    public int getVersion() {
        return version;
    }
}
