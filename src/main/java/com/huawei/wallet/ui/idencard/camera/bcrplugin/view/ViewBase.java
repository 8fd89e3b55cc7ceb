package com.huawei.wallet.ui.idencard.camera.bcrplugin.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Base for fixed-size icons. Width and height stay 0 when the no-argument constructor is used.
 */
public class ViewBase {
    public ViewBase() {
    }

    /**
     * Constructor
     * @param width width
     * @param height height
     */
    public ViewBase(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * draw image
     * @param canvas canvas
     * @param bitmap bitmap
     * @param tx dst X
     * @param ty dst Y
     * @param dWidth dst width
     * @param dHeight dst height
     * @param sx src X
     * @param sy src Y
     */
    public void drawImage(Canvas canvas, Bitmap bitmap, int tx, int ty,
        int dWidth, int dHeight, int sx, int sy) {
        Rect src = new Rect();
        Rect dst = new Rect();
        src.left = sx;
        src.top = sy;
        src.right = src.left + dWidth;
        src.bottom = src.top + dHeight;
        dst.left = tx;
        dst.top = ty;
        dst.right = dst.left + dWidth;
        dst.bottom = dst.top + dHeight;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A null source scales the whole bitmap into dst, so any bitmap size ends up exactly
        // dWidth by dHeight at (tx, ty).
        canvas.drawBitmap(bitmap, null, dst, paint);
    }

    public int width = 0;

    public int height = 0;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

}
