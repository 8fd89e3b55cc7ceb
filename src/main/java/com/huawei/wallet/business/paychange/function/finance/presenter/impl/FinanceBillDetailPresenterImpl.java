/*
 * Fetches a fund date record for the bill detail screen in a background task and passes its start
 * date and income arrival time to the view. loadBillDetail builds a FinanceFundDateRequest from
 * the device UDID, the given query flag and the trade time. It sends the request through the
 * PayChangeFinanceServiceImp instance for the stored context and calls showBill only when the
 * return code is 0. Any failure is only logged, and the view gets no callback.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter.impl;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.finance.presenter.IFinanceBillDetail;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceFundDateResponse;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceFundDateRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.function.finance.ui.IFinanceContractView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * Keeps the context and view from construction for every task. Each loadBillDetail call queues its
 * own request, and nothing here orders or cancels earlier ones.
 */
public class FinanceBillDetailPresenterImpl implements IFinanceBillDetail {
    public static final String TAG = "FinanceBillDetailPresenterImpl";

    public IFinanceContractView.IFinanceBillDetailView view;

    public Context context;

    public FinanceBillDetailPresenterImpl(Context context, IFinanceContractView.IFinanceBillDetailView iFinanceBillDetail) {
        this.context = context;
        this.view = iFinanceBillDetail;
    }

    @Override
    public void loadBillDetail(String fundTradeTime, String queryFlag) {
        // The request and the showBill call both run inside the queued Runnable, so loadBillDetail
        // returns before any result exists and the view is called from within the task.
        ThreadPoolFactory
                .executeByType(10010, "FinanceBillDetailPresenterImpl", "queryDateTime", new Runnable() {
                    @Override
                    public void run() {
                        String deviceId = PhoneDeviceUtil.getUdid(FinanceBillDetailPresenterImpl.this.context);
                        FinanceFundDateRequest financeFundDateRequest = new FinanceFundDateRequest();
                        financeFundDateRequest.setDeviceId(deviceId);
                        financeFundDateRequest.setQueryFlag(queryFlag);
                        financeFundDateRequest.setFundTradeTime(fundTradeTime);
                        FinanceFundDateResponse response = PayChangeFinanceServiceImp
                                .getInstance(FinanceBillDetailPresenterImpl.this.context).queryFundDate(financeFundDateRequest);
                        // A null response is replaced with a stub whose returnCode is -99, so the
                        // single check below sends it to the failure branch instead of throwing on
                        // getReturnCode.
                        if (null == response) {
                            LogPayChange.logDebug(FinanceBillDetailPresenterImpl.TAG,
                                    "queryDateTime response is null.", false);
                            response = new FinanceFundDateResponse();
                            response.returnCode = -99;
                        }
                        // Only 0 counts as success. For example, the -99 stub logs "fail" and the
                        // view keeps whatever it already shows.
                        if (response.getReturnCode() == 0) {
                            LogPayChange.logWarn(FinanceBillDetailPresenterImpl.TAG, "queryDateTime success.", false);
                            FinanceBillDetailPresenterImpl.this.view
                                    .showBill(response.getStartDate(), response.getIncomeArrivalTime());
                        } else {
                            LogPayChange.logWarn(FinanceBillDetailPresenterImpl.TAG, "queryDateTime fail.", false);
                        }
                    }
                });
    }
}
