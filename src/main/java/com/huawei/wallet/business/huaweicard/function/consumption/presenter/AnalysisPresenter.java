/*
 * Loads one card's consumption analysis into the analysis view: daily totals, the merchant ranking
 * and the per-merchant-type breakdown, and it can also turn collection authorization on. Each
 * request method checks the network on the calling thread first. The rank, type and update calls
 * run inside a ThreadPoolFactory task with a new ConsumptionServiceImp; the deprecated daily query
 * is handed to ConsumptionServiceModel.enqueueDailyQuery with a ResultCall instead. Query results
 * reach the view only on success. Service failures are shown only by updateCollectStatus. A BI
 * event follows unless the method returns early on a missing view or a null daily response.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.presenter;

import android.content.Context;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.consumption.model.DailyConsumption;
import com.huawei.wallet.business.huaweicard.function.consumption.request.ConsumeCollectSettingUpdateRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.request.ConsumptionStatsByDayRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.request.RankByMerchantRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.request.StatsByMerchantTypeRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.response.ConsumeCollectSettingUpdateResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.response.ConsumptionStatsByDayResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.response.RankByMerchantResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.response.StatsByMerchantTypeResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.service.ConsumptionServiceImp;
import com.huawei.wallet.business.huaweicard.function.consumption.service.ConsumptionServiceModel;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.inter.AnalysisViewInterface;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;

/**
 * 消费分析页面的 Presenter.
 */
public class AnalysisPresenter extends BasePresenter<AnalysisViewInterface> {
    /**
     * Used both as the log tag and as the task tag passed to ThreadPoolFactory.
     */
    public static final String TAG205 = "AnalysisPresenter";

    /**
     * Returns the outer presenter's context, read when the type task runs rather than when it is
     * queued.
     */
    public static Context contextForType(AnalysisPresenter presenter) {
        return presenter.getContext();
    }

    /**
     * Same lookup, used by the ranking task to build its service.
     */
    public static Context contextForRank(AnalysisPresenter presenter) {
        return presenter.getContext();
    }

    /**
     * Same lookup, used by updateCollectStatus to build its service.
     */
    public static Context contextForUpdate(AnalysisPresenter presenter) {
        return presenter.getContext();
    }

    /**
     * Used only when the update fails, to load the fallback server-error string.
     */
    public static Context contextForUpdateError(AnalysisPresenter presenter) {
        return presenter.getContext();
    }

    /**
     * Attaching starts no request; each query runs only when its method is called.
     */
    @Override
    public void onAttached() {
        // do nothing
    }

