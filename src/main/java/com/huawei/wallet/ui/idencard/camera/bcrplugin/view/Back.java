/*
 * Loads the back-arrow drawable once when constructed and draws it scaled to the given width and
 * height. The icon is centred on the canvas's current origin, so the caller translates to the
 * button's centre before calling draw.
 */
package com.huawei.wallet.ui.idencard.camera.bcrplugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.huawei.hms.mlplugin.card.bcr.R;

public class Back extends ViewBase {

    public Back(Context context, int width, int height) {
        super(width, height);
        bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.mlkit_bcr_back_arrow);
    }

    /**
     * draw the back icon
     *
     * @param canvas canvas
     * @param context context
     */
    public void draw(Canvas canvas, Context context) {
        canvas.save();
        // Shifting by minus half the size puts the icon's centre on the origin; a right shift of a
        // negative value rounds down, so width 49 gives -25.
        canvas.translate((-this.getWidth()) >> 1, (-this.getHeight()) >> 1);
        drawImage(canvas, bitmap, 0, 0, getWidth(), getHeight(), 0, 0);
        canvas.restore();
    }

    public Bitmap bitmap;
}
