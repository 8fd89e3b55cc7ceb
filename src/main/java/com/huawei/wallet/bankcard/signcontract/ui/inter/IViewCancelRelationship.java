/*
 * Callback for a cancel-relationship result: a success flag plus an error code.
 */
package com.huawei.wallet.bankcard.signcontract.ui.inter;

/**
 * 解除支付卡关系，统一用本接口回调<br>
 */
public interface IViewCancelRelationship {
    void onCancelResult(boolean isSuccess, int errorCode);
}
