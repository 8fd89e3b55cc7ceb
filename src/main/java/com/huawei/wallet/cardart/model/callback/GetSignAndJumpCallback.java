/*
 * Callback receiving a sign string together with a jump URL.
 */
package com.huawei.wallet.cardart.model.callback;

public interface GetSignAndJumpCallback {
    void onSignAndJump(String sign, String jumpUrl);
}
