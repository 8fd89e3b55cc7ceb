/*
 * A blur implementation with no effect: init always returns false, while blur and release leave
 * the bitmaps and everything else untouched.
 */
package com.huawei.wallet.customview.blurview.impl;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur implementation that does nothing.
 */

public class EmptyBlurImpl implements BlurImpl {

    @Override
    public boolean init(Context context, Bitmap image, float radius) {
        return false;
    }

    @Override
    public void blur(Bitmap image, Bitmap outputBitmap) {
        // Do nothing
    }

    @Override
    public void release() {
        // Do nothing
    }
}
