/*
 * Backs the collection-authorization settings view. It reads the card's authorization and
 * notification switches, and it writes a new authorization status, optionally turning notification
 * on and attaching pass info built from raw input. Both methods return quietly when offline, then
 * run in a ThreadPoolFactory task with a new ConsumptionServiceImp, turning a null result into
 * return code -99. Results reach the view through showAuthDate or showError only while the
 * presenter is attached and has a view. A detached query sends no BI event, but the update always
 * reports one, with an event code that depends on whether the status is 0.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.consumption.request.ConsumeCollectSettingQueryRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.request.ConsumeCollectSettingUpdateRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.response.ConsumeCollectSettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.response.ConsumeCollectSettingUpdateResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.service.ConsumptionServiceImp;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.inter.AuthAnalysisViewInterface;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 消费采集授权设置的 Presenter.
 */
public class AuthAnalysisPresenter extends BasePresenter<AuthAnalysisViewInterface> {
    /**
     * Used both as the log tag and as the task tag passed to ThreadPoolFactory.
     */
    public static final String TAG206 = "AuthAnalysisPresenter";

    /**
     * 用来判断开关的状态 <br>
     * -1：未设置 ; 0: 关闭 ; 1: 开启
     */
    public static final int UNSET_STATUS = -1;

    /**
     * Returns the outer presenter's context, read when the task runs rather than when it is
     * queued.
     */
    public static Context contextForQuery(AuthAnalysisPresenter presenter) {
        return presenter.getContext();
    }

    /**
     * Same lookup, used by updateCollectStatus to build its service.
     */
    public static Context contextForUpdate(AuthAnalysisPresenter presenter) {
        return presenter.getContext();
    }

    /**
     * Used only when the update fails, to load the fallback server-error string.
     */
    public static Context contextForUpdateError(AuthAnalysisPresenter presenter) {
        return presenter.getContext();
    }

    @Override
    public void onAttached() {
    }

    /**
     * Query status of authorize collect.
     *
     * @param cardId card id
     */
    public void queryCollectStatus(final String cardId) {
        LogHuaweiCard.info(TAG206, "queryCollectStatus start", false);
        // When offline, the method returns with no view call, no task and no BI event.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            LogHuaweiCard.info(TAG206, "queryCollectStatus net is disconnect", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG206, "queryCollectStatus", new Runnable() {
            @Override
            public void run() {
                ConsumeCollectSettingQueryRequest request = new ConsumeCollectSettingQueryRequest(cardId);
                ConsumeCollectSettingQueryResponse response =
                    new ConsumptionServiceImp(contextForQuery(AuthAnalysisPresenter.this)).queryConsumeCollectSetting(request);

                if (response == null) {
                    response = new ConsumeCollectSettingQueryResponse();
                    response.returnCode = -99;
                }
                // A detached presenter or a missing view ends the task here, before the BI report,
                // so the query is recorded only while a view is attached.
                if (AuthAnalysisPresenter.this.isDetached() || getView() == null) {
                    return;
                }
                if (response.returnCode == 0) {
                    if (getView() != null) {
                        // A failed query leaves the view untouched. On success the server's two
                        // switch values are passed with true, whereas the update path passes
                        // false.
                        getView().showAuthDate(response.getAuthorizeStatus(), response.getNotifyStatus(), true);
                    } else {
                        LogHuaweiCard.info(TAG206, "error getView() is null", false);
                    }
                }
                DevOpsBiUtil.reportBiAsync("HuaweiCard_004", "HuaweiCard_004010", response.getReturnCode() + "",
                    response.getErrorCodeMsg(""), response.getErrorCode(), response.returnCode == 0 ? "1" : "2",
                    new BiExtendData(cardId, null));
            }
        });
    }

    /**
     * Update status of authorize collect.
     *
     * @param cardId       card id
     * @param status       status of authorize
     * @param notifyStatus 是否同时开启交易通知
     * @param rawInfo      raw pass info, may be empty
     * @param infoType     type of the pass info
     */
    public void updateCollectStatus(final String cardId, final int status, final String rawInfo, final int infoType,
        final boolean notifyStatus) {
        LogHuaweiCard.info(TAG206, "updateCollectStatus start, status:" + status, false);
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            LogHuaweiCard.info(TAG206, "updateCollectStatus net is disconnect", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG206, "updateCollectStatus", new Runnable() {
            @Override
            public void run() {
                ConsumeCollectSettingUpdateRequest request = new ConsumeCollectSettingUpdateRequest(cardId);
                // The int status is sent as its decimal string, so 0 becomes "0" and 1 becomes
                // "1"; no range check is made here.
                request.setAuthorizeStatus(status + "");
                // The notify field is set only when notifyStatus is true, and only ever to "1".
                if (notifyStatus) {
                    request.setNotifyStatus("1");
                }
                // TextUtils.isEmpty covers both null and "", so either one leaves the client pass
                // info unset. Otherwise the pass info is built from rawInfo together with
                // infoType.
                if (!TextUtils.isEmpty(rawInfo)) {
                    request.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(rawInfo, infoType));
                }
                ConsumeCollectSettingUpdateResponse response =
                    new ConsumptionServiceImp(contextForUpdate(AuthAnalysisPresenter.this)).updateConsumeCollectSetting(request);

                if (response == null) {
                    response = new ConsumeCollectSettingUpdateResponse();
                    response.returnCode = -99;
                }
                // A detached presenter or a missing view only logs here and still falls through to
                // the BI report below, unlike queryCollectStatus.
                if (AuthAnalysisPresenter.this.isDetached() || getView() == null) {
                    LogHuaweiCard.info(TAG206, "updateCollectStatus view is detached", false);
                } else if (response.returnCode == 0) {
                    // On success the view gets the requested status echoed back, with -1 (the
                    // unset value) for notify and false as the flag, rather than a fresh read of
                    // the server state.
                    getView().showAuthDate(status, -1, false);
                } else {
                    getView().showError(response.getErrorCodeMsg(
                        contextForUpdateError(AuthAnalysisPresenter.this).getString(R.string.bankcard_pos_server_error)));
                }

                // Status 0 is reported under its own event code. Every other value, including 1,
                // uses the code shared with the other presenters' authorization updates.
                if (status == 0) {
                    DevOpsBiUtil.reportBiAsync("HuaweiCard_004", "HuaweiCard_004008", response.getReturnCode() + "",
                        response.getErrorCodeMsg(""), response.getErrorCode(),
                        response.returnCode == 0 ? "1" : "2", new BiExtendData(cardId, null));
                } else {
                    DevOpsBiUtil.reportBiAsync("HuaweiCard_004", "HuaweiCard_004007", response.getReturnCode() + "",
                        response.getErrorCodeMsg(""), response.getErrorCode(),
                        response.returnCode == 0 ? "1" : "2", new BiExtendData(cardId, null));
                }

            }
        });
    }
}
