/*
 * Runs one coupon count query as a pool task. It builds a CouponSizeRequest, sends it through a
 * new CouponServiceImpl made from the stored context, and hands the response to the callback. A
 * null service response is replaced by a response with result code "-99" and the system error
 * text. The callback therefore always receives a non-null response and can branch on the code
 * alone.
 */
package com.huawei.petalpay.userapp.function.redpacket.presenter;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.redpacket.common.CouponAndAwardOpsBiUtil;
import com.huawei.petalpay.userapp.function.redpacket.reponse.CouponSizeResponse;
import com.huawei.petalpay.userapp.function.redpacket.request.CouponSizeRequest;
import com.huawei.petalpay.userapp.function.redpacket.service.CouponServiceImpl;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

/**
 * 卡券数量查询任务
 */
public class CouponSizeTask implements PetalPayRunnable {

    /**
     * Passed to the service and read for the error text when the response is null.
     */
    private Context context;

    private ResultCall<CouponSizeResponse> callback;

    public CouponSizeTask(Context context, ResultCall<CouponSizeResponse> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info("CouponSizeTask", "CouponSizeTask start.", false);
        CouponSizeRequest request = new CouponSizeRequest();
        CouponServiceImpl couponService = new CouponServiceImpl(context);
        CouponSizeResponse response = couponService.queryCouponSize(request);
        if (response == null) {
            LogPetalPay.error("CouponSizeTask", "response is null", false);
            response = new CouponSizeResponse();
            response.setResultCode("-99");
            response.setResultDesc(context.getResources().getString(R.string.petalpay_common_system_error));

            // Reports the count failure with an empty code and message, because no server code
            // exists on this path.
            CouponAndAwardOpsBiUtil.reportCouponFailureDefault("", "");
        }

        // A null callback is allowed: the query still runs, and only the delivery of the result is
        // skipped.
        if (null != callback) {
            callback.onResult(response);
        }
        LogPetalPay.info("CouponSizeTask", "CouponSizeTask end.", false);
    }
}
