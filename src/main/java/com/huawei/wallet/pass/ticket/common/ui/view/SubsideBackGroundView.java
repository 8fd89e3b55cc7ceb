/*
 * Draws a white rounded rectangle with a half-oval notch cut into the middle of its top edge.
 * onDraw renders the rectangle and the lower half of an oval into two off-screen bitmaps, then
 * draws the oval with DST_OUT so its pixels erase that part of the rectangle. The dp dimensions
 * are converted once, on the first draw.
 */
package com.huawei.wallet.pass.ticket.common.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 内嵌半圆背景View
 *
 */
public class SubsideBackGroundView extends View {
    public int cornerRadius;

    public int arcHalfWidth;

    public int arcTop;

    public int arcBottom;

    public boolean initialized = false;

    public SubsideBackGroundView(Context context) {
        super(context);
    }

    public SubsideBackGroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Bitmap getDstBitmap() {
        Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        c.drawARGB(0, 0, 0, 0);
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        RectF rectf = new RectF(bounds);
        c.drawRoundRect(rectf, cornerRadius, cornerRadius, p);
        return bm;
    }

    private Bitmap getSubsideBitmap() {
        Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.drawARGB(0, 0, 0, 0);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The oval spans arcTop to arcBottom, which is -32 dp to 18 dp, centred at -7 dp. Sweeping
        // 0 to 180 degrees clockwise from three o'clock fills its lower half. Only the part below
        // y = 0 falls inside the bitmap, so the notch is at most 50 dp wide and 18 dp deep.
        RectF rectF = new RectF(getWidth() / 2f - arcHalfWidth, arcTop, getWidth() / 2f + arcHalfWidth, arcBottom);
        c.drawArc(rectF, 0, 180, true, p);
        return bm;
    }

    public final int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. Example: 15 dp at density 2.75 gives 41.25 + 0.5, truncated
        // to 41.
        return (int) (dp * scale + 0.5f);
    }

    public final void initDimensions() {

        // The initialized flag keeps the conversion to a single run, even though onDraw calls this
        // method on every frame.
        if (initialized) {
            return;
        }
        initialized = true;
        cornerRadius = dpToPx(getContext(), 15);
        arcHalfWidth = dpToPx(getContext(), 25);
        arcTop = -dpToPx(getContext(), 32);
        arcBottom = dpToPx(getContext(), 18);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initDimensions();
        // Bitmap.createBitmap throws on a zero width or height, so drawing is skipped until the
        // view has been laid out.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Bitmap subsideBitmap = getSubsideBitmap();
        Bitmap dstBitmap = getDstBitmap();
        // A hardware layer gives this view its own buffer, so DST_OUT clears pixels within that
        // buffer and leaves whatever lies behind the view showing through the notch.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Paint p = new Paint();
        p.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(dstBitmap, 0, 0, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(subsideBitmap, 0, 0, p);
    }
}
