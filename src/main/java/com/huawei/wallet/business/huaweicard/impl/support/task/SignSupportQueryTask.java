/*
 * Runnable that runs one user access query, hands the result to a callback, and then reports it
 * asynchronously for BI. It holds the context weakly and creates a new query service on each run.
 * A null request is replaced with a default, and a null result with a failure response, so the
 * callback and the report always receive an object.
 */
package com.huawei.wallet.business.huaweicard.impl.support.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.impl.support.request.HCardUserAccessQueryRequest;
import com.huawei.wallet.business.huaweicard.impl.support.response.HCardUserAccessQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.support.service.HuaweiCardQuerySupportImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class SignSupportQueryTask implements Runnable {
    public ResultCall<HCardUserAccessQueryResponse> callback;
    /**
     * Weak so the task does not keep the context alive. Once the context is collected, run returns
     * without querying, calling back or reporting.
     */
    public WeakReference<Context> contextRef;
    public HCardUserAccessQueryRequest request;

    public SignSupportQueryTask(Context context, ResultCall<HCardUserAccessQueryResponse> callback2, HCardUserAccessQueryRequest request2) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback2;
        this.request = request2;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (context != null) {
            if (this.request == null) {
                // The default request is built with null bank id and service name arguments, and
                // that bank id is what gets reported below.
                this.request = new HCardUserAccessQueryRequest(null, null);
            }
            HuaweiCardQuerySupportImpl service = new HuaweiCardQuerySupportImpl(context);
            HCardUserAccessQueryResponse result = service.userAccessQuery(this.request);
            // A null result is replaced with a response carrying -99, so neither the callback nor
            // the report has to handle null.
            if (result == null) {
                result = new HCardUserAccessQueryResponse();
                result.returnCode = -99;
            }
            if (this.callback != null) {
                // The callback is invoked on the thread that runs this task, before the report is
                // sent.
                this.callback.onResult(result);
            }
            // Reports under event "HuaweiCard_022" with sub id "022001", which keeps it apart from
            // the visitors query. The success flag is "1" only when the return code is 0; a -99 or
            // login rejection gives "2".
            DevOpsBiUtil.reportBiAsync("HuaweiCard_022", "HuaweiCard_022001", result.getReturnCode() + "", result.getErrorCodeMsg(""), result.getErrorCode(), result.getReturnCode() == 0 ? "1" : "2", new BiExtendData(this.request.getBankId(), null));
        }
    }
}
