/*
 * Asks the server whether a QR-token promotion card is still valid and splits the answer between
 * two callbacks. successCallback gets the whole response when the result code is "000000";
 * failCallback gets the result code and display message otherwise. A null reply is first replaced
 * with a system-error response.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenCheckValidRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenCheckValidResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

/**
 * 检查QrToken营销卡是否有效
 *
 */
public class CheckQrTokenPromotionCardValidTask implements PetalPayRunnable {
    private static final String TAG = "CheckQrTokenPromotionCardValidTask";

    private Context context;
    private QrTokenCheckValidRequest request;
    /**
     * Called with the full response on success; invoked without a null check, so it must be
     * non-null.
     */
    private Caller.One<QrTokenCheckValidResponse> successCallback;
    /**
     * Called with result code then display message on any non-"000000" result; invoked without a
     * null check, so it must be non-null.
     */
    private Caller.Two<String, String> failCallback;

    public CheckQrTokenPromotionCardValidTask(Context context,
                                              QrTokenCheckValidRequest request,
                                              Caller.One<QrTokenCheckValidResponse> successCallback,
                                              Caller.Two<String, String> failCallback) {
        this.context = context;
        this.request = request;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "CheckQrTokenPromotionCardValidTask start.", false);

        CardManagerServiceImp service = new CardManagerServiceImp(context);
        QrTokenCheckValidResponse response = service.checkQrTokenPromotionCardValid(request);

        if (response == null) {
            LogPetalPay.error(TAG, "response is null", false);
            // The replacement lets the code check below run without a null test.
            response = BaseResponse.initWithSystemError(new QrTokenCheckValidResponse());
        }

        // Exactly one of the two callbacks fires per run.
        if (!TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "queryCardDetail onFailed " + response.getResultCode(), false);
            failCallback.onCall(response.getResultCode(), response.getDisplayMsg());
            return;
        }
        LogPetalPay.info(TAG, "CheckQrTokenPromotionCardValidTask onSuccessed", false);
        successCallback.onCall(response);
    }
}
