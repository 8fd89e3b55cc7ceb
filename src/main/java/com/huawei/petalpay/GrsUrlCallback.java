package com.huawei.petalpay;

import android.content.Context;

import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;

/**
 * Once the GRS urls are known, fetches the server public key and hands the response to the
 * callback; a failed url query reaches the callback as GrsManager2.ERROR_CODE.
 */
public final class GrsUrlCallback implements CallBackListener {
    private final Context context;

    private final ResponseCallback responseCallback;

    public GrsUrlCallback(Context context, ResponseCallback responseCallback) {
        this.context = context;
        this.responseCallback = responseCallback;
    }

    @Override
    public void onCallBackSuccess() {
        CheckoutRepository.getPubKeyFromServer(context, responseCallback);
    }

    @Override
    public void onCallBackFail(String msg) {
        LogUtil3.logError("PublicKeyManager", "query grs urls failed: " + msg, false);
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.setErrorCode(GrsManager2.ERROR_CODE);
        errorMessage.setDesc(msg);
        responseCallback.onFailed(errorMessage);
    }
}
