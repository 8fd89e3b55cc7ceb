/*
 * Draws a view filled with one color whose bottom edge curves downward as a quadratic curve.
 * onSizeChanged rebuilds the shared arcPath as a rectangle that stops arcHeight above the bottom,
 * and places the curve's start, end and control points. onDraw then appends the curve to that path
 * and fills it with bgColor. initAttributes runs in every constructor and must come first, because
 * it creates both paints and the three points that the other methods write to.
 */
package com.huawei.wallet.customview.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.wallet.customview.R;

/**
 * 底部为弧形的背景View
 */
public class ArcGradualView extends View {
    /**
     * Fill color of the shape. It comes from the XML attribute or a fixed default, and setBgColor
     * can replace it; with null attrs it stays 0 until set.
     */
    public int bgColor;

    public Paint maskPaint;

    public Paint fillPaint;

    public final Path arcPath = new Path();

    /**
     * Gap in pixels between the rectangle's bottom and the view's bottom, and also how far below
     * the view the control point sits; it stays 0 when there are no attrs.
     */
    public float arcHeight;

    /**
     * Control point placed at mid-width and arcHeight below the view. For height 200 and arcHeight
     * 30, the start and end have y 170 and the control point has y 230, so the curve's middle is
     * at (170 + 2*230 + 170) / 4 = 200, exactly the view's bottom edge.
     */
    public PointF controlPoint;

    public PointF endPoint;

    public PointF startPoint;

    /**
     * Full view bounds, created in onSizeChanged and used by onDraw for the view-sized mask
     * rectangle.
     */
    public Rect viewRect;

    public ArcGradualView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ArcGradualView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ArcGradualView(Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @RequiresApi(api = 21)
    public ArcGradualView(Context context, @Nullable AttributeSet attrs,
        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * onDraw copies bgColor into fillPaint on every pass, so a new color shows on the next frame
     * after invalidate.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * Reads the arc height (30 when unset) and the background color from XML, then creates both
     * paints and the three curve points. With null attrs only the paints and points are created.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ArcGradualView);
            this.arcHeight = typedArray
                .getDimension(R.styleable.ArcGradualView_arc_height, 30.0F);
            this.bgColor = typedArray
                .getColor(R.styleable.ArcGradualView_arc_bg_color, Color.parseColor("#317AF7"));
            typedArray.recycle();
        }
        // The paints and points are created outside the attrs branch, so views built in code with
        // null attrs still have them.
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStrokeWidth(10.0F);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.maskPaint = new Paint();
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setStrokeWidth(10.0F);
        this.maskPaint.setStyle(Paint.Style.FILL);
        this.startPoint = new PointF(0.0F, 0.0F);
        this.endPoint = new PointF(0.0F, 0.0F);
        this.controlPoint = new PointF(0.0F, 0.0F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.maskPaint.setColor(0);
        this.fillPaint.setColor(this.bgColor);
        // The curve is added as a new contour from the rectangle's bottom-left corner to its
        // bottom-right corner. Filling closes it with a straight chord, so the area between the
        // chord and the curve is filled below the rectangle.
        this.arcPath.moveTo(this.startPoint.x, this.startPoint.y);
        Path path = this.arcPath;
        PointF pointF = this.controlPoint;
        path.quadTo(pointF.x, pointF.y, this.endPoint.x, this.endPoint.y);
        canvas.drawRect(this.viewRect, this.maskPaint);
        canvas.drawPath(this.arcPath, this.fillPaint);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // reset drops the contours built for the old size before the rectangle spans the full
        // width, from the top down to height - arcHeight.
        this.arcPath.reset();
        this.arcPath.moveTo(0.0F, 0.0F);
        this.arcPath.addRect(0.0F, 0.0F, width, height - this.arcHeight, Path.Direction.CCW);
        this.startPoint.x = 0.0F;
        this.startPoint.y = height - this.arcHeight;
        this.endPoint.x = width;
        this.endPoint.y = height - this.arcHeight;
        // width >> 1 halves the width with integer truncation, which centers the control point
        // horizontally.
        this.controlPoint.x = width >> 1;
        this.controlPoint.y = height + this.arcHeight;
        this.viewRect = new Rect(0, 0, width, height);
        invalidate();
    }
}
