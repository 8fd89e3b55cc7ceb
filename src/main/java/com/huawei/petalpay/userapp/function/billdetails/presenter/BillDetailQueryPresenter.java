/*
 * Queries the details of one original or refund bill and passes the outcome to the attached view.
 * queryOriginBillDetail builds a QueryBillDetailReq and runs PetalQueryOriginBillTask through
 * ThreadPoolManagerUtils. The task's callback reaches onOriginBillResult, which reports either a
 * failure with the result code and display message, or a success with the converted trade info and
 * the refund flag.
 */
package com.huawei.petalpay.userapp.function.billdetails.presenter;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.billdetails.http.request.QueryBillDetailReq;
import com.huawei.petalpay.userapp.function.billdetails.http.response.QueryBillDetailResp;
import com.huawei.petalpay.userapp.function.billdetails.task.PetalQueryOriginBillTask;
import com.huawei.petalpay.userapp.function.billdetails.util.PetalPayBillUtil;
import com.huawei.petalpay.userapp.function.billdetails.view.IOriginBillQueryView;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

/**
 * 查询订单信息P层对象
 */
public class BillDetailQueryPresenter extends BasePresenter<IOriginBillQueryView> {
    private static final String LOG_TAG = "BillDetailQueryPresenter";

    /**
     * Only this exact result code counts as success; any other code, including null, goes to
     * onQueryBillFail.
     */
    private static final String SUCCESS_CODE = "000000";

    /**
     * 根据订单查询原订单或退款订单账单详情
     *
     * @param orderNo  订单号
     * @param isRefund 是否退款
     */
    public void queryOriginBillDetail(String orderNo, boolean isRefund) {
        LogPetalPay.info(LOG_TAG, "queryOriginBillDetailInfo start.");
        QueryBillDetailReq queryBillDetailReq = new QueryBillDetailReq();
        // Only one order field is filled: a refund query sends the number as refundOrderNo, any
        // other query sends it as orderNo.
        if (isRefund) {
            queryBillDetailReq.setRefundOrderNo(orderNo);
        } else {
            queryBillDetailReq.setOrderNo(orderNo);
        }
        ThreadPoolManagerUtils.execute(LOG_TAG, "queryOriginBillDetailInfo",
            new PetalQueryOriginBillTask(getContext(), queryBillDetailReq, response -> {
                onOriginBillResult(isRefund, response);
            }));
    }

    @Override
    public void init() {

    }

    private void onOriginBillResult(boolean isRefund, QueryBillDetailResp response) {
        LogPetalPay.info(LOG_TAG, "queryOriginBillDetailInfo result code is " + response.getResultCode());
        // The view is read when the result arrives rather than when the query starts, so a view
        // detached in between gets no callback.
        IOriginBillQueryView iOriginBillQueryView = getView();
        if (null == iOriginBillQueryView) {
            LogPetalPay.error(LOG_TAG, "view is null");
            return;
        }
        if (!TextUtils.equals(SUCCESS_CODE, response.getResultCode())) {
            iOriginBillQueryView.onQueryBillFail(response.getResultCode(), response.getDisplayMsg());
            return;
        }
        iOriginBillQueryView.onQueryBillSuccess(PetalPayBillUtil.convertTradeInfo(getContext(), response.getBillInfo()),
            isRefund);
    }
}
