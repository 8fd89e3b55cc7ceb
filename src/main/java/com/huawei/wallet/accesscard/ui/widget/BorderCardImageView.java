package com.huawei.wallet.accesscard.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.huawei.wallet.customview.CardImage;

public class BorderCardImageView extends CardImage
{

    public boolean needDrawBorder;

    public Paint borderPaint;

    public BorderCardImageView(Context context, AttributeSet set)
    {
        super(context, set);
    }

    /**
     * Draws a circle centred in the view with a radius of half the width. For example, a view 100
     * px wide gets radius 50. Nothing is drawn until a paint exists and the flag is set.
     */
    public final void drawBorder(Canvas canvas)
    {
        if (!needDrawBorder || borderPaint == null)
        {
            return;
        }
        // Draw a border based on the width of the image view
        canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, getWidth() >> 1, borderPaint);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // The border is drawn after the image so that it stays on top.
        super.onDraw(canvas);
        drawBorder(canvas);
    }

    /**
     * set draw border attrs
     *
     * @param borderWidth draw border width,
     * @param borderColor draw border color
     */
    public void setDrawBorderAttrs(int borderWidth, int borderColor)
    {
        // A zero width leaves any earlier paint unchanged, so it cannot turn an existing border
        // off.
        if (borderWidth == 0)
        {
            return;
        }
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * set if need to draw border
     *
     * @param needDrawBorder boolean
     */
    public void setNeedDrawBorder(boolean needDrawBorder)
    {
        this.needDrawBorder = needDrawBorder;
    }
}
