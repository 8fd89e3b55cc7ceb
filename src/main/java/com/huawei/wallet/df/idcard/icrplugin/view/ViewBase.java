/*
 * Shared base for viewfinder elements: it stores a drawing size, plus the bounds, touch id and
 * description that the viewfinder fills in for touch and accessibility lookups, and it has a
 * helper that stretches a whole bitmap into a destination rect.
 */
package com.huawei.wallet.df.idcard.icrplugin.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Base of the elements drawn on the viewfinder.
 */
public class ViewBase {
    public int width;

    public int height;

    public int touchId;

    public Rect bounds;

    public String description;
    /**
     * Leaves width and height at 0; it is used for items that only carry bounds and a description,
     * such as the tip text.
     */
    public ViewBase() {

    }

    public ViewBase(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void drawBitmap(Canvas canvas, Bitmap bitmap, int destLeft, int destTop, int dWidth, int dHeight, int srcLeft, int srcTop) {
        Rect src = new Rect();
        Rect dst = new Rect();
        src.left = srcLeft;
        src.top = srcTop;
        src.right = srcLeft + dWidth;
        src.bottom = srcTop + dHeight;
        dst.left = destLeft;
        dst.top = destTop;
        dst.right = destLeft + dWidth;
        dst.bottom = destTop + dHeight;
        canvas.drawBitmap(bitmap, null, dst, new Paint(Paint.ANTI_ALIAS_FLAG));
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
