/*
 * Declares two bank card requests that return nothing and report only through their callbacks.
 */
package com.huawei.nfc.carrera.logic.api;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.response.RequestVerifyCodeCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.http.response.QueryCardInfoResponse;

public interface BankCardOperateGetReqstAip {

    /**
     * Results, including failures, reach the caller only through the callback.
     */
    void requestActiveSmsCode(String transactionId, int verifyType, String phoneNumber, RequestVerifyCodeCallback callback);

    void queryCardInfo(String query, CommonCallBack<QueryCardInfoResponse, ErrorInfo> callback);
}
