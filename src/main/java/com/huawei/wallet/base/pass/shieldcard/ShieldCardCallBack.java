/*
 * Single-method callback that receives the boolean result of a shield check.
 */
package com.huawei.wallet.base.pass.shieldcard;

public interface ShieldCardCallBack {
    void shieldCardByRomAndVersion(boolean isShield);
}
