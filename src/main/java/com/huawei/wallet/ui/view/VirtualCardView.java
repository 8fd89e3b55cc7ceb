/*
 * Plays a card-tap animation: a phone image moves by a resource animation, and when that move ends
 * an NFC result image appears and blinks. init inflates the layout, sets the card image's top
 * margin from the activity height, loads the move animation, and attaches the listener that starts
 * the blink. setAnimationState then starts or stops the sequence from outside.
 */
package com.huawei.wallet.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.pay.ui.util.UiUtil;

@SuppressLint({"AppCompatCustomView"})
public class VirtualCardView extends LinearLayout {
    // Values accepted by setAnimationState; any other value is ignored.
    public static final int STATE_START = 2;
    public static final int STATE_STOP = 1;
    public static final String TAG = "VirtualCardView";
    public Animation.AnimationListener animationListener;
    public ImageView busCardImage;
    public Animation movePhoneAnimation;
    public ImageView nfcResultImage;
    public ImageView phoneImage;

    public VirtualCardView(Context context) {
        super(context);
        init(context);
    }

    public VirtualCardView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public VirtualCardView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    @SuppressLint({"NewApi"})
    public VirtualCardView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init(context);
    }

    @SuppressLint({"NewApi"})
    public final void init(Context context) {
        prepareLayout();
        LayoutInflater.from(context).inflate(R.layout.virtualcardview, this, true);
        this.busCardImage = (ImageView) findViewById(R.id.virtualcard_buscard);
        this.phoneImage = (ImageView) findViewById(R.id.virtualcard_phone);
        this.nfcResultImage = (ImageView) findViewById(R.id.virtualcard_result_nfc);
        // The context must be an Activity, because it is cast here. The margin is half the
        // activity height times 5, then divided by 36 in integer steps. For example, a height of
        // 2340 gives 1170 * 5 = 5850, then 162.
        int activityHeight = (UiUtil.getActivityHeight((Activity) context) / 2) * 5;
        activityHeight /= 36;
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.busCardImage.getLayoutParams();
        layoutParams2.setMargins(0, activityHeight, 0, 0);
        this.busCardImage.setLayoutParams(layoutParams2);
        this.movePhoneAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_virtualcard_movephone);
        this.phoneImage.setAnimation(this.movePhoneAnimation);
        // Once the phone has moved, show the NFC result image and let it blink
        this.animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                VirtualCardView.this.nfcResultImage.setVisibility(View.VISIBLE);
                VirtualCardView.this.startBlinkAnimation(VirtualCardView.this.nfcResultImage);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        };
        this.movePhoneAnimation.setAnimationListener(this.animationListener);
    }

    // Fades the view from fully opaque to fully transparent over 300 ms at a linear rate,
    // repeating by the count and mode set below. A null view is ignored.
    public final void startBlinkAnimation(View view) {
        if (view != null) {
            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setRepeatCount(-1);
            alphaAnimation.setRepeatMode(2);
            view.startAnimation(alphaAnimation);
        }
    }

    public final void prepareLayout() {
    }

    public void setAnimationState(int state) {
        switch (state) {
            case 1:
                // Stop clears both animations but leaves the result image's current visibility and
                // drawable.
                this.phoneImage.clearAnimation();
                this.nfcResultImage.clearAnimation();
                return;
            case 2:
                // Start replays the move, stops any blink, resets the result drawable and hides
                // it. The listener shows the image again once the move ends.
                this.phoneImage.startAnimation(this.movePhoneAnimation);
                this.nfcResultImage.clearAnimation();
                this.nfcResultImage.setImageDrawable(getResources().getDrawable(R.drawable.nfc));
                this.nfcResultImage.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
