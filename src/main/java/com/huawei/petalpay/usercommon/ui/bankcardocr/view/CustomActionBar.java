package com.huawei.petalpay.usercommon.ui.bankcardocr.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The checkout screens' action bar as the card scanner uses it: over the camera picture, without
 * the status bar spacer and with white title and back icon.
 */
public class CustomActionBar extends com.huawei.petalpay.checkout.widgets.CustomActionBar {
    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatusBarGone() {
        if (statusLayout != null) {
            statusLayout.setVisibility(View.GONE);
        }
    }

    public void setActionbarTextColorWhite() {
        titleView.setTextColor(Color.WHITE);
        backIcon.setColorFilter(Color.WHITE);
    }
}
