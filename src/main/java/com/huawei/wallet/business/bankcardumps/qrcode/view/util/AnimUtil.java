package com.huawei.wallet.business.bankcardumps.qrcode.view.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * One float animation from a start to an end value over a duration, reporting each value and the
 * end to the listeners set before startAnimator.
 */
public class AnimUtil {
    private ValueAnimator valueAnimator;

    private UpdateListener updateListener;

    private EndListener endListener;

    public interface UpdateListener {
        void onUpdate(float currentValue);
    }

    public interface EndListener {
        void onEnd(Animator animator);
    }

    public void initAnimator(float startValue, float endValue, long duration) {
        valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animation -> {
            if (updateListener != null) {
                updateListener.onUpdate((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onEnd(animation);
                }
            }
        });
    }

    public void addUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    public void addEndListener(EndListener listener) {
        this.endListener = listener;
    }

    /**
     * Does nothing before initAnimator.
     */
    public void startAnimator() {
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }
}
