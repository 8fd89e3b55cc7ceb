/*
 * Contract for updating one particle's state for a given elapsed time in milliseconds.
 */
package com.huawei.particular.animator;

import androidx.annotation.NonNull;

import com.huawei.particular.Particle;

public interface IParticleAnimator {
    void animate(@NonNull Particle particle, long millis);
}
