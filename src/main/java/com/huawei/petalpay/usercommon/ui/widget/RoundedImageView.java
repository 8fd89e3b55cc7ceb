package com.huawei.petalpay.usercommon.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded image view under the name PetalPay's layouts use; the drawing lives in the
 * pay-change module's view.
 */
public class RoundedImageView
        extends com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview.RoundedImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
