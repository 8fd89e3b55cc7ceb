/*
 * Runs the withdrawal and reserved-withdrawal flows for a precharge order. Each entry point checks
 * that the view is attached, builds a request, shows a loading prompt and hands the request with
 * its verification data to ZeroModel, whose callback goes to a handler. An accepted immediate
 * withdrawal is then polled by transaction id through TimeOutUtil, and the final status chooses a
 * success page, a failure page or a processing page. A reserved withdrawal shows its result
 * directly and posts a cancel event for the order. Handlers check getView() again before touching
 * the view, and the success and processing paths close the withdraw and detail screens and post
 * list-refresh events on EventBus.
 */
package com.huawei.wallet.business.paychange.function.zero.presenter.impl;

import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.zero.event.ZeroBuyActionEvent;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroModel;
import com.huawei.wallet.business.paychange.function.zero.presenter.IZeroWithDrawPresenter;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayUnsignRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeUnsignReserveRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayUnsignResponse;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroBondDetailActivity;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroBondWithDrawActivity;
import com.huawei.wallet.business.paychange.function.zero.view.ZeroContract;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;
import com.huawei.wallet.utils.WalletActivityManager;

import org.greenrobot.eventbus.EventBus;

public class ZeroWithDrawPresenterImpl extends BasePresenter<ZeroContract.IZeroWithDrawView> implements IZeroWithDrawPresenter {
    public static final String TAG = "ZeroWithDrawPresenterImpl";
    /**
     * Put in front of every tag built by getLogTag.
     */
    public String userId;

    public ZeroWithDrawPresenterImpl(String userId) {
        this.userId = userId;
    }

    /**
     * Joins the user id and TAG with a pipe, so user "u1" gives "u1|ZeroWithDrawPresenterImpl".
     */
    public String getLogTag() {
        return this.userId + "|" + TAG;
    }

    /**
     * Starts an immediate withdrawal. If the view is detached it returns without sending anything.
     * amount is kept in cents for the callback, which later converts it for display, while payAmt
     * goes into the request as given.
     */
    @Override
    public void submitWithdraw(String verifyInfo, String verifyExtra, final String orderId, String payAmt, final String amount) {
        if (isDetached()) {
            LogPayChange.logDebug(TAG, "unSignCoinPreChargePay detached", false);
            return;
        }
        CoinPrechargePayUnsignRequest coinPrechargePayUnsignRequest = new CoinPrechargePayUnsignRequest();
        coinPrechargePayUnsignRequest.setOrderId(orderId);
        coinPrechargePayUnsignRequest.setPayAmt(payAmt);
        // "01" is the value of CoinPrechargePayUnsignRequest.TYPE_HANDSET.
        coinPrechargePayUnsignRequest.setType("01");
        coinPrechargePayUnsignRequest.setBankId(getView().getBankId6());
        // The loading text stays up until a handler calls cancelLoading. On success it stays
        // through the whole polling phase.
        getView().showErrorCode(R.string.loading);
        ZeroModel.getInstance().unsignPay(getView().getContext(), coinPrechargePayUnsignRequest, verifyInfo, verifyExtra,
                response -> handlePayUnsignResponse(amount, response));
    }

    /**
     * Sends a reserve-unsign request for the order rather than a pay request. orderId and amount
     * are captured so the handler can post the cancel event and show the amount.
     */
    @Override
    public void queryWithdrawResult(String verifyInfo, String verifyExtra, final String orderId, final String amount) {
        if (isDetached()) {
            LogPayChange.logDebug(TAG, "coinPrechargeUnsignReserve detached", false);
            return;
        }
        CoinPrechargeUnsignReserveRequest coinPrechargeUnsignReserveRequest = new CoinPrechargeUnsignReserveRequest();
        coinPrechargeUnsignReserveRequest.setOrderId(orderId);
        coinPrechargeUnsignReserveRequest.setBankId(getView().getBankId6());
        getView().showErrorCode(R.string.loading);
        ZeroModel.getInstance().reserveUnsign(getView().getContext(), coinPrechargeUnsignReserveRequest, verifyInfo, verifyExtra,
                response -> handleReserveResponse(orderId, amount, response));
    }

