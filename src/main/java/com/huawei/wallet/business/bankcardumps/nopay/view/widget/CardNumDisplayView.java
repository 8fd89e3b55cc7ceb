/*
 * Shows a card number next to a hint and moves the number below the hint when the two do not fit
 * on one row. setCardNumber sets the text and defers alignment until after layout, when measured
 * widths exist.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * 卡号展示控件.
 * 能够根据控件宽度自适应显示在左侧或者右侧.
 */
public class CardNumDisplayView extends RelativeLayout {

    private TextView cardNumView;

    private TextView hintView;

    public CardNumDisplayView(Context context) {
        super(context);
        this.initView();
    }

    public CardNumDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    private void initView() {
        inflate(this.getContext(), R.layout.card_num_dispaly_layout, this);
        this.cardNumView = this.findViewById(R.id.card_num_tv);
        this.hintView = this.findViewById(R.id.card_num_hint);
    }

    /**
     * 设置卡号
     *
     * @param cardNum 卡号
     */
    public void setCardNumber(String cardNum) {
        this.cardNumView.setText(cardNum);
        // Posted so it runs after the pending layout pass; measuring right away would read stale
        // or zero widths.
        this.post(new Runnable() {
            @Override
            public void run() {
                alignCardNumber();
            }
        });
    }

    private void alignCardNumber() {
        int cardNumTVLength = cardNumView.getMeasuredWidth();
        int hintLength = hintView.getMeasuredWidth();
        int margin = 20;
        // New params each time, so rules from the other branch never linger.
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Example: the view is 300 px, the hint 120 px and the number 150 px, and 20 dp at density
        // 2 is 40 px. The total of 310 exceeds 300, so the number drops below the hint.
        if (cardNumTVLength + hintLength + UiUtil.dip2px(getContext(), (float) margin) > this.getMeasuredWidth()) {
            // 布局显示在下面并且靠左
            params.addRule(RelativeLayout.BELOW, R.id.card_num_hint);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else {
            // 布局靠右
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        cardNumView.setLayoutParams(params);
    }
}
