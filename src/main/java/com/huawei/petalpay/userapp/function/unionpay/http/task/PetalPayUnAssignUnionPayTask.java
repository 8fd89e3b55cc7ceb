/*
 * Sends a request to cancel a UnionPay agreement binding and hands the result to the callback on
 * the same thread that calls run(), with no switch to the main thread. A null service response is
 * replaced by a response with code "-99" and the localized system-error text, so the callback is
 * always given an object.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.task;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.unionpay.http.request.PetalUnUnionAuthoriseRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.PetalUnUnionAuthoriseResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.service.UnionPayServiceImp;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

/**
 * 解除协议绑卡
 *
 */
public class PetalPayUnAssignUnionPayTask implements PetalPayRunnable {
    private static final String TAG = "PetalPayUnAssignUnionPayTask";
    private Context context;
    private PetalUnUnionAuthoriseRequest request;
    private ResultCall<PetalUnUnionAuthoriseResponse> callback;

    /**
     * 构造器
     *
     * @param context  上下文
     * @param request  请求
     * @param callback 回调函数
     */
    public PetalPayUnAssignUnionPayTask(Context context, PetalUnUnionAuthoriseRequest request,
                                        ResultCall<PetalUnUnionAuthoriseResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "PetalPayUnAssignUnionPayTask start.", false);
        PetalUnUnionAuthoriseResponse response;
        UnionPayServiceImp imp = new UnionPayServiceImp(context);
        response = imp.unApplySignUnionPay(request);
        // The fallback reads a string from context's resources, so context must be non-null when
        // the service returns nothing.
        if (response == null) {
            LogPetalPay.info(TAG, "GenTransKey response failed", false);
            response = new PetalUnUnionAuthoriseResponse();
            response.setResultCode("-99");
            response.setResultDesc(context.getResources().getString(R.string.petalpay_common_system_error));
        }
        // A null callback means the result is only logged.
        if (callback != null) {
            callback.onResult(response);
        }
        LogPetalPay.info(TAG, "PetalPayUnAssignUnionPayTask end.", false);
    }
}
