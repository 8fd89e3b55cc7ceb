/*
 * Queries the financial charge quota through the newer service call and reports the response to a
 * callback. run takes the context from a weak reference and passes it on to the location lookup,
 * the risk info and the service. A missing request is replaced with one built from two null
 * arguments. Risk info built from the context and location is set on the request before it is
 * sent. A null service result becomes a response with return code -99, and a non-null callback
 * always receives that response.
 */
package com.huawei.wallet.business.huaweicard.function.financing.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardFinancialChargeQuotaQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.service.FinancialServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class FinancialRepayChargeQuotaNewTask implements Runnable {
    public ResultCall<HcardFinancialChargeQuotaQueryResponse> callback;
    public WeakReference<Context> contextRef;
    public HcardFinancialChargeQuotaQueryRequest request;

    public FinancialRepayChargeQuotaNewTask(Context context, ResultCall<HcardFinancialChargeQuotaQueryResponse> callback, HcardFinancialChargeQuotaQueryRequest request) {
        this.contextRef = new WeakReference(context);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (this.request == null) {
            // The default request is stored in the field, so a later run reuses the same object
            // and its earlier risk info is overwritten.
            this.request = new HcardFinancialChargeQuotaQueryRequest(null, null);
        }
        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow", HuaweiCardCommonUtil.getLocationInfo(context), "0");
        // Setting risk info changes the stored request itself, which matters if the caller shares
        // that request with other code.
        this.request.setRiskInfo(huaweiCardRiskInfo);
        CardServerBaseResponse response = new FinancialServiceImpl(context).queryFinancialChargeQuotaNew(this.request);
        if (response == null) {
            response = new HcardFinancialChargeQuotaQueryResponse();
            // -99 marks the substitute response that takes the place of a null service result.
            response.returnCode = -99;
        }
        if (this.callback != null) {
            ((ResultCall) this.callback).onResult(response);
        }
    }
}
