/*
 * Inflates the pay-code open-failed layout into itself and hands its two buttons to the owner. The
 * owner supplies the click handlers, toggles the switch-card button and stores the card whose
 * application failed for later lookup. Both constructors inflate immediately, so the button fields
 * are set before any setter can run.
 */
package com.huawei.wallet.business.privatra.impl.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.utils.UIUtil;

public class PrivaTraPayCodeApplyFailLayout extends LinearLayout {
    public Button openNowButton;
    public Button switchCardButton;
    public PrivaTraCardInfo applyFailedCardInfo;

    public PrivaTraPayCodeApplyFailLayout(Context context) {
        super(context);
        init();
    }

    public PrivaTraPayCodeApplyFailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        initViews();
    }

    public final void initViews() {
        // Inflating with this view as root attaches the layout's children directly. findViewById
        // returns null if the layout lacks either id, and every setter below dereferences these
        // fields.
        View.inflate(getContext(), R.layout.blue_code_pay_code_open_failed_layout, this);
        this.openNowButton = findViewById(R.id.open_now);
        this.switchCardButton = findViewById(R.id.switch_card_button);
    }

    public final void setSwitchCardButtonVisible(boolean isVisible) {
        this.switchCardButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Lets worker threads change the button by deferring the change through UIUtil.runOnUiThread.
     * GONE also frees the button's space in the layout.
     */
    public void setSwitchCardButtonVisibleLater(boolean isVisible) {
        UIUtil.runOnUiThread(() -> {
            PrivaTraPayCodeApplyFailLayout.this.setSwitchCardButtonVisible(isVisible);
        });
    }

    public PrivaTraCardInfo getApplyFailedCardInfo() {
        return this.applyFailedCardInfo;
    }

    public void setApplyFailedCardInfo(PrivaTraCardInfo applyFailedCardInfo) {
        this.applyFailedCardInfo = applyFailedCardInfo;
    }

    public void setOpenUnionPaymentButtonOnClickListener(View.OnClickListener onClickListener) {
        this.openNowButton.setOnClickListener(onClickListener);
    }

    public void setSwitchCardButtonOnClickListener(View.OnClickListener onClickListener) {
        this.switchCardButton.setOnClickListener(onClickListener);
    }
}
