package com.huawei.petalpay;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

/**
 * 签约监听类
 */
public interface ContractListener {
    /**
     * 同意签约的回调
     *
     * @param paymentType 签约方式
     */
    void onAgreeContract(PaymentType paymentType);

    /**
     * 取消签约的回调
     *
     * @param paymentType 签约方式
     */
    void onCancelContract(String paymentType);

    /**
     * 触发升级签约的回调
     *
     * @param paymentType 付款方式
     * @param upgradeContractToast 升级签约提示文案
     */
    void onShowUpgradeContract(@NonNull PaymentType paymentType, String upgradeContractToast);

    /**
     * 查看权益回调
     *
     * @param paymentType 签约方式
     */
    void onClickContractPromotion(@NonNull PaymentType paymentType);
}
