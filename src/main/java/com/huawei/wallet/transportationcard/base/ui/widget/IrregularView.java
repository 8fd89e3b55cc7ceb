/*
 * Ignores touches that land on fully transparent pixels of its own rendering, so those touches can
 * reach whatever lies beneath. A touch lookup snapshots the drawing cache into a bitmap and
 * samples the touched pixel. The snapshot is reused until the next draw clears it. A point outside
 * the bitmap is read as white, so it is treated as opaque.
 */
package com.huawei.wallet.transportationcard.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

class IrregularView extends View {
    /**
     * Null until the first touch lookup after each draw.
     */
    public Bitmap bitmap;

    public IrregularView(Context context) {
        super(context);
    }

    public IrregularView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IrregularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final Bitmap createBitmapFromCache() {
        // Caching is enabled only long enough to copy the cache, so the snapshot is a separate
        // bitmap.
        this.setDrawingCacheEnabled(true);
        Bitmap newBitmap = Bitmap.createBitmap(this.getDrawingCache());
        this.setDrawingCacheEnabled(false);
        return newBitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Cleared on every draw so the next lookup samples the new content.
        bitmap = null;
    }

    public final int getPixelColor(int x, int y) {
        if (bitmap == null) {
            // The snapshot is taken on the first lookup and reused until the view is drawn again.
            bitmap = createBitmapFromCache();
        }

        try {
            return bitmap.getPixel(x, y);
        } catch (Exception e) {
            // getPixel rejects points outside the bitmap; returning white makes those touches
            // count as opaque.
            return Color.WHITE;
        }
    }

    public final boolean isTransparentTouch(MotionEvent event) {
        int colorAlpha = this.getPixelColor((int) event.getX(), (int) event.getY());
        // Color.TRANSPARENT is 0, so only a pixel with every channel zero matches; 0x00FFFFFF,
        // also alpha zero, does not.
        return (colorAlpha == Color.TRANSPARENT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a transparent pixel declines the event, so it can pass to views
        // below.
        return !this.isTransparentTouch(event) && super.onTouchEvent(event);
    }
}
