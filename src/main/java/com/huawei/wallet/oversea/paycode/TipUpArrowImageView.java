/*
 * Shows a white swipe arrow that centres itself horizontally in a FrameLayout. init prepares a
 * looping vertical bob animation and keeps it in the public arrowAnimation field for callers to
 * start, and setVisibility forces the view to stay gone.
 */
package com.huawei.wallet.oversea.paycode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.wallet.walletmain.R;

class TipUpArrowImageView extends HwImageView {
    public TranslateAnimation arrowAnimation;

    public TipUpArrowImageView(Context context) {
        super(context);
        init();
    }

    public TipUpArrowImageView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setImageResource(R.drawable.ic_swipe_white_arrow);
        setContentDescription(getContext().getResources().getString(R.string.swipe_card_expand_list));
        setLayoutParams(layoutParams);
        setTag("up_iv");
        // Type 0 is Animation.ABSOLUTE, so the values are pixels. X starts and ends at getX(), so
        // there is no sideways motion, while Y runs from getY()+13 to getY()-13, a 26-pixel sweep
        // based on the position at construction time.
        this.arrowAnimation = new TranslateAnimation(0, getX(), 0, getX(), 0, getY() + 13.0f, 0, getY() - 13.0f);
        this.arrowAnimation.setInterpolator(new LinearInterpolator());
        this.arrowAnimation.setDuration(1000);
        this.arrowAnimation.setRepeatCount(-1);
        // Mode 2 is Animation.REVERSE, so with the infinite count (-1) each one-second pass runs
        // back the other way and the arrow bobs up and down.
        this.arrowAnimation.setRepeatMode(2);
        this.arrowAnimation.setFillBefore(true);
    }

    // The arrow is always kept gone, whatever visibility is requested.
    @Override
    public void setVisibility(int i) {
        super.setVisibility(View.GONE);
    }
}
