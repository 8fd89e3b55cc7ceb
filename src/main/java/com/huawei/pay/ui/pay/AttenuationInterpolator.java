/*
 * Outputs a damped oscillation, amplitude·(1 − t^decayExponent)·sin(2π·frequency·t^phaseExponent).
 * With positive exponents it returns 0 at t=0 and at t=1 and swings around 0 in between, rather
 * than running from 0 to 1.
 */
package com.huawei.pay.ui.pay;

import android.view.animation.Interpolator;

/**
 * 衰减振荡插值器
 */

public class AttenuationInterpolator implements Interpolator {
    public float amplitude = 4.5F;
    public float decayExponent = 0.25F;
    public float phaseExponent = 2.4F;
    public float frequency = 2.5F;

    @Override
    public float getInterpolation(float interpolation) {
        float decay =(float)( 1.0D - Math.pow((double)interpolation, (double)this.decayExponent));
        float phase = (float)(this.frequency * 2.0F * 3.141592653589793D * Math.pow((double)interpolation, (double)this.phaseExponent));
        float result = (float)(this.amplitude * decay * Math.sin((double)phase));
        return result;
    }
}
