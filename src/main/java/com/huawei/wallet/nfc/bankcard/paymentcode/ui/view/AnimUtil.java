/*
 * Runs one float animation from startValue to endValue, passing each frame's value and the end of
 * the run to optional listeners. Callers set range, duration and interpolator first, then call
 * start(), which builds a new ValueAnimator from the current settings. With the defaults it
 * animates 0 to 1 over 1000 ms linearly. Listeners are read at each event, so they can be set or
 * replaced while a run is in progress.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimUtil {
    public long duration = 1000;
    public EndListener endListener;
    public float endValue = 1.0f;
    public Interpolator interpolator = new LinearInterpolator();
    public float startValue = 0.0f;
    public UpdateListener updateListener;
    public ValueAnimator valueAnimator;

    public interface EndListener {
        void onEnd(Animator animator);
    }

    public interface UpdateListener {
        void onUpdate(float value);
    }

    /**
     * The anonymous animator listeners use these static accessors to read the current field at
     * event time instead of capturing a value when start() runs.
     */
    public static UpdateListener getUpdateListener(AnimUtil util) {
        return util.updateListener;
    }

    public static EndListener getEndListener(AnimUtil util) {
        return util.endListener;
    }

    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Takes effect only on the next start(); a running animation keeps its old range and duration.
     */
    public void setRange(float startValue, float endValue, long duration) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.duration = duration;
    }

    public void start() {
        // Only one animator runs per instance. Android's cancel also sends onAnimationEnd, so
        // restarting mid-run fires the end listener for the abandoned run before the new one
        // begins.
        if (this.valueAnimator != null) {
            this.valueAnimator.cancel();
            this.valueAnimator = null;
        }
        this.valueAnimator = ValueAnimator.ofFloat(this.startValue, this.endValue);
        this.valueAnimator.setDuration(this.duration);
        this.valueAnimator.setInterpolator(this.interpolator);
        this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AnimUtil.getUpdateListener(AnimUtil.this) != null) {
                    AnimUtil.getUpdateListener(AnimUtil.this).onUpdate(((Float) animation.getAnimatedValue()).floatValue());
                }
            }
        });
        this.valueAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                if (AnimUtil.getEndListener(AnimUtil.this) != null) {
                    AnimUtil.getEndListener(AnimUtil.this).onEnd(animation);
                }
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        this.valueAnimator.start();
    }
}
