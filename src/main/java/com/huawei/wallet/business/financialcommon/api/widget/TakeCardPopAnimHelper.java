/*
 * Runs a float animation from startValue to endValue and reports progress through two callback
 * interfaces. Callers set the values, duration, interpolator and listeners, then call start(),
 * which builds a fresh ValueAnimator from those settings; changes made afterwards apply only on
 * the next start(). Each frame's value goes to UpdateListener, and the animator's end, including
 * an end caused by cancel, goes to EndListener. Both listeners are read when each callback fires,
 * so replacing one affects a running animation.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class TakeCardPopAnimHelper {
    public ValueAnimator animator;
    public UpdateListener updateListener;
    public EndListener endListener;
    public static final int DEFAULT_DURATION = 1000;
    /**
     * Duration in milliseconds, passed to ValueAnimator.setDuration. With the defaults, a start()
     * with no setup runs linearly from 0 to 1 over 1000 ms.
     */
    public long duration = 1000;
    public float startValue = 0.0f;
    public float endValue = 1.0f;
    public Interpolator interpolator = new LinearInterpolator();

    public static UpdateListener getUpdateListener(TakeCardPopAnimHelper takeCardPopAnimHelper) {
        return takeCardPopAnimHelper.updateListener;
    }

    public static EndListener getEndListener(TakeCardPopAnimHelper takeCardPopAnimHelper) {
        return takeCardPopAnimHelper.endListener;
    }

    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationValues(float startValue, float endValue, long duration) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.duration = duration;
    }

    /**
     * Each call builds a new animator from the current settings. The previous animator is
     * cancelled before being dropped, so its end listener fires once, before the new run starts.
     */
    public void start() {
        if (this.animator != null) {
            // Update listeners are removed before cancel so the old run stops feeding values to
            // UpdateListener.
            this.animator.removeAllUpdateListeners();
            this.animator.cancel();
            this.animator = null;
        }
        this.animator = ValueAnimator.ofFloat(new float[]{this.startValue, this.endValue});
        this.animator.setDuration(this.duration);
        this.animator.setInterpolator(this.interpolator);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (TakeCardPopAnimHelper.getUpdateListener(TakeCardPopAnimHelper.this) != null) {
                    // Animators built by ofFloat yield Float values, so the cast holds. With no
                    // listener set, frames go unreported.
                    TakeCardPopAnimHelper.getUpdateListener(TakeCardPopAnimHelper.this).onUpdate(((Float) animation.getAnimatedValue()).floatValue());
                }
            }
        });
        this.animator.addListener(new Animator.AnimatorListener() {
            // Nothing happens on cancel here; the end callback that follows a cancel is what
            // notifies EndListener.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (TakeCardPopAnimHelper.getEndListener(TakeCardPopAnimHelper.this) != null) {
                    TakeCardPopAnimHelper.getEndListener(TakeCardPopAnimHelper.this).onEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        this.animator.start();
    }

    public interface EndListener {
        void onEnd(Animator animator);
    }

    public interface UpdateListener {
        void onUpdate(float value);
    }
}
