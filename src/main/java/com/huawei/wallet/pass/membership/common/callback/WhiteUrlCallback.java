/*
 * Callback that receives a single boolean result, isWhiteUrl, through onWhiteUrlResult.
 */
package com.huawei.wallet.pass.membership.common.callback;

public interface WhiteUrlCallback {
    void onWhiteUrlResult(boolean isWhiteUrl);
}
