package com.huawei.openalliance.ad.ppskit.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a wrapped drawable clipped to the path that a subclass gives for the current level
 * (0 to 10000), like a progress fill; level 0 draws nothing.
 */
public abstract class ClipDrawableBase extends Drawable {
    protected final Drawable drawable;
    protected final int gravity;
    protected final int orientation;

    public ClipDrawableBase(Drawable drawable, int gravity, int orientation) {
        this.drawable = drawable;
        this.gravity = gravity;
        this.orientation = orientation;
    }

    /** The area to draw at the given level. */
    public abstract Path getClipPath(int level);

    @Override
    public void draw(Canvas canvas) {
        if (drawable == null || getLevel() == 0) {
            return;
        }
        int saveCount = canvas.save();
        canvas.clipPath(getClipPath(getLevel()));
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return drawable == null ? android.graphics.PixelFormat.TRANSPARENT : drawable.getOpacity();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable == null ? -1 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable == null ? -1 : drawable.getIntrinsicHeight();
    }
}
