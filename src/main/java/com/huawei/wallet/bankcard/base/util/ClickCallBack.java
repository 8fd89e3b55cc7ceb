/*
 * Callback that the touch listener in LicenseClickUtil calls when a touch is released inside one
 * of its protocol ranges.
 */
package com.huawei.wallet.bankcard.base.util;

public interface ClickCallBack {
    void onProtocolClick();
}
