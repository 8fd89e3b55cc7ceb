/*
 * Confirms opening small password-free payment with one blocking call to the withhold service and
 * returns the reply through a result callback. The constructor only stores its arguments. run()
 * sends the SmallFreePwdManageBaseRequest through a fresh service built from the context. It
 * substitutes a system-error response for a null reply and calls the callback on the executing
 * thread.
 */
package com.huawei.petalpay.userapp.function.withhold.presenter.task;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.withhold.http.request.SmallFreePwdManageBaseRequest;
import com.huawei.petalpay.userapp.function.withhold.http.service.WithholdServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

/**
 * 确认开通小额免密调用
 *
 */
public class SmallFreePwdOpenTask implements PetalPayRunnable {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 请求信息
     */
    private SmallFreePwdManageBaseRequest request;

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
    public SmallFreePwdOpenTask(Context context, SmallFreePwdManageBaseRequest request,
            ResultCall<BaseResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    /**
     * 确认开通小额免密调用
     */
    @Override
    public void run() {
        LogPetalPay.info("SmallFreePwdOpenTask", "SmallFreePwdOpenTask start.", false);
        WithholdServiceImp withholdService = new WithholdServiceImp(context);
        // 请求服务调用
        BaseResponse response = withholdService.confirmSmallFreePwdOpen(request);
        // Without this substitution a null reply would reach the callback. Here it becomes an
        // empty BaseResponse carrying the system-error state.
        if (response == null) {
            LogPetalPay.warn("SmallFreePwdOpenTask", "SmallFreePwdOpenTask response is null and failed",
                    false);
            response = BaseResponse.initWithSystemError(new BaseResponse());
        }
        LogPetalPay.info("SmallFreePwdOpenTask", "SmallFreePwdOpenTask end.", false);
        // The open request is sent even when no callback was given; only the delivery is skipped.
        if (callback != null) {
            // 结果回调
            callback.onResult(response);
        }
    }
}
