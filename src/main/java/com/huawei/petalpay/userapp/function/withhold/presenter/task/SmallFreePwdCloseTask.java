/*
 * Closes small password-free payment with one blocking call to the withhold service and hands the
 * reply to a result callback. The constructor stores the context, request and callback. run()
 * builds a service from the context and sends the request. It replaces a null reply with a
 * system-error response, then calls the callback on the thread running run().
 */
package com.huawei.petalpay.userapp.function.withhold.presenter.task;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.withhold.http.service.WithholdServiceImp;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

/**
 * 小额免密关闭服务调用
 *
 */
public class SmallFreePwdCloseTask implements PetalPayRunnable {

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
    private ResultCall<BaseResponse> callback;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param request  请求信息
     * @param callback 结果回调
     */
    public SmallFreePwdCloseTask(Context context, UserBaseRequest request, ResultCall<BaseResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    /**
     * 小额免密关闭服务调用
     */
    @Override
    public void run() {
        LogPetalPay.info("SmallFreePwdCloseTask", "SmallFreePwdCloseTask start.", false);
        // A new service is built on each run, so this task keeps no service state between runs.
        WithholdServiceImp withholdService = new WithholdServiceImp(context);
        // 请求服务调用
        BaseResponse response = withholdService.closeSmallFreePwd(request);
        if (response == null) {
            LogPetalPay.warn("SmallFreePwdCloseTask", "SmallFreePwdCloseTask response is null and failed", false);
            response = BaseResponse.initWithSystemError(new BaseResponse());
        }
        LogPetalPay.info("SmallFreePwdCloseTask", "SmallFreePwdCloseTask end.", false);
        // A null callback is allowed: the close request is still sent and only its result is
        // dropped.
        if (callback != null) {
            // 结果回调
            callback.onResult(response);
        }
    }
}
