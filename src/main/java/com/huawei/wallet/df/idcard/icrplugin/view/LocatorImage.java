/*
 * Keeps the front and back locator drawables, decoded once, and on each draw picks one from the
 * shared IcrCapture front/back flag, so the image follows that flag without being rebuilt. The
 * chosen bitmap is stretched to this element's size and centered on the canvas origin, which the
 * viewfinder first moves to the locator rect's center.
 */
package com.huawei.wallet.df.idcard.icrplugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.huawei.wallet.df.idcard.R;
import com.huawei.wallet.df.idcard.icrplugin.IcrCapture;

import java.util.HashMap;
import java.util.Map;

/**
 * Card locator image for the front or back side.
 */
public class LocatorImage extends ViewBase {
    public Map<String, Bitmap> bitmaps;

    public LocatorImage(Context context, int width, int height) {
        super(width, height);
        bitmaps = new HashMap<String, Bitmap>();
        bitmaps.put("front", BitmapFactory.decodeResource(context.getResources(), R.drawable.icr_bd_ocr_id_card_locator_front));
        bitmaps.put("back", BitmapFactory.decodeResource(context.getResources(), R.drawable.icr_bd_ocr_id_card_locator_back));
    }

    public void draw(Canvas canvas, Context context) {
        Bitmap bitmap;
        if (IcrCapture.getInstance().isFront()) {
            bitmap = bitmaps.get("front");
        } else {
            bitmap = bitmaps.get("back");
        }
        canvas.save();
        canvas.translate(-getWidth() >> 1, -getHeight() >> 1);
        drawBitmap(canvas, bitmap, 0, 0, getWidth(), getHeight(), 0, 0);
        canvas.restore();
    }
}
