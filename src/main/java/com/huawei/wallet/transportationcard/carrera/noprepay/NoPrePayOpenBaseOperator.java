/*
 * Opens a no-prepay transit card. doOperate checks the issuer info, the params and the network,
 * then doOpen runs a fixed sequence. That sequence resolves unfinished orders, stops for a card
 * already at status 2, applies to the server, and then branches into pending transactions,
 * cloud-card download, no-sign completion or withhold signing. Outcomes go through the single
 * OperatorResult held in result, which notifyResult hands to openParams.callback, so each branch
 * sets finished or errorInfo before notifying. Subclasses supply submitOrder, onOpenFinished and
 * handleTransactions, and may override onSignNotRequired, handleCloudCard and handleTransferOrder.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.R;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.petalpayprepaysdk.entity.WithholdResult;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.base.common.TransBaseOperator;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.DownloadCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ButtonOnClickListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.HwPayWithHoldTask;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ApplyNoPrepayCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplyNoPrepayCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.order.OrderRepository;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.Reference;
import java.util.List;
import java.util.function.Consumer;

public abstract class NoPrePayOpenBaseOperator extends TransBaseOperator {
    /**
     * Passed by a subclass as applyType, which applyNoPrepayCard2 copies into the server request's
     * apply type.
     */
    public static final String AUTO_TYPE = "auto";

    public static final String MANUAL_TYPE = "manual";

    /**
     * 补单类型："auto" 或 "manual"
     */
    public final String applyType;

    /**
     * One instance is shared by the whole run and passed to the callback on every notifyResult, so
     * fields set by earlier steps, such as entrustRequestId, remain visible in later
     * notifications.
     */
    public OperatorResult result = new OperatorResult();

    /**
     * Stays null when the params are not a ServiceManagerOpenParams; doOperate then stops before
     * doOpen.
     */
    public ServiceManagerOpenParams openParams;

    /**
     * Set by the subclass constructor and sent with every event that recordError reports.
     */
    public String openMode;

    /**
     * Creates the open operator.
     *
     * @param params : open params
     * @param applyType : The order replenishment type. [auto or manual]
     */
    public NoPrePayOpenBaseOperator(TransBaseParams params, String applyType) {
        super(params);

        this.applyType = applyType;

        // The cast is guarded, so other params types are accepted without failing here and are
        // rejected later in doOperate.
        if (params instanceof ServiceManagerOpenParams) {
            this.openParams = (ServiceManagerOpenParams) params;
        }
    }

    /**
     * The start method of the subclass.
     */
    @Override
    public void doOperate() {
        if (issuerInfo == null || openParams == null) {
            recordError("1", "issuerInfo or params is null");
            // There is no server response at this point, so null error info and -1 are passed to
            // build a generic error.
            result.errorInfo = QueryErrorUtil.getErrorInfo(null, -1);
            notifyResult();
            return;
        }

        // When offline, the user gets a toast and the result is marked finished with no errorInfo,
        // so the caller sees a completed run without an error.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastManager.showToastWithDuration(context, R.string.no_network, 1);
            result.finished = true;
            notifyResult();
            return;
        }
        doOpen();
    }

    public void doOpen() {
        // 1. Check the unfinished order, if any, submit the ticket
        if (handleUnfinishedOrder()) {
            return;
        }

        // 2. is open, return
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(issuerInfo.getAid());
        // The card in the TA at status 2 counts as already open; the callback gets the result
        // unchanged, with finished false and no errorInfo.
        if (cardInfo != null && cardInfo.getCardStatus() == 2) {
            notifyResult();
            return;
        }

        // 3. create scene
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_001", issuerId, 0);
        sceneInfo.setSceneId("Wallet_001_check");
        sceneInfo.setOpenType(openParams.cardNo);

        // 4. Request server
        ApplyNoPrepayCardResponse resp = applyNoPrepayCard2();
        // A non-zero return code fails the open; the error info is built from the response's own
        // error info and its resultCode, not from the return code that is logged.
        if (resp.getReturnCode() != 0) {
            String msg = "applyNoPrepayCard failed, returnCode: " + resp.getReturnCode();
            HianalyticsUtil.reportScene(sceneInfo, "Wallet_001_check001", resp.getReturnCode(),
                    String.valueOf(resp.getReturnCode()), msg, "-1");
            recordError("1", msg);
            result.errorInfo = QueryErrorUtil.getErrorInfo(resp.getErrorInfo(), resp.getResultCode());
            notifyResult();
            return;
        }
        HianalyticsUtil.reportScene(sceneInfo, "0", 0, "0", "applyNoPrepayCard success", null);

        // 5. Pending transactions with withhold info
        String withHoldStr = resp.getMercWithHoldStr();

        // All three must hold: records present, autoStart set, and a non-empty withhold string.
        // The caller is notified as finished before handleTransactions runs, so the open ends here
        // and the records are handled separately.
        if (!ListUtils.isEmpty(resp.getRecords()) && openParams.autoStart
            && StringUtil.isNotEmpty(withHoldStr)) {
            LogTransUtil.reportInfoDetail(tag, subTag, "applyNoPrepayCard has transactions");
            result.finished = true;
            notifyResult();
            handleTransactions(resp.getRecords());
            return;
        }

        // 6. Deal with scenes of cloud card
        if (!StringUtil.isBlank(resp.getLogicCardNo(), true)) {
            handleCloudCard(resp);
            return;
        }
        // 7. Start preparing card
        LogicApiFactory.createCardOperateLogicApi(context).preIssueTrafficCard(issuerId, null, null);

        // 8. Open not need sign
        result.entrustRequestId = resp.getEntrustRequestId();
        result.prepayCardToken = resp.getPrepayCardToken();
        // A blank withhold string means no signing: the onSignNotRequired hook runs first, then
        // onOpenFinished.
        if (StringUtil.isBlank(withHoldStr, true)) {
            LogTransUtil.reportInfoDetail(tag, subTag, "open not need sign");
            onSignNotRequired();
            onOpenFinished();
            return;
        }

        // 9. Open need to sign up, activity may be null
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // 10. Start signing
        WithholdResult withholdResult = new HwPayWithHoldTask(activity).doWithhold(withHoldStr);

        // 11. Sign up
        if (withholdResult == null) {
            recordError("1", "dealWithholdResult is null");
            result.errorInfo = QueryErrorUtil.getErrorInfo(null, -1);
            notifyResult();
            return;
        }
        String returnCode = withholdResult.getReturnCode();
        // The return code is compared as the string "0"; any other value ends the run as finished
        // without errorInfo.
        if (!"0".equals(returnCode)) {
            recordError("1", "startHwPayWithhold failed " + returnCode);
            result.finished = true;
            notifyResult();
            return;
        }
        // 12. Open finished
        onOpenFinished();
    }

    /**
     * Hook run only on the no-sign path, just before onOpenFinished; empty unless a subclass
     * overrides it.
     */
    public void onSignNotRequired() {
        // Nothing to do by default
    }

    /**
     * Builds the request from the issuer id, the ESE app version sent as cplc, and this operator's
     * applyType, with HwPay pre-order mode off; it is final, so every subclass sends the same
     * request.
     */
    public final ApplyNoPrepayCardResponse applyNoPrepayCard2() {
        ApplyNoPrepayCardRequest req = new ApplyNoPrepayCardRequest();
        req.setIssuerId(issuerId);
        req.setCplc(ESEInfoManager.getInstance(context).getAppVersion());
        req.setApplyType(applyType);
        req.setHwPayPreOrderMode(false);
        return new TransportCommonCardServer().applyNoPrepayCard(req);
    }

    /**
     * Does nothing when no callback is set; it can run more than once per operation, and each call
     * passes the same result object.
     */
    public void notifyResult() {
        Consumer<OperatorResult> consumer = openParams.callback;
        if (consumer != null) {
            consumer.accept(result);
        }
    }

    public final boolean handleUnfinishedOrder() {
        // Only runs when needToast is set; otherwise doOpen goes on as if there were no unfinished
        // order.
        if (!openParams.needToast) {
            return false;
        }
        QueryOrderResponse orderResponse = OrderRepository.queryOrder(issuerId, issuerInfo.getAid());
        // A failed order query reports its error and returns true, so doOpen stops instead of
        // applying for the card.
        if (orderResponse.getResultCode() != 0) {
            recordError("1", "applyOpen queryUnfinishedOrder failed, returnCode: " + orderResponse.getResultCode());
            result.errorInfo = QueryErrorUtil.getErrorInfo(orderResponse.getErrorInfo(), orderResponse.getResultCode());
            notifyResult();
            return true;
        }

        TrafficOrder openOrder = OrderRepository.getOpenOrder(orderResponse.getOrders());
        // A pending open order gets the card number from the params and is resubmitted with toast
        // display on, through the subclass's submitOrder.
        if (openOrder.isOpen()) {
            openOrder.setCardNo(openParams.cardNo);
            submitOrder(openOrder, true);
            return true;
        }

        // Otherwise, a transfer-in order for this card's AID takes over the flow.
        TransferOrder transferOrder = OrderRepository.getTransferInOrder(orderResponse.getOrders(), issuerInfo.getAid());
        if (transferOrder != null) {
            handleTransferOrder(transferOrder);
            return true;
        }
        return false;
    }

    /**
     * Builds a list item for the cloud card; the sub description, status text and image URL all
     * take the logic card number. The result is marked finished and delivered before the download
     * operator starts.
     */
    public void handleCloudCard(ApplyNoPrepayCardResponse resp) {
        LogTransUtil.reportInfoDetail(tag, subTag, "applyNoPrepayCard has cloud card.");
        TrafficCardListItem trafficCardListItem = new TrafficCardListItem();
        trafficCardListItem.setSubDesc(resp.getLogicCardNo());
        trafficCardListItem.setStatusText(resp.getLogicCardNo());
        trafficCardListItem.setImageUrl(resp.getLogicCardNo());
        trafficCardListItem.setType(1);
        trafficCardListItem.setIssueId(issuerId);
        trafficCardListItem.setCardAid(issuerInfo.getAid());
        trafficCardListItem.setProductId(issuerInfo.getProductId());
        trafficCardListItem.setBackgroundUrl(issuerInfo.getBackgroundUrl());
        result.finished = true;
        notifyResult();
        trafficCardListItem.operate(new DownloadCardOperator(getActivity(), trafficCardListItem));
    }

    /**
     * Returns null when no activity reference was given or the activity has been collected, so
     * callers must handle null.
     */
    public Activity getActivity() {
        Reference<Activity> ref = openParams.activityRef;
        return ref == null ? null : ref.get();
    }

    public abstract void submitOrder(TrafficOrder openOrder, boolean needShowToast);

    public abstract void onOpenFinished();

    public abstract void handleTransactions(List<Transactions> records);

    /**
     * The caller is notified as finished first, then the order details are posted to the UI thread
     * because showOrderDetails opens a progress dialog.
     */
    public void handleTransferOrder(TransferOrder transferOrder) {
        result.finished = true;
        notifyResult();
        UIUtil.runOnUiThread(() -> showOrderDetails(transferOrder));
    }

    public final void showOrderDetails(TransferOrder transferOrder) {
        OrderHandleResultInfo orderResult = new OrderHandleResultInfo(1, 0, 0, 0);
        orderResult.setTransferOrder(transferOrder);
        ButtonOnClickListener buttonOnClickListener =
                new ButtonOnClickListener(getActivity(), issuerInfo.getIssuerId(), issuerInfo.getAid(), issuerInfo.getBackgroundUrl());

        // Fixed at 1 and formatted into the tip text shown in the progress dialog.
        int transferCount = 1;
        String message = context.getString(
                com.huawei.wallet.transportationcard.R.string.ps_oversea_nfc_details_activing_tips, transferCount);
        // The dialog is shown before the transfer order query starts.
        buttonOnClickListener.showProgressDialog(message, false, null);
        buttonOnClickListener.queryTransferOrder(orderResult);
    }

    /**
     * A result code of "0" logs at info level, any other code at error level. Every call also
     * reports an event with the current entrustRequestId, which is still null if the error happens
     * before step 8.
     */
    public void recordError(String resultCode, String message) {
        if ("0".equals(resultCode)) {
            LogTransUtil.reportInfoDetail(tag, subTag, message);
        } else {
            LogTransUtil.reportErrorDetail(tag, subTag, message);
        }

        NoPrePayCardUtil.reportEventSimple(issuerId, result.entrustRequestId, openMode, resultCode, message);
    }

    /**
     * Payload handed to openParams.callback; fields are public and set in place by the steps of
     * doOpen.
     */
    public static class OperatorResult {
        public boolean finished;

        public int resultType;

        public TrafficErrorInfo errorInfo;

        // 预付卡签约流水号
        public String entrustRequestId;

        /**
         * Copied from the apply response on the path that goes past the cloud-card check.
         */
        public String prepayCardToken;
    }
}
