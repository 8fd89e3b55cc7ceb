/*
 * Plays a pop-in effect on a view: scaleX and scaleY grow from 0 to 1 while a rotation wobbles
 * through 0, -15, 0, 15 and 0 degrees, and when the set ends the rotation plays once more. All
 * calls share one static flag, skipAnimation. It is set true when a set starts and cleared when
 * the replayed rotation ends, so a call that arrives in between returns without animating and
 * clears the flag itself.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;

public class DiscountAnimator {

    public static final String TAG = "DiscountAnimator";

    /**
     * Shared across every view and call, and reset to false by any call that finds it true.
     */
    public static boolean skipAnimation;

    /**
     * Set skip animation.
     *
     * @param isSkip is or not skip
     * @return should or should not skip
     */
    public static boolean setSkipAnimation(boolean isSkip) {
        skipAnimation = isSkip;
        return isSkip;
    }

    /**
     * Play animation.
     *
     * @param item view to animate
     */
    public static void playAnimation(View item) {
        // A skipped call uses up the flag, so of two calls made while an animation is running only
        // the first is dropped.
        if (skipAnimation) {
            skipAnimation = false;
            return;
        }
        ObjectAnimator alphaScaleOxAnimator = ObjectAnimator.ofFloat(item, "scaleX",
                new float[] {0.0F, 1.0F});
        alphaScaleOxAnimator.setDuration(300L);
        ObjectAnimator alphaScaleOyAnimator = ObjectAnimator.ofFloat(item, "scaleY",
                new float[] {0.0F, 1.0F});
        alphaScaleOxAnimator.setDuration(300L);
        // The rotation waits for the 300 ms scale, so within the set it runs from 300 to 800 ms.
        final ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(item, "rotation",
                new float[] {0.0F, -15.0F, 0.0F, 15.0F, 0.0F});
        rotationAnimator.setStartDelay(300L);
        rotationAnimator.setDuration(500L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] {alphaScaleOxAnimator, alphaScaleOyAnimator, rotationAnimator});

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the whole set ends, the same rotation animator is started again on its own
                // with the same 300 ms delay, giving a second wobble, and its end listener clears
                // the skip flag.
                rotationAnimator.setStartDelay(300L);
                rotationAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setSkipAnimation(false);
                    }
                });
                rotationAnimator.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Marks an animation as in progress so that an overlapping playAnimation call is
                // ignored.
                setSkipAnimation(true);
            }
        });
        animatorSet.start();
        LogC.debugWithFlag(TAG, "begin to show animator...", false);
    }
}
