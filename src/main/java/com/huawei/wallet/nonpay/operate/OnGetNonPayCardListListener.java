/*
 * Callback receiving a non-pay card list sync's return code, 0 on success.
 */
package com.huawei.wallet.nonpay.operate;

public interface OnGetNonPayCardListListener {
    void onResult(int returnCode);
}
