/*
 * Receives the withhold contract creation response for the chain step run by
 * AddIap2PaymentGuideInterceptor. A failure logs the error code and lets the chain proceed. A
 * success passes the response to the host's presenter, shows an AddIap2PaymentDialogFragment
 * listing the contracts with the host as its guide listener, and stores the chain callback on the
 * host instead of proceeding.
 */
package com.huawei.petalpay;

import android.os.Bundle;

import com.huawei.petalpay.checkout.pay.dialog.addiap.AddIap2PaymentDialogFragment;
import com.huawei.petalpay.checkout.pay.view.BasePayPresenter;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.ContractInfo;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.WithholdCreateResponse;

/**
 * 协议开通回调类
 */
public final class WithholdCreateCallback implements ResponseCallback {
    public final AddIap2PaymentGuideInterceptor host;

    public final InterceptorCallback callback;

    public WithholdCreateCallback(AddIap2PaymentGuideInterceptor host, InterceptorCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void onFailed(ErrorMessage errorMessage) {
        LogUtil3.logError(
            "AddIap2PaymentGuideInterceptor",
            "withholdCreate onCallBackFail, and errorCode = " + errorMessage.getErrorCode(),
            false);

        ((InterceptorChain) callback).proceed();
    }

    @Override
    public final void onSuccess(Object object) {
        // Precondition: the object must be a WithholdCreateResponse, or the cast throws
        // ClassCastException.
        final WithholdCreateResponse response = (WithholdCreateResponse) object;

        PetalPayLogger.logWithTag("AddIap2PaymentGuideInterceptor", "withholdCreate onSuccess", false);
        host.presenter.processWithholdInfo(response);
        BasePayPresenter presenter = host.presenter;
        String cacheKey = host.orderId;

        AddIap2PaymentDialogFragment addIap2PaymentDialogFragment = new AddIap2PaymentDialogFragment();
        Bundle bundle = new Bundle();
        // The dialog gets the order id as its cache key and the contract list as text produced by
        // ContractInfo.toJsonList.
        bundle.putString("key_cache_data", cacheKey);
        bundle.putString("contractListStr", ContractInfo.toJsonList(response.getContractList()));

        addIap2PaymentDialogFragment.setArguments(bundle);
        addIap2PaymentDialogFragment.guideListener = host;

        presenter.showDialogFragment(addIap2PaymentDialogFragment);
        // The chain is not advanced in onSuccess; moving it on is left to whatever later uses
        // host.callback.
        host.callback = callback;
    }
}
