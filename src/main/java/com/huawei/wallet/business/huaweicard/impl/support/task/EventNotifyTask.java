/*
 * Runnable that sends one event notification, hands the result to a callback, and then reports it
 * asynchronously for BI. It holds the context weakly and builds a new service on each run. A
 * missing request is replaced with a default, and a null result with a failure response, so the
 * callback and the report always get an object.
 */
package com.huawei.wallet.business.huaweicard.impl.support.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.impl.support.request.HCardEventNotifyRequest;
import com.huawei.wallet.business.huaweicard.impl.support.response.HCardEventNotifyResponse;
import com.huawei.wallet.business.huaweicard.impl.support.service.HuaweiCardEventNotifyImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class EventNotifyTask implements Runnable {
    public ResultCall<HCardEventNotifyResponse> callback;
    /**
     * Held weakly so a queued task does not keep the context alive. If the context has been
     * collected, run does nothing: no request, no callback and no report.
     */
    public WeakReference<Context> contextRef;
    public HCardEventNotifyRequest request;

    public EventNotifyTask(Context context, ResultCall<HCardEventNotifyResponse> callback2, HCardEventNotifyRequest request2) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback2;
        this.request = request2;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (context != null) {
            if (this.request == null) {
                // With no request supplied, a default one is built with the bank id "CITIC" and no
                // other fields set.
                this.request = new HCardEventNotifyRequest("CITIC");
            }
            HuaweiCardEventNotifyImpl service = new HuaweiCardEventNotifyImpl(context);
            HCardEventNotifyResponse result = service.eventNotifyQuery(this.request);
            // A null service result becomes a response with code -99, so the callback and the
            // report below never see null.
            if (result == null) {
                result = new HCardEventNotifyResponse();
                result.returnCode = -99;
            }
            if (this.callback != null) {
                // The callback runs on whatever thread runs this task, and it runs before the
                // report is queued.
                this.callback.onResult(result);
            }
            // Reports the return code as text, the error message with an empty default, the error
            // code, "1" for return code 0 and "2" for anything else, and the request's bank id.
            // For example, a region rejection reports "2".
            DevOpsBiUtil.reportBiAsync("HuaweiCard_030", "HuaweiCard_030001", result.getReturnCode() + "", result.getErrorCodeMsg(""), result.getErrorCode(), result.getReturnCode() == 0 ? "1" : "2", new BiExtendData(this.request.getBankId(), null));
        }
    }
}
