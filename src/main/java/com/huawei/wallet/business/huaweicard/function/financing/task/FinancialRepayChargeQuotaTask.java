/*
 * Queries the charge quota with the older service call and returns the response through a
 * callback. run takes the context from a weak reference. A missing request is replaced with one
 * built from a fixed string argument. Risk info made from the context and its location is
 * attached, and the request is sent to the financial service. If the service returns null, a new
 * response with return code -99 is passed on instead, so a non-null callback always gets an
 * object.
 */
package com.huawei.wallet.business.huaweicard.function.financing.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.financing.request.ChargeQuotaQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.ChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.service.FinancialServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class FinancialRepayChargeQuotaTask implements Runnable {
    public ResultCall<ChargeQuotaQueryResponse> callback;
    public WeakReference<Context> contextRef;
    public ChargeQuotaQueryRequest request;

    public FinancialRepayChargeQuotaTask(Context context, ResultCall<ChargeQuotaQueryResponse> callback, ChargeQuotaQueryRequest request) {
        this.contextRef = new WeakReference(context);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (this.request == null) {
            // The default request is kept in the field, so later runs of this task send the same
            // instance.
            this.request = new ChargeQuotaQueryRequest("CITIC");
        }
        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow", HuaweiCardCommonUtil.getLocationInfo(context), "0");
        // The risk info has to be on the request before the service call reads it.
        this.request.setRiskInfo(huaweiCardRiskInfo);
        CardServerBaseResponse response = new FinancialServiceImpl(context).queryFinancialChargeQuota(this.request);
        if (response == null) {
            response = new ChargeQuotaQueryResponse();
            response.returnCode = -99;
        }
        // A null callback means the request is still sent but its result is dropped.
        if (this.callback != null) {
            ((ResultCall) this.callback).onResult(response);
        }
    }
}
