/*
 * Single-method callback reporting whether member cards are now shielded.
 */
package com.huawei.wallet.pass.membership.common.presenter;

public interface IShieldMemberCardCallBack {

    void onShieldStateChanged(boolean isShielded);
}
