/*
 * Starts an asynchronous request by wrapping a ServerRequestCallback in the checkout Callback
 * adapter and enqueuing it on the Submit.
 */
package com.huawei.petalpay;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.petalpay.checkout.request.callback.ServerRequestCallback;
import com.huawei.petalpay.checkout.request.callback.common.Callback;

public final class ServerRequestHelper {

    /**
     * enqueueRequest
     *
     * @param callBack 请求的回调
     * @param request 请求
     */
    public static void enqueueRequest(ServerRequestCallback callBack, Submit request) {
        // enqueue returns at once; the outcome reaches callBack through the wrapper.
        request.enqueue(new Callback<>(callBack));
    }

}
