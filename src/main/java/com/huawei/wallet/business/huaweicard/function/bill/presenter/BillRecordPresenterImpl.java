/*
 * Queries one page of bill records for a bill month view and reports the outcome to
 * BillMonthRecordView and to BI logging. The context and view come from the constructor; attach
 * and onDetach only log. queryBillRecord runs the argument check, the request and the reply
 * handling inside one pooled task and calls the view's methods directly from that task.
 */
package com.huawei.wallet.business.huaweicard.function.bill.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.model.HcBillInfoModel;
import com.huawei.wallet.business.huaweicard.function.bill.request.HCardBillDetailQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.ui.viewinterface.BillMonthRecordView;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class BillRecordPresenterImpl implements IBillRecordPresenter {
    public static final String TAG = "BillRecordPresenterImpl";
    public Context context;
    public BillMonthRecordView view;
    /**
     * CGB pages hold 12 records and every other bank uses 15, chosen in queryBillRecord.
     */
    public static final int PAGE_SIZE_CGB = 12;
    public static final int PAGE_SIZE_DEFAULT = 15;

    public BillRecordPresenterImpl(Context context, BillMonthRecordView view) {
        this.context = context;
        this.view = view;
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter
    public void attach(IBaseView iBaseView, Context context) {
        LogHuaweiCard.info(TAG, "onAttach.", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter
    public void onDetach() {
        LogHuaweiCard.info(TAG, "onDetach.", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.bill.presenter.IBillRecordPresenter
    public void queryBillRecord(final String bankId, final String billId, final String billPeriod, final String billStatus, final String startDate, final String endDate) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryBillRecord", new Runnable() { // from class: com.huawei.wallet.business.huaweicard.function.bill.presenter.BillRecordPresenterImpl.1
            @Override // java.lang.Runnable
            public void run() {
                HCardBillDetailQueryResponse response;
                String biResult;
                HCardBillDetailQueryRequest hCardBillDetailQueryRequest = new HCardBillDetailQueryRequest(bankId);
                if (!TextUtils.isEmpty(billStatus) && "1".equals(billStatus) && TextUtils.isEmpty(billPeriod)) {
                    LogHuaweiCard.warn(BillRecordPresenterImpl.TAG, "billStatus is 1 and billPeriod is empty", false);
                    BillRecordPresenterImpl.this.view.onQueryFailed();
                    return;
                }
                if (TextUtils.equals(bankId, "CITIC") && (TextUtils.isEmpty(billId) || TextUtils.isEmpty(billStatus))) {
                    LogHuaweiCard.warn(BillRecordPresenterImpl.TAG, "billId or billStatus is empty", false);
                    BillRecordPresenterImpl.this.view.onQueryFailed();
                    return;
                }
                if (bankId.equals("CGB") && (TextUtils.isEmpty(billPeriod) || TextUtils.isEmpty(billStatus))) {
                    LogHuaweiCard.warn(BillRecordPresenterImpl.TAG, "billPeriod or billStatus is empty", false);
                    BillRecordPresenterImpl.this.view.onQueryFailed();
                    return;
                }
                // Only non-empty values are set, so an empty argument leaves that request field as
                // the constructor made it.
                if (!TextUtils.isEmpty(bankId)) {
                    hCardBillDetailQueryRequest.setBankId(bankId);
                }
                if (!TextUtils.isEmpty(billId)) {
                    hCardBillDetailQueryRequest.setBillId(billId);
                }
                if (!TextUtils.isEmpty(billPeriod)) {
                    hCardBillDetailQueryRequest.setBillPeriod(billPeriod);
                }
                if (!TextUtils.isEmpty(endDate)) {
                    hCardBillDetailQueryRequest.setEndDate(endDate);
                }
                if (!TextUtils.isEmpty(startDate)) {
                    hCardBillDetailQueryRequest.setStartDate(startDate);
                }
                if (!TextUtils.isEmpty(billStatus)) {
                    hCardBillDetailQueryRequest.setBillStatus(billStatus);
                }
                if (TextUtils.equals(bankId, "CGB")) {
                    hCardBillDetailQueryRequest.setPageSize(12);
                } else {
                    hCardBillDetailQueryRequest.setPageSize(15);
                }
                // The view's current bill month serves as the begin index for this page.
                hCardBillDetailQueryRequest.setBeginIndex(BillRecordPresenterImpl.this.view.getBillMonth());
                HCardBillDetailQueryResponse rawResponse = HcBillInfoModel.getInstance().queryBillDetail(hCardBillDetailQueryRequest);
                // A null reply becomes a response with code -99, so it takes the failure path and
                // is still reported to BI.
                if (rawResponse == null) {
                    LogHuaweiCard.error(BillRecordPresenterImpl.TAG, "queryBillRecord response is null.", false);
                    response = new HCardBillDetailQueryResponse();
                    response.returnCode = -99;
                } else {
                    response = rawResponse;
                }
                if (response.returnCode == 0) {
                    // A successful reply without trade records calls onQueryStart instead of
                    // showBillDetail.
                    if (response.getTradeInfos() == null || response.getTradeInfos().isEmpty()) {
                        BillRecordPresenterImpl.this.view.onQueryStart();
                    } else {
                        BillRecordPresenterImpl.this.view.showBillDetail(response);
                    }
                    biResult = "1";
                } else {
                    LogHuaweiCard.warn(BillRecordPresenterImpl.TAG, "returnCode is not 0", false);
                    BillRecordPresenterImpl.this.view.onQueryFailed();
                    biResult = "2";
                }
                // The BI result is "1" for code 0 and "2" otherwise, tagged with the bank id.
                DevOpsBiUtil.reportBiAsync("HuaweiCard_008", "HuaweiCard_008003", response.getReturnCode() + "", response.getErrorCodeMsg(biResult), response.getErrorCode(), biResult, new BiExtendData(bankId, null));
            }
        });
    }
}
