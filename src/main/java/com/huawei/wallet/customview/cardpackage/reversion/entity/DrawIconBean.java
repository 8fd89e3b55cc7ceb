/*
 * Holds a Bitmap with a Rect and a separate width and height, with plain accessors; nothing ties
 * width and height to the bitmap's or the rect's size, so callers must set them consistently.
 */
package com.huawei.wallet.customview.cardpackage.reversion.entity;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class DrawIconBean {
    public Rect bounds;
    public Bitmap icon;
    public int width;
    public int height;

    public Bitmap getIcon() {
        return this.icon;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
    }

    public void setBounds(Rect rect) {
        this.bounds = rect;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
