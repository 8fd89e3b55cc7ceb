/*
 * Draws a rounded-rectangle card surface with 12dp corners, filled with backgroundColor or white,
 * with optional notches cut into its top, left or right edge and a faint grey stroke outline.
 * onDraw sizes everything once through initDimens. drawBackground then clips the notch shapes out
 * and fills the rectangle, and drawOutline strokes the notch arcs and the rectangle border. The
 * notch flags are plain fields whose setters do not redraw, so they take effect on the next draw.
 */
package com.huawei.wallet.customview.oversea.groupview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.wallet.customview.util.UiUtil;

/**
 * 自定义阴影控件
 */
public class ShadowView extends View {
    public boolean showLeftCircle = false;
    public boolean showRightCircle = false;
    public boolean showTopCircle = false;
    public int arcRadius;
    /**
     * Notch ovals span arcTop to arcBottom across the edge, -28dp to 14dp: 42dp deep in all, of
     * which 14dp lies inside the view, and 2 * arcRadius = 50dp wide.
     */
    public int arcTop;
    public int arcBottom;
    public int cornerRadius;
    public boolean initialized = false;
    public int backgroundColor;

    /**
     * 阴影控件构造函数
     *
     * @param context 构造参数
     */
    public ShadowView(Context context) {
        super(context);
    }

    /**
     * 阴影控件构造函数
     *
     * @param context 构造参数
     * @param attrs 构造参数
     */
    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 阴影控件构造函数
     *
     * @param context 构造参数
     * @param attrs 构造参数
     * @param defStyleAttr 构造参数
     */
    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The top notch is the lower half of an oval centred on the top edge (sweep 0 to 180). Left
     * and right add full ovals, because a 360 sweep closes the shape; they are centred vertically,
     * with the right one mirrored.
     */
    private void setArcWidth(Path path) {
        if (showTopCircle) {
            path.addArc(new RectF(getWidth() / 2 - arcRadius, arcTop,
                    getWidth() / 2 + arcRadius, arcBottom), 0, 180);
        }
        if (showLeftCircle) {
            path.addArc(new RectF(arcTop, getHeight() / 2 - arcRadius,
                    arcBottom, getHeight() / 2 + arcRadius), 270, 360);
        }
        if (showRightCircle) {
            path.addArc(new RectF(getWidth() - arcBottom, getHeight() / 2 - arcRadius,
                    getWidth() - arcTop, getHeight() / 2 + arcRadius), 270, 360);
        }
    }

    public final void initDimens() {
        // Sizes are computed on the first draw only; they depend on density, not on the view size.
        if (initialized) {
            return;
        }
        initialized = true;
        cornerRadius = UiUtil.dpToPx(getContext(), 12.0F);
        arcRadius = UiUtil.dpToPx(getContext(), 25.0F);
        arcTop = -UiUtil.dpToPx(getContext(), 28.0F);
        arcBottom = UiUtil.dpToPx(getContext(), 14.0F);
        if (backgroundColor == Color.WHITE) {
            backgroundColor = 0xFFFFFFFF;
        }
    }

    /**
     * 绘制卡片外层边界线
     *
     * @param paint paint
     * @param canvas canvas
     */
    public final void drawOutline(Paint paint, Canvas canvas) {
        paint.setAntiAlias(true);
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        paint.setColor(0xFF5F5F5F);
        // 12% of 255 is 30.6, truncated to alpha 30.
        paint.setAlpha((int) (1.0 * 255 * 12.0 / 100));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        Path outlinePath = new Path();
        setArcWidth(outlinePath);
        canvas.drawPath(outlinePath, paint);
        outlinePath.close();
        // This difference clip stacks on the one left by drawBackground, since the canvas is not
        // saved or restored between them, so the border stroke skips the notch areas.
        canvas.clipPath(outlinePath, Region.Op.DIFFERENCE);
        RectF rectf = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);
        paint.reset();
    }

    public final void drawBackground(Paint paint, Canvas canvas) {
        paint.setAntiAlias(true);
        // A backgroundColor of 0, the value when never set, falls back to white.
        if (backgroundColor != 0) {
            paint.setColor(backgroundColor);
        } else {
            paint.setColor(Color.WHITE);
        }
        Path outlinePath = new Path();
        setArcWidth(outlinePath);
        canvas.clipPath(outlinePath, Region.Op.DIFFERENCE);
        RectF rectf = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);
        outlinePath.close();
        paint.reset();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until the view has a positive laid-out size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        initDimens();
        Paint paint = new Paint();
        // Background first so the outline lands on top; sharing one Paint works because each step
        // resets it.
        drawBackground(paint, canvas);
        drawOutline(paint, canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Kept for onDraw instead of being passed up to View, so the view's own background is
        // unchanged; postInvalidate allows calls from off the UI thread.
        backgroundColor = color;
        postInvalidate();
    }

    public void setShowLeftCircle(boolean show) {
        // Does not invalidate, so the change shows only on the next draw.
        showLeftCircle = show;
    }

    public void setShowRightCicle(boolean show) {
        showRightCircle = show;
    }

    public void setShowTopCircle(boolean show) {
        showTopCircle = show;
    }
}
