/*
 * Changes the small password-free payment limit with one blocking call to the withhold service and
 * reports the reply to a result callback. The request is a SmallFreePwdManageBaseRequest, the same
 * request type the open task uses. run() sends it through a service built from the stored context.
 * It turns a null reply into a system-error response and then calls the callback on the running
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
 * 小额免密修改额度调用
 *
 */
public class SmallFreePwdModifyLimitTask implements PetalPayRunnable {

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
    public SmallFreePwdModifyLimitTask(Context context, SmallFreePwdManageBaseRequest request,
            ResultCall<BaseResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    /**
     * 小额免密修改额度调用
     */
    @Override
    public void run() {
        LogPetalPay.info("SmallFreePwdModifyLimitTask", "SmallFreePwdModifyLimitTask start.", false);
        WithholdServiceImp withholdService = new WithholdServiceImp(context);
        // 请求服务调用
        BaseResponse response = withholdService.modifySmallFreePwdLimit(request);
        // A null reply means the service gave nothing back. An empty BaseResponse marked by
        // initWithSystemError is sent instead, so a non-null callback never sees null.
        if (response == null) {
            LogPetalPay.warn("SmallFreePwdModifyLimitTask", "SmallFreePwdModifyLimitTask response is null and failed",
                    false);
            response = BaseResponse.initWithSystemError(new BaseResponse());
        }
        LogPetalPay.info("SmallFreePwdModifyLimitTask", "SmallFreePwdModifyLimitTask end.", false);
        // The callback is optional. With none, the limit change still goes out.
        if (callback != null) {
            // 结果回调
            callback.onResult(response);
        }
    }
}
