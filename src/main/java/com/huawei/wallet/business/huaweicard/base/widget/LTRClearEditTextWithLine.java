/*
 * Subclass of WalletClearEditTextWithLineWithBi whose constructors all end in the three-argument
 * one, with the platform editTextStyle as default, which sets the inherited isRtl flag to false
 * after the superclass constructor returns.
 */
package com.huawei.wallet.business.huaweicard.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;

public class LTRClearEditTextWithLine extends WalletClearEditTextWithLineWithBi {
    public LTRClearEditTextWithLine(Context context) {
        this(context, null);
    }

    public LTRClearEditTextWithLine(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LTRClearEditTextWithLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isRtl = false;
    }
}
