/*
 * Sends a repayment apply request through RepaymentServiceImpl and reports the response to a
 * ResultCall; the class is deprecated. The service is built from whatever the weak context
 * reference holds at run time. A null request is replaced by a default one built from a fixed bank
 * id and an amount of 0. A null service response becomes an empty HCardRepayApplyResponse with
 * return code -99 before the callback, if set, is invoked.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayApplyRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayApplyResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentService;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

/**
 * 还款申请异步任务
 */
@Deprecated
public class RepaymentApplyTask implements WalletRunnable {

    public WeakReference<Context> contextRef;

    public HCardRepayApplyRequest request;

    public ResultCall<HCardRepayApplyResponse> callback;

    public RepaymentApplyTask(Context context, HCardRepayApplyRequest request, ResultCall<HCardRepayApplyResponse> callback) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The service is created before the request check, from the current value of the weak
        // reference.
        RepaymentService service = new RepaymentServiceImpl(contextRef.get());
        if (request == null) {
            // Replaces the field itself, so a second run sends this same default request with
            // amount 0.
            request = new HCardRepayApplyRequest("CGB", 0L);
        }

        CardServerBaseResponse response = service.applyRepayment(request);
        // -99 keeps the callback's argument non-null when the service returns nothing.
        if (response == null) {
            response = new HCardRepayApplyResponse();
            response.setReturnCode(-99);
        }

        if (callback != null) {
            ResultCall<HCardRepayApplyResponse> resultCall = callback;
            resultCall.onResult((HCardRepayApplyResponse) response);
        }
    }
}
