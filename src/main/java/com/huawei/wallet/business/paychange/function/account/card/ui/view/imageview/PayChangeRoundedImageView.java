package com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded image view under the name that the change pages' layouts and code use.
 */
public class PayChangeRoundedImageView extends RoundedImageView {
    public PayChangeRoundedImageView(Context context) {
        super(context);
    }

    public PayChangeRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayChangeRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
