/*
 * Drives three coupon queries (list, count and single-coupon detail) on the thread pool and routes
 * each result to the IPetalPayCouponView captured in init(). Each public query method returns
 * early if init() found no view. Otherwise it submits work that calls CouponServiceImpl, turns a
 * null response into code "-99" with the system error text, reports the outcome through
 * CouponAndAwardOpsBiUtil, and calls a view method. A code of "000000" goes to a success method;
 * any other code goes to an error method with the code and display message. The count query hands
 * the service call to CouponSizeTask and handles only the callback here.
 */
package com.huawei.petalpay.userapp.function.redpacket.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.redpacket.common.CouponAndAwardOpsBiUtil;
import com.huawei.petalpay.userapp.function.redpacket.reponse.CouponInfoResponse;
import com.huawei.petalpay.userapp.function.redpacket.reponse.CouponQueryResponse;
import com.huawei.petalpay.userapp.function.redpacket.reponse.CouponSizeResponse;
import com.huawei.petalpay.userapp.function.redpacket.request.CouponInfoRequest;
import com.huawei.petalpay.userapp.function.redpacket.request.CouponQueryRequest;
import com.huawei.petalpay.userapp.function.redpacket.service.CouponServiceImpl;
import com.huawei.petalpay.userapp.function.redpacket.ui.inter.IPetalPayCouponView;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

/**
 * 卡券查询业务逻辑实现类
 */

public class PetalPayCouponPresenterImpl extends PetalPayCardCouponPresenter {

    /**
     * Cast copy of getView(), set only by init(); while it is null, every public query returns
     * without doing anything.
     */
    private IPetalPayCouponView view;


    /**
     * init
     */
    @Override
    public void init() {
        if (getView() != null) {
            // The cast assumes the attached view implements IPetalPayCouponView; any other
            // IBaseView would throw ClassCastException here.
            view = (IPetalPayCouponView) getView();
        }
    }

    /**
     * 查询卡券列表
     *
     *
     * @param context   上下文
     * @param queryType 查询类型
     */
    public void queryCoupons(Context context, String queryType) {
        // Checked before submitting, so no pool work is queued when no view exists to receive the
        // result.
        if (null == view) {
            LogPetalPay.warn("PetalPayCouponPresenterImpl", "couponQuery: couponView is null", false);
            return;
        }
        ThreadPoolManagerUtils.execute("PetalPayCouponPresenterImpl",
            "couponQuery", () -> doCouponQuery(queryType, context));
    }

    private void doCouponQuery(String queryType, Context context) {
        // Renames the pool thread for this run; the name stays on the thread after the task ends.
        Thread.currentThread().setName("t_couponQueryRunnable_PetalPayCouponPresenterImpl");
        CouponQueryRequest request = new CouponQueryRequest();
        request.setQueryType(queryType);

        CouponServiceImpl couponService = new CouponServiceImpl(context);
        CouponQueryResponse response = couponService.queryCoupon(request);
        // A null response is replaced by a failure response, so the single branch below handles
        // both cases.
        if (response == null) {
            response = new CouponQueryResponse();
            response.setResultCode("-99");
            response.setResultDesc(mContext.getResources().getString(R.string.petalpay_error_system_error));
            CouponAndAwardOpsBiUtil.reportCouponFailureMessage("", "");
        }
        // Only the exact code "000000" counts as success; any other code, including the
        // substituted "-99", takes the error path.
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info("PetalPayCouponPresenterImpl", "couponQuery success", false);

            CouponAndAwardOpsBiUtil.reportCouponSuccessMessage("000000");
            view.showCouponList(response.getCouponsInfoList());
        } else {
            LogPetalPay.info("PetalPayCouponPresenterImpl",
                "couponQuery failed and resultCode is:" + response.getResultCode(), false);
            // Reports the code and display message against list event 042003 before the view shows
            // the error.
            CouponAndAwardOpsBiUtil.reportCouponFailureMessage(response.getResultCode(), response.getDisplayMsg());
            view.showCouponInfo(response.getResultCode(), response.getDisplayMsg());
        }

    }


    /**
     * 查询卡券的数量
     *
     *
     * @param context 上下文
     */
    public void queryCouponSize(Context context) {
        if (null == view) {
            LogPetalPay.warn("PetalPayCouponPresenterImpl", "couponSize: couponView is null", false);
            return;
        }
        // CouponSizeTask performs the request and the null fallback, so this callback receives a
        // non-null response.
        ThreadPoolManagerUtils.execute("PetalPayCouponPresenterImpl",
            "couponSize", new CouponSizeTask(context, new ResultCall<CouponSizeResponse>() {
                @Override
                public void onResult(CouponSizeResponse response) {
                    // onResult runs on the pool thread that ran the task.
                    if (TextUtils.equals(response.getResultCode(), "000000")) {
                        LogPetalPay.info("PetalPayCouponPresenterImpl", "couponSize success", false);

                        // Reports the literal success code rather than the code read from the
                        // response.
                        CouponAndAwardOpsBiUtil.reportCouponSuccessDefault("000000");
                        view.showCouponCount(response.getSize());
                    } else {
                        LogPetalPay.info("PetalPayCouponPresenterImpl",
                            "couponSize failedand resultCode is:" + response.getResultCode(), false);

                        CouponAndAwardOpsBiUtil.reportCouponFailureDefault(response.getResultCode(), response.getDisplayMsg());
                        // Count failures go to showCouponDetail, the same view method the detail
                        // query uses on failure.
                        view.showCouponDetail(response.getResultCode(), response.getDisplayMsg());
                    }

                }
            }));

    }


    /**
     * 查询卡券信息
     *
     *
     * @param context          上下文
     * @param couponTemplateId 卡券模板id
     */
    public void queryCouponInfo(Context context, String couponTemplateId) {
        // Same guard as the list and count queries, so nothing is queued without a view.
        if (null == view) {
            LogPetalPay.warn("PetalPayCouponPresenterImpl", "couponInfo: couponView is null", false);
            return;
        }
        ThreadPoolManagerUtils.execute("PetalPayCouponPresenterImpl",
            "couponInfo", () -> doCouponInfoQuery(couponTemplateId, context));
    }

    private void doCouponInfoQuery(String couponTemplateId, Context context) {
        // Thread renamed for this run, as in doCouponQuery.
        Thread.currentThread().setName("t_couponInfoRunnable_PetalPayCouponPresenterImpl");
        CouponInfoRequest request = new CouponInfoRequest();
        request.setCouponTemplateId(couponTemplateId);
        CouponServiceImpl couponService = new CouponServiceImpl(context);
        CouponInfoResponse response = couponService.queryCouponInfo(request);
        // Same null fallback as the list query, reported here against event 042004 through
        // reportCouponFailure.
        if (response == null) {
            response = new CouponInfoResponse();
            response.setResultCode("-99");
            response.setResultDesc(mContext.getResources().getString(R.string.petalpay_error_system_error));

            CouponAndAwardOpsBiUtil.reportCouponFailure("", "");
        }

        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info("PetalPayCouponPresenterImpl", "couponInfo success", false);
            CouponAndAwardOpsBiUtil.reportCouponSuccessWithFlag("000000");
            // Passes only the response's detail info object to the view.
            view.showCouponMessage(response.getDetailInfo());
        } else {
            LogPetalPay.info("PetalPayCouponPresenterImpl", "couponInfo failedand resultCode is:"
                + response.getResultCode(), false);

            CouponAndAwardOpsBiUtil.reportCouponFailure(response.getResultCode(), response.getDisplayMsg());
            view.showCouponDetail(response.getResultCode(), response.getDisplayMsg());
        }

    }

}
