package com.huawei.wallet.ui.idencard.camera.bcrplugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Map;

/**
 * Settings of a bank card capture: the tip shown over the viewfinder, the optional block drawn
 * below the torch and the optional album source. Unset values are null, and the viewfinder then
 * uses its defaults and hides the album button.
 */
public class MLBcrCaptureConfig {
    private final String tipText;

    private final IBlankBlockDrawer blankBlockDrawer;

    private final IImageLoader imageLoader;

    public MLBcrCaptureConfig(String tipText, IBlankBlockDrawer blankBlockDrawer, IImageLoader imageLoader) {
        this.tipText = tipText;
        this.blankBlockDrawer = blankBlockDrawer;
        this.imageLoader = imageLoader;
    }

    public String getTipText() {
        return tipText;
    }

    public IBlankBlockDrawer getBlankBlockDrawer() {
        return blankBlockDrawer;
    }

    public IImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Draws extra content in the free area under the torch and handles taps on it.
     */
    public interface IBlankBlockDrawer {
        /**
         * @return the clickable regions drawn, by key; null for none
         */
        Map<Integer, Rect> draw(Context context, Canvas canvas, Rect region);

        /**
         * @return true when the tap on the region with this key should close the capture
         */
        boolean onClick(Context context, int key);
    }

    /**
     * Source of card pictures from the album. The album button shows only when one is set.
     */
    public interface IImageLoader {
    }
}
