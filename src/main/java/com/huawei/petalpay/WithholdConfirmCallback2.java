/*
 * Handles the withhold confirmation result for CheckoutPresenter by updating the view, which it
 * casts to PayWithholdDialogFragment, so the Listener passed in must be that fragment. On failure
 * it shows a warning picked from the server's next-operation hint and sends the error to the
 * presenter's base view. On success it locks the skip view, shows the success text and passes the
 * response to the base view.
 */
package com.huawei.petalpay;

import android.view.View;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.dialog.paywithhold.PayWithholdDialogFragment;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.base.ResultExtend;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.withholdconfirm.resp.WithholdConfirmResponse;

public final class WithholdConfirmCallback2 implements ResponseCallback {
    public final CheckoutPresenter presenter;
    public final Listener view;

    public WithholdConfirmCallback2(CheckoutPresenter checkoutPresenter, Listener listener) {
        this.presenter = checkoutPresenter;
        this.view = listener;
    }

    @Override // com.huawei.petalpay.checkout.request.callback.ResponseCallback
    public void onFailed(ErrorMessage errorMessage) {
        LogUtil3.logError("InnerInvokePresenter", StringBuilderUtil.newBuilder("confirmWithhold onCallBackFail, and errorCode = ").append(errorMessage.getErrorCode()).toString(), false);
        ResultExtend resultExtend = errorMessage.getResultExtend();
        // An empty ResultExtend is used when none is sent, so the retry check runs on empty values
        // instead of null.
        if (resultExtend == null) {
            resultExtend = new ResultExtend();
        }
        // When a verification retry is indicated, the temp token cached under the presenter's
        // cacheKey is removed before the token-timeout text appears.
        if (OperationUtils.isRetryVerifyOperation(resultExtend.getNextOperType(), resultExtend.getNextOperation())) {
            InnerParamsUtil.removeTempToken2(this.presenter.cacheKey);
            PayWithholdDialogFragment fragment = (PayWithholdDialogFragment) this.view;
            fragment.warningTv.setVisibility(View.VISIBLE);
            fragment.warningTv.setText(R.string.petalpay_pay_withhold_confirm_token_timeout);
            fragment.showFailed();
        } else {
            PayWithholdDialogFragment fragment = (PayWithholdDialogFragment) this.view;
            fragment.warningTv.setVisibility(View.VISIBLE);
            fragment.warningTv.setText(R.string.petalpay_pay_withhold_confirm_system_timeout);
            fragment.showFailed();
        }
        // The base view receives the error in both branches, after the fragment has switched to
        // its failed state.
        this.presenter.baseView.showErrorMsg(errorMessage);
    }

    @Override // com.huawei.petalpay.checkout.request.callback.ResponseCallback
    public void onSuccess(Object obj) {
        WithholdConfirmResponse withholdConfirmResponse = (WithholdConfirmResponse) obj;
        PetalPayLogger.logWithTag("InnerInvokePresenter", "withholdConfirm onSuccess", false);
        PayWithholdDialogFragment fragment = (PayWithholdDialogFragment) this.view;
        // The fragment is fully updated before onWithholdConfirmed is called, so the success UI is
        // already in place when the base view reacts.
        fragment.skipView.setClickable(false);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.bottomTv.setText(R.string.petalpay_pay_withhold_success);
        fragment.bottomLayout.setEnabled(true);
        fragment.bottomLayout.setClickable(true);
        fragment.onWithholdRequestSuccess();
        this.presenter.baseView.onWithholdConfirmed(withholdConfirmResponse);
    }
}
