/*
 * Loads deposit income history on a thread-pool task and turns it into chart data for the view
 * supplied at construction. queryProfitHistory submits a runnable that builds a
 * DepositHistoryRecordRequest and calls DepositServiceImpl.queryDepositHistory. It keeps only
 * entries dated before today and hands the view two charts built from that same filtered list. The
 * view field is volatile, so the task sees a view that another thread has set or cleared. Failures
 * and empty results are only logged, and the view gets no callback for them.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositHistoryRecordResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositHistoryRecordRequest;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.DepositCurrentRateInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositCurrentRateViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 存款当前收益Presenter
 */
public class DepositCurrentRatePresenter implements DepositCurrentRateInterface {
    public static final String TAG = "DepositCurrentRatePresenter:";
    public volatile DepositCurrentRateViewInterface viewInterface;

    public DepositCurrentRatePresenter(DepositCurrentRateViewInterface depositCurrentRateViewInterface) {
        this.viewInterface = depositCurrentRateViewInterface;
    }

    @Override
    public void queryProfitHistory(final String deviceId, final String beginIndex, final int pageSize) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryProfitHistory", new WalletRunnable() {
            @Override
            public void run() {
                DepositHistoryRecordResponse depositHistoryRecordResponse;
                if (viewInterface == null || viewInterface.getContext() == null) {
                    LogPayChange.logDebug(DepositCurrentRatePresenter.TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                DepositHistoryRecordRequest depositHistoryRecordRequest = new DepositHistoryRecordRequest();
                depositHistoryRecordRequest.setDeviceId(deviceId);
                depositHistoryRecordRequest.setBeginIndex(beginIndex);
                // The page size is sent as text: pageSize 20 becomes "20", and zero or a negative
                // int passes through unchanged as "0" or "-1".
                depositHistoryRecordRequest.setPageSize("" + pageSize);
                // getBankId6 is read from the view when the task runs, after the null check above,
                // not at the moment queryProfitHistory was called.
                depositHistoryRecordRequest.setBankId(viewInterface.getBankId6());
                DepositHistoryRecordResponse lDepositHistoryRecordResponse = new DepositServiceImpl(viewInterface.getContext()).queryDepositHistory(depositHistoryRecordRequest);
                // A null service result becomes a blank response with returnCode -99, which then
                // falls through to the failure log at the end.
                if (lDepositHistoryRecordResponse == null) {
                    LogPayChange.logDebug(DepositCurrentRatePresenter.TAG, "DepositHistoryRecordResponse is null.", false);
                    DepositHistoryRecordResponse emptyResponse = new DepositHistoryRecordResponse();
                    emptyResponse.returnCode = -99;
                    depositHistoryRecordResponse = emptyResponse;
                } else {
                    depositHistoryRecordResponse = lDepositHistoryRecordResponse;
                }
                if (depositHistoryRecordResponse.returnCode == 0) {
                    LogPayChange.logWarn(DepositCurrentRatePresenter.TAG, "DepositHistoryRecordResponse success.", false);
                    // A success with no SignInfo list, or an empty one, ends here without calling
                    // the view, so neither chart update is delivered.
                    if (depositHistoryRecordResponse.getSignInfos() == null || depositHistoryRecordResponse.getSignInfos().isEmpty()) {
                        LogPayChange.logDebug(DepositCurrentRatePresenter.TAG, "DepositHistoryRecordResponse SignInfos is empty or null", false);
                        return;
                    }
                    List<SignInfo> list = new ArrayList<>();
                    Iterator<SignInfo> it = depositHistoryRecordResponse.getSignInfos().iterator();
                    while (it.hasNext()) {
                        SignInfo next = it.next();
                        // Null entries are skipped. Only entries whose incomeDate, read as
                        // yyyy-MM-dd, is before today are kept; an entry dated today or later is
                        // dropped. If every entry is filtered out, both charts are still built
                        // from an empty list.
                        if (next != null && ChartDataFormat.isBeforeToday(next.getIncomeDate(), "yyyy-MM-dd")) {
                            list.add(next);
                        }
                    }
                    // Both charts come from the same filtered list and differ only in the first
                    // boolean flag: true for showRateChartData and false for showCurrentRateChart.
                    // The rate chart is delivered first.
                    viewInterface.showRateChartData(ChartDataFormat.buildRecentChartData(list, true, false));
                    viewInterface.showCurrentRateChart(ChartDataFormat.buildRecentChartData(list, false, false));
                    return;
                }
                // A nonzero returnCode, including -99, is only logged; unlike the account and
                // description presenters, this presenter sends no error callback to the view.
                LogPayChange.logDebug(DepositCurrentRatePresenter.TAG, "DepositHistoryRecordResponse fail.", false);
            }
        });
    }
}
