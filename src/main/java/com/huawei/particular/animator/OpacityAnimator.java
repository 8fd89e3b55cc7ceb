/*
 * Fades a particle's alpha between two opacities over a fixed time window, easing progress through
 * an interpolator. Inside the window, animate turns the elapsed time into a 0..1 fraction, passes
 * it through the interpolator and writes the blended alpha. Either end marked UNSET_VALUE is
 * resolved from the particle itself.
 */
package com.huawei.particular.animator;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.huawei.particular.Particle;

public class OpacityAnimator implements IParticleAnimator {

    // -1 means the particle's own value is used instead
    public static final int UNSET_VALUE = -1;

    public final int startOpacity;
    public final int endOpacity;

    public final long startTime;
    public final long endTime;
    /**
     * Kept as a float so the division in animate yields a fraction instead of an integer.
     */
    public final float duration;

    public final Interpolator interpolator;

    public OpacityAnimator(int startOpacity, int endOpacity, long startTime, long endTime,
                           @NonNull Interpolator interpolator) {
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = endTime - startTime;
        this.interpolator = interpolator;
    }

    public OpacityAnimator(int startOpacity, int endOpacity, long startTime, long endTime) {
        this(startOpacity, endOpacity, startTime, endTime, new LinearInterpolator());
    }

    @Override
    public void animate(@NonNull Particle particle, long millis) {
        // Times outside the inclusive window are ignored, and a zero-length window is skipped so
        // the next line never divides by zero.
        if (millis < startTime || millis > endTime || Float.compare(duration, 0) == 0) {
            return;
        }
        // Example: window 1000..3000 and millis 1500 give 500 / 2000 = 0.25.
        float relativeTime = (millis - startTime) / duration;
        float interpolation = interpolator.getInterpolation(relativeTime);
        float currentOpacity = getStartOpacity(particle) + interpolation * getOpacityDelta(particle);
        particle.setAlpha((int) currentOpacity);
    }

    public final int getEndOpacity(@NonNull Particle particle) {
        // An unset end opacity resolves to the start alpha recorded on the particle.
        return endOpacity == UNSET_VALUE ? particle.getStartAlpha() : endOpacity;
    }

    public final int getStartOpacity(@NonNull Particle particle) {
        // An unset start reads the current alpha, so each frame blends from the alpha the previous
        // call left.
        return startOpacity == UNSET_VALUE ? particle.getAlpha() : startOpacity;
    }

    public final int getOpacityDelta(@NonNull Particle particle) {
        return getEndOpacity(particle) - getStartOpacity(particle);
    }
}
