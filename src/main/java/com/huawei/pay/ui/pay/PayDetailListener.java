package com.huawei.pay.ui.pay;

/**
 * The checkout screen behind the pay detail page: the payer confirms the pay (merchant, service,
 * channel type), switches account or cancels.
 */
public interface PayDetailListener {
    void onPayConfirm(String merchantId, String serviceName, int payType);

    void onSwitchAccount();

    void onPayCancelled();
}
