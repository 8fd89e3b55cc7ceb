package com.huawei.pay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.pay.R;

/**
 * The card-service logo of the card screens: the UnionPay logo when the account pays through the
 * UnionPay channel, nothing otherwise.
 */
public class ServiceLogoView extends ImageView {
    public ServiceLogoView(Context context) {
        super(context);
    }

    public ServiceLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateLogo(boolean isUnionPay) {
        if (isUnionPay) {
            setImageResource(R.drawable.logo_union_pay);
            setVisibility(View.VISIBLE);
        } else {
            setImageDrawable(null);
            setVisibility(View.GONE);
        }
    }
}
