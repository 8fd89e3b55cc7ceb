/*
 * Runs one bill deletion as a PetalPayRunnable. On run it builds a BillDetailsServiceImp from the
 * stored context, calls deleteBill with the stored request and passes the outcome to the
 * ResultCall. A null reply is replaced by a system-error response, so a callback that is present
 * never receives null.
 */
package com.huawei.petalpay.userapp.function.billdetails.task;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.billdetails.http.request.PetalBillDeleteRequest;
import com.huawei.petalpay.userapp.function.billdetails.http.response.PetalBillDeleteResponse;
import com.huawei.petalpay.userapp.function.billdetails.server.BillDetailsServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

/**
 * 删除账单任务
 *
 */
public class PetalDeleteBillTask implements PetalPayRunnable {
    private static final String TAG = "PetalDeleteBillTask";
    private ResultCall<PetalBillDeleteResponse> callback;
    private PetalBillDeleteRequest request;
    private Context context;

    public PetalDeleteBillTask(Context context, PetalBillDeleteRequest request,
            ResultCall<PetalBillDeleteResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "PetalDeleteBillTask start.", false);
        // A new service is created on every run, and the call blocks this thread until the server
        // replies.
        PetalBillDeleteResponse result = new BillDetailsServiceImp(this.context).deleteBill(request);
        if (result == null) {
            LogPetalPay.error(TAG, "response is null", false);
            // A fresh PetalBillDeleteResponse is marked as a system error, so the callback sees a
            // failure code rather than null.
            result = BaseResponse.initWithSystemError(new PetalBillDeleteResponse());
        }
        // A null callback is allowed: the delete request is still sent, but its result is dropped.
        if (callback != null) {
            callback.onResult(result);
        }

        LogPetalPay.info(TAG, "PetalDeleteBillTask end.", false);
    }
}
