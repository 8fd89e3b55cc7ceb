/*
 * Bridges transport callbacks to a ServerDataCallback, and runs each outcome through a
 * MainThreadExecutor before the caller sees it. A response counts as success only when its result
 * code is "000000"; any other code is passed on as a copied BaseResp. Failures are classified by
 * ResponseUtil.getFailureResp, except that in long-poll mode a 503 after the first colon becomes
 * 60003.
 */
package com.huawei.petalpayomni.checkout.request.callback.common;

import android.text.TextUtils;

import com.huawei.petalpayomni.AnalyticsHelper;
import com.huawei.petalpayomni.Logger2;
import com.huawei.petalpayomni.checkout.request.base.BaseResp;
import com.huawei.petalpayomni.checkout.request.base.MainThreadExecutor;
import com.huawei.petalpayomni.checkout.request.base.ResponseUtil;
import com.huawei.petalpayomni.checkout.request.callback.CallbackManager;

public class ServerRequestCallback<T extends BaseResp> implements RequestCallback<T> {
    private static final String TAG = "ServerRequestCallback";

    private final CallbackManager.ServerDataCallback<T> mCallback;
    private final MainThreadExecutor mExecutor = new MainThreadExecutor();

    /**
     * Set only at construction; only the long-poll branch of onFailure checks for a 503 status.
     */
    private boolean mIsLongPoll = false;

    public ServerRequestCallback(CallbackManager.ServerDataCallback<T> serverCallback) {
        this.mCallback = serverCallback;
    }

    public ServerRequestCallback(CallbackManager.ServerDataCallback<T> serverCallback, boolean isLongPoll) {
        this.mCallback = serverCallback;
        this.mIsLongPoll = isLongPoll;
    }

    @Override
    public void onResponse(T resp) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Constant-first comparison sends a null result code to onFailed instead of
                // throwing.
                if ("000000".equals(resp.getResultCode())) {
                    Logger2.log(TAG, "request success...", false);
                    mCallback.onSuccess(resp);
                } else {
                    mCallback.onFailed(ResponseUtil.createBaseResponse(resp));
                }
            }
        });
    }

    @Override
    public void onFailure(Throwable tr) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The message may be null; getFailureResp then skips its message checks.
                String msg = tr.getMessage();
                AnalyticsHelper.log(TAG, "Callback onFailure, message is: " + msg, false);
                if (!mIsLongPoll) {
                    mCallback.onFailed(ResponseUtil.getFailureResp(msg));
                    return;
                }

                if (TextUtils.isEmpty(msg)) {
                    AnalyticsHelper.log(TAG, "LongPollCallback onFailure, message is empty", false);
                    mCallback.onFailed(ResponseUtil.getFailureResp(msg));
                    return;
                }

                // message looks like "Http code is : <code>"
                String[] arr = msg.split(":");
                // A message without a colon splits into one element and falls back to the generic
                // classification.
                if (arr.length < 2) {
                    Logger2.log(TAG, "LongPollCallback onFailure, length is invalid", false);
                    mCallback.onFailed(ResponseUtil.getFailureResp(msg));
                    return;
                }

                // Example: "Http code is : 503" splits into "Http code is " and " 503"; the
                // trimmed part equals "503", giving 60003. Code 500 instead goes to
                // getFailureResp, which gives 60008 while the network is up.
                if ("503".equals(arr[1].trim())) {
                    mCallback.onFailed(ResponseUtil.createBaseResponse("60003", msg));
                } else {
                    mCallback.onFailed(ResponseUtil.getFailureResp(msg));
                }
            }
        });
    }
}
