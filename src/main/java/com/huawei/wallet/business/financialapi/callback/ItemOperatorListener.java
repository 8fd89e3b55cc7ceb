package com.huawei.wallet.business.financialapi.callback;

/**
 * Notified for each list item operation with its payment type and issuer ID.
 */
public interface ItemOperatorListener {

    /**
     * 列表项操作回调
     * @param paymentType 支付方式
     * @param issuerId 卡ID
     */
    void onItemOperated(int paymentType, String issuerId);
}
