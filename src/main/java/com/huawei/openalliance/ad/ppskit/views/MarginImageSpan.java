/*
 * An image span that adds horizontal space around its image. getSize widens the reported width by
 * both margins. draw shifts the image right by the start margin and centers it vertically between
 * top and bottom. The margins are swapped in right-to-left layouts, and the drawable is cached
 * through a weak reference.
 */
package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.huawei.openalliance.ad.ppskit.utils.LayoutUtils;

import java.lang.ref.WeakReference;

public class MarginImageSpan extends ImageSpan {
    int marginEnd;
    int marginStart;

    /**
     * Because the reference is weak, the drawable can be garbage collected, and getCachedDrawable
     * then fetches it again from getDrawable.
     */
    private WeakReference<Drawable> cachedDrawable;

    public MarginImageSpan(Context context, Bitmap bitmap, int verticalAlignment, int marginStart, int marginEnd) {
        super(context, bitmap, verticalAlignment);
        setMargins(marginStart, marginEnd);
    }

    private Drawable getCachedDrawable() {
        WeakReference drawableReference = this.cachedDrawable;
        Drawable drawable = null;
        if (drawableReference != null) {
            drawable = (Drawable) drawableReference.get();
        }
        if (drawable == null) {
            drawable = this.getDrawable();
            this.cachedDrawable = new WeakReference(drawable);
        }
        return drawable;
    }

    public MarginImageSpan(Drawable drawable, int verticalAlignment, int marginStart, int marginEnd) {
        super(drawable, verticalAlignment);
        this.setMargins(marginStart, marginEnd);
    }

    /**
     * In a right-to-left layout, start and end are swapped. For example, start 4 and end 8 become
     * marginStart 8 and marginEnd 4.
     */
    private void setMargins(int startMargin, int endMargin) {
        if (LayoutUtils.isRtl()) {
            this.marginStart = endMargin;
            this.marginEnd = startMargin;
        } else {
            this.marginStart = startMargin;
            this.marginEnd = endMargin;
        }
    }

    @Override
    public void draw(
            Canvas canvas,
            CharSequence text,
            int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            Paint paint) {
        Drawable drawable = this.getCachedDrawable();
        canvas.save();
        // Example: top 0, bottom 40 and an image height of 20 give transY = 0 + 20 − 10 = 10,
        // which centers the image in the line.
        int drawableTop = bottom - top;
        int transY = top + drawableTop / 2 - drawable.getBounds().height() / 2;
        // Only the start margin moves the image. The end margin only reserves space through
        // getSize.
        canvas.translate((x + (float) this.marginStart), (float) transY);
        drawable.draw(canvas);
        canvas.restore();

    }

    @Override
    public int getSize(
            Paint paint,
            CharSequence text,
            int start,
            int end,
            Paint.FontMetricsInt fm) {
        // Example: an image 30 px wide with margins 4 and 8 reports a width of 42.
        return this.marginStart + super.getSize(paint, text, start, end, fm) + this.marginEnd;
    }
}
