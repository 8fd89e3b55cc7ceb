/*
 * Holds a PrivaTraCardView above a brand strip and animates them when a scale event arrives.
 * onScale shrinks the card over 300 ms, keeping its measured height-to-width ratio, and at the
 * same time grows the brand strip from 0 to 56 dp. setLayoutParams passes the requested size to
 * the inner card and makes this container wrap its content, so the container's height follows the
 * card and the strip.
 */
package com.huawei.wallet.business.privatra.impl.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.customview.cardpackage.cardview.PrivaTraCardView;
import com.huawei.wallet.ui.carddisplay.CommonScalableCardView;

/**
 * 付款码界面添加蓝码支付工具的View类
 */
public class PayCodeListPrivaTraCardView extends LinearLayout implements CommonScalableCardView.OnScaleListener {
    public PrivaTraCardView cardView;

    public View brandView;

    public PayCodeListPrivaTraCardView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PayCodeListPrivaTraCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void onScale() {
        // Switches the background before the animations start.
        this.setBackgroundResource(R.drawable.privatra_paycode_card_top_bg);
        int startW = cardView.getMeasuredWidth();
        // The ratio is taken once from the measured size, so each animation frame keeps the card's
        // shape.
        final float ratio = cardView.getMeasuredHeight() * 1.0f / cardView.getMeasuredWidth();
        // Takes 24 dp off each side; example: at 3 px per dp that is 72 px, so a 1000 x 630 px
        // card animates to 856 px wide and 539 px high.
        int endW = startW - UiUtil.convertDpToPxLegacy(getContext(), 24.0f) * 2;
        ValueAnimator animator = ValueAnimator.ofInt(startW, endW);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                int val = (int) animation.getAnimatedValue();
                layoutParams.width = val;
                layoutParams.height = (int) (ratio * val);
                cardView.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(300);
        animator.start();

        // The brand strip opens from zero height to 56 dp at the same time as the card shrinks.
        ValueAnimator brandAnim = ValueAnimator.ofInt(0, UiUtil.convertDpToPxLegacy(getContext(), 56.0f));
        brandAnim.setDuration(300);
        brandAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = brandView.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                brandView.setLayoutParams(layoutParams);
            }
        });
        brandAnim.start();
    }

    public final void initView() {
        inflate(getContext(), R.layout.paycode_list_privatra_card_view_layout, this);
        setOrientation(VERTICAL);
        cardView = findViewById(R.id.card_layout);
        brandView = findViewById(R.id.brand_view);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setData(PrivaTraCardInfo cardInfo) {
        cardView.setData(cardInfo.getName(), cardInfo.getCardNum(), cardInfo.getLogoPicUrl(), cardInfo.getPictureUrl());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // cardView is null until initView assigns it, and a height above 1 skips the MATCH_PARENT
        // (-1) and WRAP_CONTENT (-2) values, so only a concrete pixel size is copied to the card.
        if (cardView != null && params.height > 1) {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(params.width, params.height);
            cardView.setLayoutParams(layoutParams);
        }
        // Changes the caller's params object itself, so this container always wraps the card and
        // the strip below it.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        super.setLayoutParams(params);
    }
}
