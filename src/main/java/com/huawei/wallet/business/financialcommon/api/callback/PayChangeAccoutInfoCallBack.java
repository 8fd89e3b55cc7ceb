/*
 * Delivers a result code with one PaymentAccoutInfo; OnlyPayChangeAccountInfoCallBack extends it.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import com.huawei.pay.model.PaymentAccoutInfo;

public interface PayChangeAccoutInfoCallBack {
    void onAccountInfoResult(int resultCode, PaymentAccoutInfo paymentAccoutInfo);
}
