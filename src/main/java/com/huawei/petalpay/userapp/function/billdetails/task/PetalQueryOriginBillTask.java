/*
 * Runs one original-bill-detail query as a PetalPayRunnable. It creates a BillDetailsServiceImp
 * from the stored context, sends the stored request through queryOriginBillDetail and delivers the
 * reply through Caller.One. If the reply is null, it substitutes a system-error
 * QueryBillDetailResp first, so the callback, when set, always gets an object to inspect.
 */
package com.huawei.petalpay.userapp.function.billdetails.task;

import android.content.Context;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.billdetails.http.request.QueryBillDetailReq;
import com.huawei.petalpay.userapp.function.billdetails.http.response.QueryBillDetailResp;
import com.huawei.petalpay.userapp.function.billdetails.server.BillDetailsServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

/**
 *查询原始账单任务
 *
 */
public class PetalQueryOriginBillTask implements PetalPayRunnable {
    private static final String TAG = "PetalQueryOriginBillTask";
    private Caller.One<QueryBillDetailResp> callback;
    private QueryBillDetailReq request;
    private Context context;

    public PetalQueryOriginBillTask(Context context, QueryBillDetailReq request,
            Caller.One<QueryBillDetailResp> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "PetalQueryOriginBillTask start.", false);
        BillDetailsServiceImp billDetailsServiceImp = new BillDetailsServiceImp(this.context);
        // This call blocks until the server answers or the request fails.
        QueryBillDetailResp result = billDetailsServiceImp.queryOriginBillDetail(request);
        if (result == null) {
            LogPetalPay.error(TAG, "response is null", false);
            // A null reply is turned into a system-error response, so consumers can branch on the
            // result code and never need a null check.
            result = BaseResponse.initWithSystemError(new QueryBillDetailResp());
        }

        // With no callback the query still runs, but nothing receives the result.
        if (callback != null) {
            callback.onCall(result);
        }

        LogPetalPay.info(TAG, "PetalQueryOriginBillTask end.", false);
    }
}
