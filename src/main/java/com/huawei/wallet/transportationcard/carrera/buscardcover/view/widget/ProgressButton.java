/*
 * A Button that paints a bitmap over its normal drawing, stretched across a share of its width set
 * by a progress value. The bitmap is decoded once at construction, from the progressBg attribute
 * or a default drawable. onSizeChanged records the view's bounds, and onDraw reads them. The
 * static setProgress stores the value, clears the label once progress is nonzero, and invalidates
 * the view so onDraw repaints with the new width.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;

public class ProgressButton extends Button {

    /**
     * Percent of the width to fill, read as 0–100: on a 300px-wide button, 40 draws the bitmap
     * 120px wide.
     */
    private float progress;
    private Bitmap progressBitmap;
    private Rect viewRect;
    private int progressBgResId;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ProgressButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Casts the given view, so passing anything other than a ProgressButton throws
     * ClassCastException. A zero value keeps the current text, and any other value blanks it.
     */
    public static void setProgress(View view, int i) {
        ProgressButton progressButton = (ProgressButton) view;
        progressButton.progress = i;
        if (i != 0) {
            progressButton.setText("");
        }
        view.invalidate();
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet,
            R.styleable.progressButton);
        this.progressBgResId = obtainStyledAttributes.getResourceId(R.styleable.progressButton_progressBg,
            R.drawable.hwbutton_big_bg_filled_normal);
        // Decoded only here, so the bitmap is fixed for the life of the view.
        this.progressBitmap = BitmapFactory.decodeResource(context.getResources(), this.progressBgResId);
        // The TypedArray is recycled only after every attribute has been read from it.
        obtainStyledAttributes.recycle();
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // onDraw takes the width and height it draws against from this rectangle.
        this.viewRect = new Rect(0, 0, i, i2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = (float) this.viewRect.height();
        float f = (float) this.viewRect.right;
        // Skips drawing while the view has no laid-out size.
        if (height > 0.0f && f > 0.0f) {
            // Draw the background bitmap stretched over the progress percentage of the width
            RectF rectF = new RectF(0.0f, 0.0f, (this.progress * f) / 100.0f, height);
            // The source rectangle covers the whole bitmap, so it is scaled into the destination
            // rather than clipped.
            canvas.drawBitmap(this.progressBitmap,
                new Rect(0, 0, this.progressBitmap.getWidth(), this.progressBitmap.getHeight()), rectF,
                null);
        }
    }
}
