/*
 * Fetches small password-free payment info with one blocking call to the withhold service and
 * passes a typed reply to a result callback. The context, request and callback from the
 * constructor are used together in run(). run() sends the query through a fresh service and swaps
 * a null reply for a system-error response. It then calls the callback on the same thread.
 */
package com.huawei.petalpay.userapp.function.withhold.presenter.task;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.withhold.http.response.SmallFreePwdInfoQueryResponse;
import com.huawei.petalpay.userapp.function.withhold.http.service.WithholdServiceImp;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

/**
 * 小额免密信息查询服务调用
 *
 */
public class SmallFreePwdInfoQueryTask implements PetalPayRunnable {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 请求信息
     */
    private UserBaseRequest request;

    /**
     * 结果回调
     */
    private ResultCall<SmallFreePwdInfoQueryResponse> callback;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param request  请求信息
     * @param callback 结果回调
     */
    public SmallFreePwdInfoQueryTask(Context context, UserBaseRequest request,
            ResultCall<SmallFreePwdInfoQueryResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    /**
     * 小额免密信息查询服务调用
     */
    @Override
    public void run() {
        LogPetalPay.info("SmallFreePwdInfoQueryTask", "SmallFreePwdInfoQueryTask start.", false);
        WithholdServiceImp withholdService = new WithholdServiceImp(context);
        // 请求服务调用
        SmallFreePwdInfoQueryResponse response = withholdService.querySmallFreePwdInfo(request);
        if (response == null) {
            LogPetalPay.warn("SmallFreePwdInfoQueryTask", "SmallFreePwdInfoQueryTask response is null and failed",
                    false);
            // The fallback starts from an empty SmallFreePwdInfoQueryResponse rather than a plain
            // BaseResponse. The callback's declared type stays satisfied, and the response carries
            // only what initWithSystemError sets.
            response = BaseResponse.initWithSystemError(new SmallFreePwdInfoQueryResponse());
        }
        LogPetalPay.info("SmallFreePwdInfoQueryTask", "SmallFreePwdInfoQueryTask end.", false);
        // Without a callback the query still runs; its reply is simply discarded.
        if (callback != null) {
            // 结果回调
            callback.onResult(response);
        }
    }
}
