/*
 * Drives the consumption navigation view through the collection settings: it reads the
 * authorization and notification switches, turns authorization on with optional notification, or
 * turns notification on alone. Each public method runs its request in a ThreadPoolFactory task
 * with a new ConsumptionServiceImp built from the presenter's context. A null result becomes a
 * response with return code -99, so it counts as a failure. The outcome goes to the view if one is
 * attached, and each task then sends a BI event, except when updateCollectStatus finds the view
 * gone. Only updateAuthorizeStatus checks the network first.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.presenter;

import android.content.Context;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.consumption.request.ConsumeCollectSettingQueryRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.request.ConsumeCollectSettingUpdateRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.response.ConsumeCollectSettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.response.ConsumeCollectSettingUpdateResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.service.ConsumptionServiceImp;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.inter.AnalysisNavViewInterface;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 消费分析页面的 Presenter.
 */
public class AnalysisNavPresenter extends BasePresenter<AnalysisNavViewInterface> {
    /**
     * Used both as the log tag and as the task tag passed to ThreadPoolFactory.
     */
    public static final String TAG204 = "AnalysisNavPresenter";

    /**
     * Returns the outer presenter's context; the runnables call it with AnalysisNavPresenter.this,
     * so the context is read when the task runs, not when it is queued.
     */
    public static Context contextForQuery(AnalysisNavPresenter presenter) {
        return presenter.getContext();
    }

    /**
     * Same lookup as contextForQuery, used by updateCollectStatus to build its service.
     */
    public static Context contextForNotice(AnalysisNavPresenter presenter) {
        return presenter.getContext();
    }

    /**
     * Used by updateCollectStatus only on failure, to load the fallback server-error string.
     */
    public static Context contextForNoticeError(AnalysisNavPresenter presenter) {
        return presenter.getContext();
    }

    /**
     * Same lookup, used by updateAuthorizeStatus to build its service.
     */
    public static Context contextForAuthorize(AnalysisNavPresenter presenter) {
        return presenter.getContext();
    }

    /**
     * Used by updateAuthorizeStatus only on failure, to load the fallback server-error string.
     */
    public static Context contextForAuthorizeError(AnalysisNavPresenter presenter) {
        return presenter.getContext();
    }

    /**
     * Attaching starts no request; data is fetched only when one of the public methods below is
     * called.
     */
    @Override
    public void onAttached() {
    }

    /**
     * 查询消费采集的授权状态和通知状态.
     * 查询失败时两个状态均显示为 -1
     *
     * @param cardId card id
     */
    public void queryCollectStatus(final String cardId) {
        LogHuaweiCard.info(TAG204, "queryCollectStatus start", false);
        // No network check is made here, so with a view attached, every outcome, success or not,
        // ends in a showDateRange call.
        ThreadPoolFactory.executeByType(10010, TAG204, "queryCollectStatus", new Runnable() {
            @Override
            public void run() {
                ConsumeCollectSettingQueryRequest request = new ConsumeCollectSettingQueryRequest(cardId);
                ConsumeCollectSettingQueryResponse response =
                    new ConsumptionServiceImp(contextForQuery(AnalysisNavPresenter.this)).queryConsumeCollectSetting(request);
                // Replacing null with a -99 response lets the code below skip null checks, and the
                // BI report still gets a return code.
                if (response == null) {
                    response = new ConsumeCollectSettingQueryResponse();
                    response.returnCode = -99;
                }
                AnalysisNavViewInterface anvi = getView();
                if (anvi != null) {
                    // Any non-zero code collapses both switches to -1. For example, a null service
                    // result gives returnCode -99 and showDateRange(-1, -1), while code 0 passes
                    // the server's two status values through.
                    anvi.showDateRange(response.returnCode == 0 ? response.getAuthorizeStatus() : -1,
                        response.returnCode == 0 ? response.getNotifyStatus() : -1);
                } else {
                    LogHuaweiCard.info(TAG204, "queryCollectStatus end, view is null", false);
                }
                // Sent whether or not a view was attached; the result flag is "1" for return code
                // 0 and "2" for anything else.
                DevOpsBiUtil.reportBiAsync("HuaweiCard_004", "HuaweiCard_004010", response.getReturnCode() + "",
                    response.getErrorCodeMsg(""), response.getErrorCode(), response.returnCode == 0 ? "1" : "2",
                    new BiExtendData(cardId, null));
            }
        });

    }

    /**
     * 开启消费采集授权，可同时开启通知
     *
     * @param cardId card id
     * @param notifyStatus 是否同时开启通知
     */
    public void updateAuthorizeStatus(final String cardId, final boolean notifyStatus) {
        LogHuaweiCard.info(TAG204, "updateAuthorizeStatus start", false);
        // The check runs on the calling thread before anything is queued, and this path expects an
        // attached view. When offline, the network error string goes to showMonth, and no request
        // or BI event is made.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            LogHuaweiCard.info(TAG204, "updateCollectStatus net is disconnect", false);
            getView().showMonth(getContext().getString(R.string.huaweicard_opencard_net_error));
            return;
        }

