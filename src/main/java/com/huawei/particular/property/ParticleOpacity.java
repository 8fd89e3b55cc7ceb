/*
 * Assigns a particle a random alpha in [minOpacity, maxOpacity), or exactly minOpacity when both
 * match, and records it as the start alpha.
 */
package com.huawei.particular.property;

import androidx.annotation.NonNull;

import com.huawei.particular.Particle;
import com.huawei.particular.utils.RandomUtil;

public class ParticleOpacity implements IParticleProperty {

    public final int minOpacity;
    public final int maxOpacity;

    public ParticleOpacity(int minOpacity, int maxOpacity) {
        this.minOpacity = minOpacity;
        this.maxOpacity = maxOpacity;
    }

    @Override
    public void apply(@NonNull Particle particle) {
        if (maxOpacity == minOpacity) {
            particle.setAlpha(minOpacity);
        } else {
            particle.setAlpha(minOpacity + RandomUtil.randomInt(maxOpacity - minOpacity));
        }
        // OpacityAnimator falls back to this start alpha when its end opacity is unset.
        particle.setStartAlpha(particle.getAlpha());
    }
}
