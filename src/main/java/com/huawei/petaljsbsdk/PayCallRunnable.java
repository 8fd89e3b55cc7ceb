/*
 * Runs one payment on its worker thread: startPay gets the request's args, and its returned string
 * is sent unchanged as the result for the request's bridge and callback IDs.
 */
package com.huawei.petaljsbsdk;

import com.huawei.petaljsbsdk.pay.PayApi2;

public class PayCallRunnable implements Runnable {

    public final JsbRequest request;

    public final PayApi2 payApi;

    public final JSBCallback callback;

    public PayCallRunnable(JsbRequest request, PayApi2 payApi, JSBCallback callback) {
        this.request = request;
        this.payApi = payApi;
        this.callback = callback;
    }

    @Override
    public void run() {
        String invoke = payApi.startPay(request.args);
        callback.onCallback(request.bridgeId, request.callbackId, invoke);
    }
}
