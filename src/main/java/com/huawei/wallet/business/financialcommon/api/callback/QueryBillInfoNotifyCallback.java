/*
 * Receives the answer to queryBills: either an error pair or an IBillInfoData.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface QueryBillInfoNotifyCallback {
    void onBillFail(String errorCode, String errorMessage);

    void onBillInfo(IBillInfoData billInfoData);
}
