/*
 * Asynchronous contract for the two server calls. Results arrive through CallBack, and onFailure
 * can receive a null response.
 */
package com.huawei.wallet.nfc.bankcard.thirdappbindcard.server;

import com.huawei.wallet.nfc.bankcard.thirdappbindcard.response.GetBindCardElementsResponse;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.response.QuerySupportThirdAppResponse;

public interface ThirdAppBindCardServerApi {
    interface CallBack<Response> {
        void onSuccess(Response response);
        void onFailure(Response response);
    }

    void querySupportThirdApp(CallBack<QuerySupportThirdAppResponse> callBack);
    /**
     * The token is passed in plain form here and encrypted when the request object is built.
     */
    void getBindCardElements(String appId, String token, String huaweiRsaIndex, CallBack<GetBindCardElementsResponse> callBack);
}
