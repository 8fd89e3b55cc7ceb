/*
 * Delivers a result code with an ArrayList of PaymentAccoutInfo, not the single account that
 * PayChangeAccoutInfoCallBack delivers.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import com.huawei.pay.model.PaymentAccoutInfo;

import java.util.ArrayList;

public interface PayChangeAccountInfoWithoutBalanceCallBack {
    void onAccountInfoListResult(int resultCode, ArrayList<PaymentAccoutInfo> accountInfos);
}