    /**
     * A returnCode of 0 is success. It posts the cancel event, shows a success page with the
     * amount converted from cents to yuan and formatted with a yen sign, and closes the withdraw
     * screens. Any other code cancels loading and opens a failure page built from the response's
     * error and cause messages.
     */
    public final void handleReserveResponse(String orderId, String amount, final PayChangeResponse payChangeResponse) {
        LogPayChange.logWarn(getLogTag(), "coinPrechargeUnsignReserve returnCode = " + payChangeResponse.returnCode, false);
        if (payChangeResponse.returnCode == 0) {
            String transactionId = payChangeResponse.getTransactionId();
            // Only the last four characters of the transaction id are logged.
            LogPayChange.logWarn(getLogTag(), "coinPrechargeUnsignReserve transactionId = " + Util.getLastChars(transactionId, 4), false);
            // This is posted before the view check, so list subscribers refresh the order even
            // when the view is gone.
            postCancelEvent(orderId);
            if (getView() != null) {
                PayChangeCommonUtil.startResultPageWithState(getView().getActivity(), true, getView().getContext().getResources().getString(R.string.paychagne_subscribe_withdrawal_deposit_title), getView().getContext().getResources().getString(R.string.paychagne_subscribe_withdrawal_subscribed_success_tips), PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(amount)));
            }
            // This runs whether or not the view is attached, because it finishes activities by
            // class name and needs no view.
            closeWithdrawActivities();
            return;
        }
        if (getView() == null) {
            LogPayChange.logDebug(TAG, "coinPrechargeUnsignReserve detached", false);
            return;
        }
        // cancelLoading is posted with runOnUiThread, so the view is touched on the UI thread
        // whatever thread delivered the response.
        getView().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZeroWithDrawPresenterImpl.this.getView().cancelLoading();
            }
        });
        LogPayChange.logWarn(getLogTag(), "unSignCoinPreChargePay fail", false);
        // The resource strings passed to getErrorCodeMsg and getCauseCodeMsg feed the message and
        // cause text of the failure page, next to the server error code and the bank id.
        PayChangeCommonUtil.startMultiResultPage(getView().getActivity(), new MultiResultInfo(false, getView().getContext().getResources().getString(R.string.paychagne_subscribe_withdrawal_deposit_title), getView().getContext().getResources().getString(R.string.paychange_zero_subscribe_withdrawal_fail), payChangeResponse.getErrorCodeMsg(getView().getContext().getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID)), payChangeResponse.getErrorCode(), payChangeResponse.getCauseCodeMsg(getView().getContext().getResources().getString(R.string.bankcard_pos_server_error)), "", getView().getBankId6()));
    }

    /**
     * On returnCode 0 it does not finish the flow. It hands the transaction id to startSyncQuery,
     * and the final outcome comes from the polled status. Other codes cancel loading and open the
     * withdrawal failure page.
     */
    public final void handlePayUnsignResponse(String amount, CoinPrechargePayUnsignResponse coinPrechargePayUnsignResponse) {
        LogPayChange.logWarn(getLogTag(), "unSignCoinPreChargePay returnCode = " + coinPrechargePayUnsignResponse.returnCode, false);
        if (coinPrechargePayUnsignResponse.returnCode == 0) {
            String transactionId = coinPrechargePayUnsignResponse.getTransactionId();
            LogPayChange.logWarn(getLogTag(), "unSignCoinPreChargePay transactionId = " + Util.getLastChars(transactionId, 4), false);
            startSyncQuery(transactionId, amount);
            return;
        }
        if (getView() == null) {
            LogPayChange.logDebug(TAG, "unSignCoinPreChargePay detached", false);
            return;
        }
        getView().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZeroWithDrawPresenterImpl.this.getView().cancelLoading();
            }
        });
        LogPayChange.logWarn(getLogTag(), "unSignCoinPreChargePay fail", false);
        PayChangeCommonUtil.startMultiResultPage(getView().getActivity(), new MultiResultInfo(false, getView().getContext().getResources().getString(R.string.paychange_zero_drawal), getView().getContext().getResources().getString(R.string.paychange_zero_withdrawal_fail_new), coinPrechargePayUnsignResponse.getErrorCodeMsg(getView().getContext().getString(PayChangeConstant.SERVER_ERROR_RES_ID)), coinPrechargePayUnsignResponse.getErrorCode(), coinPrechargePayUnsignResponse.getCauseCodeMsg(getView().getContext().getString(R.string.bankcard_pos_server_error)), "", getView().getBankId6()));
    }

    /**
     * Sends an order carrying only its id and status "09" under action
     * "action_refresh_list_cancel", so list subscribers can update that single order.
     */
    public final void postCancelEvent(String orderId) {
        PrechargeOrder prechargeOrder = new PrechargeOrder();
        prechargeOrder.setOrderId(orderId);
        prechargeOrder.setOrderStatus("09");
        ZeroBuyActionEvent zeroBuyActionEvent = new ZeroBuyActionEvent();
        zeroBuyActionEvent.setAction("action_refresh_list_cancel");
        zeroBuyActionEvent.setData(prechargeOrder);
        EventBus.getDefault().post(zeroBuyActionEvent);
    }

    /**
     * Applies a confirmed withdrawal. The cents amount is converted to yuan, the cached balance
     * for the bank id is updated with flag 1, the view's withdraw page is shown, the screens are
     * closed, a status refresh is posted and the success result page is opened.
     */
    public final void handleWithdrawSuccess(String amount) {
        if (getView() != null) {
            String yuanAmount = PaychangeMoneyUtil.getInstance().centsToYuan(amount);
            MultiPayChangeAccountManage.getInstance().updateAccountBalance(getView().getBankId6(), yuanAmount, 1);
            getView().showWithdrawPage();
        }
        // The withdraw and detail activities are finished before the result page is started, and
        // this happens even if the view has detached.
        closeWithdrawActivities();
        ZeroBuyActionEvent zeroBuyActionEvent = new ZeroBuyActionEvent();
        zeroBuyActionEvent.setAction("action_refresh_list_status");
        EventBus.getDefault().post(zeroBuyActionEvent);
        if (getView() != null) {
            PayChangeCommonUtil.startResultPageWithState(getView().getActivity(), true, getView().getContext().getResources().getString(R.string.paychange_zero_drawal), getView().getContext().getResources().getString(R.string.paychange_zero_withdrawal_success_v1), PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(amount)));
        }
    }

    /**
     * Polls the withdrawal's final status by transaction id through TimeOutUtil. The bank id is
     * used as the scene id, and each reported status goes to handleSyncQueryResult along with the
     * captured amount.
     */
    public final void startSyncQuery(String transactionId, final String amount) {
        LogPayChange.logWarn(getLogTag(), "startSyncQuery", false);
        if (getView() == null) {
            LogPayChange.logDebug(TAG, "startSyncQuery detached", false);
            return;
        }
        TimeOutUtil timeOutUtil = new TimeOutUtil();
        if (getView() != null) {
            timeOutUtil.setSceneId(getView().getBankId6());
        }
        // The true flag and the KeepPolling variant are passed to TimeOutUtil as is; the status
        // values it reports are the strings tested in handleSyncQueryResult.
        timeOutUtil.startWithNewCallBackKeepPolling(true, getView().getContext(), transactionId,
                (status, errorCode, errorMsg, causeMsg) -> handleSyncQueryResult(amount, status, errorCode, errorMsg, causeMsg));
    }

    /**
     * Loading is cancelled first for every status. The status is then matched with
     * TextUtils.equals, so a null status matches no case and falls to the last branch.
     */
    public final void handleSyncQueryResult(String amount, String status, String errorCode, String errorMsg, String causeMsg) {
        if (getView() != null) {
            getView().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZeroWithDrawPresenterImpl.this.getView().cancelLoading();
                }
            });
        }
        if (TextUtils.equals("SUCCESS", status)) {
            LogPayChange.logWarn(getLogTag(), "startSyncQuery success", false);
            handleWithdrawSuccess(amount);
        } else if (TextUtils.equals("FAIL", status)) {
            LogPayChange.logWarn(getLogTag(), "startSyncQuery failed", false);
            if (getView() != null) {
                PayChangeCommonUtil.startMultiResultPage(getView().getActivity(), new MultiResultInfo(false, getView().getContext().getResources().getString(R.string.paychange_zero_drawal), getView().getContext().getResources().getString(R.string.paychange_zero_withdrawal_fail_new), errorMsg, errorCode, causeMsg, "", getView().getBankId6()));
            }
        } else if (TextUtils.equals("PROCESS", status)) {
            LogPayChange.logWarn(TAG, "startSyncQuery process", false);
            closeWithdrawActivities();
            ZeroBuyActionEvent zeroBuyActionEvent = new ZeroBuyActionEvent();
            zeroBuyActionEvent.setAction("action_refresh_list_status");
            EventBus.getDefault().post(zeroBuyActionEvent);
            if (getView() != null) {
                PaychangeJumpPageUtil.getInstance().jumpToTimeOut(getView().getActivity(), getView().getActivity().getString(R.string.paychange_zero_drawal), getView().getActivity().getString(R.string.paychange_zero_withdrawal_processing));
            }
        } else {
            LogPayChange.logWarn(TAG, "startSyncQuery failed default error status = " + status, false);
        }
    }

    /**
     * Finishes every open instance of the withdraw and detail activities by class name. It uses no
     * presenter state, so it also works after the view detaches.
     */
    public final void closeWithdrawActivities() {
        WalletActivityManager.finishActivitiesByClassName(ZeroBondWithDrawActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(ZeroBondDetailActivity.class.getName());
    }
}
