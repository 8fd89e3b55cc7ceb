/*
 * LinearLayout that chooses a phone illustration for its child image and runs a looping guide
 * animation on it. After inflation, updateGuideImage looks up the image view and sets a drawable
 * from the dark theme flag and the screen mode. The start, restart and stop methods then build,
 * run and cancel an AnimationSet kept in a field. startGuideAnimation acts only while that field
 * is null, so it runs once until stopGuideAnimation clears it, whereas restartGuideAnimation
 * always rebuilds it.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;

public class ReadCardNumGuideContainerView extends LinearLayout {
    /**
     * Set by updateGuideImage; while it is null the animation methods build a set but start
     * nothing.
     */
    private ImageView phoneImage;
    /**
     * Null means no set has been built since construction or the last stop, which is the condition
     * startGuideAnimation checks before building one.
     */
    private AnimationSet animationSet;

    public ReadCardNumGuideContainerView(Context context) {
        super(context);
    }

    public ReadCardNumGuideContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadCardNumGuideContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static AnimationSet buildGuideAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(true);
        // In screen mode 1 the image moves right by 0.4 and up by 0.5 of its own size while
        // growing from 1x to 1.3x. Any other mode moves it up by 0.8 of its height while shrinking
        // from 1.2x to 1x. Both parts repeat indefinitely over 3000 ms cycles with one shared
        // ease-in-out interpolator.
        if (1 == UiUtil.getScreenMode(context)) {
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.4f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -0.5f);
            translateAnimation.setRepeatCount(-1);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatCount(-1);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setDuration(3000);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -0.8f);
            translateAnimation.setRepeatCount(-1);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatCount(-1);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setDuration(3000);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        return animationSet;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateGuideImage();
    }

    public void updateGuideImage() {
        // The layout must contain this id, otherwise findViewById returns null and
        // setImageResource below fails.
        phoneImage = findViewById(R.id.nfc_read_card_guide_phone_img);
        int guideImage = R.drawable.ic_phone_bg;
        int matExImage = R.drawable.ic_phone_matex;
        // The dark theme swaps both candidates at once, so the screen mode check below picks from
        // the matching pair.
        if (ThemeUtil.isDarkTheme(getContext())) {
            guideImage = R.drawable.ic_phone_dark_bg;
            matExImage = R.drawable.ic_phone_matex_dark;
        }
        if (1 == UiUtil.getScreenMode(getContext())) {
            phoneImage.setImageResource(matExImage);
        } else {
            phoneImage.setImageResource(guideImage);
        }
    }

    public void startGuideAnimation(Context context) {
        if (null == animationSet) {
            animationSet = buildGuideAnimation(context);
            // The set stays stored even when no image exists, so later start calls do nothing
            // until stopGuideAnimation resets the field.
            if (null == phoneImage) {
                return;
            }
            phoneImage.startAnimation(animationSet);
        }
    }

    /**
     * Replaces any stored set without cancelling it first, then starts the new one on the image.
     */
    public void restartGuideAnimation(Context context) {
        animationSet = buildGuideAnimation(context);
        if (null == phoneImage) {
            return;
        }
        phoneImage.startAnimation(animationSet);
    }

    /**
     * Cancelling and nulling the set lets the next startGuideAnimation build and start a fresh
     * one.
     */
    public void stopGuideAnimation() {
        if (null != animationSet) {
            animationSet.cancel();
            animationSet = null;
        }
    }
}
