/*
 * Stand-in for the on-device AI engine's connection manager; with no engine there is nothing
 * to clear.
 */
package com.huawei.hiai.vision.internal;

public final class HwVisionManager {
    private static final HwVisionManager INSTANCE = new HwVisionManager();

    private HwVisionManager() {
    }

    public static HwVisionManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }
}
