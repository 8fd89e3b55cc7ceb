/*
 * Builds a copy of a bitmap whose corners are cut to a rounded shape. applyCornerMask picks a mask
 * shape by a direction code and paints it in opaque colour on a transparent canvas of the same
 * size. It then draws the source bitmap over the mask with SRC_IN, so only pixels inside the mask
 * survive. Each draw method builds its shape from a round rectangle for the curved corners plus
 * plain rectangles that square off the corners meant to stay sharp.
 */
package com.huawei.wallet.transportationcard.base.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapFilter {
    /**
     * Direction codes, compared only for equality in applyCornerMask; any value not listed there
     * gets all four corners rounded.
     */
    public static final int ROUND_ALL = 347120;

    public static final int ROUND_BOTTOM = 547120;

    public static final int ROUND_LEFT = 647120;

    public static final int ROUND_BOTTOM_LEFT = 747120;

    public static final int ROUND_TOP_RIGHT = 847120;

    public static final int ROUND_RIGHT = 1047120;

    public static final int ROUND_BOTTOM_RIGHT = 1147120;

    public static final int ROUND_TOP_LEFT = 1247120;

    public static final int ROUND_TOP = 1347120;

    public static void drawAllRounded(Canvas canvas, Paint paint, int radius, int width, int height) {
        RectF rectF = new RectF(0.0f, 0.0f, (float) width, (float) height);
        float f = (float) radius;
        canvas.drawRoundRect(rectF, f, f, paint);
    }

    /**
     * The plain rectangle covers all but the bottom radius, and the round rectangle spans the
     * bottom two radii, so its upper curves are hidden and only the two bottom corners stay round.
     */
    public static void drawBottomRounded(Canvas canvas, Paint paint, int radius, int width, int height) {
        Rect rect = new Rect(0, 0, width, height - radius);
        canvas.drawRect(rect, paint);
        RectF rectF = new RectF(0.0f, (float) (height - (radius * 2)), (float) width, (float) height);
        float f = (float) radius;
        canvas.drawRoundRect(rectF, f, f, paint);
    }

    /**
     * The rectangle starts one radius in from the left and the round rectangle is two radii wide
     * at the left edge, so only the left corners stay round.
     */
    public static void drawLeftRounded(Canvas canvas, Paint paint, int radius, int width, int height) {
        Rect rect = new Rect(radius, 0, width, height);
        canvas.drawRect(rect, paint);
        RectF rectF = new RectF(0.0f, 0.0f, (float) (radius * 2), (float) height);
        float f = (float) radius;
        canvas.drawRoundRect(rectF, f, f, paint);
    }

    /**
     * Only the bottom-left corner stays round; the second rectangle, from two radii left of centre
     * to the right edge, squares the bottom-right corner and hides the strip's inner curve.
     */
    public static void drawBottomLeftRounded(Canvas canvas, Paint paint, int radius, int width, int height) {
        Rect rect = new Rect(0, 0, width, height - radius);
        canvas.drawRect(rect, paint);
        int diameter = radius * 2;
        RectF rectF = new RectF(0.0f, (float) (height - diameter), ((float) width) / 2.0f, (float) height);
        float f = (float) radius;
        canvas.drawRoundRect(rectF, f, f, paint);
        Rect rect2 = new Rect((width / 2) - diameter, height - diameter, width, height);
        canvas.drawRect(rect2, paint);
    }

    /**
     * Only the top-left corner stays round: the round rectangle curves the left half of the top
     * strip, and the second rectangle squares everything from two radii left of centre rightwards.
     */
    public static void drawTopRightRounded(Canvas canvas, Paint paint, int radius, int width, int height) {
        Rect rect = new Rect(0, radius, width, height);
        canvas.drawRect(rect, paint);
        int diameter = radius * 2;
        RectF rectF = new RectF(0.0f, 0.0f, ((float) width) / 2.0f, (float) diameter);
        float f = (float) radius;
        canvas.drawRoundRect(rectF, f, f, paint);
        Rect rect2 = new Rect((width / 2) - diameter, 0, width, height);
        canvas.drawRect(rect2, paint);
    }

    /**
     * Mirror of drawLeftRounded: only the right corners stay round.
     */
    public static void drawRightRounded(Canvas canvas, Paint paint, int radius, int width, int height) {
        Rect rect = new Rect(0, 0, width - radius, height);
        canvas.drawRect(rect, paint);
        RectF rectF = new RectF((float) (width - (radius * 2)), 0.0f, (float) width, (float) height);
        float f = (float) radius;
        canvas.drawRoundRect(rectF, f, f, paint);
    }

    /**
     * Only the bottom-right corner stays round; the second rectangle, from the left edge to two
     * radii past centre, squares the bottom-left corner.
     */
    public static void drawBottomRightRounded(Canvas canvas, Paint paint, int radius, int width, int height) {
        Rect rect = new Rect(0, 0, width, height - radius);
        canvas.drawRect(rect, paint);
        int diameter = radius * 2;
        RectF rectF = new RectF(((float) width) / 2.0f, (float) (height - diameter), (float) width, (float) height);
        float f = (float) radius;
        canvas.drawRoundRect(rectF, f, f, paint);
        Rect rect2 = new Rect(0, height - diameter, (width / 2) + diameter, height);
        canvas.drawRect(rect2, paint);
    }

    /**
     * Only the top-right corner stays round: the round rectangle curves the top strip from two
     * radii left of centre, and the left-half rectangle squares the top-left corner.
     */
    public static void drawTopLeftRounded(Canvas canvas, Paint paint, int radius, int width, int height) {
        Rect rect = new Rect(0, radius, width, height);
        canvas.drawRect(rect, paint);
        int halfWidth = width / 2;
        int diameter = radius * 2;
        RectF rectF = new RectF((float) (halfWidth - diameter), 0.0f, (float) width, (float) diameter);
        float f = (float) radius;
        canvas.drawRoundRect(rectF, f, f, paint);
        Rect rect2 = new Rect(0, 0, halfWidth, height);
        canvas.drawRect(rect2, paint);
    }

    /**
     * Example: radius 10 on a 100 x 60 bitmap draws the rectangle (0,10)-(100,60) and the round
     * rectangle (0,0)-(100,20); the latter's lower curves fall inside the former, leaving only the
     * top corners round.
     */
    public static void drawTopRounded(Canvas canvas, Paint paint, int radius, int width, int height) {
        Rect rect = new Rect(0, radius, width, height);
        canvas.drawRect(rect, paint);
        RectF rectF = new RectF(0.0f, 0.0f, (float) width, (float) (radius * 2));
        float f = (float) radius;
        canvas.drawRoundRect(rectF, f, f, paint);
    }

    public static Bitmap applyCornerMask(int direction, Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Clear to fully transparent so everything outside the mask ends up transparent after
        // SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Equals Color.BLACK; under SRC_IN only the mask's alpha counts, and full alpha keeps
        // source pixels unchanged inside the shape.
        paint.setColor(-16777216);
        if (ROUND_BOTTOM == direction) {
            drawTopRounded(canvas, paint, radius, width, height);
        } else if (ROUND_LEFT == direction) {
            drawLeftRounded(canvas, paint, radius, width, height);
        } else if (ROUND_BOTTOM_LEFT == direction) {
            drawRightRounded(canvas, paint, radius, width, height);
        } else if (ROUND_TOP_RIGHT == direction) {
            drawBottomRounded(canvas, paint, radius, width, height);
        } else if (ROUND_TOP_LEFT == direction) {
            drawBottomLeftRounded(canvas, paint, radius, width, height);
        } else if (ROUND_TOP == direction) {
            drawBottomRightRounded(canvas, paint, radius, width, height);
        } else if (ROUND_BOTTOM_RIGHT == direction) {
            drawTopLeftRounded(canvas, paint, radius, width, height);
        } else if (ROUND_RIGHT == direction) {
            drawTopRightRounded(canvas, paint, radius, width, height);
        } else {
            drawAllRounded(canvas, paint, radius, width, height);
        }
        // SRC_IN keeps each source pixel only where the mask has alpha, scaled by it, so
        // antialiased mask edges give soft corners; the passed bitmap is only read.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return createBitmap;
    }
}
