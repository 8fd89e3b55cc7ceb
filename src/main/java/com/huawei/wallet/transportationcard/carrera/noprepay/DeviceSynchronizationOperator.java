/*
 * Runs the user-driven counterpart of the automatic sync, reporting to the screen rather than to
 * shared static state. onOpenFinished fetches the credit card type and applies a pay order. A
 * successful reply is issued directly, with no stop-service check, and the card is recharged when
 * the issued order still has a pending part. Each ending branch fills the base class's result
 * fields, calls notifyResult, and shows either a toast or the bind-result screen. The three public
 * on…Result methods only adapt the API callback arguments to the handlers.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.util.IntelligentCardLocationUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.order.OrderRepository;
import com.huawei.wallet.utils.JumpActivityUtil;

import java.util.List;

public class DeviceSynchronizationOperator extends NoPrePayOpenBaseOperator {
    public DeviceSynchronizationOperator(TransBaseParams params) {
        super(params, "manual");
        // Open mode is "3" when the params ask to start the service and "1" otherwise, and it is
        // fixed at construction.
        this.openMode = this.openParams.isStartService ? "3" : "1";
    }

    @Override
    public void submitOrder(TrafficOrder trafficOrder, boolean isRebound) {
        LogicApiFactory.createCardOperateLogicApi(context)
                .issueTrafficCard(issuerId, trafficOrder, isRebound,
                        (resultCode, newResultCode, errorInfo) -> {
                            onIssueOrderResult(trafficOrder, resultCode, newResultCode, errorInfo);
                        });
    }

    @Override
    public void onOpenFinished() {
        int creditCardType = NoPrePayCardUtil.getCreditCardTypeWithFetch(issuerId);

        // A credit card type of -1 means the fetch failed. The error info is built from a null
        // source with code -1 so the caller still receives an error object.
        if (-1 == creditCardType) {
            recordError("1", "getCredit failed.");
            result.errorInfo = QueryErrorUtil.getErrorInfo(null, -1);
            notifyResult();
            return;
        }

        ApplyOrderInfo applyOrderInfo =
                ApplyOrderInfo.createBusOrder(creditCardType, result.entrustRequestId, result.prepayCardToken);
        applyOrderInfo.setOrderChannel(openParams.orderChannel);
        // The "NoPrepayStart" source is set only in start-service mode; otherwise the order keeps
        // the source it was created with.
        if (openParams.isStartService) {
            applyOrderInfo.setSource("NoPrepayStart");
        }
        LogicApiFactory.createCardOperateLogicApi(context)
                .applyPayOrder(issuerId, applyOrderInfo,
                        (resultCode, hwEseOrder, newResultCode, errorInfo) -> {
                            onPrepayOrderResult(resultCode, hwEseOrder, newResultCode, errorInfo);
                        });
    }

    /**
     * Existing transaction records send the user to the need-pay records screen instead of failing
     * the open.
     */
    @Override
    public void handleTransactions(List<Transactions> transactionsList) {
        NoPrePayCardUtil.openNeedPayRecordActivity(issuerId, transactionsList);
    }

    private void rechargeOrder(TrafficOrder orderResult) {
        LogicApiFactory.createCardOperateLogicApi(context)
                .rechargeTrafficCard(issuerId, orderResult, "0", false,
                        (resultCode, newResultCode, issuerId, errorInfo) -> {
                            onRechargeResult(resultCode, newResultCode, issuerId, errorInfo);
                        });
    }

    /**
     * The issuer id and the error info are dropped; only the two codes reach onRechargeFinished.
     */
    public final void onRechargeResult(int resultCode, int newResultCode, String issuerId,
            ErrorInfo errorInfo) {
        onRechargeFinished(resultCode, newResultCode);
    }

    /**
     * Reorders the callback arguments to match onOpenOrderIssued's signature.
     */
    public final void onIssueOrderResult(TrafficOrder orderResult, int resultCode, int newResultCode,
            ErrorInfo errorInfo) {
        onOpenOrderIssued(resultCode, newResultCode, errorInfo, orderResult);
    }

    /**
     * The new return code is dropped here; a failure is reported with the first return code and
     * the error info.
     */
    public final void onPrepayOrderResult(int returnCode, TrafficOrder orderResult, int newReturnCode,
            ErrorInfo errorInfo) {
        onPrepayOrderApplied(returnCode, orderResult, errorInfo);
    }

    /**
     * A zero code with a null order is treated as a failure, and the error shown is built from the
     * API's error info and return code.
     */
    public final void onPrepayOrderApplied(int returnCode, TrafficOrder orderResult,
            ErrorInfo errorInfo) {
        if (returnCode == 0 && orderResult != null) {
            orderResult.setOrderChannel(openParams.orderChannel);
            submitOrder(orderResult, false);
        } else {
            recordError("1", "applyPrepayOrder failed, returnCode: " + returnCode);
            result.errorInfo = QueryErrorUtil.getErrorInfo(errorInfo, returnCode);
            notifyResult();
        }
    }

    public final void onOpenOrderIssued(int resultCode, int newResultCode, ErrorInfo errorInfo,
            TrafficOrder orderResult) {
        // If the activity is gone, the method returns without notifying or recording anything.
        if (getActivity() == null) {
            return;
        }

        // On failure, finished is set and the caller notified before the bind-result screen is
        // shown with the new result code and the server's error info.
        if (resultCode != 0) {
            recordError("1", "issue card failed.resultCode "
                    + resultCode + " newResultCode " + newResultCode);
            result.finished = true;
            notifyResult();
            JumpActivityUtil.showBindBusResult(context.getString(R.string.nfc_traffic_bind_card_fail),
                    newResultCode,
                    context.getString(R.string
                            .nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay),
                    1, issuerId, true, true, false, errorInfo, tag);
            return;
        }

        new IntelligentCardLocationUtil(context).startLocation(2000005,
                issuerInfo.getAid());
        Router.getCardInfoManager(context).refreshCardList("transportationCard");
        // finished is set before the recharge branch, so it is already true while a recharge
        // is still running.
        result.finished = true;

        // With no pending order, the open is complete: success is recorded and a toast is shown,
        // its text chosen by start-service mode. Otherwise notifyResult is deferred until
        // onRechargeFinished.
        if (!OrderRepository.hasPendingOrder(orderResult)) {
            recordError("0", "open success and not need recharge.");
            notifyResult();
            ToastManager.showToastText(context, openParams.isStartService
                    ? context.getString(R.string.transportation_start_service_success)
                    : context.getString(R.string.nfc_detail_active_card_entrance_success));
        } else {
            rechargeOrder(orderResult);
        }

    }

    /**
     * The outcome is recorded before the activity check, so it is logged even when no screen is
     * left to notify. The toast that follows does not depend on returnCode.
     */
    public final void onRechargeFinished(int returnCode, int newReturnCode) {
        recordError(returnCode == 0 ? "0" : "1", "recharge result resultCode "
                + returnCode + " newResultCode " + newReturnCode);

        if (getActivity() == null) {
            return;
        }

        notifyResult();
        ToastManager.showToastText(context, openParams.isStartService
                ? context.getString(R.string.transportation_start_service_success)
                : context.getString(R.string.nfc_detail_active_card_entrance_success));
    }
}
