package com.huawei.uikit.animations.animator;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwanimations.R;

/**
 * This class used to provide animator build.
 *
 */
public class HwEditAnimationUtils {
    /**
     * Shared by both animators, so in a set they finish together.
     */
    public static final long DURATION = 350;

    public static final float START_VALUE = 0.0f;

    public static final float END_VALUE = 1.0f;

    /**
     * Use this method to create an animator set which plays
     * a cubic_bezier_interpolator_type_33_33 animator and
     * a cubic_bezier_interpolator_type_20_80 animator together.
     *
     * @param context context
     * @param reverse if reverse is false, the value animators start value is {@link #START_VALUE}.
     * @return the animator set has been config.
     */
    public static AnimatorSet createSetAnimator(@NonNull Context context,boolean reverse,
        @NonNull ValueAnimator.AnimatorUpdateListener widthListener,
        @NonNull ValueAnimator.AnimatorUpdateListener heightListener) {
        // Height follows the 20_80 curve and width the 33_33 curve. A null listener is skipped
        // rather than added.
        ValueAnimator animatorHeight = createBezier20Animator(context,reverse);
        if (heightListener!=null){
            animatorHeight.addUpdateListener(heightListener);
        }
        ValueAnimator animatorWidth = createBezier33Animator(context,reverse);
        if (widthListener!=null){
            animatorWidth.addUpdateListener(widthListener);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators are 350 ms long, so the set ends when both do.
        animatorSet.playTogether(animatorWidth, animatorHeight);
        return animatorSet;
    }

    public static ValueAnimator createBezier33Animator(@NonNull Context context, boolean reverse) {
        // With reverse the value runs from 1 to 0, otherwise from 0 to 1. Only the interpolator
        // resource differs from createBezier20Animator.
        ValueAnimator valueAnimator =ValueAnimator.ofFloat(reverse ? END_VALUE : START_VALUE, !reverse ? END_VALUE : START_VALUE);
        valueAnimator.setInterpolator(AnimationUtils.loadInterpolator(context,R.interpolator.cubic_bezier_interpolator_type_33_33));
        valueAnimator.setDuration(DURATION);
        return valueAnimator;
    }

    public static ValueAnimator createBezier20Animator(@NonNull Context context, boolean reverse) {
        ValueAnimator valueAnimator =ValueAnimator.ofFloat(reverse ? END_VALUE : START_VALUE, !reverse ? END_VALUE : START_VALUE);
        valueAnimator.setInterpolator(AnimationUtils.loadInterpolator(context,R.interpolator.cubic_bezier_interpolator_type_20_80));
        valueAnimator.setDuration(DURATION);
        return valueAnimator;
    }

}
