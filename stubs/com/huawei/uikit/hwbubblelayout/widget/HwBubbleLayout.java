// Stand-in for the UI kit's HwBubbleLayout: a frame drawn as a rounded bubble with an arrow on its
// top or bottom edge, the arrow placed from the start or end edge, or centred.
package com.huawei.uikit.hwbubblelayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HwBubbleLayout extends FrameLayout {
    public enum ArrowDirection { TOP, BOTTOM }

    private static final int LOCATION_END = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int radius;
    private final int arrowWidth;
    private final int arrowHeight;
    private ArrowDirection arrowDirection = ArrowDirection.TOP;
    private int arrowStartLocation = 1;
    private int arrowPosition;
    private boolean arrowCenter = true;

    public HwBubbleLayout(Context context) {
        this(context, null);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = Math.round(16 * density);
        arrowWidth = Math.round(16 * density);
        arrowHeight = Math.round(8 * density);
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        updatePadding();
    }

    public void setArrowDirection(ArrowDirection direction) {
        arrowDirection = direction;
        updatePadding();
    }

    /** 1 measures the arrow position from the start edge, 2 from the end edge. */
    public void setArrowStartLocation(int location) {
        arrowStartLocation = location;
        invalidate();
    }

    /** Distance of the arrow from the rounded corner on the measuring edge. */
    public void setArrowPosition(int position) {
        arrowPosition = position;
        invalidate();
    }

    public void setArrowPositionCenter(boolean center) {
        arrowCenter = center;
        invalidate();
    }

    public int getBubbleRadius() {
        return radius;
    }

    public void setShadowEnabled(boolean enabled) {
        setElevation(enabled ? radius / 2f : 0f);
    }

    private void updatePadding() {
        int top = arrowDirection == ArrowDirection.TOP ? arrowHeight : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), arrowHeight - top);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        boolean top = arrowDirection == ArrowDirection.TOP;
        RectF body = new RectF(0, top ? arrowHeight : 0, width, top ? height : height - arrowHeight);
        float start;
        if (arrowCenter) {
            start = (width - arrowWidth) / 2f;
        } else {
            boolean fromRight = (arrowStartLocation == LOCATION_END) != (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
            start = fromRight ? width - radius - arrowPosition - arrowWidth : radius + arrowPosition;
        }
        start = Math.max(0, Math.min(start, width - arrowWidth));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        float edge = top ? body.top : body.bottom;
        path.moveTo(start, edge);
        path.lineTo(start + arrowWidth / 2f, top ? 0 : height);
        path.lineTo(start + arrowWidth, edge);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
