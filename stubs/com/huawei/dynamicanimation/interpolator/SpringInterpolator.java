// Stand-in for the dynamic-animation SpringInterpolator: a damped spring (unit mass) pulling from 0 to
// the end position, optionally with a start velocity; the fraction is the spring's position over the
// end position at that point of its settling time.
package com.huawei.dynamicanimation.interpolator;

public class SpringInterpolator extends PhysicalInterpolatorBase<SpringInterpolator> {
    private static final float REST_FRACTION = 0.001f;
    private static final float MAX_SECONDS = 10f;

    private final float stiffness;
    private final float damping;
    private final float endPos;
    private final float velocity;
    private final float durationSeconds;

    public SpringInterpolator(float stiffness, float damping) {
        this(stiffness, damping, 1f, 0f);
    }

    public SpringInterpolator(float stiffness, float damping, float endPos, float velocity) {
        this.stiffness = Math.max(stiffness, 1e-3f);
        this.damping = Math.max(damping, 0f);
        this.endPos = endPos == 0f ? 1f : endPos;
        this.velocity = velocity;
        this.durationSeconds = settleTime();
    }

    /** Position at time t seconds, from x(0) = 0, x'(0) = velocity, towards endPos. */
    private double position(double t) {
        double omega = Math.sqrt(stiffness);
        double zeta = damping / (2 * omega);
        double x0 = -endPos;
        double v0 = velocity;
        double offset;
        if (zeta < 1) {
            double wd = omega * Math.sqrt(1 - zeta * zeta);
            offset = Math.exp(-zeta * omega * t) * (x0 * Math.cos(wd * t) + (v0 + zeta * omega * x0) / wd * Math.sin(wd * t));
        } else if (zeta == 1) {
            offset = Math.exp(-omega * t) * (x0 + (v0 + omega * x0) * t);
        } else {
            double root = omega * Math.sqrt(zeta * zeta - 1);
            double r1 = -zeta * omega + root;
            double r2 = -zeta * omega - root;
            double c2 = (v0 - r1 * x0) / (r2 - r1);
            offset = (x0 - c2) * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
        }
        return endPos + offset;
    }

    private float settleTime() {
        double limit = Math.abs(endPos) * REST_FRACTION;
        double settled = 0;
        for (double t = 0; t <= MAX_SECONDS; t += 0.001) {
            if (Math.abs(position(t) - endPos) > limit) {
                settled = t;
            }
        }
        return (float) Math.max(settled, 0.001);
    }

    @Override
    public float b() {
        return durationSeconds * 1000f;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (position(input * durationSeconds) / endPos);
    }
}
