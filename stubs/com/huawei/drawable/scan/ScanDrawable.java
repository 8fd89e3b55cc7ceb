// Stand-in for the scan kit's ScanDrawable: while running, a bright line sweeps down its bounds over
// and over, as in a code scanner's viewfinder.
package com.huawei.drawable.scan;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class ScanDrawable extends Drawable implements Animatable {
    private static final long PERIOD_MS = 2000L;
    private static final int LINE_COLOR = 0xFF00D6FF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private boolean running;
    private long startTime;

    public ScanDrawable(Resources resources) {
        lineHeight = 48 * resources.getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!running) {
            return;
        }
        Rect bounds = getBounds();
        float progress = ((SystemClock.uptimeMillis() - startTime) % PERIOD_MS) / (float) PERIOD_MS;
        float bottom = bounds.top + bounds.height() * progress;
        float top = Math.max(bounds.top, bottom - lineHeight);
        paint.setShader(new LinearGradient(0, top, 0, bottom, LINE_COLOR & 0x00FFFFFF, LINE_COLOR, Shader.TileMode.CLAMP));
        canvas.drawRect(bounds.left, top, bounds.right, bottom, paint);
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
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
