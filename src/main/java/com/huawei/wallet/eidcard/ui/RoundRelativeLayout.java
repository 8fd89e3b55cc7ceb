/*
 * Clips a RelativeLayout's drawn children to rounded corners by erasing the corner pixels after
 * the children are drawn. dispatchDraw draws the children into an offscreen layer. Each corner
 * method then fills the region between the corner and a quarter circle with a DST_OUT paint, and
 * restoring the layer composites the result. A radius of zero or less leaves that corner square.
 */
package com.huawei.wallet.eidcard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {
    /**
     * DST_OUT keeps the destination only where the source is transparent, so filling with this
     * opaque paint clears whatever the children drew under the path. Anti-aliasing softens the arc
     * edge.
     */
    private Paint clearPaint = new Paint();

    private float topLeftRadius;

    private float topRightRadius;

    private float bottomLeftRadius;

    private float bottomRightRadius;

    private Paint layerPaint;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearPaint.setColor(0xFFFFFFFF);
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * All four radii get the same value, which is read on the next dispatchDraw.
     */
    public void setRadius(float radius) {
        this.topLeftRadius = radius;
        this.topRightRadius = radius;
        this.bottomLeftRadius = radius;
        this.bottomRightRadius = radius;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the children into a separate layer confines the DST_OUT erasure to what they
        // drew in that layer, which restore then composites onto the canvas.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint,
                Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // Traced with radius 16: the path runs (0,16) to (0,0) to (16,0), then follows the arc
            // of the 32-by-32 oval at the top left from its top point back to its left point,
            // enclosing only the sliver outside the rounded corner.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            RectF oval = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            path.arcTo(oval, -90, -90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            RectF oval = new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2);
            // Starting at 0 degrees, the oval's right point (width, radius), a sweep of -90 ends
            // at its top point, where the path began.
            path.arcTo(oval, 0, -90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            RectF oval = new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height);
            path.arcTo(oval, 90, 90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            RectF oval = new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2,
                    width, height);
            path.arcTo(oval, 0, 90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }
}
