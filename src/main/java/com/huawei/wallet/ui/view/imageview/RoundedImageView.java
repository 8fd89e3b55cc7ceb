package com.huawei.wallet.ui.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded image view under the name the shared UI code uses; the drawing lives in the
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

    /** The callers of this name pass the radius in pixels, as an int as well as a float. */
    @Override
    public void setCornerRadius(int radius) {
        setCornerRadius((float) radius);
    }
}
