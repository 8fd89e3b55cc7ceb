/*
 * Draws a white rounded-rectangle background with a half-oval notch cut out of the middle of its
 * top edge. onDraw paints the rounded rectangle, then draws a filled half-oval with DST_OUT so
 * that area is erased from the result. Pixel sizes are converted from dp once, on the first draw.
 */
package com.huawei.wallet.pass.ticket.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SubsideBackGroundView extends View {

    private int cornerRadius;

    private int arcHalfWidth;

    private int arcTop;

    private int arcBottom;

    private boolean dimensionsReady = false;

    public SubsideBackGroundView(Context context) {
        super(context);
    }

    public SubsideBackGroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Converts the dp sizes once and caches them. The arc box runs from 32dp above the view to
     * 18dp inside it, so the notch reaches 18dp down from the top edge.
     */
    private void initDimensions() {
        if (dimensionsReady) {
            return;
        }
        dimensionsReady = true;
        cornerRadius = dpToPx(getContext(), 15);
        arcHalfWidth = dpToPx(getContext(), 25);
        arcTop = -dpToPx(getContext(), 32);
        arcBottom = dpToPx(getContext(), 18);
    }

    /**
     * With DST_OUT, pixels under the opaque half-oval become transparent, which leaves the notch.
     * Both bitmaps are rebuilt at the current size on every draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initDimensions();
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Bitmap baseBitmap = getSubsideBitmap();
        Bitmap dstBitmap = getDstBitmap();
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(dstBitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(baseBitmap, 0, 0, paint);
    }

    private Bitmap getDstBitmap() {
        Bitmap dstBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawARGB(0, 0, 0, 0);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return dstBitmap;
    }

    private Bitmap getSubsideBitmap() {
        Bitmap baseBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(baseBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The box is 50dp wide and centred horizontally. Sweeping 0 to 180 degrees with useCenter
        // true fills the lower half of the oval, whose centre sits 7dp above the view.
        RectF rectF = new RectF(getWidth() / 2.0f - arcHalfWidth, arcTop, getWidth() / 2.0f + arcHalfWidth, arcBottom);
        canvas.drawArc(rectF, 0, 180, true, paint);
        return baseBitmap;
    }

    /**
     * Rounds to the nearest pixel: at density 3.0, 15dp gives 45.5, which truncates to 45.
     */
    private int dpToPx(Context context, float dp) {
        float densityDpi = (context.getResources().getDisplayMetrics()).density;
        return (int) (dp * densityDpi + 0.5f);
    }
}
