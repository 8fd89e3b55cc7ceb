// Stand-in for the UI kit's HwGravitationalLoadingDrawable: a loading drawable with a dot circling a
// faint ring while running; r(color) recolours it.
package com.huawei.uikit.animations.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class HwGravitationalLoadingDrawable extends Drawable implements Animatable {
    private static final long PERIOD_MS = 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public HwGravitationalLoadingDrawable() {
        paint.setColor(Color.GRAY);
    }

    /** Sets the colour of the ring and the dot. */
    public void r(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float dot = radius / 6f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        int alpha = paint.getAlpha();
        paint.setAlpha(alpha / 4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dot / 2f);
        canvas.drawCircle(cx, cy, radius - dot, paint);
        paint.setAlpha(alpha);
        paint.setStyle(Paint.Style.FILL);
        double angle = 2 * Math.PI * (SystemClock.uptimeMillis() % PERIOD_MS) / PERIOD_MS;
        canvas.drawCircle(cx + (float) ((radius - dot) * Math.sin(angle)),
                cy - (float) ((radius - dot) * Math.cos(angle)), dot, paint);
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
