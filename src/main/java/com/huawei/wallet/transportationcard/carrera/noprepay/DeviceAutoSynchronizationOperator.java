/*
 * Runs the automatic, no-user path that brings a no-prepay transport card onto this device, as a
 * subclass whose base class calls back into the overridden hooks. doOperate checks its
 * preconditions and the card's local TA record, then takes one of three routes: it checks open
 * conditions for a card the TA does not hold, reopens a card stored with status 36, or retries a
 * pending transfer-in or open order taken from the server's order list. Each step is asynchronous.
 * Stop-service queries, order applications, issue, download and recharge calls each pass their
 * result to a public on… callback, which either continues the chain or ends it. Two static fields
 * mark that a sync is running and for which issuer, and most ending branches clear them through
 * resetAutoSyncState. recordError records each outcome, with "0" on the success branches and "1"
 * on the failure branches.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.bus.util.IntelligentCardLocationUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.activities.task.CheckOpenCardConditionTask;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplyNoPrepayCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.order.OrderRepository;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.List;

public class DeviceAutoSynchronizationOperator extends NoPrePayOpenBaseOperator {

    /**
     * Static, so every instance shares one flag. It becomes true in doOperate once a local card is
     * found, or in onOpenCheckResult once the open check passes, and resetAutoSyncState returns it
     * to false.
     */
    public static boolean autoSyncInProgress = false;

    /**
     * Issuer id of the card now being synced; resetAutoSyncState sets it to an empty string, not
     * null.
     */
    public static String autoSyncCardId;

    /**
     * One manager per operator, used for every stop-service check in the chain (queryStatusFor1
     * before opening or issuing, queryStatusFor8 before a move-in or download).
     */
    public final TransStopServiceManager stopServiceManager;

    /**
     * Passes "auto" to the base class and always uses open mode "2", whereas the manual operator
     * picks its mode from isStartService.
     */
    public DeviceAutoSynchronizationOperator(TransBaseParams openParams) {
        super(openParams, "auto");
        this.openMode = "2";
        stopServiceManager = new TransStopServiceManager();
    }

    @Override
    public void doOperate() {
        // These checks run before the sync flags are set, so an early return here leaves the
        // shared state as it was.
        if (issuerInfo == null || openParams == null) {
            recordError("1", "issuerInfo or params is null");
            return;
        }

        if (!ProductConfigUtil.isFeatureSupported()) {
            recordError("1", "auto sync isOwner false");
            return;
        }

        // A null TA info is taken as a failed TA initialisation, and the sync stops before any
        // card lookup.
        if (WalletTaManager.getOrInitInstance(getActivity()).getTaInfo() == null) {
            recordError("1", "ta init error");
            return;
        }

        // The card is looked up by AID. A null result means the TA holds no such card, so the
        // new-card route runs, and that route sets the flags only after its condition check
        // passes.
        BaseCardInfo transportationCardInfo
                = WalletTaManager.getOrInitInstance(context).getCardByAid(issuerInfo.getAid());
        if (transportationCardInfo == null) {
            syncNewCard();
            return;
        }

        // The flags are set before any asynchronous branch starts, so they stay set for the whole
        // chain until an ending callback clears them.
        autoSyncInProgress = true;
        autoSyncCardId = issuerId;

        // Status 36 is the value onSignNotRequired writes when it adds a card. The stop-service
        // query runs asynchronously, and the group checks below are skipped for this status.
        if (transportationCardInfo.getCardStatus() == 36) {
            stopServiceManager.queryStatusFor1(issuerInfo.getIssuerId(), serviceStop -> {
                onServiceStopChecked(serviceStop);
            });
            return;
        }

        // Other statuses are sorted by the two CardControlUtil groups: group L retries a
        // transfer-in, group D retries an open, and any other status clears the flags and ends the
        // sync with only a log line.
        if (CardControlUtil.isTypeGroupL(transportationCardInfo.getCardStatus())) {
            retryTransIn();
        } else if (CardControlUtil.isTypeGroupD(transportationCardInfo.getCardStatus())) {
            retryOpen();
        } else {
            resetAutoSyncState();
            LogTransUtil.logWarn(tag, "auto sync doing nothing, card status "
                    + transportationCardInfo.getCardStatus());
        }
    }

    /**
     * Writes a TA record for the issuer's AID with status 36 and the auto-sync mark, which is the
     * status doOperate later looks for. If the card already exists, the record is overwritten
     * through updateCardInfo. A full card list, bad parameters or a system error is only reported.
     * The card list is refreshed after every one of these outcomes.
     */
    @Override
    public void onSignNotRequired() {
        TACardInfo cardInfo =
                TransportCommonUtil.buildTaCardInfoWithExtra(issuerInfo.getAid(), issuerInfo.getProductId(),
                        36, issuerId, null,
                        String.valueOf(issuerInfo.getCardType()), null);
        cardInfo.setAutoSync(true);
        try {
            WalletTaManager.getOrInitInstance(context).addCard(cardInfo);
            LogTransUtil.reportInfoDetail(tag, subTag, "add new card success");
        } catch (WalletTaException.WalletTaCardAlreadyExistException e) {
            LogTransUtil.reportErrorDetail(tag, subTag, "add new card failed："
                    + "WalletTaCardAlreadyExistException");
            WalletTaManager.getOrInitInstance(context).updateCardInfo(cardInfo);
        } catch (WalletTaException.WalletTaCardNumReachMaxException e) {
            LogTransUtil.reportErrorDetail(tag, subTag, "add new card failed："
                    + "WalletTaCardNumReachMaxException");
        } catch (WalletTaException.WalletTaBadParammeterException e) {
            LogTransUtil.reportErrorDetail(tag, subTag, "add new card failed："
                    + "WalletTaBadParammeterException");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogTransUtil.reportErrorDetail(tag, subTag, "add new card failed："
                    + "WalletTaSystemErrorException");
        }

        Router.getCardInfoManager(context).refreshCardList("transportationCard");
    }

    /**
     * Used when the apply response shows the card already exists in the cloud. The service status
     * is checked first, and then a move-in order is applied with the response's logical card
     * number.
     */
    @Override
    public void handleCloudCard(ApplyNoPrepayCardResponse response) {
        LogTransUtil.reportInfoDetail(tag, subTag, "applyNoPrepayCard has cloud card.");
        stopServiceManager.queryStatusFor8(issuerInfo.getIssuerId(), serviceStop -> {
            onNewCardServiceStopChecked(response, serviceStop);
        });
    }

    /**
     * A credit card type of -1 means the fetch failed, and the sync ends there. Otherwise a bus
     * order is built from the entrust request id and the prepay card token held in result, and the
     * reply goes to onPrepayOrderApplied.
     */
    @Override
    public void onOpenFinished() {
        int creditCardType = NoPrePayCardUtil.getCreditCardTypeWithFetch(issuerId);
        if (-1 == creditCardType) {
            recordError("1", "getCredit failed.");
            resetAutoSyncState();
            return;
        }

        ApplyOrderInfo applyOrderInfo =
                ApplyOrderInfo.createBusOrder(creditCardType, result.entrustRequestId, result.prepayCardToken);
        applyOrderInfo.setOrderChannel(openParams.orderChannel);
        LogicApiFactory.createCardOperateLogicApi(context)
                .applyPayOrder(issuerId, applyOrderInfo,
                        (resultCode, hwEseOrder, newResultCode, errorInfo) -> {
                            onPrepayOrderApplied(resultCode, hwEseOrder,
                                    newResultCode, errorInfo);
                        });
    }

    /**
     * Any transaction records stop the automatic route at once. There is no screen here, unlike
     * the manual operator, and the sync flags are not reset on this branch.
     */
    @Override
    public void handleTransactions(List<Transactions> transactionsList) {
        recordError("1", "cannot auto because has transaction records.");
    }

    /**
     * The issue step is always preceded by a queryStatusFor1 check; handleOpenOrder issues the
     * card only when the service is not stopped.
     */
    @Override
    public void submitOrder(TrafficOrder orderResult, boolean isReboundOrder) {
        stopServiceManager.queryStatusFor1(issuerInfo.getIssuerId(), serviceStop -> {
            handleOpenOrder(orderResult, isReboundOrder, serviceStop);
        });
    }

    /**
     * Both the retry path and the cloud-card path send their transfer orders through here, so each
     * download first passes a queryStatusFor8 check.
     */
    @Override
    public void handleTransferOrder(TransferOrder transferInOrder) {
        stopServiceManager.queryStatusFor8(issuerInfo.getIssuerId(), serviceStop -> {
            onTransferServiceChecked(transferInOrder, serviceStop);
        });
    }

    /**
     * For the automatic route, reporting a result only clears the shared sync state.
     */
    @Override
    public void notifyResult() {
        resetAutoSyncState();
    }

    /**
     * If the issuer does not support restore, the flags are cleared and the list is refreshed
     * without contacting the server. Otherwise the failed transfer order and its return code go to
     * cancelRestoreTranscard, and onCancelRestoreResult ends the sync.
     */
    public final void cancelAndRestore(int returnCode, TransferOrder transferOrder) {
        if (!IssuerInfoUtils.isSupportRestore(context, issuerId)) {
            resetAutoSyncState();
            Router.getCardInfoManager(context).refreshCardList("transportationCard");
            return;
        }
        LogTransUtil.logWarn(tag, "begin transCardCancelRestore");
        LogicApiFactory.createCardOperateLogicApi(context)
                .cancelRestoreTranscard(issuerId, transferOrder, returnCode,
                        (resultCode, newResultCode) -> {
                            onCancelRestoreResult(resultCode, newResultCode);
                        });
    }

    /**
     * The flags are not set yet at this point; onOpenCheckResult sets them only when the check
     * returns 0, and a failed check just records an error.
     */
    public final void syncNewCard() {
        LogTransUtil.reportInfoDetail(tag, subTag, "auto sync a new card.");
        CheckOpenCardConditionTask task =
                new CheckOpenCardConditionTask(context, issuerId,
                        response -> {
                            onOpenCheckResult(response);
                        });
        task.run();
    }

    /**
     * When the order carries query orders, a new transfer order is built from the first query
     * order's id and amount. Otherwise the order's own transfer order is used. In both cases the
     * card number and the "CloudCard" source are stamped on before the stop-service check and
     * download.
     */
    public final void submitTransferOrder(TrafficOrder orderResult, String cardNo) {
        TransferOrder transOrder;
        if (orderResult.hasQueryOrders()) {
            transOrder = new TransferOrder();
            transOrder.setOrderId(orderResult.getQueryOrders().get(0).getOrderId());
            transOrder.setAmount(orderResult.getQueryOrders().get(0).getAmount());
        } else {
            transOrder = orderResult.getTransferOrder();
        }
        transOrder.setCardNo(cardNo);
        transOrder.setSource("CloudCard");
        handleTransferOrder(transOrder);
    }

    /**
     * The order type 11, transfer type 2 and two zero amounts are fixed. The card number passed in
     * travels with the callback so submitTransferOrder can stamp it onto the transfer order.
     */
    public final void applyMoveInOrder(String cardNo) {
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(11, 0, 0);
        applyOrderInfo.setTransferType(2);
        applyOrderInfo.setCardNo(cardNo);
        applyOrderInfo.setOrderType(11);
        applyOrderInfo.setSource("CloudCard");
        LogicApiFactory.createCardOperateLogicApi(context)
                .applyPayOrder(issuerId, applyOrderInfo,
                        (returnCode, orderResult, newResultCode, error) -> {
                            onMoveInOrderApplied(cardNo, returnCode, orderResult,
                                    newResultCode, error);
                        });
    }

    /**
     * Recharges the card against the same order that was just issued. The reply goes to
     * onRechargeResult, which ends the sync whatever the outcome.
     */
    public final void startRecharge(TrafficOrder order) {
        LogicApiFactory.createCardOperateLogicApi(context)
                .rechargeTrafficCard(issuerId, order, "0", false,
                        (resultCode, newResultCode, issuerId, error) -> {
                            onRechargeResult(resultCode, newResultCode, issuerId, error);
                        });
    }

    /**
     * Reports a restore scene whose card source is "CloudCard". The end time is set just before
     * the report, and the result code is sent both as a number and as text.
     */
    public final void reportRestoreSuccess(int result) {
        HianalyticsSceneInfo sceneInfo =
                HianalyticsUtil.createSceneInfo("Wallet_Restore_Report",
                        issuerId, 0);
        sceneInfo.setSceneName("Wallet_Restore");
        sceneInfo.setCardSource("CloudCard");
        HianalyticsUtil.setEndTime(sceneInfo);
        HianalyticsUtil.reportScene(sceneInfo, "0", result, String.valueOf(result),
                "auto sync download card success.", "0");
    }

    /**
     * Queries the server's orders for this issuer and AID synchronously. A non-zero result code,
     * or no transfer-in order for the AID, ends the sync. Otherwise the order is resumed through
     * the same stop-check and download path as a new move-in.
     */
    public final void retryTransIn() {
        LogTransUtil.logWarn(tag, "auto sync and retry trans in");
        QueryOrderResponse response = OrderRepository.queryOrder(issuerId, issuerInfo.getAid());
        if (response.getResultCode() != 0) {
            resetAutoSyncState();
            return;
        }
        TransferOrder transferInOrder =
                OrderRepository.getTransferInOrder(response.getOrderList(), issuerInfo.getAid());
        if (transferInOrder != null) {
            handleTransferOrder(transferInOrder);
        } else {
            resetAutoSyncState();
        }
    }

    /**
     * Resubmits the open order only when it carries query orders, and marks it as a rebound order
     * (true). The orderChannel from openParams is copied onto it first.
     */
    public final void retryOpen() {
        LogTransUtil.logWarn(tag, "auto sync and retry open");
        QueryOrderResponse response = OrderRepository.queryOrder(issuerId, issuerInfo.getAid());
        if (response.getResultCode() != 0) {
            resetAutoSyncState();
            return;
        }
        TrafficOrder busOrder = OrderRepository.getOpenOrder(response.getOrderList());
        if (busOrder.hasQueryOrders()) {
            busOrder.setOrderChannel(openParams.orderChannel);
            submitOrder(busOrder, true);
        } else {
            resetAutoSyncState();
        }
    }

    /**
     * Ends a sync. Every path that set the flags reaches this method on success or failure, except
     * the branches that end through recordError alone.
     */
    public final void resetAutoSyncState() {
        autoSyncInProgress = false;
        autoSyncCardId = "";
    }

    /**
     * Reached only for a card stored with status 36. When the service is not stopped, the base
     * class's doOpen runs again for that card.
     */
    public final void onServiceStopChecked(Boolean serviceStop) {
        LogTransUtil.logWarn(tag, "checkServiceStop:" + serviceStop);
        if (serviceStop) {
            recordError("1", "service stop.");
            resetAutoSyncState();
        } else {
            doOpen();
        }
    }

    /**
     * A return code of 0 is the only value that lets the new-card route proceed. The flags are set
     * here, just before doOpen, because syncNewCard leaves them unset.
     */
    public final void onOpenCheckResult(CheckOpenCardConditionResponse response) {
        if (response.getReturnCode() == 0) {
            autoSyncInProgress = true;
            autoSyncCardId = issuerId;
            doOpen();
        } else {
            recordError("1", "auto open check failed resultCode "
                    + response.getReturnCode());
        }
    }

    /**
     * If the card server has stopped service, the sync ends before any move-in order is applied.
     */
    public final void onNewCardServiceStopChecked(ApplyNoPrepayCardResponse response,
            Boolean serviceStop) {
        if (serviceStop) {
            resetAutoSyncState();
            recordError("1", "card server stop.");
        } else {
            applyMoveInOrder(response.getLogicCardNo());
        }
    }

    /**
     * downloadCard is called with false as its last argument. Its reply goes to
     * onTransferOrderDownloaded, which also receives the transfer order in case a
     * cancel-and-restore is needed.
     */
    public final void onTransferServiceChecked(TransferOrder transferInOrder, Boolean serviceStop) {
        if (serviceStop) {
            recordError("1", "handleTransferOrder service stop");
            resetAutoSyncState();
        } else {
            LogicApiFactory.createCardOperateLogicApi(context)
                    .downloadCard(issuerId, transferInOrder,
                            (resultCode, newResultCode, errorInfo) -> {
                                onTransferOrderDownloaded(transferInOrder, resultCode,
                                        newResultCode, errorInfo);
                            }, false);
        }
    }

    /**
     * On success, location 2000006 is started for the AID, the list is refreshed, and both the
     * record and the analytics report are made before the state is cleared. On failure, the new
     * result code, not resultCode, is passed to cancelAndRestore.
     */
    public final void onTransferOrderDownloaded(TransferOrder transferInOrder, int resultCode,
            int newResultCode, ErrorInfo errorInfo) {
        if (resultCode == 0) {
            new IntelligentCardLocationUtil(context).startLocation(2000006,
                    issuerInfo.getAid());
            Router.getCardInfoManager(context).refreshCardList("transportationCard");
            recordError("0", "download card success.");
            reportRestoreSuccess(resultCode);
            resetAutoSyncState();
        } else {
            cancelAndRestore(newResultCode, transferInOrder);
        }
    }

    /**
     * Clears the state and refreshes the list before recording. It always records "1", because it
     * is reached only after a download has failed.
     */
    public final void onCancelRestoreResult(int resultCode, int returnCode) {
        resetAutoSyncState();
        Router.getCardInfoManager(context).refreshCardList("transportationCard");
        recordError("1", "cancel restore result resultCode "
                + resultCode + " newResultCode "
                + returnCode);
    }

    /**
     * A zero code with a null order is treated as a failure, just like a non-zero code.
     */
    public final void onMoveInOrderApplied(String cardNo, int resultCode, TrafficOrder orderResult,
            int newResultCode, ErrorInfo errorInfo) {
        if (resultCode == 0 && orderResult != null) {
            submitTransferOrder(orderResult, cardNo);
        } else {
            recordError("1", "apply move in order failed, returnCode: " + resultCode);
            resetAutoSyncState();
        }
    }

    /**
     * When the service is not stopped, the card is issued with the rebound flag passed through
     * unchanged: true from retryOpen, false from onPrepayOrderApplied.
     */
    public final void handleOpenOrder(TrafficOrder orderResult, boolean isReboundOrder,
            Boolean serviceStop) {
        if (serviceStop) {
            recordError("1", "handleOpenOrder serviceStop");
            resetAutoSyncState();
        } else {
            LogicApiFactory.createCardOperateLogicApi(context)
                    .issueTrafficCard(issuerId, orderResult, isReboundOrder,
                            (resultCode, newResultCode, errorInfo) -> {
                                onOpenOrderIssued(orderResult, resultCode, newResultCode, errorInfo);
                            });
        }
    }

    /**
     * The apply channel is copied onto the returned order before it is submitted as a fresh,
     * non-rebound order.
     */
    public final void onPrepayOrderApplied(int resultCode, TrafficOrder orderResult,
            int newResultCode, ErrorInfo errorInfo) {
        if (resultCode == 0 && orderResult != null) {
            orderResult.setOrderChannel(openParams.orderChannel);
            submitOrder(orderResult, false);
        } else {
            recordError("1", "applyPrepayOrder failed, returnCode: " + resultCode);
            resetAutoSyncState();
        }
    }

    /**
     * On success, location 2000005 is started and the list is refreshed. If the order still has a
     * pending part, the flags stay set until onRechargeResult; otherwise the sync ends here as a
     * success.
     */
    public final void onOpenOrderIssued(TrafficOrder orderResult, int resultCode, int newResultCode,
            ErrorInfo errorInfo) {
        if (resultCode != 0) {
            recordError("1", "issue card failed. resultCode "
                    + resultCode + " newResultCode " + newResultCode);
            resetAutoSyncState();
            return;
        }

        new IntelligentCardLocationUtil(context).startLocation(2000005,
                issuerInfo.getAid());
        Router.getCardInfoManager(context).refreshCardList("transportationCard");
        if (!OrderRepository.hasPendingOrder(orderResult)) {
            recordError("0", "open success and not need recharge.");
            resetAutoSyncState();
        } else {
            startRecharge(orderResult);
        }
    }

    /**
     * Reached only after the card has already been issued. The recharge's result code alone
     * chooses "0" or "1", and the state is cleared either way.
     */
    public final void onRechargeResult(int resultCode, int newResultCode, String issuerId,
            ErrorInfo errorInfo) {
        resetAutoSyncState();
        recordError(resultCode == 0 ? "0" : "1", "recharge result resultCode "
                + resultCode + " newResultCode " + newResultCode);
    }
}
