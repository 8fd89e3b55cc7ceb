package com.huawei.oto.logic.pay;

import com.huawei.pay.framework.AppEnvironment;
import com.huawei.pay.framework.PayDataStore;
import com.huawei.pay.model.PayResult;
import com.huawei.pay.model.PaySession;

/**
 * Hands the result of a pay request started from the web page back to the page, then drops itself.
 */
class PayCallback implements PayDataStore.Callback {
    private final OTOPayImpl pay;

    private final String userName;

    private final String requestId;

    PayCallback(OTOPayImpl pay, String userName, String requestId) {
        this.pay = pay;
        this.userName = userName;
        this.requestId = requestId;
    }

    @Override
    public void onPayResult(PaySession session, PayResult result) {
        AppEnvironment.dataStore.callbacks.remove(requestId);
        if (result == null) {
            pay.setPayResult(PayResult.CODE_FAILED, userName, null, requestId, null, null, null, null);
            return;
        }
        pay.setPayResult(result.getReturnCode(), userName, null, requestId, result.getAmount(), result.getErrMsg(),
                result.getSign(), null);
    }
}
