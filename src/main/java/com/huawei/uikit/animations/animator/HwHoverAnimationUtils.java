package com.huawei.uikit.animations.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import com.huawei.uikit.animations.interpolator.HwInterpolatorBuilder;

/**
 * 动画工具类
 * <p>
 * 1.透明度动画使用 250ms。
 * 2.scale动画使用 250ms。
 *
 */
public class HwHoverAnimationUtils {
    /**
     * Both the alpha and the scale animators use this 250 ms duration.
     */
    public static final int DURATION = 250;
    public static final int MIN_ALPHA = 0;
    public static final int MAX_ALPHA = 255;

    /**
     * 用于控制透明度的显示和淡出动画。
     *
     * @param start  透明度起始值
     * @param ishover4 为 true 时透明度结束值为 0，否则为 255
     * @return ValueAnimator
     */
    public static ValueAnimator createAlphaAnimator(int start, boolean ishover4) {
        // start is used as given. If it already equals the end value, the animator runs with no
        // visible change.
        int end = ishover4 ? MIN_ALPHA : MAX_ALPHA;
        return createIntAnimator(start, end);
    }

    /**
     * 这是一个相对通用的值动画创建，传入起始和结束位置的两个值，就能够找到对应的动画。
     * <p>
     * duration: 250 ms
     *
     * @param start  动画起始值
     * @param end    动画结束值
     * @return ValueAnimator
     */
    public static ValueAnimator createIntAnimator(int start, int end) {
        // ofInt yields whole values, which suits the 0 to 255 alpha range.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setInterpolator(HwInterpolatorBuilder.sharpEaseInOut());
        valueAnimator.setDuration(DURATION);
        return valueAnimator;
    }

    /**
     * Create scale animator to {@code end}.
     * High level animation element.
     * Animation element as follows,
     * duration: 250 ms
     *
     * @param view to scale
     * @param end  scale end value, on y/x axis
     * @return Animator
     */
    @NonNull
    public static Animator createScaleAnimator(@NonNull View view, float end) {
        // One interpolator instance is shared by both axis animators.
        Interpolator interpolator = HwInterpolatorBuilder.sharpEaseInOut();
        // Starting from the current scale lets an interrupted animation continue from where the
        // view is.
        float start = view.getScaleX();
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX",
            new float[] {start, end});
        // 设置插值器，动画时长及处理方式。
        x.setInterpolator(interpolator);
        x.setDuration(DURATION);
        // With auto cancel, starting this animator cancels a running ObjectAnimator on the same
        // view and property.
        x.setAutoCancel(true);

        start = view.getScaleY();
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY",
            new float[] {start, end});
        y.setInterpolator(interpolator);
        y.setDuration(DURATION);
        y.setAutoCancel(true);
        AnimatorSet animSet = new AnimatorSet();
        // Both axes share the same duration and curve, so the view scales evenly.
        animSet.playTogether(x, y);
        return animSet;
    }
}
