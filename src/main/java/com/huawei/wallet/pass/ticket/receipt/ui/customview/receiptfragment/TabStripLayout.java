/*
 * Horizontal, centered row of children that paints one filled rectangle as an indicator over its
 * own drawing. A caller supplies the Paint and RectF; moveIndicator then slides that rectangle
 * sideways while keeping its width, and onDraw paints it only when both are set.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.customview.receiptfragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class TabStripLayout extends LinearLayout {
    public Paint paint = null;

    public RectF rectF = null;

    public TabStripLayout(Context context) {
        this(context, null);
    }

    public TabStripLayout(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public TabStripLayout(Context context, AttributeSet set, int i) {
        super(context, set, i);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // LinearLayout skips onDraw by default, so without this the indicator would never be
        // painted.
        setWillNotDraw(false);
    }

    public void setPaint(Paint paint2) {
        this.paint = paint2;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
        postInvalidate();
    }

    public void drawIndicator(Canvas canvas, Paint paint2, RectF rectF) {
        canvas.drawRect(rectF, paint2);
    }

    public void moveIndicator(float f) {
        RectF rectF = this.rectF;
        if (rectF != null) {
            float width = rectF.width();
            // Width is kept: a rect from 10 to 50 moved to 100 spans 100 to 140, and the caller's
            // RectF object is changed in place.
            this.rectF.left = f;
            this.rectF.right = f + width;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.paint != null && this.rectF != null) {
            drawIndicator(canvas, this.paint, this.rectF);
        }
    }
}
