/*
 * Gives a particle a random velocity: a magnitude in [minSpeed, maxSpeed) and an integer direction
 * between two angles, converted to x and y components. The constructor lifts negative angles by
 * whole turns, brings maxAngle into 0..360 and swaps the pair if needed, so minAngle never exceeds
 * maxAngle and the random bound stays positive.
 */
package com.huawei.particular.property;

import androidx.annotation.NonNull;

import com.huawei.particular.Particle;
import com.huawei.particular.utils.RandomUtil;

public class ParticleSpeed implements IParticleProperty {

    public static final int FULL_CIRCLE_DEGREES = 360;

    public final float minSpeed;
    public final float maxSpeed;

    public int minAngle;
    public int maxAngle;

    public ParticleSpeed(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;

        // Example: minAngle -90 becomes 270; with maxAngle 90 the pair is then swapped to 90..270.
        while (minAngle < 0) {
            minAngle += FULL_CIRCLE_DEGREES;
        }
        while (maxAngle > FULL_CIRCLE_DEGREES) {
            maxAngle -= FULL_CIRCLE_DEGREES;
        }
        while (maxAngle < 0) {
            maxAngle += FULL_CIRCLE_DEGREES;
        }
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        if (minAngle > maxAngle) { // Swap values
            this.minAngle = maxAngle;
            this.maxAngle = minAngle;
        }
    }

    @Override
    public void apply(@NonNull Particle particle) {
        float speed = minSpeed + RandomUtil.randomFloat(maxSpeed - minSpeed);
        int angle = minAngle;
        if (maxAngle != minAngle) {
            angle += RandomUtil.randomInt(maxAngle - minAngle);
        }
        // 0 degrees points along +x and 90 along +y.
        double angleInRadians = Math.toRadians(angle);
        particle.setSpeedX((float) (speed * Math.cos(angleInRadians)));
        particle.setSpeedY((float) (speed * Math.sin(angleInRadians)));
    }
}
