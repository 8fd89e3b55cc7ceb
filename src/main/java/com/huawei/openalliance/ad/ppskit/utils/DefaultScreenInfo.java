package com.huawei.openalliance.ad.ppskit.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen as the system's display metrics give it.
 */
public class DefaultScreenInfo implements ScreenInfo {
    private final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    @Override
    public int getWidth() {
        return metrics.widthPixels;
    }

    @Override
    public int getHeight() {
        return metrics.heightPixels;
    }

    @Override
    public float getDensity() {
        return metrics.density;
    }
}
