package com.huawei.openalliance.ad.ppskit.utils;

/**
 * The screen a device adapter reports: its size in pixels and its density.
 */
public interface ScreenInfo {
    int getWidth();

    int getHeight();

    float getDensity();
}
