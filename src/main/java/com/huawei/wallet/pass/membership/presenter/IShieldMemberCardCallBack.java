/*
 * Delivers a single yes-or-no answer on whether member cards are supported.
 */
package com.huawei.wallet.pass.membership.presenter;

public interface IShieldMemberCardCallBack {
    void isSupportMemberCard(boolean isSupport);
}
