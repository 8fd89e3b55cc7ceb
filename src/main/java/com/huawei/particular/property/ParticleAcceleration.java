/*
 * Gives a particle a random acceleration vector: a magnitude drawn from [minSpeed, maxSpeed) and a
 * direction in degrees from [minAngle, maxAngle), split into x and y components with cosine and
 * sine.
 */
package com.huawei.particular.property;

import androidx.annotation.NonNull;

import com.huawei.particular.Particle;
import com.huawei.particular.utils.RandomUtil;

public class ParticleAcceleration implements IParticleProperty {

    public static final float HALF_CIRCLE_DEGREES = 180;

    public final float minSpeed;
    public final float maxSpeed;

    public final int minAngle;
    public final int maxAngle;

    public ParticleAcceleration(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public void apply(@NonNull Particle particle) {
        float angle = minAngle;
        // randomInt needs a positive bound, so the draw is skipped when both angles match;
        // otherwise maxAngle must be greater than minAngle.
        if (maxAngle != minAngle) {
            angle += RandomUtil.randomInt(maxAngle - minAngle);
        }
        float speed = minSpeed + RandomUtil.randomFloat(maxSpeed - minSpeed);
        // Degrees to radians; for example 90 degrees gives pi/2, putting the whole magnitude on y.
        float angleInRadians = (float) (angle * Math.PI / HALF_CIRCLE_DEGREES);
        particle.setAccelerationX((float) (speed * Math.cos(angleInRadians)));
        particle.setAccelerationY((float) (speed * Math.sin(angleInRadians)));
    }
}
