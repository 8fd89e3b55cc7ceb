package com.huawei.wallet.ui.idencard.camera.bcrplugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.huawei.hms.mlplugin.card.bcr.R;

/**
 * Fixed-size icon that draws the album bitmap centred on the current canvas origin. The bitmap is
 * decoded once, when the object is built.
 */
public class Album extends ViewBase {

    /**
     * Constructor
     * @param context context
     * @param width width
     * @param height height
     */
    public Album(Context context, int width, int height) {
        super(width, height);
        bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.mlkit_bcr_album);
    }

    /**
     * draw the album icon
     * @param canvas canvas
     * @param context context
     */
    public void draw(Canvas canvas, Context context) {
        canvas.save();
        // The caller has already moved the origin to the icon centre, so this shift centres the
        // bitmap there. For a width of 45, (-45) >> 1 is -23.
        canvas.translate((-this.getWidth()) >> 1, (-this.getHeight()) >> 1);
        drawImage(canvas, bitmap, 0, 0, getWidth(), getHeight(), 0, 0);
        canvas.restore();
    }

    public Bitmap bitmap;
}
