/*
 * Handles the withholdConfirm response for AddIap2PaymentGuideInterceptor by moving its
 * AddIap2PaymentDialogFragment into a result state. The listener passed in is cast to that
 * fragment, so it must be one. Success sets state 2, enables the bottom layout, shows the success
 * hint, hides the skip view and progress bar, and starts a two-second countdown. Failure picks a
 * reason from the response or a default string. If the next operation is a verify retry, it also
 * drops the order's temporary token, sets state 3 and counts down. Otherwise it sets state 4 and
 * relabels the bottom button to confirm.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.dialog.addiap.AddIap2PaymentDialogFragment;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.base.ResultExtend;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.withholdconfirm.resp.WithholdConfirmResponse;

/**
 * AddIap2PaymentGuideInterceptor中withholdConfirm接口回调处理
 */
public final class WithholdConfirmCallback implements ResponseCallback {
    public final AddIap2PaymentGuideInterceptor host;
    /**
     * Must be an AddIap2PaymentDialogFragment at runtime; both callbacks cast it and would throw a
     * ClassCastException otherwise.
     */
    public final InterceptorListener dialog;

    public WithholdConfirmCallback(AddIap2PaymentGuideInterceptor host, InterceptorListener dialog) {
            this.host = host;
            this.dialog = dialog;
        }

    @Override
    public void onSuccess(Object result) {
        WithholdConfirmResponse response = (WithholdConfirmResponse) result;
        PetalPayLogger.logWithTag("AddIap2PaymentGuideInterceptor", "withholdConfirm onSuccess", false);
        AddIap2PaymentDialogFragment fragment = (AddIap2PaymentDialogFragment) dialog;
        fragment.state = 2;
        fragment.bottomLayout.setEnabled(true);
        fragment.bottomLayout.setClickable(true);
        fragment.guideHint.setText(
            fragment.getResources().getString(R.string.petalpay_add_iap_to_payment_success_hint));
        fragment.skipView.setClickable(false);
        fragment.skipView.setEnabled(false);
        // 4 is View.INVISIBLE, so the skip view keeps its space in the layout; the progress bar
        // below uses 8, View.GONE, and takes no space.
        fragment.skipView.setVisibility(4);
        fragment.contentView.setClickable(true);
        fragment.progressBar.setVisibility(8);
        // Set to the same 2 that showCountDown receives, so the stored remaining time matches the
        // displayed countdown.
        fragment.remainingSeconds = 2;
        fragment.showCountDown(2, R.plurals.petalpay_add_iap_to_payment_confirming);
    }

    @Override
    public void onFailed(ErrorMessage error) {
        LogUtil3.logError("AddIap2PaymentGuideInterceptor",
            StringBuilderUtil.newBuilder("confirmWithhold onCallBackFail, and errorCode = ")
                .append(error.getErrorCode()).toString(), false);
        ResultExtend resultExtend = error.getResultExtend();
        // A missing extension is replaced by an empty ResultExtend so the display message and
        // next-operation getters can be read without a null check.
        resultExtend = resultExtend != null ? resultExtend : new ResultExtend();
        String reason = resultExtend.getDisplayMsg();
        if (TextUtils.isEmpty(reason)) {
            reason = host.activity.getResources().getString(R.string.petalpay_add_iap_to_payment_fail_reason_default);
        }
        if (OperationUtils.isRetryVerifyOperation(resultExtend.getNextOperType(), resultExtend.getNextOperation())) {
            // Clears the temporary token for this order before the retry path, so a later attempt
            // does not reuse it.
            InnerParamsUtil.removeTempToken2(host.orderId);
            AddIap2PaymentDialogFragment fragment = (AddIap2PaymentDialogFragment) dialog;
            fragment.reportClick("PetalPay_add_iap_to_payment_fail", "exit", reason);
            fragment.state = 3;
            fragment.showFailState(reason);
            fragment.remainingSeconds = 2;
            fragment.showCountDown(2, R.plurals.petalpay_add_iap_to_payment_ok);
        } else {
            AddIap2PaymentDialogFragment fragment = (AddIap2PaymentDialogFragment) dialog;
            fragment.reportClick("PetalPay_add_iap_to_payment_fail", "exit", reason);
            fragment.state = 4;
            fragment.showFailState(reason);
            // State 4 has no countdown; the dialog waits on the relabelled bottom button instead.
            fragment.bottomText.setText(fragment.getResources().getString(R.string.petalpay_confirm));
        }
    }
}
