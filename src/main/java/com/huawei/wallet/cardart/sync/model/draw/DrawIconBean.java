/*
 * Holds one corner icon: its bitmap, a Rect whose fields the corner drawers read as offsets, and a
 * target height.
 */
package com.huawei.wallet.cardart.sync.model.draw;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class DrawIconBean {
    public Bitmap bitmap;
    /**
     * The drawn height on the 780-unit reference card, read by the bottom and top-right drawers.
     * Zero, the default, makes their scale zero.
     */
    public int height;
    public Rect rect;
    public int width;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getHeight() {
        return this.height;
    }

    public Rect getRect() {
        return this.rect;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
