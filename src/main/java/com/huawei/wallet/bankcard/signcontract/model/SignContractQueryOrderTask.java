/*
 * Asks the server for the state of a contract signing order and reports it through an
 * OnlinePayCallBack. submitQuerySignResult queues querySignResult on a thread pool. A return code
 * other than 0 calls onOrderFail, and a code of 0 hands the contract status to
 * dispatchQueryResult. Every callback receives null and runs on the thread that executed
 * querySignResult.
 */
package com.huawei.wallet.bankcard.signcontract.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.bankcard.signcontract.model.request.SignContractResultRequest;
import com.huawei.wallet.bankcard.signcontract.model.response.SignContractResultResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.onlinepay.task.callback.OnlinePayCallBack;

public class SignContractQueryOrderTask {
    public static final String TAG = "SignContractQueryOrderTask";
    public Context context;
    public OnlinePayCallBack callBack;
    public SignContractQueryOrderTask(Context context, OnlinePayCallBack queryCallBack) {
        this.context = context;
        this.callBack = queryCallBack;
    }

    public void submitQuerySignResult(final String spOrderId) {
        ThreadPoolFactory.executeByType(10010, "SignContractQueryOrderTask", "querySignResult", () ->{
            querySignResult(spOrderId);
        });
    }

    /**
     * Blocking network call; exactly one callback fires per call.
     */
    public final void querySignResult(String orderId) {
        LogC.info(TAG, "querySignResult start");
        SignContractResultRequest request = new SignContractResultRequest();
        request.setSpOrderId(orderId);
        SignContractServer server = new SignContractServer(context);
        SignContractResultResponse signResultResponse = server.querySignResult(request);
        // A missing response counts as a failure with code -99 and goes to onOrderFail like any
        // other nonzero code.
        int retCode = -99;
        if (signResultResponse != null) {
            retCode = signResultResponse.returnCode;
        } else {
            signResultResponse = new SignContractResultResponse();
            signResultResponse.setReturnCode(-99);
            signResultResponse.setResultDesc("response is null , Net_Connect_Fail OR Server Refuse Connect");
        }
        LogC.info(TAG,"querySignResult end returnCode is " + retCode);
        if (retCode == 0) {
            dispatchQueryResult(signResultResponse.getContractStatus());
        } else {
            callBack.onOrderFail(null);
        }
    }

    /**
     * Statuses "0" and "1" both count as success. Any other value, including null or empty, is
     * reported as still waiting.
     */
    public final void dispatchQueryResult(String status) {
        if (TextUtils.equals("0", status)) {
            LogC.infoWithFlag(TAG,"query sign contract order success", false);
            callBack.onOrderSuccess(null);
        } else if (TextUtils.equals("1", status)) {
            LogC.infoWithFlag(TAG,"query sign contract order success", false);
            callBack.onOrderSuccess(null);
        } else {
            LogC.infoWithFlag(TAG, "query online pay order waiting", false);
            callBack.onOrderWaiting(null);
        }
    }

}
