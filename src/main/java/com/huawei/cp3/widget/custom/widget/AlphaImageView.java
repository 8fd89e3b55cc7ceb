/*
 * Swaps the image of an ImageView for a half-transparent copy while a finger is down, and puts the
 * original back on release. setNormalBitmap supplies the source image. The first press draws that
 * image through alPaint into pressBitmap, and later presses reuse the copy until setNormalBitmap
 * or setAlpha clears it. isProDownEvent keeps a second down from rebuilding the copy before an up
 * or cancel arrives. If setNormalBitmap was never called, touches leave the image unchanged.
 */
package com.huawei.cp3.widget.custom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * alpha image view
 *
 */
public class AlphaImageView extends ImageView {
    private Paint alPaint;

    /**
     * Paint alpha on a 0 to 255 scale; 128 draws the pressed copy at about half opacity.
     */
    private int alpha = 128;

    private Bitmap normalBitmap;

    private Bitmap pressBitmap;

    /**
     * True from a down until the matching up or cancel.
     */
    private boolean isProDownEvent;

    public AlphaImageView(Context context) {
        this(context, null);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        alPaint = new Paint();
        alPaint.setAlpha(alpha);
        alPaint.setAntiAlias(true);
    }

    /**
     * Shows a copy of the normal bitmap drawn at the paint's alpha, 128 of 255 by default or about
     * half opacity. The copy is cached in pressBitmap until a new normal bitmap or alpha is set.
     */
    private void updatePressState() {
        if (isProDownEvent) {
            return;
        }
        if (pressBitmap != null) {
            setImageBitmap(pressBitmap);
        } else {
            if (normalBitmap != null) {
                // The copy has the same size as the source and uses ARGB_8888, so the reduced
                // alpha is stored per pixel.
                Bitmap newBitMap = Bitmap.createBitmap(normalBitmap.getWidth(), normalBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas newCanvas = new Canvas(newBitMap);
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.postScale(1.0f, 1.0f);
                newCanvas.drawBitmap(normalBitmap, matrix, alPaint);
                pressBitmap = newBitMap;
                setImageBitmap(newBitMap);
            }
        }
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            updatePressState();
            isProDownEvent = true;
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // Restores the normal bitmap on up or cancel, if one was set.
            if (normalBitmap != null) {
                setImageBitmap(normalBitmap);
            }
            isProDownEvent = false;
        }
        // The rest of touch handling is left to ImageView, so the returned value and any click
        // behaviour come from the superclass.
        return super.onTouchEvent(event);
    }

    /**
     * Changes only the paint and drops the cached copy, so the next press redraws it with the new
     * alpha; the ImageView version of this method is not called.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (alPaint != null) {
            alPaint.setAlpha(alpha);
        }
        pressBitmap = null;
    }

    /**
     * Shows the new bitmap at once and drops the cached copy built from the previous one.
     */
    public void setNormalBitmap(Bitmap normalBitmap) {
        this.normalBitmap = normalBitmap;
        setImageBitmap(normalBitmap);
        pressBitmap = null;
    }
}
