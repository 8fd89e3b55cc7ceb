/*
 * Drives a fund detail screen. Each of the three query entry points builds a request and hands a
 * WalletRunnable to ThreadPoolFactory.execute. Inside that runnable it calls
 * PayChangeFinanceServiceImp and reports the outcome through the FundDetailViewInterface held in
 * view. queryFundDetail fetches account data. refreshFundDetail fetches the fund list and passes
 * it to handleFinanceList. queryFundHistory fetches yield history, which buildYieldChart turns
 * into two chart series. Each runnable first checks that view and its context are non-null at the
 * moment it runs; otherwise it only logs and makes no service call. The view is the only shared
 * state, and all callbacks are made from inside the runnable, on whatever thread ThreadPoolFactory
 * runs it.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter.impl;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceChartData;
import com.huawei.wallet.business.paychange.function.finance.presenter.IFundDetailPresenter;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundYieldInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceListResponse;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceAccountRequest;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceListRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.function.finance.ui.FundDetailViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class FundDetailPresenterImpl implements IFundDetailPresenter {

    /**
     * Used both as the log tag and as the tag argument of every ThreadPoolFactory.execute call in
     * this class.
     */
    public static final String TAG = "FundDetailPresenterImpl";

    /**
     * Target of all result callbacks. It is read again inside each runnable, so a view that is
     * null at run time turns the task into a log-only no-op.
     */
    public FundDetailViewInterface view;

    public FundDetailPresenterImpl(FundDetailViewInterface fundDetailViewInterface) {
        view = fundDetailViewInterface;
    }

    /**
     * Looks up the finance account using the given device id and the view's getBankId6 value. A
     * return code of 0 calls onFundAccountQueried with the whole response; any other code calls
     * onFundAccountQueryFail with the response's error code.
     */
    @Override
    public void queryFundDetail(final String deviceId) {
        ThreadPoolFactory
                .execute(10010, TAG, "queryFundAccount",
                        new WalletRunnable() {
                            @Override
                            public void run() {
                                // Checked when the task runs, not when it is queued, so a view or
                                // context that became null after queueing is also caught here.
                                if (view != null && view.getContext() != null) {
                                    QueryFinanceAccountRequest request = new QueryFinanceAccountRequest();
                                    request.setDeviceId(deviceId);
                                    request.setBankId(view.getBankId6());
                                    PayChangeFinanceServiceImp service = PayChangeFinanceServiceImp
                                            .getInstance(view.getContext());
                                    QueryFinanceAccountResponse response = service
                                            .queryFinanceAccount(request);
                                    if (response.getReturnCode() == 0) {
                                        LogPayChange.logWarn(TAG,
                                                "queryFundAccount success.",
                                                false);
                                        view.onFundAccountQueried(response);
                                    } else {
                                        LogPayChange.logWarn(TAG,
                                                "queryFundAccount fail.",
                                                false);
                                        view.onFundAccountQueryFail(response.getErrorCode());
                                    }
                                } else {
                                    LogPayChange.logDebug(TAG, "fundDetailViewInterface " +
                                            "or getContext is null.", false);
                                }
                            }
                        }
                );
    }

    /**
     * Reloads the fund list for this device. Unlike queryFundDetail, the device id comes from
     * PhoneDeviceUtil.getUdid on the view's context rather than from the caller, and the query
     * flag is "2". The response goes to handleFinanceList whether it succeeded or not.
     */
    @Override
    public void refreshFundDetail() {
        ThreadPoolFactory
                .execute(10010, TAG, "queryFinanceList",
                        new WalletRunnable() {
                            @Override
                            public void run() {
                                if (view != null && view.getContext() != null) {
                                    QueryFinanceListRequest request = new QueryFinanceListRequest();
                                    request.setDeviceId(PhoneDeviceUtil.getUdid(view.getContext()));
                                    request.setBankId(view.getBankId6());
                                    // The other list query in this class, queryFundHistory, sends
                                    // "1" here instead.
                                    request.setQueryFlag("2");

                                    PayChangeFinanceServiceImp service = PayChangeFinanceServiceImp
                                            .getInstance(view.getContext());
                                    QueryFinanceListResponse response = service
                                            .queryFinanceList(request);
                                    handleFinanceList(response);
                                } else {
                                    LogPayChange.logDebug(TAG, "fundDetailViewInterface " +
                                            "or getContext is null.", false);
                                }
                            }
                        }
                );
    }

    /**
     * Fetches yield history for one product of one bank, with query flag "1" and no device id set.
     * Return code 0 hands the response to buildYieldChart; any other code calls hideFundEntries on
     * the view before logging.
     */
    @Override
    public void queryFundHistory(final String bankId, final String productId) {
        ThreadPoolFactory
                .execute(10010, TAG, "queryFundYieldInfo",
                        new WalletRunnable() {
                            @Override
                            public void run() {
                                if (view != null && view.getContext() != null) {
                                    QueryFinanceListRequest request = new QueryFinanceListRequest();
                                    request.setQueryFlag("1");
                                    request.setProductId(productId);
                                    request.setBankId(bankId);
                                    PayChangeFinanceServiceImp service = PayChangeFinanceServiceImp
                                            .getInstance(view.getContext());
                                    QueryFinanceListResponse response = service.queryFinanceList(request);
                                    if (response.getReturnCode() == 0) {
                                        LogPayChange.logWarn(TAG, "queryFundAccount success.", false);
                                        buildYieldChart(response);
                                    } else {
                                        view.hideFundEntries();
                                        LogPayChange.logWarn(TAG, "queryFundAccount fail.", false);
                                    }
                                } else {
                                    LogPayChange.logDebug(TAG, "fundDetailViewInterface " +
                                            "or getContext is null.", false);
                                }
                            }
                        }
                );
    }

    /**
     * Reports the fund list as onFundListQueried(count, response), and the view receives the raw
     * response in every reported case. The count is the list size when the return code is 0 and
     * the list is non-empty, and 0 otherwise. For example, three funds give (3, response), while
     * an empty list or a non-zero code gives (0, response). A null response produces no callback
     * at all.
     */
    public final void handleFinanceList(final QueryFinanceListResponse queryFinanceListResponse) {
        if (queryFinanceListResponse != null) {
            if (queryFinanceListResponse.getReturnCode() == 0) {
                if (!queryFinanceListResponse.getmFundInfos().isEmpty()) {
                    view.onFundListQueried(
                            queryFinanceListResponse.getmFundInfos().size(),
                            queryFinanceListResponse
                    );
                } else {
                    LogPayChange.logWarn(TAG, "get finance list success but list is empty", false);
                    // An empty successful list reaches the view exactly like a failure, with count
                    // 0; only the log line tells the two apart.
                    view.onFundListQueried(0, queryFinanceListResponse);
                }
            } else {
                LogPayChange.logWarn(TAG, "get finance list failed", false);
                view.onFundListQueried(0, queryFinanceListResponse);
            }

        }
    }

    /**
     * Turns the yield history of the first fund in the response into two chart series, annual
     * yield and per-million yield. It passes both series, together with that fund, to
     * onFundDetailQueried. A null response, a null or empty fund list, a null first fund, or a
     * null or empty yield list makes it return early without any view callback. On those paths the
     * view is therefore not told to hide its entries either.
     */
    public final void buildYieldChart(
            QueryFinanceListResponse queryFinanceListResponse
    ) {
        if (queryFinanceListResponse == null || queryFinanceListResponse.getmFundInfos() == null
                || queryFinanceListResponse.getmFundInfos().isEmpty()) {
            return;
        }
        List<MFundInfo> mFundInfos = queryFinanceListResponse.getmFundInfos();
        // Only the first fund is charted; any further entries in the list are ignored.
        MFundInfo mFundInfo = mFundInfos.get(0);
        if (mFundInfo == null || mFundInfo.getmYieldInfos() == null
                || mFundInfo.getmYieldInfos().isEmpty()) {
            return;
        }
        List<MFundYieldInfo> mFundYieldInfos = mFundInfo.getmYieldInfos();

        ArrayList<FinanceChartData> annualChartDataInfos = new ArrayList<>();
        ArrayList<FinanceChartData> millionChartDataInfos = new ArrayList<>();
        int size = mFundYieldInfos.size();
        // Walks the yield list back to front through index size - 1 - i, so chart order is the
        // reverse of response order: with entries A, B, C the series become C, B, A. Both series
        // are filled in the same pass, so point k of each carries the same date label.
        for (int i = 0; i < size; i++) {
            FinanceChartData annualChartDataInfo = new FinanceChartData();
            annualChartDataInfo.setLabel(mFundYieldInfos.get(size - 1 - i).getDate());
            annualChartDataInfo.setValue(
                    ChartDataFormat.percentToFloat(mFundYieldInfos.get(size - 1 - i).getAnnualYield()));
            annualChartDataInfos.add(annualChartDataInfo);

            FinanceChartData millionChartDataInfo = new FinanceChartData();
            millionChartDataInfo.setLabel(mFundYieldInfos.get(size - 1 - i).getDate());
            millionChartDataInfo.setValue(
                    ChartDataFormat.millionYieldToFloat(mFundYieldInfos.get(size - 1 - i).getMillionYield()));
            millionChartDataInfos.add(millionChartDataInfo);

        }

        view.onFundDetailQueried(
                mFundInfo,
                annualChartDataInfos,
                millionChartDataInfos
        );
    }
}
