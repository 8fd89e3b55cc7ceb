/*
 * Queries the financial repayment history for a query string and returns the response through a
 * callback. Each run builds a fresh request from the stored string, so no state carries over
 * between runs. It attaches risk info taken from the weakly held context and its location, then
 * calls the financial service. A null result is turned into a response with return code -99 before
 * a non-null callback receives it.
 */
package com.huawei.wallet.business.huaweicard.function.financing.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepayHistoryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepayHistoryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.service.FinancialServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

@Deprecated
public class FinancialRepayHistoryTask implements WalletRunnable {
    public static final String TAG = "FinancialRepayHistoryTask";
    public ResultCall<FinancialRepayHistoryResponse> callback;
    public WeakReference<Context> contextRef;
    /**
     * Passed unchanged into each new request built in run; it is not checked here, so an empty or
     * null value reaches the request constructor as is.
     */
    public String queryParam;

    public FinancialRepayHistoryTask(Context context, String queryParam, ResultCall<FinancialRepayHistoryResponse> callback) {
        this.contextRef = new WeakReference(context);
        this.queryParam = queryParam;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        // A new request is created each run, unlike the sibling tasks that store a default in a
        // field, so the caller's objects are never changed.
        FinancialRepayHistoryRequest request = new FinancialRepayHistoryRequest(this.queryParam);
        request.setRiskInfo(new HuaweiCardRiskInfo(context, "unknow", HuaweiCardCommonUtil.getLocationInfo(context), "0"));
        CardServerBaseResponse response = new FinancialServiceImpl(context).queryFinancialRepayHistory(request);
        if (response == null) {
            response = new FinancialRepayHistoryResponse();
            // -99 marks the substitute response that stands in when the service returns null.
            response.returnCode = -99;
        }
        if (this.callback != null) {
            ((ResultCall) this.callback).onResult(response);
        }
    }
}