        ThreadPoolFactory.executeByType(10010, TAG204, "updateAuthorizeStatus", new Runnable() {
            @Override
            public void run() {
                // While a view is attached, showLoading is followed by hideLoading below, including
                // when the service returns null.
                AnalysisNavViewInterface loadingView = getView();
                if (loadingView != null) {
                    loadingView.showLoading();
                }

                ConsumeCollectSettingUpdateRequest request = new ConsumeCollectSettingUpdateRequest(cardId);
                // Authorization is always requested on. Notification is added only when asked, so
                // with notifyStatus false, setNotifyStatus is never called and that field stays as
                // the constructor left it.
                request.setAuthorizeStatus("1");
                if (notifyStatus) {
                    request.setNotifyStatus("1");
                }
                ConsumeCollectSettingUpdateResponse response = new ConsumptionServiceImp(contextForAuthorize(AnalysisNavPresenter.this))
                    .updateConsumeCollectSetting(request);

                if (response == null) {
                    response = new ConsumeCollectSettingUpdateResponse();
                    response.returnCode = -99;
                }
                // The view is fetched again after the service call returns, because it may have
                // detached while the request ran.
                AnalysisNavViewInterface anvi = getView();
                if (anvi != null) {
                    anvi.hideLoading();
                    // Success switches the view to showEmpty. Failure sends the response's error
                    // message to showMonth, with the generic server-error string given to
                    // getErrorCodeMsg as the fallback.
                    if (response.returnCode == 0) {
                        anvi.showEmpty();
                    } else {
                        anvi.showMonth(response.getErrorCodeMsg(
                            contextForAuthorizeError(AnalysisNavPresenter.this).getString(R.string.bankcard_pos_server_error)));
                    }
                } else {
                    LogHuaweiCard.info(TAG204, "updateAuthorizeStatus end, view is null", false);
                }

                LogHuaweiCard.info(TAG204, "updateAuthorizeStatus end", false);
                // Reported even when no view was attached; the same event code is used by the
                // other presenters' authorization updates.
                DevOpsBiUtil.reportBiAsync("HuaweiCard_004", "HuaweiCard_004007", response.getReturnCode() + "",
                    response.getErrorCodeMsg(""), response.getErrorCode(),
                    response.returnCode == 0 ? "1" : "2", new BiExtendData(cardId, null));
            }
        });
    }

    /**
     * 单纯用来消息
     * 在这里我们只针对消息采集进行设置
     *
     * @param cardId card id
     */
    public void updateCollectStatus(final String cardId) {
        // Unlike updateAuthorizeStatus, this makes no network check and shows no loading
        // indicator.
        ThreadPoolFactory.executeByType(10010, TAG204, "updateCollectStatus", new Runnable() {
            @Override
            public void run() {
                LogHuaweiCard.info(TAG204, "updateCollectStatus notice start", false);

                ConsumeCollectSettingUpdateRequest request = new ConsumeCollectSettingUpdateRequest(cardId);
                // Only the notify field is set; the authorize field is left as the request
                // constructor set it.
                request.setNotifyStatus("1");
                ConsumeCollectSettingUpdateResponse response = new ConsumptionServiceImp(contextForNotice(AnalysisNavPresenter.this))
                    .updateConsumeCollectSetting(request);
                if (response == null) {
                    response = new ConsumeCollectSettingUpdateResponse();
                    response.returnCode = -99;
                }
                // A detached presenter or a missing view ends the task here, before the end log
                // and the BI event, so such runs are not reported.
                if (AnalysisNavPresenter.this.isDetached() || getView() == null) {
                    return;
                }
                // Same outcome mapping as updateAuthorizeStatus: showEmpty on code 0, otherwise
                // the error text, with the server-error string as fallback, goes to showMonth.
                if (response.returnCode == 0) {
                    getView().showEmpty();
                } else {
                    getView().showMonth(response.getErrorCodeMsg(
                        contextForNoticeError(AnalysisNavPresenter.this).getString(R.string.bankcard_pos_server_error)));
                }
                LogHuaweiCard.info(TAG204, "updateCollectStatus notice end", false);
                DevOpsBiUtil.reportBiAsync("HuaweiCard_004", "HuaweiCard_004011", response.getReturnCode() + "",
                    response.getErrorCodeMsg(""), response.getErrorCode(),
                    response.returnCode == 0 ? "1" : "2", new BiExtendData(cardId, null));
            }
        });

    }
}
