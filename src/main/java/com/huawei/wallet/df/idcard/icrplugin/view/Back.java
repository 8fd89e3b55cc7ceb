/*
 * Loads the back-arrow drawable at construction and draws it scaled to the button size, centered
 * on the canvas origin that the caller has already translated to.
 */
package com.huawei.wallet.df.idcard.icrplugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.huawei.wallet.df.idcard.R;

/**
 * Back arrow button drawn on the viewfinder.
 */
public class Back extends ViewBase {
    public Bitmap arrowBitmap;

    public Back(Context context, int side, int height) {
        super(side, height);
        arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icr_back_arrow);
    }

    public void draw(Canvas canvas, Context context) {
        canvas.save();
        // Negation binds before the shift, so a width of 45 moves the bitmap by -23, which puts
        // its center on the origin.
        canvas.translate(-getWidth() >> 1, -getHeight() >> 1);
        drawBitmap(canvas, arrowBitmap, 0, 0, getWidth(), getHeight(), 0, 0);
        canvas.restore();
    }
}
