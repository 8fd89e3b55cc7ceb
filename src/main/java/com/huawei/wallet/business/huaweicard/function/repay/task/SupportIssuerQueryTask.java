/*
 * Queries the supported issuers through RepayServiceImpl after attaching device risk info to the
 * request, and reports the response to a ResultCall. A collected context ends the run silently
 * with no callback. A null request is replaced by one built from null arguments. Risk info is
 * built from the context, the location that HuaweiCardCommonUtil reports and two fixed strings,
 * and is set on the request before the call. A null service reply becomes an empty response with
 * return code -99, so a set callback always gets a non-null object.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.repay.request.SupportIssuerQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.SupportIssuerQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepayServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

/**
 * query supported issuers from network
 *
 */
public class SupportIssuerQueryTask implements Runnable {
    public WeakReference<Context> contextRef;

    public SupportIssuerQueryRequest request;

    public ResultCall<SupportIssuerQueryResponse> callback;

    public SupportIssuerQueryTask(Context context, ResultCall<SupportIssuerQueryResponse> resultCall,
        SupportIssuerQueryRequest request) {
        contextRef = new WeakReference<Context>(context);
        this.callback = resultCall;
        this.request = request;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        // Returning here skips the callback, unlike a failed query, which still reports -99.
        if (context == null) {
            return;
        }

        // Replaces the field, so the risk info below is set on this substituted request.
        if (request == null) {
            request = new SupportIssuerQueryRequest(null, null);
        }

        // Built on every run, so the location is read fresh each time the query is sent.
        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow",
            HuaweiCardCommonUtil.getLocationInfo(context), "0");
        // Overwrites any risk info already on a caller-supplied request.
        request.setRiskInfo(huaweiCardRiskInfo);
        RepayServiceImpl repayService = new RepayServiceImpl(context);

        CardServerBaseResponse serverBaseResponse = repayService.querySupportIssuer(request);

        // The fallback keeps the callback's argument non-null when the service returns nothing.
        if (serverBaseResponse == null) {
            serverBaseResponse = new SupportIssuerQueryResponse();
            serverBaseResponse.returnCode = -99;
        }

        if (callback != null) {
            ResultCall<SupportIssuerQueryResponse> resultCall = callback;
            resultCall.onResult((SupportIssuerQueryResponse) serverBaseResponse);

        }

    }
}
