/*
 * Draws a horizontal row of stroked dots across the view's vertical middle in dotColor.
 * setDotLineColor changes that color and requests a redraw through postInvalidate, which can be
 * called off the UI thread.
 */
package com.huawei.wallet.customview.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * 点 线
 */
public class DotLine extends View {

    public static final String TAG = "DotLine";

    /**
     * -1 is 0xFFFFFFFF, opaque white.
     */
    public int dotColor = -1;

    public DotLine(Context context) {
        super(context);
    }

    public DotLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogC.info(TAG, "onDraw start");
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(this.dotColor);
        Path dotPath = new Path();
        // The stamp is a circle of radius 5 px at the origin. PathDashPathEffect repeats it every
        // 8 dp along the drawn line.
        dotPath.addCircle(0.0F, 0.0F, 5.0F, Path.Direction.CW);
        PathDashPathEffect pathDashPathEffect =
            new PathDashPathEffect(dotPath, UiUtil.dpToPx(getContext(), 8.0F), 0.0F,
                PathDashPathEffect.Style.ROTATE);
        paint.setPathEffect(pathDashPathEffect);
        int width = getWidth();
        float centerY = getHeight() / 2.0F;
        // Starting at x = 5, one radius in, keeps the first dot, centered on the line's start,
        // inside the view.
        canvas.drawLine(5.0F, centerY, width, centerY, paint);
    }

    public void setDotLineColor(int color) {
        this.dotColor = color;
        postInvalidate();
    }
}
