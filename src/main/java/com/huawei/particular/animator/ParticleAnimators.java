/*
 * Composite animator that forwards each animate call, in insertion order, to every animator in its
 * list, so several effects update one particle per frame.
 */
package com.huawei.particular.animator;

import androidx.annotation.NonNull;

import com.huawei.particular.Particle;

import java.util.ArrayList;
import java.util.List;

public class ParticleAnimators implements IParticleAnimator {

    public List<IParticleAnimator> animators = new ArrayList<>();

    @Override
    public void animate(@NonNull Particle particle, long millis) {
        for (IParticleAnimator animator : animators) {
            animator.animate(particle, millis);
        }
    }

    public void addAnimator(@NonNull IParticleAnimator animator) {
        // The list is public and may have been replaced with null, so it is recreated before
        // adding.
        if (animators == null) {
            animators = new ArrayList<>();
        }
        animators.add(animator);
    }
}
