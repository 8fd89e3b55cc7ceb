/*
 * Receives the shield-card result; true means the card is shielded.
 */
package com.huawei.wallet.passcommon.common.shieldcard;

public interface ShieldCardCallBack {
    void onResult(boolean isShield);
}
