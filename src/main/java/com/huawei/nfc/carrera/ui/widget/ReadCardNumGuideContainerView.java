/*
 * Guide panel for reading a card number: a tip text, a card image and a phone image whose picture
 * and looping animation depend on the screen status and theme. initView runs from onFinishInflate
 * and picks the phone drawable. The animation methods share the guideAnimation field: startAnim
 * builds and starts it once, resetAnim always rebuilds it, and cancelAnim stops it and clears the
 * field so a later startAnim can start it again.
 */
package com.huawei.nfc.carrera.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;

public class ReadCardNumGuideContainerView extends LinearLayout {
    private TextView tipsText;
    private ImageView cardImage;
    private ImageView phoneImage;
    private AnimationSet guideAnimation;

    public ReadCardNumGuideContainerView(Context context) {
        super(context);
    }

    public ReadCardNumGuideContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadCardNumGuideContainerView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a looping 3000 ms move-and-scale animation measured relative to the view's own size.
     * When getScreenStatus returns 1, the view moves 0.4 of its width sideways and 0.5 of its
     * height up while growing from 1.0 to 1.3 about its centre. Otherwise it moves 0.8 of its
     * height straight up while shrinking from 1.2 to 1.0.
     */
    private static AnimationSet createGuideAnimation(Context context) {
        // true makes every child animation share the interpolator set on the set below.
        AnimationSet guideAnimation = new AnimationSet(true);
        TranslateAnimation translateAnimation = null;
        ScaleAnimation scaleAnimation = null;
        if (1 == UiUtil.getScreenStatus(context)) {
            float fromXDelta = 0.4f;
            // On devices whose Build.DEVICE name contains "TEL" or "TXL", the sideways move goes
            // the other way.
            if (Build.DEVICE.contains("TEL") || Build.DEVICE.contains("TXL")) {
                fromXDelta = -0.4f;
            }
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -0.5f);
            // -1 is Animation.INFINITE, so the move repeats until the animation is cancelled.
            translateAnimation.setRepeatCount(-1);

            scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatCount(-1);

            guideAnimation.addAnimation(translateAnimation);
            guideAnimation.addAnimation(scaleAnimation);

            guideAnimation.setDuration(3000);
            guideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -0.8f);
            translateAnimation.setRepeatCount(-1);

            scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatCount(-1);

            guideAnimation.addAnimation(translateAnimation);
            guideAnimation.addAnimation(scaleAnimation);

            guideAnimation.setDuration(3000);
            guideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        return guideAnimation;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void initView() {
        tipsText = findViewById(R.id.content_tips);
        cardImage = findViewById(R.id.nfc_read_card_guide_card_img);
        phoneImage = findViewById(R.id.nfc_read_card_guide_phone_img);
        int phoneBgRes = R.drawable.ic_phone_bg;
        int phoneMaTexRes = R.drawable.ic_phone_matex;
        // The dark theme swaps both phone images for their dark versions before the screen status
        // picks one.
        if (ThemeUtil.getDarkTheme(this.getContext())) {
            phoneBgRes = R.drawable.ic_phone_dark_bg;
            phoneMaTexRes = R.drawable.ic_phone_matex_dark;
        }
        if (1 == UiUtil.getScreenStatus(getContext())) {
            phoneImage.setImageResource(phoneMaTexRes);
        } else {
            phoneImage.setImageResource(phoneBgRes);
        }
    }

    /**
     * cardState must not be null, since equals is called on it. Only "1" shows the external-scan
     * tip; any other value hides the tip but keeps its space. Both images are always hidden.
     */
    public void showEnterCardNumberHint(String cardState) {
        // Returns early when the views were not found, for example before inflation has finished.
        if (null == tipsText || null == cardImage || null == phoneImage) {
            return;
        }
        if (cardState.equals("1")) {
            tipsText.setText(R.string.input_cardnum_by_nfc_tip_external_scan);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            tipsText.setVisibility(View.INVISIBLE);
        }
        cardImage.setVisibility(View.GONE);
        phoneImage.setVisibility(View.GONE);
    }

    public void startAnim(Context context) {
        // The animation is stored before the null check on phoneImage, so if that image is
        // missing, later calls do nothing until cancelAnim clears the field.
        if (guideAnimation == null) {
            guideAnimation = ReadCardNumGuideContainerView.createGuideAnimation(context);
            if (phoneImage == null) {
                return;
            }
            phoneImage.startAnimation(guideAnimation);
        }
    }

    public void resetAnim(Context context) {
        // Always builds a new animation, so a changed screen status is picked up even while one is
        // already running.
        guideAnimation = ReadCardNumGuideContainerView.createGuideAnimation(context);
        if (phoneImage == null) {
            return;
        }
        phoneImage.startAnimation(guideAnimation);
    }

    public void cancelAnim() {
        if (guideAnimation != null) {
            guideAnimation.cancel();
            guideAnimation = null;
        }
    }
}
