/*
 * Holds a success icon and a card view from the pay-success card-face layout, arranged vertically
 * and centred horizontally, and fills the card view from a PrivaTraCardInfo. After measurement,
 * the icon's top margin is set to minus half its own height, pulling the icon up.
 */
package com.huawei.wallet.business.privatra.impl.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.customview.cardpackage.cardview.PrivaTraCardView;

public class PrivaTraPaySuccessCardFaceView extends LinearLayout {
    public View successIconView;
    public PrivaTraCardView cardView;

    public PrivaTraPaySuccessCardFaceView(Context context) {
        super(context);
        initView();
    }

    public PrivaTraPaySuccessCardFaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        View.inflate(getContext(), R.layout.privatra_pay_success_card_face_layout, this);
        // 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        setGravity(Gravity.CENTER_HORIZONTAL);
        this.successIconView = findViewById(R.id.privatra_success_icon_img);
        this.cardView = findViewById(R.id.card_img);
        // Posting defers the margin change until the icon has been measured; run inline,
        // getMeasuredHeight would still return 0.
        this.successIconView.post(
                () -> {
                    adjustIconMargin();
                });
    }

    public final void adjustIconMargin() {
        if (this.successIconView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.successIconView.getLayoutParams();
            // Integer division truncates toward zero, so a 45 px icon gets a top margin of -22.
            layoutParams.topMargin = (-this.successIconView.getMeasuredHeight()) / 2;
            this.successIconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * A null card leaves the card view unchanged; otherwise the name, card number, logo URL and
     * picture URL are passed in that order.
     */
    public void setCardInfo(PrivaTraCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        this.cardView.setData(cardInfo.getName(), cardInfo.getCardNum(), cardInfo.getLogoPicUrl(), cardInfo.getPictureUrl());
    }
}
