/*
 * Contract for writing one property value onto a particle.
 */
package com.huawei.particular.property;

import androidx.annotation.NonNull;

import com.huawei.particular.Particle;

public interface IParticleProperty {
    void apply(@NonNull Particle particle);
}
