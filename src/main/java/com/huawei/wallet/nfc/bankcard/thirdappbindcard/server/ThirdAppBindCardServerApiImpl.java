/*
 * Implements the server API by scheduling each call on a thread pool and running a blocking HTTP
 * exchange there. Each worker builds its request and sends it to the bank card URL through
 * BankCardHttpConnTask. A non-null response with return code 0 goes to onSuccess; anything else
 * goes to onFailure. Callbacks therefore run on the pool thread, not on the caller's thread.
 */
package com.huawei.wallet.nfc.bankcard.thirdappbindcard.server;

import com.huawei.wallet.business.financialcommon.api.http.BankCardHttpConnTask;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.request.GetBindCardElementsRequest;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.request.QuerySupportThirdAppRequest;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.response.GetBindCardElementsResponse;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.response.QuerySupportThirdAppResponse;

public class ThirdAppBindCardServerApiImpl implements ThirdAppBindCardServerApi{
    public static final String TAG = "ThirdAppBindCardServerApiImpl";

    @Override
    public void querySupportThirdApp(CallBack<QuerySupportThirdAppResponse> callBack) {
        // Returns at once; the callback fires later from the pool thread.
        ThreadPoolFactory.execute(10010, TAG, "querySupportThirdApp", () -> requestSupportThirdApps(callBack));

    }

    @Override
    public void getBindCardElements(String appId, String token, String huaweiRsaIndex, CallBack<GetBindCardElementsResponse> callBack) {
        ThreadPoolFactory.execute(10010, TAG, "getBindCardElements",  () ->requestBindCardElements(appId, token, huaweiRsaIndex, callBack));
    }

    /**
     * Public static, so it can also be called directly, in which case it blocks the current thread
     * until processTask returns.
     */
    public static void requestSupportThirdApps(CallBack<QuerySupportThirdAppResponse> callBack) {
        LogC.log(TAG, "querySupportThirdApp begin", false);
        QuerySupportThirdAppRequest querySupportThirdAppRequest = new QuerySupportThirdAppRequest();
        BankCardHttpConnTask<QuerySupportThirdAppResponse, QuerySupportThirdAppRequest> httpTask =
                new BankCardHttpConnTask<>(new QuerySupportThirdAppResponse(), BankCommonUtil.getBankCardUrl());
        QuerySupportThirdAppResponse response = httpTask.processTask(querySupportThirdAppRequest);
        LogC.log(TAG, "querySupportThirdApp end", false);

        // A null response is passed to onFailure unchanged, so failure handlers must accept null.
        if (response != null && response.getReturnCode() == 0) {
            callBack.onSuccess(response);
        } else {
            callBack.onFailure(response);
        }
    }

    public static void requestBindCardElements(String appId, String token, String huaweiRsaIndex, CallBack<GetBindCardElementsResponse> callBack) {
        LogC.log(TAG, "getBindCardElements begin", false);
        // Building the request encrypts the token, so only the ciphertext and the wrapped key
        // reach the HTTP task.
        GetBindCardElementsRequest bindCardElementsRequest = new GetBindCardElementsRequest(appId, token, huaweiRsaIndex);
        BankCardHttpConnTask<GetBindCardElementsResponse, GetBindCardElementsRequest> httpTask =
                new BankCardHttpConnTask<>(new GetBindCardElementsResponse(), BankCommonUtil.getBankCardUrl());
        GetBindCardElementsResponse response = httpTask.processTask(bindCardElementsRequest);
        LogC.log(TAG, "getBindCardElements end", false);

        // Same rule as the list query: only return code 0 on a non-null response counts as
        // success.
        if (response != null && response.getReturnCode() == 0) {
            callBack.onSuccess(response);
        } else {
            callBack.onFailure(response);
        }
    }
}
