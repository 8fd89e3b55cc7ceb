/*
 * Changes a particle's scale between two values over a fixed time window, eased through an
 * interpolator. animate maps the elapsed time to a 0..1 fraction, interpolates it and writes start
 * + fraction * (end - start). Either end marked UNSET_VALUE is resolved from the particle.
 */
package com.huawei.particular.animator;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.huawei.particular.Particle;

public class ScaleAnimator implements IParticleAnimator {

    // -1 means the particle's own value is used instead
    public static final float UNSET_VALUE = -1;

    public final float startScale;
    public final float endScale;

    public final long startTime;
    public final long endTime;
    /**
     * Stored as a long, so animate casts it to float before dividing to keep the fraction.
     */
    public final long duration;

    public final Interpolator interpolator;

    public ScaleAnimator(float startScale, float endScale, long startTime, long endTime,
                         @NonNull Interpolator interpolator) {
        this.startScale = startScale;
        this.endScale = endScale;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = endTime - startTime;
        this.interpolator = interpolator;
    }

    public ScaleAnimator(float startScale, float endScale, long startTime, long endTime) {
        this(startScale, endScale, startTime, endTime, new LinearInterpolator());
    }

    @Override
    public void animate(@NonNull Particle particle, long millis) {
        // Outside the inclusive window, or with a zero-length window, the scale is left unchanged.
        if (millis < startTime || millis > endTime || Float.compare(duration, 0) == 0) {
            return;
        }
        // Example: window 0..400 and millis 100 give 0.25; with scales 1 and 2 and a linear
        // interpolator the result is 1.25.
        float relativeTime = (millis - startTime) / (float) duration;
        float interpolation = interpolator.getInterpolation(relativeTime);
        float currentScale = getStartScale(particle) + interpolation * getScaleDelta(particle);
        particle.setScale(currentScale);
    }

    public final float getEndScale(@NonNull Particle particle) {
        // Unset is detected with an exact Float.compare against -1; an unset end falls back to the
        // particle's recorded start scale.
        return Float.compare(endScale, UNSET_VALUE) == 0 ? particle.getStartScale() : endScale;
    }

    public final float getStartScale(@NonNull Particle particle) {
        // An unset start reads the current scale, so each call blends from where the previous call
        // left it.
        return Float.compare(startScale, UNSET_VALUE) == 0 ? particle.getScale() : startScale;
    }

    public final float getScaleDelta(@NonNull Particle particle) {
        return getEndScale(particle) - getStartScale(particle);
    }
}
