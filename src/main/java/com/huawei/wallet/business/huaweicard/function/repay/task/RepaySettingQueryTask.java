/*
 * Queries repay settings through RepayServiceImpl and passes the response to a ResultCall after
 * tagging it with the request's bank id. A collected context ends the run with no callback. A null
 * request is replaced by one built from null arguments. A null service response is not replaced,
 * so the callback may receive null.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.repay.request.RepaySettingQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepayServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

/**
 * query repay setting from network
 *
 */
public class RepaySettingQueryTask implements Runnable {

    public WeakReference<Context> contextRef;

    public RepaySettingQueryRequest request;

    public ResultCall<RepaySettingQueryResponse> callback;

    /**
     * Copied from the request at construction and later written onto the response.
     */
    public String bankId;

    public RepaySettingQueryTask(Context context, ResultCall<RepaySettingQueryResponse> callback, RepaySettingQueryRequest resquest) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = resquest;
        // Read here rather than in run, so a null constructor request leaves this null even though
        // run substitutes a request.
        bankId = resquest != null ? resquest.getBankId() : null;
    }

    @Override
    public void run() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        if(request == null) {
            request = new RepaySettingQueryRequest(null,null);
        }

        RepayServiceImpl repayService = new RepayServiceImpl(context);
        RepaySettingQueryResponse response = repayService.queryRepaySetting(request);
        // A null response is passed to the callback as is, so receivers must check for null.
        if (response != null) {
            // Stamps the response with the bank id of the request it answers.
            response.setBankId(bankId);
        }
        
        if(callback != null) {
            callback.onResult(response);
        }
    }
}
