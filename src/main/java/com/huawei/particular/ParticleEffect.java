/*
 * Draws a ParticleSystem's live particles as circles on a Canvas, with colours mixed between two
 * end colours. The constructor stores the system and emission area, then calls restart, which
 * recycles every particle, resets the clock and starts emitting within bounds. Each draw adds the
 * wall-clock time since the previous draw to elapsedTime and updates the system with that total,
 * so particle times are measured from the restart. Each particle's alpha then fades with its
 * height inside the bounds passed to draw.
 */
package com.huawei.particular;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.huawei.particular.utils.RandomUtil;

import java.util.List;

/**
 * <p>
 *     <H1>Particle effect</H1>
 *     Effect class, which has the start animation color, end animation color, and animation duration
 * </>
 */
public class ParticleEffect {
    public static final String TAG = "ParticleEffect";
    public static final boolean DEBUG = false;

    // Rounding offset used when mixing colour channels
    public static final float HALF_ALPHA = 0.5F;

    public static final float DEFAULT_SCALE = 1.0F;

    public static final int MODE_ZERO = 0;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public ParticleSystem particleSystem;
    public Rect bounds;

    // Emission rate, in particles per second.
    public int emitDuration;
    /**
     * Multiplier applied to each particle's scale to give the circle's radius in pixels.
     */
    public float sizeScale;
    /**
     * lastUpdateTime is a wall-clock millisecond value; elapsedTime is the time since restart,
     * which the system uses as its clock.
     */
    public long lastUpdateTime = 0;
    public long elapsedTime = 0;
    public int startColor = 0;
    public int endColor = 0;

    public ParticleEffect(@NonNull ParticleSystem particleSystem, Rect bounds, int emitTime, float sizeScale,
                          int[] colors) {
        this.particleSystem = particleSystem;
        this.bounds = bounds;
        this.emitDuration = emitTime;
        // With fewer than two colours both stay 0, so every mixed colour comes out opaque black.
        if (colors != null && colors.length >= 2) {
            this.startColor = colors[0];
            this.endColor = colors[1];
        }
        this.sizeScale = sizeScale;
        // Runs last, so the system, bounds and rate are set before emission starts.
        restart();
    }

    public final void resetSystem() {
        if (particleSystem != null) {
            particleSystem.reset();
        }
    }

    public void draw(@NonNull Canvas canvas, @NonNull Rect originalBounds) {
        if (particleSystem != null && canvas != null && originalBounds != null) {
            long now = System.currentTimeMillis();
            long interval = now - lastUpdateTime;
            elapsedTime += interval;
            lastUpdateTime = now;
            // The total elapsed time is passed, not the interval, because emission and particle
            // lifetimes are counted from the restart.
            particleSystem.update(elapsedTime);
            List<Particle> activeParticles = particleSystem.getActiveParticles();
            if (activeParticles != null && !activeParticles.isEmpty()) {
                drawParticles(canvas, originalBounds, activeParticles);
            }
        }
    }

    public final void drawParticles(Canvas canvas, Rect originalBounds, List<Particle> activeParticles) {
        for (Particle particle : activeParticles) {
            Paint paint = new Paint();
            // The colour is stored on the particle, so it is chosen once and reused in later
            // frames.
            if (particle.getColor() == 0) {
                particle.setColor(randomColor());
            }
            paint.setColor(particle.getColor());
            // min and max make the test work whichever of top or bottom is larger.
            boolean isOutOfBounds = particle.getY() > Math.max(originalBounds.top, originalBounds.bottom)
                    || particle.getY() < Math.min(originalBounds.top, originalBounds.bottom);
            // Fraction of the height above the bottom edge: bottom 500, height 400 and y 300 give
            // 0.5, so alpha 255 becomes 127. A zero-size rect or a point outside it gives 0.
            float scale = originalBounds.height() == 0 || originalBounds.width() == 0 || isOutOfBounds ? 0
                    : ((originalBounds.bottom - particle.getY()) / originalBounds.height());
            int alpha = (int) (particle.getAlpha() * Math.abs(scale));
            // A particle faded to alpha 0 is not drawn.
            if (alpha > 0) {
                paint.setAlpha(alpha);
                canvas.drawCircle(particle.getX(), particle.getY(), particle.getScale() * sizeScale, paint);
            }
        }
    }

    /**
     * Mixes each channel linearly by a random factor, adding 0.5 before truncation to round. For
     * example, red 0 to 255 at factor 0.5 gives 127.5 + 0.5, which is 128. The alpha of the end
     * colours is ignored, and Color.rgb makes the result opaque.
     */
    public final int randomColor() {
        float factor = RandomUtil.randomFloat(1.0F);
        int startRed = Color.red(startColor);
        int startGreen = Color.green(startColor);
        int startBlue = Color.blue(startColor);
        int r = (int) (startRed + ((Color.red(endColor) - startRed) * factor + HALF_ALPHA));
        int g = (int) (startGreen + ((Color.green(endColor) - startGreen) * factor + HALF_ALPHA));
        int b = (int) (startBlue + ((Color.blue(endColor) - startBlue) * factor + HALF_ALPHA));
        return Color.rgb(r, g, b);
    }

    /**
     * Recycles first so the whole pool is free, then zeroes the clock. emitWithinRect then resets
     * the emitted count, so emission starts again from time 0.
     */
    public final void restart() {
        resetSystem();
        elapsedTime = 0;
        lastUpdateTime = System.currentTimeMillis();
        if (particleSystem != null && bounds != null) {
            // emitDuration is passed as maxParticles, which start treats as particles per second.
            particleSystem.emitWithinRect(bounds, emitDuration);
        }
    }
}
