/*
 * Fail-or-success callback: failure brings a string code and message, success brings a PayTypeInfo
 * list.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import com.huawei.pay.model.PayTypeInfo;

import java.util.List;

public interface QueryPayTypeCallBack {
    void onFail(String errorCode, String errorMessage);

    void onSuccess(List<PayTypeInfo> payTypes);
}
