/*
 * A LinearLayout that clips its drawing to a rounded rectangle and, when the blur engine allows
 * it, draws a blurred backdrop under its content. The corner radius comes from the view's styled
 * attributes, onLayout stores the current size, and onDraw builds the clip path from both. While
 * its window is visible the view is registered with HwBlurEngine as a blur target, and it is
 * removed for any other visibility.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;

import huawei.android.widget.effect.engine.HwBlurEngine;

public class SwipeUnconsciousRoundCornerView extends LinearLayout {
    /**
     * Used when the layout sets no corner attribute; with a radius of 0 the clip is a plain
     * rectangle.
     */
    private int defaultRadius = 0;

    private int cornerRadius;

    private float viewWidth;

    private float viewHeight;
    public HwBlurEngine mBlurEngine = HwBlurEngine.getInstance();
    private HwBlurEngine.BlurType blurType = HwBlurEngine.BlurType.LightBlurWithGray;
    /**
     * Passed to the blur engine each time the window becomes visible; nothing in this class
     * changes it.
     */
    private boolean blurEnable = true;

    public SwipeUnconsciousRoundCornerView(Context context) {
        this(context, null);
        readAttributes(context, null);
    }

    public SwipeUnconsciousRoundCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public SwipeUnconsciousRoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Below API 18, Canvas.clipPath does not work on hardware-accelerated canvases, so layer
        // type 1 (software) is used on those versions.
        if (Build.VERSION.SDK_INT < 18) {
            this.setLayerType(0x1, null);
        }
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SwipeUnconsciousRoundCornerView);
        // Reads the styleable's first attribute as a pixel offset, falling back to defaultRadius.
        cornerRadius = attributes.getDimensionPixelOffset(0, defaultRadius);
        LogC.i("SwipeUnconsciousRoundCornerView", "SwipeUnconsciousRoundCornerView radius : " + cornerRadius,
                false);
        // A TypedArray must be recycled once its values have been read.
        attributes.recycle();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The size is cached for onDraw, which builds the clip path from these values.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        LogC.i("SwipeUnconsciousRoundCornerView", "onDraw : " + cornerRadius, false);
        // Each corner is a quadratic curve whose control point is the corner itself. For a view
        // 300 px wide with radius 24, the top edge runs from x 24 to 276 and then curves down to
        // (300, 24).
        Path path = new Path();
        //要裁剪的绘制区域起始点(裁剪左上角右上角圆角)
        path.moveTo(cornerRadius, 0);
        //绘制view上边框到达右上角圆角起点
        path.lineTo(viewWidth - cornerRadius, 0);
        // 绘制右上角圆角
        path.quadTo(viewWidth, 0, viewWidth, cornerRadius);
        //绘制view右边框到达右下角圆角起点
        path.lineTo(viewWidth, viewHeight - cornerRadius);
        // 绘制右下角圆角
        path.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
        //绘制view下边框到达左下角圆角起点
        path.lineTo(cornerRadius, viewHeight);
        // 绘制左下角圆角
        path.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
        //绘制view左边框到达左上角圆角起点
        path.lineTo(0, cornerRadius);
        // 绘制左上角圆角
        path.quadTo(0, 0, cornerRadius, 0);

        // The clip is applied before any drawing, so the blur and the view's own drawing stay
        // inside the rounded shape.
        canvas.clipPath(path);

        // When the engine reports that blur should show, the blur is drawn first so the normal
        // content is painted on top of it.
        boolean showHwBlur = mBlurEngine.isShowHwBlur(this);
        LogC.i("SwipeUnconsciousRoundCornerView", "setBlurEnable showHwBlur ==  " + showHwBlur);
        if (showHwBlur) {
            mBlurEngine.draw(canvas, this);
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogC.i("SwipeUnconsciousRoundCornerView", "onWindowVisibilityChanged ==  " + visibility);
        // Only a visible window keeps the view registered with the LightBlurWithGray type and the
        // current enable flag; any other visibility removes it.
        if (View.VISIBLE == visibility) {
            mBlurEngine.addBlurTargetView(this, blurType);
            mBlurEngine.setTargetViewBlurEnable(this, isBlurEnable());
        } else {
            mBlurEngine.removeBlurTargetView(this);
        }
    }

    public boolean isBlurEnable() {
        return blurEnable;
    }
}
