/*
 * Sends an unbind request for a card and passes the server's answer to a ResultCall. run calls
 * CardManagerServiceImp.unBindCard with the prepared request and an empty second argument,
 * replaces a null answer with a system-error response, and hands the result to the callback when
 * one is set. Unlike the query tasks, it makes no key request and does not interpret the result
 * code, so the caller reads success or failure from the response.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.UnBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

public class UnBindCardTask implements PetalPayRunnable {
    private static final String TAG = "UnBindCardTask";

    private Context mContext;
    private UnBindCardRequest mRequest;
    private ResultCall<UnBindCardResponse> mCallback;

    public UnBindCardTask(Context context, UnBindCardRequest request,
                          ResultCall<UnBindCardResponse> callback) {
        this.mContext = context;
        this.mRequest = request;
        this.mCallback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "UnBindCardTask start.", false);

        // 封装服务器响应消息体
        CardManagerServiceImp service = new CardManagerServiceImp(mContext);
        UnBindCardResponse response = service.unBindCard(mRequest, "");
        // Both branches call onResult, so a callback that is set receives a non-null response
        // either way; only the end log entry is skipped on the null path.
        if (null == response) {
            LogPetalPay.error(TAG, "response is null", false);
            response = BaseResponse.initWithSystemError(new UnBindCardResponse());
            if (null != mCallback) {
                mCallback.onResult(response);
            }
            return;
        }
        if (null != mCallback) {
            mCallback.onResult(response);
        }
        LogPetalPay.info(TAG, "UnBindCardTask end.", false);
    }
}
