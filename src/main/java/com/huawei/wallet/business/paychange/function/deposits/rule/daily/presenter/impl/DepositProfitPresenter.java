/*
 * Fetches pages of deposit history and turns them either into a profit chart or into a record list
 * on the view. Both public methods submit a WalletRunnable through
 * ThreadPoolFactory.executeByType. Each builds the same DepositHistoryRecordRequest from the
 * caller's device id, begin index and page size plus the view's getBankId6 value, then calls
 * queryDepositHistory on a new DepositServiceImpl. The two methods differ only in how they treat
 * the result. The chart path stays silent on failure or an empty page, while the list path hands
 * the view a list on every outcome. The volatile view is the only shared state.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositHistoryRecordResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositHistoryRecordRequest;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.DepositProfitInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositProfitViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;
import java.util.List;

public class DepositProfitPresenter implements DepositProfitInterface {
    private static final String TAG = "DepositProfitPresenter:";

    /**
     * Written in the constructor and read from the submitted runnables; volatile makes those reads
     * see the latest assignment.
     */
    private volatile DepositProfitViewInterface view;

    public DepositProfitPresenter(final DepositProfitViewInterface view) {
        this.view = view;
    }

    /**
     * 查询收益信息摘要
     *
     * @param deviceId
     * @param beginIndex
     * @param pageSize
     */
    @Override
    public void queryProfitRecords(final String deviceId, final String beginIndex, final int pageSize) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryProfitHistory", new WalletRunnable() {
            @Override
            public void run() {
                // The check runs inside the task, so a view cleared after submission causes one
                // debug log and no request.
                if (view == null || view.getContext() == null) {
                    LogPayChange.logDebug(TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                DepositHistoryRecordRequest recordRequest = new DepositHistoryRecordRequest();
                recordRequest.setDeviceId(deviceId);
                recordRequest.setBeginIndex(beginIndex);
                // The int page size travels as a decimal string, for example 20 becomes "20".
                recordRequest.setPageSize(pageSize + "");
                recordRequest.setBankId(view.getBankId6());
                DepositServiceImpl service = new DepositServiceImpl(view.getContext());
                DepositHistoryRecordResponse recordResponse = service.queryDepositHistory(recordRequest);
                // A null result is replaced by an empty response with returnCode -99, so it falls
                // into the failure branch instead of throwing.
                if (recordResponse == null) {
                    LogPayChange.logDebug(TAG, "DepositHistoryRecordResponse is null.", false);
                    recordResponse = new DepositHistoryRecordResponse();
                    recordResponse.returnCode = -99;
                }
                if (recordResponse.returnCode == 0) {
                    LogPayChange.logWarn(TAG, "DepositHistoryRecordResponse success.", false);
                    if (recordResponse.getSignInfos() == null || recordResponse.getSignInfos().isEmpty()) {
                        LogPayChange.logDebug(TAG, "DepositHistoryRecordResponse SignInfos is empty or null", false);
                        // On an empty or missing page this returns without any view callback, so
                        // the chart keeps whatever it showed before.
                        return;
                    }
                    // Only non-null entries whose "yyyy-MM-dd" income date is reported as
                    // before today are kept for the chart.
                    List<SignInfo> errChartSigns = new ArrayList<>();
                    for (SignInfo signInfo : recordResponse.getSignInfos()) {
                        if (signInfo != null && ChartDataFormat.isBeforeToday(signInfo.getIncomeDate(), "yyyy-MM-dd")) {
                            errChartSigns.add(signInfo);
                        }
                    }
                    // The chart is built even when filtering leaves no entries; for example, if
                    // every income date is today or later, an empty list is passed.
                    view.showProfitChart(ChartDataFormat.buildRecentChartData(errChartSigns, false, true));
                } else {
                    // Failure is only logged, and the view gets no callback on this path.
                    LogPayChange.logWarn(TAG, "DepositHistoryRecordResponse fail.", false);
                }
            }
        });
    }


    /**
     * 记录查询
     *
     * @param deviceId
     * @param beginIndex
     * @param pageSize
     */
    @Override
    public void queryProfitSummary(final String deviceId, final String beginIndex, final int pageSize) {
        // Every path past the view check calls showSignInfoList exactly once, with an empty list
        // standing in for a failed, null or empty response.
        ThreadPoolFactory.executeByType(10010, TAG, "queryListHistory", new WalletRunnable() {
            @Override
            public void run() {
                if (view == null || view.getContext() == null) {
                    LogPayChange.logDebug(TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                DepositHistoryRecordRequest recordRequest = new DepositHistoryRecordRequest();
                recordRequest.setDeviceId(deviceId);
                recordRequest.setBeginIndex(beginIndex);
                recordRequest.setPageSize(pageSize + "");
                recordRequest.setBankId(view.getBankId6());
                DepositServiceImpl service = new DepositServiceImpl(view.getContext());
                DepositHistoryRecordResponse recordResponse = service.queryDepositHistory(recordRequest);
                if (recordResponse == null) {
                    LogPayChange.logDebug(TAG, "DepositHistoryRecordResponse is null.", false);
                    recordResponse = new DepositHistoryRecordResponse();
                    recordResponse.returnCode = -99;
                }
                if (recordResponse.returnCode == 0) {
                    LogPayChange.logWarn(TAG, "DepositHistoryRecordResponse success.", false);
                    if (recordResponse.getSignInfos() == null || recordResponse.getSignInfos().isEmpty()) {
                        view.showSignInfoList(new ArrayList<SignInfo>());
                        LogPayChange.logDebug(TAG, "DepositHistoryRecordResponse SignInfos is empty or null", false);
                    } else {
                        // The server's entries are passed unchanged, without the null or date
                        // filtering that the chart path applies.
                        view.showSignInfoList(recordResponse.getSignInfos());
                    }
                } else {
                    view.showSignInfoList(new ArrayList<SignInfo>());
                    LogPayChange.logWarn(TAG, "DepositHistoryRecordResponse fail.", false);
                }
            }
        });
    }


}
