// Stand-in for com.github.mikephil.charting.animation.ChartAnimator (the MPAndroidChart charting
// library): the phases (0..1) by which the renderers reveal the data along x and y, animated over
// a duration; each step asks the chart to redraw.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }

    public void animateX(int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(Math.max(0, durationMillis));
        a.addUpdateListener(animation -> {
            phaseX = (float) animation.getAnimatedValue();
            listener.onAnimationUpdate(animation);
        });
        a.start();
    }

    public void animateY(int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(Math.max(0, durationMillis));
        a.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            listener.onAnimationUpdate(animation);
        });
        a.start();
    }
}
