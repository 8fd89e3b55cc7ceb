/*
 * Wraps another Drawable and paints a red dot near its top-right corner on top of it. Bounds,
 * intrinsic size, opacity, alpha and color filter are forwarded to the wrapped drawable, so the
 * wrapper lays out exactly like it. draw paints the wrapped content first, then the dot when
 * mVisible is true. The dot radius comes from a dimension resource and its offset from mGravity.
 */
package com.huawei.wallet.business.paychange.base.util.uiutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.huawei.wallet.business.paychange.R;

/**
 * 红点drawable
 */
public class RedPointDrawable extends Drawable {
    public Drawable mWrappedDrawable;
    public Paint mPaint;
    public boolean mVisible = true;
    public int mRadius;
    public int mGravity = Gravity.CENTER;

    /**
     * Returns an existing RedPointDrawable unchanged, so repeated wrapping never stacks two dots.
     */
    public static RedPointDrawable wrap(Context context, Drawable drawable) {
        if (drawable instanceof RedPointDrawable) {
            return (RedPointDrawable) drawable;
        }
        return new RedPointDrawable(context, drawable);
    }

    /**
     * Both setBounds overloads pass the bounds down, because draw places the dot from the
     * wrapper's bounds and relies on the wrapped drawable drawing in the same rectangle.
     */
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        this.mWrappedDrawable.setBounds(bounds);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.mWrappedDrawable.setBounds(left, top, right, bottom);
    }

    public RedPointDrawable(Context context, Drawable drawable) {
        this.mWrappedDrawable = drawable;
        // Flags 5 combine ANTI_ALIAS_FLAG (1) and DITHER_FLAG (4) for a smooth circle edge.
        this.mPaint = new Paint(5);
        this.mPaint.setColor(Color.RED);
        this.mRadius = context.getResources().getDimensionPixelSize(R.dimen.paychange_redpoint_radius);
    }

    public void setPointVisible(boolean drawVisible) {
        this.mVisible = drawVisible;
        // invalidateSelf asks the host to redraw, so the dot appears or disappears without waiting
        // for another change.
        invalidateSelf();
    }

    public void draw(Canvas canvas) {
        this.mWrappedDrawable.draw(canvas);
        if (this.mVisible) {
            int cx = getBounds().right;
            int top = getBounds().top;
            int gravity = this.mGravity;
            // The masks test for Gravity.LEFT (3), Gravity.RIGHT (5) and Gravity.TOP (48). With
            // the default Gravity.CENTER (17) none match, so bounds right 100, top 0 and radius 8
            // put the centre at (100, 8). LEFT moves it to (92, 8), RIGHT to (108, 8), and TOP
            // lifts it to top - radius.
            if ((gravity & 3) == 3) {
                cx -= this.mRadius;
            } else if ((gravity & 5) == 5) {
                cx += this.mRadius;
            }
            canvas.drawCircle((float) cx, (float) ((gravity & 48) == 48 ? top - this.mRadius : top + this.mRadius), (float) this.mRadius, this.mPaint);
        }
    }

    public int getIntrinsicHeight() {
        return this.mWrappedDrawable.getIntrinsicHeight();
    }

    public int getIntrinsicWidth() {
        return this.mWrappedDrawable.getIntrinsicWidth();
    }

    public int getOpacity() {
        return this.mWrappedDrawable.getOpacity();
    }

    public void setAlpha(int alpha) {
        this.mWrappedDrawable.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.mWrappedDrawable.setColorFilter(colorFilter);
    }
}
