/*
 * A LinearLayout that shows the UnionPay open-failed panel from unionpay_card_open_failed_layout
 * and exposes its open_now button for a click listener. Both constructors inflate through init and
 * inflateView, so openNowButton is bound before any setter runs. The view also keeps a
 * BaseCardInfo that callers store and read back; nothing in the class reads it itself.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;

public class UnionPayCodeOpenFailLayoutView extends LinearLayout {

    public HwButton openNowButton;

    /**
     * Held only for callers; setApplyFailedCardInfo and getApplyFailedCardInfo are its only users.
     */
    public BaseCardInfo applyFailedCardInfo;

    public UnionPayCodeOpenFailLayoutView(Context context) {
        super(context);
        init();
    }

    public UnionPayCodeOpenFailLayoutView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public final void init() {
        inflateView();
    }

    public final void inflateView() {
        inflate(getContext(), R.layout.unionpay_card_open_failed_layout, this);
        openNowButton = findViewById(R.id.open_now);
    }

    public BaseCardInfo getApplyFailedCardInfo() {
        return this.applyFailedCardInfo;
    }

    public void setApplyFailedCardInfo(BaseCardInfo baseCardInfo) {
        this.applyFailedCardInfo = baseCardInfo;
    }

    public void setOpenUnionPaymentButtonOnClickListener(View.OnClickListener onClickListener) {
        openNowButton.setOnClickListener(onClickListener);
    }
}
