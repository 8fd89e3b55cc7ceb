/*
 * Picks a scale in [minScale, maxScale) for a particle, or exactly maxScale when both bounds
 * match, and stores it as both current and start scale.
 */
package com.huawei.particular.property;

import androidx.annotation.NonNull;

import com.huawei.particular.Particle;
import com.huawei.particular.utils.RandomUtil;

public class ParticleScale implements IParticleProperty {

    public final float minScale;
    public final float maxScale;

    public ParticleScale(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    @Override
    public void apply(@NonNull Particle particle) {
        float scale = maxScale;
        if (maxScale != minScale) {
            scale = minScale + RandomUtil.randomFloat(maxScale - minScale);
        }
        particle.setScale(scale);
        // ScaleAnimator uses this start scale when its end scale is unset.
        particle.setStartScale(scale);
    }
}
