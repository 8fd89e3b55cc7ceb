/*
 * Runs one float animation on a ValueAnimator and forwards each frame value and the end event to
 * listeners. configure and setInterpolator only store values, and start builds a new animator from
 * the current fields each time, cancelling the previous one first, so changes take effect at the
 * next start. Listener fields are read when each callback fires, so they can be swapped while an
 * animation runs.
 */
package com.huawei.wallet.business.paychange.base.util.popup;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class PaychangeAnimUtil {

    /**
     * The last animator built by start, replaced on every call.
     */
    public ValueAnimator animator;

    public long durationMs = 1000;

    public float startValue = 0.0f;

    public float endValue = 1.0f;

    public Interpolator interpolator = new LinearInterpolator();

    public UpdateListener updateListener;

    public EndListener endListener;

    public void setEndListener(EndListener listener) {
        this.endListener = listener;
    }

    public void setUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Values are only stored; configure(0f, 1f, 300) then start() gives update values rising from
     * 0 to 1 over 300 ms with the current interpolator.
     */
    public void configure(float from, float to, long duration) {
        startValue = from;
        endValue = to;
        durationMs = duration;
    }

    public void start() {
        if (animator != null) {
            // A running animator ends here, and its end listener still runs.
            animator.cancel();
            animator = null;
        }

        animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(durationMs);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Without an update listener, frames pass with no call.
                if (updateListener == null) {
                    return;
                }

                float value = (float) animation.getAnimatedValue();
                updateListener.onUpdate(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener == null) {
                    return;
                }

                endListener.onEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    public interface EndListener {
        void onEnd(Animator animation);
    }

    public interface UpdateListener {
        void onUpdate(float v);
    }
}
