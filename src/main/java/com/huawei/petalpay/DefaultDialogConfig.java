/*
 * Fallback dialog configuration that supplies the PetalPay_CustomDialogTheme style.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.R;

/**
 * 默认Dialog配置
 */
public final class DefaultDialogConfig implements DialogFactory.DialogConfig {
    @Override
    public int getDialogTheme() {
        return R.style.PetalPay_CustomDialogTheme;
    }
}
