/*
 * Clips a wrapped drawable to a pill-shaped region that grows with the drawable level, giving a
 * progress fill with rounded ends. setBounds stores the bounds, uses the height as the diameter of
 * the end caps, and derives startRatio and endRatio. These are the width fractions where the left
 * cap is complete and where the right cap begins. getClipPath maps the level to a fraction and
 * rebuilds one shared Path with the builder for the band that fraction falls in. Until setBounds
 * has seen a nonzero width, both ratios stay 0.
 */
package com.huawei.openalliance.ad.ppskit.views;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectEclipseClipDrawable extends ClipDrawableBase {
    private static final String TAG = "HwRoundRectEclipseClipDrawable";

    private Path clipPath = new Path();

    private RectF leftArcRect = new RectF();

    private RectF rightArcRect = new RectF();

    /**
     * Fractions of the width: with width 200 and height 40, startRatio is 0.1 and endRatio is 0.9.
     */
    private float startRatio, endRatio;

    private float arcRadius;

    private Rect clipBounds;

    private static final int LEFT_ARC_START = 90;

    private static final int ARC_SWEEP = 180;

    private static final int RIGHT_ARC_START = 270;

    private static final int RIGHT_ARC_SWEEP = -180;

    private static final float FULL_RATIO = 1.00f;

    private static final int HALF_DIVISOR = 2;

    public RoundRectEclipseClipDrawable(Drawable drawable, int by, int wi) {
        super(drawable, by, wi);
        initGeometry();
    }

    /**
     * Runs at construction so that clipBounds is non-null before setClipBounds writes into it, and
     * arcRadius starts as half the bounds' height at that moment.
     */
    private void initGeometry() {
        clipBounds = getBounds();
        setLeftArcRect(clipBounds.left, clipBounds.top, clipBounds.left + clipBounds.height(), clipBounds.bottom);
        arcRadius = half(clipBounds.height());
    }

    public float getStartRatio() {
        return startRatio;
    }

    public float getEndRatio() {
        return endRatio;
    }

    private void setStartRatio(float startRatio) {
        this.startRatio = startRatio;
    }

    /**
     * For a level below startRatio, draws the left semicircle plus a second arc whose rect narrows
     * inward as percent grows. For example, startRatio 0.1, height 40 and percent 0.05 give
     * annSize 10, so that rect spans left+10 to left+30.
     */
    private void buildLeftClip(float percent) {
        clipPath.reset();
        clipPath.addArc(leftArcRect, LEFT_ARC_START, ARC_SWEEP);
        float annSize = 0;
        // startRatio stays 0 until setBounds sees a nonzero width, and this guard keeps the
        // division from using it.
        if (Float.compare(getStartRatio(), 0) != 0) {
            annSize = (percent / getStartRatio()) * arcRadius;
        }
        rightArcRect.set(clipBounds.left + annSize, clipBounds.top,
                clipBounds.left + clipBounds.height() - annSize, clipBounds.bottom);
        clipPath.addArc(rightArcRect, RIGHT_ARC_START, RIGHT_ARC_SWEEP);
    }

    /**
     * Between the ratios: the left semicircle plus a rectangle from the cap's center out to
     * percent of the width. For example, percent 0.5 on width 200 ends the rectangle at left+100.
     */
    private void buildMiddleClip(float percent) {
        clipPath.reset();
        clipPath.addArc(leftArcRect, LEFT_ARC_START, ARC_SWEEP);
        clipPath.addRect(
                clipBounds.left + arcRadius, clipBounds.top,
                clipBounds.width() * percent + clipBounds.left, clipBounds.bottom,
                Path.Direction.CCW);
    }

    private void buildRightClip(float percent) {
        clipPath.reset();
        clipPath.addArc(leftArcRect, LEFT_ARC_START, ARC_SWEEP);
        float rightStart = clipBounds.right - arcRadius;
        // Equal ratios mean startRatio is 0.5, so the width equals the height and there is no
        // straight section to fill.
        if (Float.compare(getStartRatio(), getEndRatio()) != 0) {
            clipPath.addRect(clipBounds.left + arcRadius,
                    clipBounds.top,
                    rightStart,
                    clipBounds.bottom,
                    Path.Direction.CCW);
        }
        float annSize = 0;
        if (Float.compare(getStartRatio(), 0) != 0) {
            // Grows from 0 at endRatio to arcRadius at a full level. With endRatio 0.9, startRatio
            // 0.1, radius 20 and percent 0.95, it is 10.
            annSize = ((percent - getEndRatio()) / getStartRatio()) * arcRadius;
        }
        rightArcRect.set(rightStart - annSize, clipBounds.top,
                rightStart + annSize, clipBounds.bottom);
        clipPath.addArc(rightArcRect, RIGHT_ARC_START, ARC_SWEEP);
    }

    @Override
    public Path getClipPath(int i) {
        // Levels run from 0 to 10000 as in ClipDrawable, so a level of 5000 becomes 0.5.
        float now = i / 10000.f;
        if (Float.compare(now, getStartRatio()) < 0) {
            buildLeftClip(now);
        } else if (Float.compare(now, getEndRatio()) < 0) {
            buildMiddleClip(now);
        } else {
            buildRightClip(now);
        }
        return clipPath;
    }

    private void setEndRatio(float endRatio) {
        this.endRatio = endRatio;
    }

    public void setLeftArcRect(float left, float top, float right, float bottom) {
        leftArcRect.set(left, top, right, bottom);
    }

    public void setClipBounds(int left, int top, int right,
                              int bottom) {
        clipBounds.set(left, top, right, bottom);
        // The height is both the side of the left cap's square and twice arcRadius.
        int w = bottom - top;
        setLeftArcRect(left, top, left + w, bottom);
        arcRadius = half(w);
    }

    private float half(float size) {
        return size / HALF_DIVISOR;
    }

    @Override
    public void setBounds(int left, int top, int right,
                          int bottom) {
        // The order matters because setClipBounds updates arcRadius before the ratios below are
        // derived from it.
        super.setBounds(left, top, right, bottom);
        setClipBounds(left, top, right, bottom);
        int w = right - left;
        // A zero width keeps the previous ratios instead of dividing by zero.
        if (w == 0) {
            return;
        }
        setStartRatio(arcRadius / w);
        setEndRatio(FULL_RATIO - getStartRatio());
    }
}
