/*
 * Sends a RequestWrapper's request on a thread pool and routes the resulting HttpFailure to the
 * wrapper's callback. Both send modes wrap the request in a SendRequestTask. The async mode only
 * schedules the task, while the sync mode submits it and blocks the caller until it finishes. The
 * task calls sendRequest, which resolves the HttpHelper through HelperFactory, runs it with no
 * response interceptor and passes the outcome to dispatchResult.
 */
package com.huawei.oto.util.protocol.http.util;

import com.huawei.oto.util.protocol.AbstractCallback;
import com.huawei.oto.util.protocol.factory.HelperFactory;
import com.huawei.oto.util.protocol.http.HttpFailure;
import com.huawei.oto.util.protocol.http.helper.HttpHelper;
import com.huawei.oto.util.protocol.parser.Convert;
import com.huawei.oto.util.protocol.wraper.RequestWrapper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class HttpRequestUtil {
    public static final String TAG = "HttpRequestUtil";
    public static HttpRequestUtil INSTANCE = new HttpRequestUtil();

    public static HttpRequestUtil getInstance() {
        return INSTANCE;
    }

    public <T> void sendAsync(RequestWrapper<T> requestWrapper) {
        send(requestWrapper, false);
    }

    public <T> void sendSync(RequestWrapper<T> requestWrapper) {
        send(requestWrapper, true);
    }

    public final <T> void send(RequestWrapper<T> requestWrapper, boolean sync) {
        if (!sync) {
            SendRequestTask<T> sendRequestTask = new SendRequestTask<>();
            sendRequestTask.wrapper = requestWrapper;
            ThreadPoolFactory.executeByType(10030, TAG, "SendRequestTask", sendRequestTask);
            return;
        }
        SendRequestTask<T> sendRequestTask2 = new SendRequestTask<>();
        sendRequestTask2.wrapper = requestWrapper;
        // Even in sync mode the callback runs on the pool thread, and get only waits for it. If
        // waiting is interrupted, or the task throws (for example from inside a callback), the
        // calling thread dispatches error code 14 itself.
        Future<?> submitByType = ThreadPoolFactory.submitByType(10030, TAG, "SendRequestTask", sendRequestTask2);
        HttpFailure httpFailure = new HttpFailure();
        try {
            submitByType.get();
        } catch (InterruptedException | ExecutionException e) {
            httpFailure.setErrorCode(14);
            dispatchResult(requestWrapper, httpFailure);
        }
    }

    /**
     * Built only inside this class, so wrapper is assigned right after construction. If wrapper is
     * null, run does nothing.
     */
    public static final class SendRequestTask<T> implements WalletRunnable {
        public RequestWrapper<T> wrapper = null;

        private SendRequestTask() {
        }

        @Override
        public void run() {
            RequestWrapper<T> requestWrapper = this.wrapper;
            if (requestWrapper != null) {
                HttpRequestUtil.sendRequest(requestWrapper);
            }
        }
    }

    public static <T> void sendRequest(RequestWrapper<T> requestWrapper) {
        HttpFailure httpFailure = new HttpFailure();
        // Any exception from the helper lookup, the cast or execute becomes error code 10 with a
        // short message, so a result is still dispatched.
        try {
            httpFailure = ((HttpHelper) HelperFactory.getHelper(requestWrapper.getHelperClass())).execute(requestWrapper, null);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "sendHttpRequest RuntimeException happen", false);
            httpFailure.setErrorCode(10);
            httpFailure.setMessage("RuntimeException");
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "sendHttpRequest exception happen", false);
            httpFailure.setErrorCode(10);
            httpFailure.setMessage("Exception");
        }
        dispatchResult(requestWrapper, httpFailure);
    }

    /**
     * Error code 0 means success. The converter receives the whole HttpFailure, and when there is
     * no converter onSuccess gets null. A failure goes to the wrapper's callback if there is one,
     * otherwise to AbstractCallback.dispatchFailure. A successful result with no callback is
     * dropped.
     */
    public static <T> void dispatchResult(RequestWrapper<T> requestWrapper, HttpFailure httpFailure) {
        AbstractCallback<T> callback = requestWrapper.getCallback();
        if (httpFailure.getErrorCode() == 0) {
            T obj = null;
            Convert<T> converter = requestWrapper.getConverter();
            if (converter != null) {
                obj = converter.convert(httpFailure);
            }
            if (callback != null) {
                callback.onSuccess(obj);
            }
        } else if (callback != null) {
            callback.handleFailure(httpFailure);
        } else {
            AbstractCallback.dispatchFailure(httpFailure);
        }
    }
}
