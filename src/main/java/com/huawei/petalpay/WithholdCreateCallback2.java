/*
 * Handles the response to a withhold-creation request for a presenter. On success it stores the
 * withhold details, then shows the withhold dialog. On failure it logs the error code and reports
 * the payment as "0", "pay success", with the query response captured at construction, so a failed
 * withhold setup does not turn the payment into a failure.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.WithholdCreateResponse;

public final class WithholdCreateCallback2 implements ResponseCallback {

    public final BasePayIapPresenter presenter;
    public final QueryOrderResponse queryResponse;

    public WithholdCreateCallback2(BasePayIapPresenter presenter, QueryOrderResponse queryResponse) {
        this.presenter = presenter;
        this.queryResponse = queryResponse;
    }

    @Override
    public final void onSuccess(Object response) {
        // The response must be a WithholdCreateResponse; any other type throws ClassCastException
        // here.
        WithholdCreateResponse withholdResponse = (WithholdCreateResponse) response;
        PetalPayLogger.logWithTag("BasePayIapPresenter", "withholdCreate onSuccess", false);
        presenter.processWithholdInfo(withholdResponse);
        presenter.showPayWithholdDialog();
    }

    @Override
    public final void onFailed(ErrorMessage error) {
        LogUtil3.logError("BasePayIapPresenter", "withholdCreate onCallBackFail, and errorCode = "
                + error.getErrorCode(), false);
        presenter.notifyPayResult("0", "pay success", queryResponse);
    }
}
