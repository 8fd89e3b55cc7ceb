package com.huawei.petalpay;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

/**
 * 选择银行卡监听类
 */
public interface BankSelectListener {
    /**
     * 选择付款方式的回调
     *
     * @param payType 付款方式
     * @param scene 场景
     */
    void onSelectType(@NonNull PaymentType payType, String scene);

    /**
     * 添加银行卡的回调
     *
     * @param paymentType 付款方式
     * @param scene 场景
     */
    void onSelectNewBank(@NonNull PaymentType paymentType, String scene);

    /**
     * 返回的回调
     *
     * @param scene 场景
     */
    void onBack(String scene);
}
