/*
 * Clips a LinearLayout, and everything drawn in it, to a rounded rectangle whose four corner radii
 * come from layout attributes. The constructor reads the radii once into final fields. Each draw
 * call then builds the clip path from the current drawing rectangle, so size or scroll changes are
 * picked up without any cached path.
 */
package com.huawei.wallet.usercenter.recharge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.walletmain.R;

public class CornersLinearLayout extends LinearLayout {
    /**
     * Corner radius in pixels, read as a dimension attribute. A value of 0, which is used when the
     * attribute is absent, leaves that corner square.
     */
    public final float topLeftRadius;
    public final float topRightRadius;
    public final float bottomLeftRadius;
    public final float bottomRightRadius;

    public CornersLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public CornersLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornersLinearLayout(@NonNull Context context,
        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With a null attrs set, every lookup falls back to 0, so the layout draws as a plain
        // unclipped rectangle; the array is recycled once all four values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornersLinearLayout);
        topLeftRadius = a.getDimension(R.styleable.CornersLinearLayout_topLeftRadius, 0);
        topRightRadius = a.getDimension(R.styleable.CornersLinearLayout_topRightRadius, 0);
        bottomLeftRadius = a.getDimension(R.styleable.CornersLinearLayout_bottomLeftRadius, 0);
        bottomRightRadius = a.getDimension(R.styleable.CornersLinearLayout_bottomRightRadius, 0);
        a.recycle();
    }

    /**
     * getDrawingRect includes the scroll offset, so the rectangle covers the visible area in the
     * same scrolled coordinates the canvas uses while this view draws.
     */
    private RectF getRectF() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();

        Path path = new Path();
        RectF rectF = getRectF();
        // addRoundRect takes x/y radius pairs clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left. Repeating each value gives circular rather than elliptical
        // corners.
        float[] radii = {
            topLeftRadius,
            topLeftRadius,
            topRightRadius,
            topRightRadius,
            bottomRightRadius,
            bottomRightRadius,
            bottomLeftRadius,
            bottomLeftRadius
        };
        path.addRoundRect(rectF, radii, Path.Direction.CW);


        // INTERSECT keeps any clip already set on the canvas. The save before and restore after
        // limit this clip to this view's own drawing, so siblings drawn later are not clipped.
        canvas.clipPath(path, Region.Op.INTERSECT);

        super.draw(canvas);
        canvas.restore();
    }
}
