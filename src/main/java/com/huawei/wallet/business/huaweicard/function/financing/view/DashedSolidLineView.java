/*
 * Draws one anti-aliased dashed line through the middle of the view, along its longer side. The
 * constructor reads the custom attributes and then has initPaint build the paint and dash effect
 * from them. onSizeChanged records the size that onDraw uses to place the line, and setLineColor
 * changes the color at run time and redraws.
 */
package com.huawei.wallet.business.huaweicard.function.financing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.R;

/**
 * 虚线实线指示器
 */
public class DashedSolidLineView extends View {
    public Paint paint;
    public Path path;
    public int viewWidth;
    public int viewHeight;
    /**
     * Default translucent black, kept when neither the XML attribute nor setLineColor supplies a
     * color.
     */
    public int lineColor = Color.parseColor("#33000000");
    /**
     * Dash pattern as {drawn length, gap length}, repeated along the path by DashPathEffect; with
     * the defaults that is 4 px drawn, 2 px gap, a 6 px period.
     */
    public float[]dashIntervals;
    /**
     * The defaults are raw pixel values; values from XML pass through getDimension and so arrive
     * already converted to pixels.
     */
    public float solidLineLength = 4;
    public float dashedLineLength = 2;
    public float lineWidth = 1;
    public PathEffect pathEffect;


    public DashedSolidLineView(Context context) {
        this(context,null);
    }

    public DashedSolidLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DashedSolidLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs,context);
        initPaint();
    }

    /**
     * Each attribute falls back to the current field value when absent, and dashIntervals is built
     * from the final lengths. With null attrs or context every field keeps its default. This must
     * run before initPaint, which copies these values into the paint.
     */
    public final void loadAttributes(AttributeSet attrs, Context context) {
        if(attrs == null || context == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashedSolidLineView);
        lineColor = typedArray.getColor(R.styleable.DashedSolidLineView_lineColor,lineColor);
        solidLineLength = typedArray.getDimension(R.styleable.DashedSolidLineView_solidLineLength,solidLineLength);
        dashedLineLength = typedArray.getDimension(R.styleable.DashedSolidLineView_dashedLineLength,dashedLineLength);
        lineWidth = typedArray.getDimension(R.styleable.DashedSolidLineView_lineWidth,lineWidth);
        dashIntervals = new float[]{solidLineLength,dashedLineLength};
        typedArray.recycle();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        path = new Path();
        // Without attributes the intervals fall back to the default lengths
        if(dashIntervals == null) {
            dashIntervals = new float[]{solidLineLength,dashedLineLength};
        }
        pathEffect = new DashPathEffect(dashIntervals,0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // A wider-than-tall view gets a horizontal line at mid height, e.g. 200x4 runs from (0,2)
        // to (200,2); a square, taller or not-yet-sized 0x0 view takes the vertical branch.
        if(viewWidth > viewHeight) {
            path.moveTo(0,viewHeight * 1f / 2);
            path.lineTo(viewWidth,viewHeight * 1f / 2);
        } else {
            path.moveTo(viewWidth * 1f / 2,0);
            path.lineTo(viewWidth * 1f / 2,viewHeight);
        }
        paint.setPathEffect(pathEffect);
        canvas.drawPath(path,paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for onDraw; both stay 0 until the first layout pass.
        viewWidth = w;
        viewHeight = h;
    }

    public void setLineColor(int lineColor) {
        // Zero (fully transparent) is treated as no color, and the current color is kept.
        if(lineColor == 0) {
            lineColor = this.lineColor;
        }
        this.lineColor = lineColor;
        // The dash effect is rebuilt from the unchanged intervals and the width is reapplied, so
        // only the color changes before the redraw.
        pathEffect = new DashPathEffect(dashIntervals,0);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
        invalidate();
    }

}
