/*
 * View contract for the online-pay screen: it shows loading, order details and a payment status,
 * and receives results or errors carried in a Bundle.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.inter;

import android.os.Bundle;

import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayOrderInfo;

public interface IViewOnlinePay {
    void onPayError(int errorCode, Bundle bundle);

    void onPayResult(Bundle bundle);

    void showLoading();

    void showOrderInfo(OnlinePayOrderInfo orderInfo);

    void showPayStatus(String title, String message, boolean success);
}