    /**
     * 查询按天消费
     *
     * @param cardId card id
     * @param startDate 开始日期
     * @param endDate 结束日期
     */
    @Deprecated
    public void queryConsumptionForMonth(final String cardId, final String startDate, final String endDate) {
        LogHuaweiCard.info(TAG205, "queryConsumptionForMonth start", false);
        // When offline, the view only gets showLoading and nothing is queued; this path expects an
        // attached view.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            LogHuaweiCard.info(TAG205, "queryConsumptionForMonth net is disconnect", false);
            getView().showLoading();
            return;
        }
        ConsumptionStatsByDayRequest request = new ConsumptionStatsByDayRequest(cardId);
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        // The daily request goes through the shared ConsumptionServiceModel instance instead of a
        // ThreadPoolFactory task, and its result comes back through onResult.
        ConsumptionServiceModel.getInstance()
            .enqueueDailyQuery(getContext(), new ResultCall<ConsumptionStatsByDayResponse>() {
                @Override
                public void onResult(final ConsumptionStatsByDayResponse response) {
                    // A null response ends the callback with no view update and no BI event.
                    if (response == null) {

                        return;
                    }
                    // Only return code 0 updates the view; any other code falls through to the BI
                    // report alone.
                    if (response.returnCode == 0) {
                        // On success with no view, the method returns before the BI report, so
                        // that success is never recorded.
                        if (getView() == null) {
                            LogHuaweiCard.info(TAG205, "queryConsumptionForMonth getView is null", false);
                            return;
                        }
                        getView().showDailyConsumption(response.getStatsData());
                    }
                    // The result flag is "1" for return code 0 and "2" otherwise.
                    DevOpsBiUtil.reportBiAsync("HuaweiCard_004", "HuaweiCard_004002", response.getReturnCode() + "",
                        response.getErrorCodeMsg(""), response.getErrorCode(),
                        response.returnCode == 0 ? "1" : "2", new BiExtendData(cardId, null));

                    LogHuaweiCard.info(TAG205, "queryConsumptionForMonth end", false);
                }
            }, request);
    }

    /**
     * 查询按商户的消费排行.
     *
     * @param cardId card id
     * @param month  时间月度
     */
    public void queryConsumptionForRank(final String cardId, final String month) {
        LogHuaweiCard.info(TAG205, "queryConsumptionForRank start", false);
        // Same offline path as the daily query: showLoading is called and nothing is queued, so a
        // view must be attached.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            LogHuaweiCard.info(TAG205, "queryConsumptionForRank net is disconnect", false);
            getView().showLoading();
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG205, "queryConsumptionForRank", new Runnable() {
            @Override
            public void run() {
                RankByMerchantRequest request = new RankByMerchantRequest(cardId);
                request.setMonth(month);
                // The service returns the response directly, so the task waits for it before it
                // touches the view.
                RankByMerchantResponse response =
                    new ConsumptionServiceImp(contextForRank(AnalysisPresenter.this)).queryRankByMerchant(request);
                // A null result becomes return code -99, which the branch below treats as a
                // failure.
                if (response == null) {
                    response = new RankByMerchantResponse();
                    response.returnCode = -99;
                }
                // Only success reaches the view. A failed ranking leaves the view unchanged and
                // shows up only in the BI event.
                if (response.returnCode == 0) {
                    // Returning here also skips the BI report, so a success with no view is not
                    // recorded.
                    if (getView() == null) {
                        LogHuaweiCard.info(TAG205, "queryConsumptionForRank getView is null", false);
                        return;
                    }
                    getView().showTradeList(response.getData());
                }
                // Sent after any failure, and after a success that reached the view.
                DevOpsBiUtil.reportBiAsync("HuaweiCard_004", "HuaweiCard_004004", response.getReturnCode() + "",
                    response.getErrorCodeMsg(""), response.getErrorCode(), response.returnCode == 0 ? "1" : "2",
                    new BiExtendData(cardId, null));
            }
        });
    }

    /**
     * 查询消费分类占比.
     *
     * @param cardId card id
     * @param month  时间月度
     */
    public void queryConsumptionForType(final String cardId, final String month) {
        LogHuaweiCard.info(TAG205, "queryConsumptionForType start", false);
        // Same offline handling as the ranking query.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            LogHuaweiCard.info(TAG205, "queryConsumptionForType net is disconnect", false);
            getView().showLoading();
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG205, "queryConsumptionForType",
            new Runnable() {
                @Override
                public void run() {
                    StatsByMerchantTypeRequest request = new StatsByMerchantTypeRequest(cardId);
                    request.setMonth(month);
                    StatsByMerchantTypeResponse response =
                        new ConsumptionServiceImp(contextForType(AnalysisPresenter.this)).queryStatsByMerchantType(request);

                    if (response == null) {
                        response = new StatsByMerchantTypeResponse();
                        response.returnCode = -99;
                    }

                    // Same outcome rules as the ranking query. Success with a view calls
                    // showMerchantStats, success without a view skips the BI event, and a failure
                    // is only reported.
                    if (response.returnCode == 0) {
                        if (getView() == null) {
                            LogHuaweiCard.info(TAG205, "queryConsumptionForType getView is null", false);
                            return;
                        }
                        getView().showMerchantStats(response.getData());
                    }
                    DevOpsBiUtil.reportBiAsync("HuaweiCard_004", "HuaweiCard_004003",
                        response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(),
                        response.returnCode == 0 ? "1" : "2", new BiExtendData(cardId, null));
                }
            });
    }

    /**
     * 每天金额的数量累加.
     *
     * @param days 每日消费列表
     * @return 累加金额
     */
    public String sumAmount(ArrayList<DailyConsumption> days) {
        // Accumulates the raw fen values. days must not be null, and an empty list yields "0" for
        // fenToYuan.
        long sumFen = 0;
        for (DailyConsumption dc : days) {
            // Each entry is parsed on its own, so a null or non-numeric total is logged and
            // skipped without losing the rest. For example, totals "150", "abc" and "250" sum to
            // 400.
            try {
                sumFen = sumFen + Long.parseLong(dc.getTotal());
            } catch (NumberFormatException e) {
                LogHuaweiCard.info(TAG205, "sumAmount NumberFormatException", false);
            }
        }
        // The fen sum is turned back into a string for fenToYuan, so a sum of 400 is passed as
        // "400".
        String fenStr = sumFen + "";
        return HuaweiCardMoneyUtil.getInstance().fenToYuan(fenStr);
    }

    /**
     * 开启消费采集授权，可同时开启通知
     *
     * @param cardId card id
     * @param notifyStatus 是否同时开启通知
     */
    public void updateCollectStatus(final String cardId, final boolean notifyStatus) {
        LogHuaweiCard.info(TAG205, "updateCollectStatus start", false);
        // When offline, the method returns silently, with no view call, no task and no BI event.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            LogHuaweiCard.info(TAG205, "updateCollectStatus net is disconnect", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG205, "updateCollectStatusOpen",
            new Runnable() {
                @Override
                public void run() {
                    ConsumeCollectSettingUpdateRequest request = new ConsumeCollectSettingUpdateRequest(cardId);
                    // Authorization is always requested on; the notify field is set only when
                    // notifyStatus is true.
                    request.setAuthorizeStatus("1");
                    if (notifyStatus) {
                        request.setNotifyStatus("1");
                    }

                    ConsumeCollectSettingUpdateResponse response =
                        new ConsumptionServiceImp(contextForUpdate(AnalysisPresenter.this)).updateConsumeCollectSetting(request);
                    if (response == null) {
                        response = new ConsumeCollectSettingUpdateResponse();
                        response.returnCode = -99;
                    }
                    // This is checked before the outcome branches, so a missing view also skips
                    // the BI report below.
                    if (getView() == null) {
                        LogHuaweiCard.info(TAG205, "updateCollectStatus getView is null", false);
                        return;
                    }

                    // Success moves the view to showNoRecords. Failure passes the response's error
                    // message to showError, with the generic server-error string as
                    // getErrorCodeMsg's fallback.
                    if (response.returnCode == 0) {
                        getView().showNoRecords();
                    } else {
                        getView().showError(response.getErrorCodeMsg(
                            contextForUpdateError(AnalysisPresenter.this).getString(R.string.bankcard_pos_server_error)));
                    }

                    // Uses the same event code as updateAuthorizeStatus in the navigation
                    // presenter.
                    DevOpsBiUtil.reportBiAsync("HuaweiCard_004", "HuaweiCard_004007",
                        response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(),
                        response.returnCode == 0 ? "1" : "2", new BiExtendData(cardId, null));
                }

            });
    }
}
