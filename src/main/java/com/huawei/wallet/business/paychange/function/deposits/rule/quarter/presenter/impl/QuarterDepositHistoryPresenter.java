/*
 * Fetches a page of deposit history inside a ThreadPoolFactory task and gives the view only those
 * ExpectedIncomeSum entries whose date lies between the bound from ChartDataFormat.addDays(now,
 * -7) and now. queryHistory builds a DepositHistoryRecordRequest from its arguments and the view's
 * bank id, then calls DepositServiceImpl. It turns a missing response into one with return code
 * -99. A zero return code leads to the date filter, and any other code hands the view an empty
 * list. Each run that passes the view check ends with one showHistoryList call followed by one
 * reportBi call.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.quarter.presenter.impl;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositHistoryRecordResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ExpectedIncomeSum;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositHistoryRecordRequest;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.presenter.QuarterDepositHistoryInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.view.QuarterDepositHistoryView;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuarterDepositHistoryPresenter implements QuarterDepositHistoryInterface {
    public static final String TAG = "QuarterDepositHistory";
    /**
     * Stored as given and possibly null. It is checked only when the task runs, and it supplies
     * the context, the bank id and the list callback.
     */
    public QuarterDepositHistoryView view;

    public QuarterDepositHistoryPresenter(QuarterDepositHistoryView quarterDepositHistoryView) {
        this.view = quarterDepositHistoryView;
    }

    @Override // com.huawei.wallet.business.paychange.function.deposits.rule.quarter.presenter.QuarterDepositHistoryInterface
    public void queryHistory(final String str, final String str2, final int i) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryHistory", new WalletRunnable() {
            @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
            public void run() {
                // Without a view or its context, no request is made, no view method is called and
                // no report is sent.
                if (QuarterDepositHistoryPresenter.this.view == null || QuarterDepositHistoryPresenter.this.view.getContext() == null) {
                    LogPayChange.logDebug(QuarterDepositHistoryPresenter.TAG, "quarterDepositHistoryView or getContext is null.", false);
                    return;
                }
                LogPayChange.logWarnMessage("queryProfitHistory", false);
                DepositHistoryRecordRequest depositHistoryRecordRequest = new DepositHistoryRecordRequest();
                depositHistoryRecordRequest.setDeviceId(str);
                depositHistoryRecordRequest.setBeginIndex(str2);
                depositHistoryRecordRequest.setPageSize("" + i);
                depositHistoryRecordRequest.setQueryType("4");
                depositHistoryRecordRequest.setBankId(QuarterDepositHistoryPresenter.this.view.getBankId6());
                DepositHistoryRecordResponse queryDepositHistory = new DepositServiceImpl(QuarterDepositHistoryPresenter.this.view.getContext()).queryDepositHistory(depositHistoryRecordRequest);
                if (queryDepositHistory == null) {
                    LogPayChange.logDebug(QuarterDepositHistoryPresenter.TAG, "queryProfitHistory is null.", false);
                    // A null service result becomes an empty response with return code -99. The
                    // failure branch and reportBi can then work on one object, and reportBi
                    // recognizes -99 as this case.
                    queryDepositHistory = new DepositHistoryRecordResponse();
                    queryDepositHistory.returnCode = -99;
                }
                if (queryDepositHistory.returnCode == 0) {
                    LogPayChange.logWarn(QuarterDepositHistoryPresenter.TAG, "queryProfitHistory success.", false);
                    List<ExpectedIncomeSum> arrayList = new ArrayList<>();
                    if (!Util.isListEmpty(queryDepositHistory.getExpectedIncomeSumList())) {
                        // Both bounds are taken once, before the loop, so every entry is compared
                        // against the same window. Kept entries stay in their response order.
                        long currentTimeMillis = System.currentTimeMillis();
                        long addDays = ChartDataFormat.addDays(new Date(), -7);
                        for (int i2 = 0; i2 < queryDepositHistory.getExpectedIncomeSumList().size(); i2++) {
                            ExpectedIncomeSum expectedIncomeSum = queryDepositHistory.getExpectedIncomeSumList().get(i2);
                            long time = ChartDataFormat.stringToDate(expectedIncomeSum.getStaDate(), "yyyy-MM-dd").getTime();
                            // Both ends are inclusive. An entry whose parsed date is later than
                            // now, such as tomorrow's date, or earlier than the lower bound is
                            // logged and left out.
                            if (time <= currentTimeMillis && time >= addDays) {
                                arrayList.add(expectedIncomeSum);
                            } else {
                                LogPayChange.logInfo(QuarterDepositHistoryPresenter.TAG, " depositRecordData.getIncomeDate() is " + expectedIncomeSum.getStaDate(), false);
                            }
                        }
                    }
                    // This is also reached with an empty list when the response has no entries or
                    // none of them fall inside the window.
                    QuarterDepositHistoryPresenter.this.view.showHistoryList(arrayList);
                } else {
                    LogPayChange.logDebug(QuarterDepositHistoryPresenter.TAG, "DepositHistoryRecordResponse fail.", false);
                    QuarterDepositHistoryPresenter.this.view.showHistoryList(new ArrayList<>());
                }
                // Runs after the view callback on both the success and the failure branch.
                QuarterDepositHistoryPresenter.this.reportBi(queryDepositHistory);
            }
        });
    }

    /**
     * Called only after run has checked the view, which this method reads for the bank id. For -99
     * it sends a fixed description, an empty error code and "-1". Otherwise it sends the return
     * code, the result description, the error code, and "" for code 0 or "-1" for any other code.
     * For example, code 5 gives "5", its description, its error code and "-1".
     */
    public final void reportBi(DepositHistoryRecordResponse depositHistoryRecordResponse) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_010", "Wallet_paychange_010005");
        sceneInfo.setBankId(this.view.getBankId6());
        if (-99 == depositHistoryRecordResponse.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(depositHistoryRecordResponse.getReturnCode()), "DepositAccountQueryResponse is null", "", "-1");
            return;
        }
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(depositHistoryRecordResponse.getReturnCode()), depositHistoryRecordResponse.getResultDesc(), depositHistoryRecordResponse.getErrorCode(), depositHistoryRecordResponse.getReturnCode() == 0 ? "" : "-1");
    }
}
