/*
 * Fetches deposit history for a query type chosen by the caller inside a ThreadPoolFactory task.
 * It passes the whole response to the view only when the list that matches that type has entries.
 * The request is built as in QuarterDepositHistoryPresenter, except that the query type comes from
 * str3. Type "2" checks getExpectedIncomeInfos and type "3" checks getDepositIncomeDetail. An
 * empty list or a nonzero return code calls showLoading instead. reportBi follows each run that
 * passes the view check.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.quarter.presenter.impl;

import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositHistoryRecordResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositHistoryRecordRequest;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.presenter.QuarterDepositProfitInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.view.QuarterDepositProfitView;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class QuarterDepositProfitPresenter implements QuarterDepositProfitInterface {
    public static final String TAG = "QuarterDepositProfitPresenter";
    /**
     * Stored as given and possibly null. It is checked only when the task runs, and it supplies
     * the context, the bank id and the callbacks.
     */
    public QuarterDepositProfitView view;

    public QuarterDepositProfitPresenter(QuarterDepositProfitView quarterDepositProfitView) {
        this.view = quarterDepositProfitView;
    }

    @Override // com.huawei.wallet.business.paychange.function.deposits.rule.quarter.presenter.QuarterDepositProfitInterface
    public void queryProfit(final String str, final String str2, final int i, final String str3) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryProfitHistory", new WalletRunnable() {
            @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
            public void run() {
                // Without a view or its context, no request is made, no view method is called and
                // no report is sent.
                if (QuarterDepositProfitPresenter.this.view == null || QuarterDepositProfitPresenter.this.view.getContext() == null) {
                    LogPayChange.logDebug(QuarterDepositProfitPresenter.TAG, "quarterDepositHistoryView or getContext is null.", false);
                    return;
                }
                LogPayChange.logWarnMessage("queryProfitHistory", false);
                DepositHistoryRecordRequest depositHistoryRecordRequest = new DepositHistoryRecordRequest();
                depositHistoryRecordRequest.setDeviceId(str);
                depositHistoryRecordRequest.setBeginIndex(str2);
                depositHistoryRecordRequest.setPageSize("" + i);
                depositHistoryRecordRequest.setQueryType(str3);
                depositHistoryRecordRequest.setBankId(QuarterDepositProfitPresenter.this.view.getBankId6());
                DepositHistoryRecordResponse queryDepositHistory = new DepositServiceImpl(QuarterDepositProfitPresenter.this.view.getContext()).queryDepositHistory(depositHistoryRecordRequest);
                if (queryDepositHistory == null) {
                    LogPayChange.logDebug(QuarterDepositProfitPresenter.TAG, "queryProfitHistory is null.", false);
                    // A null service result becomes an empty response with return code -99. It
                    // then takes the failure branch, and reportBi reports it with fixed text.
                    queryDepositHistory = new DepositHistoryRecordResponse();
                    queryDepositHistory.returnCode = -99;
                }
                if (queryDepositHistory.returnCode == 0) {
                    LogPayChange.logWarn(QuarterDepositProfitPresenter.TAG, "queryProfitHistory success.", false);
                    // TextUtils.equals treats null as equal only to null, so a null str3 matches
                    // neither "2" nor "3" and falls through to the last branch.
                    if (TextUtils.equals("2", str3)) {
                        if (!Util.isListEmpty(queryDepositHistory.getExpectedIncomeInfos())) {
                            QuarterDepositProfitPresenter.this.view.showHistoryRecord(queryDepositHistory);
                        } else {
                            QuarterDepositProfitPresenter.this.view.showLoading();
                        }
                    } else if (TextUtils.equals(str3, "3")) {
                        if (!Util.isListEmpty(queryDepositHistory.getDepositIncomeDetail())) {
                            QuarterDepositProfitPresenter.this.view.showHistoryRecord(queryDepositHistory);
                        } else {
                            QuarterDepositProfitPresenter.this.view.showLoading();
                        }
                    } else {
                        // For a zero return code with any query type other than "2" or "3", only a
                        // log line is written and no view method is called. The report still runs.
                        LogPayChange.logDebug(QuarterDepositProfitPresenter.TAG, "DepositHistoryRecordResponse fail.", false);
                    }
                } else {
                    LogPayChange.logDebug(QuarterDepositProfitPresenter.TAG, "DepositHistoryRecordResponse fail.", false);
                    QuarterDepositProfitPresenter.this.view.showLoading();
                }
                QuarterDepositProfitPresenter.this.reportBi(queryDepositHistory);
            }
        });
    }

    /**
     * Builds the same report as the history presenter but sets no bank id, so it does not read the
     * view. For -99 it sends fixed text, an empty error code and "-1". Otherwise it sends the
     * code, the description, the error code, and "" only for code 0.
     */
    public final void reportBi(DepositHistoryRecordResponse depositHistoryRecordResponse) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_010", "Wallet_paychange_010005");
        if (-99 == depositHistoryRecordResponse.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(depositHistoryRecordResponse.getReturnCode()), "DepositAccountQueryResponse is null", "", "-1");
            return;
        }
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(depositHistoryRecordResponse.getReturnCode()), depositHistoryRecordResponse.getResultDesc(), depositHistoryRecordResponse.getErrorCode(), depositHistoryRecordResponse.getReturnCode() == 0 ? "" : "-1");
    }
}
