/*
 * Turns low-level RequestCallback events into calls on the caller's ResponseCallback, and every
 * delivery runs on the main thread through a MainThreadExecutor. A response counts as success only
 * when its result code equals "000000", and any other code becomes an ErrorMessage. A thrown
 * failure becomes an ErrorMessage built from the throwable's message, and an IOException is also
 * reported to RestClientUtil2 together with the held Submit. For long polling, failures go through
 * handleLongPoll, which maps a message whose second colon-separated part is "503" to error code
 * 60001.
 */
package com.huawei.petalpay.checkout.request.callback;

import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.RestClientUtil2;
import com.huawei.petalpay.checkout.request.base.BaseResponse;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.base.ErrorMessageFactory;
import com.huawei.petalpay.checkout.request.base.MainThreadExecutor;
import com.huawei.petalpay.checkout.request.callback.common.RequestCallback;

import java.io.IOException;
import java.util.regex.PatternSyntaxException;

public class ServerRequestCallback<T extends BaseResponse> implements RequestCallback<T> {

    private static final String TAG = "ServerRequestCallback";

    /**
     * May be null, so each handler checks it on the main thread, and when it is null the handler
     * only logs and drops the result.
     */
    private final ResponseCallback<T> mCallback;

    private final MainThreadExecutor mExecutor = new MainThreadExecutor();

    /**
     * Stays false unless the three-argument constructor sets it. When true, onFailure routes to
     * handleLongPoll.
     */
    private boolean mIsLongPoll = false;

    /**
     * Used only when a failure is an IOException, to report the request to RestClientUtil2.
     */
    private Submit mSubmit;

    public ServerRequestCallback(final ResponseCallback<T> callback, Submit submit) {
        mCallback = callback;
        this.mSubmit = submit;
    }

    public ServerRequestCallback(final ResponseCallback<T> callback, boolean isLongPoll, Submit submit) {
        mCallback = callback;
        mIsLongPoll = isLongPoll;
        this.mSubmit = submit;
    }

    @Override
    public void onResponse(final T data) {
        // 将业务转到主线程操作
        mExecutor.execute(() -> {
            if (mCallback == null) {
                LogUtil3.logError(TAG, "in onResponse(), mCallback null", false);
                return;
            }

            // Putting the constant first means a null result code takes the failure branch instead
            // of throwing.
            if ("000000".equals(data.getResultCode())) {
                PetalPayLogger.logWithTag(TAG, "request success...", false);
                mCallback.onSuccess(data);
            } else {
                // 失败回调
                mCallback.onFailed(ErrorMessageFactory.createErrorMessage(data));
            }
        });
    }

    @Override
    public void onFailure(final Throwable throwable) {
        mExecutor.execute(() -> {
            if (mCallback == null) {
                LogUtil3.logError(TAG, "in onFailure(), mCallback null", false);
                return;
            }
            // Only an IOException triggers onRequestFail, and other throwables skip it.
            if (throwable instanceof IOException) {
                RestClientUtil2.onRequestFail(mSubmit);
            }
            String throwableMessage = throwable.getMessage();
            LogUtil3.logError(TAG, "Callback onFailure, message is: " + throwableMessage, false);
            // 轮询请求需判断是否由服务不可用(503)引起
            if (mIsLongPoll) {
                handleLongPoll(throwableMessage);
                return;
            }

            ErrorMessage message = ErrorMessageFactory.getErrorMessage(throwableMessage);
            mCallback.onFailed(message);
        });
    }

    /**
     * Calls onFailed exactly once on every path. For example, the message "Http code is :503" that
     * Callback builds splits into "Http code is " and "503", which gives error code 60001. A
     * message with no colon, or with anything other than "503" after the first colon, gets the
     * generic message.
     */
    private void handleLongPoll(String throwableMessage) {
        ErrorMessage message = ErrorMessageFactory.getErrorMessage(throwableMessage);
        if (TextUtils.isEmpty(throwableMessage)) {
            PetalPayLogger.info("LongPollCallback onFailure, message is empty");
            mCallback.onFailed(message);
        } else {
            try {
                // Splits at every colon, so "a:503:b" still finds "503" at index 1.
                String[] exceptionList = throwableMessage.split(":");
                if (exceptionList.length < 2) {
                    PetalPayLogger.logDebug("LongPollCallback onFailure, length is invalid");
                    mCallback.onFailed(message);
                    return;
                } else if ("503".equals(exceptionList[1])) {
                    message = ErrorMessageFactory.createErrorMessage("60001", throwableMessage);
                    mCallback.onFailed(message);
                    return;
                }
            } catch (PatternSyntaxException e) {
                LogUtil3.logError(TAG, "handleLongPoll, but occur a exception : expression's syntax is invalid", false);
            }
            // Reached for messages with two or more parts whose second part isn't "503", and after
            // a caught split exception. Both use the generic message built at the top.
            mCallback.onFailed(message);
        }
    }

}
