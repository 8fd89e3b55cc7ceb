/*
 * Issues a transit card into the device's secure element and brings the card record kept by the
 * trusted application (TA) to the usable state, reporting each stage to analytics.
 * issueTrafficCard is the entry point. It rejects a card already marked opened, and if an
 * activated-pending card exists it resumes with activation and the TA update. Otherwise it
 * resolves the order id, may query the server for unfinished orders, and finishes early if the
 * matching order is already personalized; failing that, it runs the full sequence in doIssueCard:
 * account check, applet download, personalization, activation and TA update. The mutable orderId
 * and queryCount fields are shared state written by the order-resolution and polling steps and
 * read by every later request.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.QueryDicsUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.SpiResultCodeTranslator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OpenCardParamInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.snb.opencard.OpenCardUtils;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.PersonalizeAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.PersonalizeAppletResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckErrorCodeUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.nfc.carrera.ui.bus.util.ErrorTranslateUtil;
import com.huawei.nfc.carrera.ui.runnable.ReportCollectPhoneNumRunnable;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.TrafficCardBaseDistinctUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ActivatedRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ActivatedResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.transportationcard.function.coupon.runnable.QueryCouponInfoRunnable;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.operator.checkcard.CheckCardAcctOperator;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.util.TransportationUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one issuance attempt; orderId and queryCount change during a run, so an instance is meant
 * for a single call sequence.
 */
public class PersonalizingBusCardOperator {
    public static final String MODE_DEFAULT = "2";

    public static final String MODE_ALTERNATE = "3";

    public static final String VIRTUAL_TYPE_ELEVEN = "11";

    public static final int MAX_QUERY_RETRIES = 3;

    public static final String TAG = "PersonalizingBusCardOperator";

    /**
     * Static, so every instance waits on the same monitor; a notify on it wakes pollers of all
     * operators.
     */
    public static final Object POLL_LOCK = new Object();

    public final Context context;

    public final IssuerInfoItem issuerInfo;

    public final TrafficOrder order;

    public final boolean saMode;

    public final boolean thirdOpen;

    public final String eseId;

    public final String requestSource;

    /**
     * Filled in by findOrderId or findTransferOrder during checkPendingOrders and then sent with
     * every query, personalize request and analytics scene, so those steps must come after it is
     * set.
     */
    public String orderId;

    /**
     * Stays null unless setOpenCardParam is called before checkCardAccount, which forwards it as
     * is.
     */
    public OpenCardParamInfo openCardParam;

    /**
     * Counts order queries across recursive queryUnfinishedOrders calls and is never reset here,
     * which bounds polling at MAX_QUERY_RETRIES per instance.
     */
    public int queryCount = 0;

    /**
     * Loop flag for waitForPolling; volatile so a change made on another thread is seen by the
     * waiting thread.
     */
    public volatile boolean waiting = true;

    public PersonalizingBusCardOperator(Context context, IssuerInfoItem issuerInfo, TrafficOrder trafficOrder,
            boolean saMode, boolean thirdOpen) {
        this.context = context;
        this.issuerInfo = issuerInfo;
        this.order = trafficOrder;
        this.saMode = saMode;
        this.thirdOpen = thirdOpen;
        // Read once at construction, so every request built by this instance carries the same eSE
        // value.
        this.eseId = ESEInfoManager.getInstance(context).getAppVersion();
        // Must run after order and issuerInfo are assigned, since it reads both.
        this.requestSource = resolveRequestSource();
    }

    /**
     * Keeps orders whose product id appears in the card-control list; the list is raw, so matching
     * relies on the elements' equals.
     */
    public static boolean isOrderNotInCardList(List cardList, QueryOrder o) {
        return !cardList.contains(o.getProductId());
    }

    /**
     * Order matters: checkTaCardInfo throws for a card already in status 2, the status-13 shortcut
     * resumes a half-finished activation, and only when no pending order proves success does the
     * full issue flow run.
     */
    public String issueTrafficCard() throws TrafficCardOperateException {
        LogC.info(TAG, "IssueTrafficCardSAOperator issueTrafficCard begin.");
        if (issuerInfo == null || issuerInfo.getIssuerId() == null || issuerInfo.getAid() == null ) {
            String msg = "IssueTrafficCardSAOperator issueTrafficCard, param is null";
            LogC.error(TAG, msg);
            throw new TrafficCardOperateException(
                    10, 10, "1199", msg, null);
        }

        BaseCardInfo cardInfo = checkTaCardInfo();
        // Status 13 is the value checkAndSetCardStatus writes before calling the server activate,
        // so finding it here means personalization finished but activation or the TA update did
        // not; the run resumes from there with the follow-up recharge.
        if (issuerInfo.isNeedActivate() && cardInfo != null && cardInfo.getCardStatus() == 13) {
            LogC.debug(TAG, "PersonalizingBusCardOperator issueTrafficCard need to afterPersonalizeSuccess.");
            return afterPersonalizeSuccess(true);
        }

        String tempId;
        List<QueryOrder> list = checkPendingOrders();
        // Returns an empty string when no matching order reports success, so only that case falls
        // through to doIssueCard.
        tempId = checkOrderStatus(list);
        if (!StringUtil.isEmpty(tempId, true)) {
            return tempId;
        }

        return doIssueCard();
    }

    public final boolean isUiModeDefault() {
        String modeTemp = order.getUiMode();
        // True only for a non-blank ui mode equal to "2"; null or blank gives false.
        return (!StringUtil.isEmpty(modeTemp, true)) && modeTemp.equals(MODE_DEFAULT);
    }

    public final boolean findTransferOrder() {
        // In query-order mode the transfer is found by scanning the query orders for an amount
        // field equal to "11", whose card number then becomes orderId; otherwise the transfer
        // order object supplies the id directly.
        if (order.isQueryOrderMode()) {
            List<QueryOrder> orders = order.getQueryOrders();
            if (ListUtils.isEmpty(orders)) {
                LogC.error(TAG, "IssueTrafficCardSAOperator issueTrafficCard, isTransferOrderType err!");
                return false;
            }
            for (QueryOrder queryOrder : orders) {
                String virtualType = VIRTUAL_TYPE_ELEVEN;
                String amount = queryOrder.getAmount();
                // The comparison is on the amount field, not on a virtual-type field, so only
                // orders whose amount reads exactly "11" match.
                if (String.valueOf(virtualType).equals(amount)) {
                    orderId = queryOrder.getCardNo();
                    return true;
                }
            }
            return false;
        }
        if (order.getTransferOrder() == null) {
            return false;
        }
        orderId = order.getTransferOrder().getOrderId();
        return true;
    }

    /**
     * Looks for the value "8" in a different field per order shape: amount for query orders, order
     * type for a single order info, and product id for apply orders.
     */
    public final boolean hasVirtualOrder() {
        List<ApplyOrder> orderList;
        if (order.isQueryOrderMode()) {
            List<QueryOrder> queryOrders = order.getQueryOrders();
            if (ListUtils.isEmpty(queryOrders)) {
                LogC.error(TAG, "IssueTrafficCardSAOperator issueTrafficCard, isVirtualOrderType err!");
                return false;
            }

            for (QueryOrder queryOrder : queryOrders) {
                if ("8".equals(queryOrder.getAmount())) {
                    return true;
                }
            }

            return false;
        }

        // A single order info with type "8" answers directly, before the apply-order list is
        // consulted.
        if (order.getOrderInfo() != null && "8".equals(order.getOrderInfo().getOrderType())) {
            return true;
        }

        orderList = order.getApplyOrders();
        if (ListUtils.isEmpty(orderList)) {
            LogC.error(TAG, "IssueTrafficCardSAOperator issueTrafficCard, isVirtualOrderType err!");
            return false;
        }

        for (ApplyOrder order : orderList) {
            if ("8".equals(order.getProductId())) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public final List<QueryOrder> checkPendingOrders() throws TrafficCardOperateException {
        if (order == null) {
            String msg = "IssueTrafficCardSAOperator issueTrafficCard, param is null";
            LogC.error(TAG, msg);
            throw new TrafficCardOperateException(10, 10, "1199", msg, null);
        }
        // A null id stops the issue here with code "1199", before any server query.
        orderId = findOrderId();
        if (orderId == null) {
            throw new TrafficCardOperateException(
                    10, 10, "1199", "PersonalizingBusCardOperator issueTrafficCard err,"
                    + " get orderID err.", null);
        }

        boolean uiModeDefault = isUiModeDefault();
        // No server query is made when the default ui mode meets the issuer's skip setting, or
        // when the order is virtual or a transfer; the null result makes checkOrderStatus return
        // "" so issuing continues.
        if ((uiModeDefault && IssuerInfoUtils.isSkipQueryOrder(context, issuerInfo.getIssuerId()))
                || hasVirtualOrder() || findTransferOrder()) {
            return null;
        }

        // The ui-mode flag is passed as isAtm, so in default mode an empty result returns at once
        // without polling.
        return queryUnfinishedOrders(uiModeDefault);
    }

    public final boolean isEligibleOrder(QueryOrder o) {
        // An order qualifies for the post-issue recharge only when both the amount field and the
        // product id fall in these fixed sets; for example amount "0" with product "801" passes,
        // and amount "1" with "801" does not.
        boolean orderMatch = "2".equals(o.getAmount()) || "0".equals(o.getAmount()) || "8".equals(o.getAmount());
        List<String> list = new ArrayList<>(Arrays.asList("803", "802", "801", "900", "950", "952", "954", "956"));
        boolean productMatch = list.contains(o.getProductId());

        return orderMatch && productMatch;
    }

    // Waits up to two seconds before the next order query.
    public final void waitForPolling() {
        synchronized (POLL_LOCK) {
            try {
                waiting = true;
                // The flag is cleared after the first wait returns, by timeout or by notify, so
                // the loop body runs once per call and the thread sleeps at most 2000 ms.
                while (waiting) {
                    POLL_LOCK.wait(2000);
                    waiting = false;
                }
            } catch (InterruptedException e) {
                LogC.info(TAG, "RechargeSAOperator checkOrder wait InterruptedException");
            }
        }
    }

    public final void initAndDownloadApplet() throws TrafficCardOperateException {
        boolean needNewTA = false;
        // Scene 8 is used in SA mode and 1 otherwise; the new-TA flag is always false here.
        int initScene = saMode ? 8 : 1;
        InitDmsdAndDownloadAppletOperator operator = new InitDmsdAndDownloadAppletOperator(context, issuerInfo,
                order, needNewTA, null, initScene, orderId, thirdOpen);
        operator.initAndDownloadApplet();
    }

    public final void activateCard() throws TrafficCardOperateException {
        // Issuers that do not need activation, or a missing TA record, make this a silent no-op,
        // so afterPersonalizeSuccess can call it unconditionally.
        if (!issuerInfo.isNeedActivate()) {
            return;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(issuerInfo.getAid());
        if (taCardInfo == null) {
            return;
        }
        // The same event id is reused by checkAndSetCardStatus and handleActivateError so their
        // failure reports attach to this scene.
        String activateEventId = saMode ? "Wallet_008006" : "Wallet_001008";
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo(activateEventId,
                issuerInfo.getIssuerId(), 0);
        sceneInfo.setVirtualType(resolveVirtualType());
        HianalyticsUtil.reportStart(sceneInfo);

        // Check and update the card status in TA
        checkAndSetCardStatus(taCardInfo, activateEventId, sceneInfo);

        // Send activation command
        ActivatedRequest activatedRequest = new ActivatedRequest(issuerInfo.getIssuerId(), issuerInfo.getAid(),
                eseId, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getWalletVersion());
        ActivatedResponse activatedResponse = SPIServiceFactory.getServerAccessService(context)
                .activate(activatedRequest, issuerInfo);

        HianalyticsUtil.setApduError(sceneInfo, activatedResponse.getApduError());
        HianalyticsUtil.setTransactionId(sceneInfo, activatedResponse.getTransactionId());
        // Only result 0 counts as success; any other code ends in an exception from
        // handleActivateError.
        if (activatedResponse.getResultCode() == 0) {
            reportSuccess(sceneInfo, "PersonalizingBusCardOperator issuerCard activated success", null);
        } else {
            handleActivateError(activatedResponse, sceneInfo);
        }
    }

    public final void handleActivateError(ActivatedResponse activatedResponse, HianalyticsSceneInfo sceneInfo)
            throws TrafficCardOperateException {
        // A null response returns without throwing.
        if (activatedResponse == null) {
            return;
        }
        // Three codes go into the exception: the mapped analytics reason, that reason re-resolved
        // against the issuer's "RetryIssueNotWorkErrorCode" setting, and a report reason built
        // from getErrorCodeBase and the server's original result code.
        int hiAnalyticsReportReason = mapReturnCode(activatedResponse.getResultCode());
        String msg = "PersonalizingBusCardOperator SA issuerCard failed 2." + activatedResponse.getResultDesc();
        int reCheckHiAnalyticsReason = new CheckErrorCodeUtil(this.context, issuerInfo.getIssuerId(),
                "RetryIssueNotWorkErrorCode")
                .resolveErrorCode(hiAnalyticsReportReason, activatedResponse.getResultCode());

        int baseNumber = getErrorCodeBase();
        int reportReason = ErrorTranslateUtil.translateErrorCode(
                baseNumber, activatedResponse.getOriginResultCode());

        throw new TrafficCardOperateException(reCheckHiAnalyticsReason,
                activatedResponse.getResultCode(), reportReason, "1102",
                msg, saMode ? "Wallet_008006" : "Wallet_001008", sceneInfo, activatedResponse.getErrorInfo());
    }

    @NonNull
    public final HianalyticsSceneInfo createSceneInfo() {
        String eventId = saMode ? "Wallet_008005" : "Wallet_001007";
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo(eventId, issuerInfo.getIssuerId(), 0);
        sceneInfo.setVirtualType(resolveVirtualType());
        HianalyticsUtil.reportStart(sceneInfo);
        HianalyticsUtil.setOrderId(sceneInfo, orderId);
        return sceneInfo;
    }

    /**
     * Priority is product "0" (or any other product when the open scene is 12 or the order has an
     * expire time), then product "2", then product "8"; within each group the last match wins.
     * Example: products ["2", "8"] give the "2" order's id, while ["8", "5" with an expire time]
     * give the "5" order's id. Returns null when nothing matches.
     */
    public final String selectPrimaryOrderId(List<ApplyOrder> orderList) {
        ApplyOrder selectOrder = null;
        ApplyOrder defaultOrder = null;
        ApplyOrder selectOrderType8 = null;
        for (ApplyOrder tmpOrder : orderList) {
            if ("0".equals(tmpOrder.getProductId())) {
                selectOrder = tmpOrder;
                continue;
            }

            if ("2".equals(tmpOrder.getProductId())) {
                defaultOrder = tmpOrder;
            } else if ("8".equals(tmpOrder.getProductId())) {
                selectOrderType8 = tmpOrder;
            } else if (order.getOpenScene() == 12 || !TextUtils.isEmpty(tmpOrder.getExpireTime())) {
                selectOrder = tmpOrder;
            }
        }

        if (selectOrder != null) {
            return selectOrder.getOrderId();
        } else if (defaultOrder != null) {
            return defaultOrder.getOrderId();
        } else if (selectOrderType8 != null) {
            return selectOrderType8.getOrderId();
        }
        return null;
    }

    @Nullable
    public final TACardInfo checkTaCardInfo() throws TrafficCardOperateException {
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(issuerInfo.getAid());
        // Status 2 is what updateTaInfo writes after a finished issue, so seeing it here means the
        // card was already issued and the call is refused with code 99.
        if (taCardInfo != null && taCardInfo.getCardStatus() == 2) {
            String errMsg = "PersonalizingBusCardOperator issueTrafficCard, "
                    + "this card has been opened, need not to issueTrafficCard again. IssuerId = ";
            errMsg = errMsg + issuerInfo.getIssuerId();
            LogC.error(TAG, errMsg);
            HianalyticsUtil.reportMessage("reIssueTrafficCard", errMsg);
            throw new TrafficCardOperateException(
                    99, 99, "1199", errMsg, null);
        }
        return taCardInfo;
    }

    /**
     * An order is considered only if its card number equals the incoming order's id or the
     * resolved orderId; the first such order with a success product id triggers the post-success
     * flow and ends the scan.
     */
    public final String checkOrderStatus(List<QueryOrder> list) throws TrafficCardOperateException {
        if (ListUtils.isEmpty(list)) {
            return "";
        }

        String tempId = "";
        List<String> sucId = Arrays.asList("804", "900", "902", "908", "906");
        for (QueryOrder o : list) {
            if (o.getCardNo().equals(order.getOrderId()) || o.getCardNo().equals(orderId)) {
                // && binds tighter than ||, so "955" counts only when the issuer accepts the
                // special status, while the listed ids always count.
                if (sucId.contains(o.getProductId()) || IssuerInfoUtils.isAcceptSpecialStatus(this.issuerInfo)
                        && "955".equals(o.getProductId())) {
                    LogC.info(TAG, "PersonalizingBusCardOperator checkOrder order has personalize success");
                    tempId = afterPersonalizeSuccess(true);
                    break;
                }
                LogC.info(TAG, "PersonalizingBusCardOperator checkOrder order has not personalized");
            }
        }
        return tempId;
    }

    /**
     * Shared tail for the resume path (true) and a fresh issue (false); the recharge step runs
     * only for the former, after the TA update has set the card to status 2.
     */
    public final String afterPersonalizeSuccess(boolean needMainCardRefund) throws TrafficCardOperateException {
        LogC.debug(TAG, "afterPersonalizeSuccess start.");
        // Activation comes before the TA update because finishPersonalize marks the card
        // available, and a failed activation throws before that happens.
        activateCard();

        String tempId = finishPersonalize();

        if (needMainCardRefund) {
            rechargeAfterUpdate();
        }

        return tempId;
    }

    public final void personalizeApplet() throws TrafficCardOperateException {
        // The scene is created and the start time recorded before the request is built, so the
        // timing includes request assembly and the server call.
        HianalyticsSceneInfo sceneInfo = createSceneInfo();
        TimeRecord.getInstance().setPersonalizeStartTime(System.currentTimeMillis());
        PersonalizeAppletRequest request = buildPersonalizeRequest();

        PersonalizeAppletResponse personalizeAppletResponse = SPIServiceFactory.getPersonalizeService(context)
                .personalizeApplet(request);

        LogC.info(TAG, "PersonalizingBusCardOperator doIssueCard personalize resultCode is "
                + personalizeAppletResponse.getResultCode());
        // Result 4309 triggers exactly one resend of the same request object; whatever the second
        // call returns is handled as final.
        if (personalizeAppletResponse.getResultCode() == 4309) {
            LogC.debug(TAG, "PersonalizingBusCardOperator run personalized again");
            personalizeAppletResponse = SPIServiceFactory.getPersonalizeService(context).personalizeApplet(request);
        }

        handlePersonalizeResult(sceneInfo, personalizeAppletResponse);
    }

    /**
     * Resolution order: a transfer order (which also sets orderId as a side effect), then the
     * query-order helper, then the single order info's request id, then the apply-order selection;
     * null only when all are absent.
     */
    public final String findOrderId() {
        if (findTransferOrder()) {
            return orderId;
        }

        if (order.isQueryOrderMode()) {
            return TrafficCardBaseDistinctUtil.getInstance().getOrderId(order);
        }

        if (order.getOrderInfo() != null) {
            return order.getOrderInfo().getRequestId();
        }

        List<ApplyOrder> orderList = order.getApplyOrders();
        if (!ListUtils.isEmpty(orderList)) {
            return selectPrimaryOrderId(orderList);
        }

        LogC.error(TAG, "IssueTrafficCardSAOperator issueTrafficCard, query orders err!");
        return null;
    }

    public final PersonalizeAppletRequest buildPersonalizeRequest() {
        // orderId must already be resolved because it is fixed into the request here.
        PersonalizeAppletRequest request = new PersonalizeAppletRequest(issuerInfo.getIssuerId(), orderId,
                this.eseId, issuerInfo.getAid(), PhoneDeviceUtil.getDeviceModel(),
                ProductConfigUtil.getWalletVersion());
        request.setUserId(NFCAccountManager.getAccountName2());
        request.setDeviceSerial(PhoneDeviceUtil.getDeviceSerial(context));
        request.setRequestSource(requestSource);
        request.setPhoneNumber(OpenCardUtils.getInstance().getServicePhoneNumber(order.getPhoneNum(),
                this.issuerInfo.getAid(), this.context));
        request.setOsVersionCode(String.valueOf(PhoneDeviceUtil.getOsVersionCode()));
        JSONObject extInfo = new JSONObject();
        // A JSONException is only logged; the request is still sent with whatever keys were put
        // before the failure.
        try {
            extInfo.put("uimode", order.getUiMode());
            extInfo.put("oricaller", order.getOriginalCaller());
        } catch (JSONException e) {
            LogC.error(TAG, "PersonalizingBusCardOperator issueTrafficCard, JSONException");
        }
        request.setExtraInfo(extInfo.toString());
        // The explicit ui mode is set only in default mode; other modes travel solely inside
        // extraInfo.
        if (isUiModeDefault()) {
            request.setUiMode("2");
        }
        BaseSwitch editCardSwitch = BusCardCommonUtil.getEditCardSwitch(context, issuerInfo.getIssuerId());
        // When the issuer's edit-card switch is on, the request is marked as an edit order and
        // carries the SSD counter as the order-details id.
        if (editCardSwitch != null && editCardSwitch.getSwitchValue(context)) {
            String editOrderDetailsId = OpenCardUtil.getSsdCounter(context, issuerInfo.getIssuerId(), null);
            request.setEditOrder(true);
            request.setEditOrderDetailsId(editOrderDetailsId);
        }

        request.setSourceChannel(this.order.getSourceChannel());
        // Always "11" for this flow, independent of resolveVirtualType, which only feeds
        // analytics.
        request.setVirtualType(VIRTUAL_TYPE_ELEVEN);
        request.setNewFlow(true);
        return request;
    }

    /**
     * Best-effort: a failed query, no eligible orders, or a recharge exception all end quietly, so
     * the issue result is never changed by this step.
     */
    public final void rechargeAfterUpdate() {
        QueryOrderRequest queryOrderRequest = new QueryOrderRequest(issuerInfo.getIssuerId(), this.eseId,
                issuerInfo.getAid(), PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getWalletVersion());
        queryOrderRequest.setUserId(NFCAccountManager.getAccountName2());
        // Query type "1" is used here, unlike queryOrder, which asks by orderId instead.
        queryOrderRequest.setQueryType("1");
        queryOrderRequest.setDeviceSerial(PhoneDeviceUtil.getDeviceSerial(context));
        queryOrderRequest.setRequestSource(requestSource);

        QueryOrderResponse response = SPIServiceFactory.getServerAccessService(context).queryOrder(queryOrderRequest);
        if (response.getResultCode() != 0 || ListUtils.isEmpty(response.getOrders())) {
            return;
        }

        List<QueryOrder> orderList = response.getOrders();
        List<QueryOrder> filteredOrders = new ArrayList<>();
        for (QueryOrder o : orderList) {
            if (isEligibleOrder(o)) {
                filteredOrders.add(o);
            }
        }
        if (ListUtils.isEmpty(filteredOrders)) {
            return;
        }

        // The eligible orders are wrapped in a fresh query-mode TrafficOrder so RechargeSAOperator
        // treats them as a list of server orders.
        TrafficOrder trafficOrder = new TrafficOrder();
        trafficOrder.setQueryOrders(filteredOrders);
        trafficOrder.setQueryOrderMode(true);
        try {
            new RechargeSAOperator(context, issuerInfo, trafficOrder).recharge("0");
        } catch (TrafficCardOperateException e) {
            LogC.error(TAG, "recharge TrafficCardOperateException after update param success");
        }
    }

    @Nullable
    public final String finishPersonalize() throws TrafficCardOperateException {
        String updateEventId = saMode ? "Wallet_008007" : "Wallet_001009";
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo(updateEventId, issuerInfo.getIssuerId(), 0);
        sceneInfo.setVirtualType(resolveVirtualType());
        HianalyticsUtil.reportStart(sceneInfo);
        HianalyticsUtil.setOrderId(sceneInfo, orderId);

        // The face and logic numbers as the applet reports them (read by aid and product id).
        Map<String, String> cardNoMap = BusCardNumUtil.getAppletCardNum(context, issuerInfo.getAid(),
                issuerInfo.getProductId());
        String cardNo = cardNoMap.get("faceCardNo");

        // Update TA info
        int updCardTaRet = updateTaInfo(cardNoMap);
        // Throws for any non-zero TA result, so the no-prepay sync and collected-info refresh run
        // only after a successful update.
        checkTaUpdateResult(updCardTaRet, updateEventId, sceneInfo);
        if (IssuerInfoUtils.isNoPrePayCard(issuerInfo)) {
            NoPrePayCardUtil.syncCardInfo();
        }
        CollectPersonalAdapter.refreshCollectedInfo(issuerInfo.getAid());

        return cardNo;
    }

    public final void checkCardAccount() throws TrafficCardOperateException {
        // "USER-INPUT" is passed as a fixed source value; a failed check throws and stops
        // doIssueCard before any applet work.
        CheckCardAcctOperator checkCardAcctOperator = new CheckCardAcctOperator(
                this.context, issuerInfo.getIssuerId(), orderId, "USER-INPUT");
        checkCardAcctOperator.setOpenCardParam(openCardParam);
        checkCardAcctOperator.check();
    }

    @Nullable
    public final List<QueryOrder> queryUnfinishedOrders(boolean isAtm) throws TrafficCardOperateException {
        queryCount++;
        LogC.info(TAG, "PersonalizingBusCardOperator , begin to query unfinished orders. time is " + queryCount);

        QueryOrderResponse queryOrderResponse = queryOrder();

        List<QueryOrder> list = filterUnfinishedOrders(queryOrderResponse);
        if (!ListUtils.isEmpty(list)) {
            return list;
        }

        // isAtm can only be true on the first call, since recursion passes false; it returns null
        // without waiting.
        if (isAtm) {
            LogC.info(TAG, "PersonalizingBusCardOperator pollingCheckOrder is Third Open.");
            return null;
        }

        if (queryCount < MAX_QUERY_RETRIES) {
            waitForPolling();
            return queryUnfinishedOrders(false);
        } else {
            String errorInfo = "QueryUnfinishedOrdersTask sa mode, no unfinished orders.";
            LogC.info(TAG, errorInfo);
            HianalyticsUtil.reportMessage("Wallet_QueryOrder", errorInfo);
            // After the last try, non-SA mode throws 16113083 with a fresh personalization scene,
            // while SA mode returns null and issuing continues.
            if (!saMode) {
                HianalyticsSceneInfo sceneInfo = createSceneInfo();
                throw new TrafficCardOperateException(
                        16113083,
                        queryOrderResponse.getResultCode(), 16113083,
                        "1103", errorInfo, "Wallet_001007", sceneInfo);
            }
            return null;
        }
    }

    @NonNull
    public final QueryOrderResponse queryOrder() throws TrafficCardOperateException {
        QueryOrderRequest request = new QueryOrderRequest(issuerInfo.getIssuerId(), this.eseId, issuerInfo.getAid(),
                PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getWalletVersion());
        request.setUserId(NFCAccountManager.getAccountName2());
        request.setOrderId(orderId);
        request.setRequestSource(requestSource);
        request.setDeviceSerial(PhoneDeviceUtil.getDeviceSerial(context));
        request.setSourceChannel(order.getSourceChannel());

        // Any non-zero result throws with code "1103", so callers only ever see a successful
        // response.
        QueryOrderResponse response = SPIServiceFactory.getServerAccessService(context).queryOrder(request);
        if (response.getResultCode() == 0) {
            return response;
        }
        int hiAnalyticsReportReason = mapReturnCode(response.getResultCode());
        LogC.error(TAG, "queryOrder err : " + response.getResultCode());
        String msg = "queryOrder err : " + response.getResultCode() + ", desc : " + response.getResultDesc();
        HianalyticsUtil.reportMessage("Wallet_QueryOrder", msg);
        throw new TrafficCardOperateException(hiAnalyticsReportReason,
                response.getResultCode(), "1103", msg, null, response.getErrorInfo());
    }

    public final List<QueryOrder> filterUnfinishedOrders(QueryOrderResponse queryOrderResponse) {
        List<QueryOrder> list = queryOrderResponse.getOrders();
        // Without card control the server list is returned unchanged, which may be null or empty.
        if (!order.isCardControl()) {
            return list;
        } else if (ListUtils.isEmpty(list)) {
            return null;
        }

        List cardList = CardControlUtil.getCardControlList();
        // removeIf works on the very list object getOrders returned, dropping orders whose product
        // id is not in the control list; an all-filtered list comes back empty, not null.
        list.removeIf(o -> isOrderNotInCardList(cardList, o));
        return list;
    }

    /**
     * Runs only the TA-update tail, without activation or recharge.
     */
    public String finishIssue() throws TrafficCardOperateException {
        return finishPersonalize();
    }

    public final void reportSuccess(HianalyticsSceneInfo sceneInfo, String logMsg, String internalCode) {
        HianalyticsUtil.reportResult(sceneInfo, "0", 0, "0", logMsg, internalCode);
        // A null scene is tolerated for logging; the "0" values mark the result as success.
        String resultLog = sceneInfo == null ? "sceneInfo is null" : sceneInfo.getEventId();
        LogC.info(TAG,
                TAG + " report, internalCode\uff1a"
                        + "0" + ", eventId:" + resultLog);
    }

    public void setOpenCardParam(OpenCardParamInfo openCardParam) {
        this.openCardParam = openCardParam;
    }

    public final void handlePersonalizeResult(HianalyticsSceneInfo sceneInfo,
            PersonalizeAppletResponse personalizeAppletResponse) throws TrafficCardOperateException {
        // The Octopus info, card art and TA numbers are saved before the result code is checked,
        // so they are written even when personalization failed.
        OperateUtil.saveOctopusInfo(context, issuerInfo, personalizeAppletResponse.getLogicCardNo());
        updateCardArt(personalizeAppletResponse);
        updateTaInfoByResponse(personalizeAppletResponse);

        HianalyticsUtil.setApduError(sceneInfo, personalizeAppletResponse.getApduError());
        HianalyticsUtil.setTransactionId(sceneInfo, personalizeAppletResponse.getTransactionId());
        // A non-zero result always ends in an exception from handlePersonalizeError; the return
        // only satisfies the compiler.
        if (personalizeAppletResponse.getResultCode() != 0) {
            handlePersonalizeError(personalizeAppletResponse, sceneInfo);
            return;
        }

        triggerCouponQuery();

        reportSuccess(sceneInfo, "PersonalizingBusCardOperator issueTrafficCard success", null);
        TimeRecord.getInstance().setPersonalizeEndTime(System.currentTimeMillis());
        LogC.debug(TAG, "PersonalizingBusCardOperator issueTrafficCard need to afterPersonalizeSuccess 2.");
    }

    public final void updateTaInfoByResponse(PersonalizeAppletResponse personalizeAppletResponse) {
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(issuerInfo.getAid());
        if (taCardInfo == null) {
            return;
        }
        String cardNo = personalizeAppletResponse.getCardNo();
        // Blank numbers in the response leave the stored values alone; a failed TA update is only
        // logged.
        if (!StringUtil.isEmpty(cardNo, true)) {
            taCardInfo.setCardNo(cardNo);
        }
        String logicCardNo = personalizeAppletResponse.getLogicCardNo();
        if (!StringUtil.isEmpty(logicCardNo, true)) {
            taCardInfo.setLogicCardNo(logicCardNo);
        }
        boolean isSuccess = WalletTaManager.getInstance(context).updateCardInfo(taCardInfo);
        LogC.info(TAG, "setTAInfoByResponse isSuccess = " + isSuccess);
    }

    public final void updateCardArt(PersonalizeAppletResponse personalizeAppletResponse) {
        String cardArtId = personalizeAppletResponse.getCardArtId();
        // Any non-empty card-art id triggers a general transit-card art sync; the id itself is not
        // passed on.
        if (!TextUtils.isEmpty(cardArtId)) {
            LogC.info(TAG, "PersonalizingBusCardOperator doIssueCard cardArtId = " + cardArtId);
            WalletCardArt.getInstance().syncCardArt(context, "transportcard", null);
        }
    }

    public final void triggerCouponQuery() {
        boolean useCoupon = TransportPreferences
                .getInstance(this.context).getBoolean("use_coupon_create_order", false);
        // The preference is a one-shot flag: it is cleared before the background query starts, so
        // only the first successful issue after it was set runs the coupon query.
        if (useCoupon) {
            TransportPreferences.getInstance(this.context)
                    .putBoolean("use_coupon_create_order", false);
            Context appContext = this.context;
            ThreadPoolFactory.execute(
                    10010,
                    TAG, "getCouponInfo", new QueryCouponInfoRunnable(appContext, TAG, false, null));
        }
    }

    public final void handlePersonalizeError(PersonalizeAppletResponse personalizeAppletResponse,
            HianalyticsSceneInfo sceneInfo) throws TrafficCardOperateException {
        LogC.info(TAG, "PersonalizingBusCardOperator personalizeAppletError start");
        int resultCode = personalizeAppletResponse.getResultCode();
        // 4306 leads to a card delete only when the issuer's stored flow mode is 1; see
        // deleteFmCard.
        if (resultCode == 4306) {
            LogC.debug(TAG, "PersonalizingBusCardOperator start delete fm card");
            deleteFmCard();
        }

        // For issue mode 3, codes in the no-retry list remove the local card so a later attempt
        // starts clean; this happens before the exception is built.
        if (3 == issuerInfo.getIssueMode() && ErrorInfoUtil.NORETRY_ERRORCODE.contains(resultCode)) {
            deleteLocalCard(resultCode);
        }
        int hiAnalyticsReportReason = mapReturnCode(resultCode);
        hiAnalyticsReportReason = new CheckErrorCodeUtil(this.context, issuerInfo.getIssuerId(),
                "RetryIssueNotWorkErrorCode")
                .resolveErrorCode(hiAnalyticsReportReason, resultCode);

        int reportReason = translateErrorCode(personalizeAppletResponse);
        String eventId = saMode ? "Wallet_008005" : "Wallet_001007";
        String msg = "PersonalizingBusCardOperator SA issuerCard failed 1."
                + personalizeAppletResponse.getResultDesc();
        // Always thrown, even after cleanup, so callers see the personalization failure rather
        // than any cleanup outcome.
        throw new TrafficCardOperateException(
                hiAnalyticsReportReason, resultCode, reportReason,
                "1102", msg, eventId, sceneInfo, personalizeAppletResponse.getErrorInfo());
    }

    public final void deleteLocalCard(int resultCode) {
        LogC.info(TAG, "PersonalizingBusCardOperator deleteLocalCard start");
        UninstallTrafficCardSAOperator uninstallTrafficCardSAOperator = new UninstallTrafficCardSAOperator(
                this.context, issuerInfo, true, false);
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("DeleteLocalCard as personalize failed and resultCode is ")
        .append(resultCode);

        String revokeReason = strBuilder.toString();
        try {
            // Status 21 is written before the uninstall so the TA no longer holds the card as in
            // progress if the uninstall fails.
            TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(issuerInfo.getAid());
            if (taCardInfo != null) {
                taCardInfo.setCardStatus(21);
                WalletTaManager.getInstance(context).updateCardInfo(taCardInfo);
            }
            uninstallTrafficCardSAOperator.uninstall("CardMove", revokeReason,
                    "2", null, null);
        } catch (TrafficCardOperateException exception) {
            LogC.error(TAG, "PersonalizingBusCardOperator deleteLocalCard TrafficCardOperateException");
        }
    }

    public final void deleteFmCard() throws TrafficCardOperateException {
        int flowModeInfo = WalletCardInfoDBManager.getInstance(this.context)
                .queryIntValue(issuerInfo.getIssuerId(), "flowMode");
        // Only issuers whose stored flowMode is 1 get the cleanup; any other value, including a
        // missing one as returned by queryIntValue, skips it.
        if (flowModeInfo != 1) {
            return;
        }

        UninstallTrafficCardSAOperator uninstallTrafficCardSAOperator = new UninstallTrafficCardSAOperator(
                this.context, issuerInfo, true, false);
        boolean isAutoRefundFailed = uninstallTrafficCardSAOperator.uninstall("CleanSpace",
                "Delete card(SA) because open card failed, fm server mode queryOrderResult failed delete card and auto refund", "6", null, null);
        // The success log is written only when uninstall returns false.
        if (!isAutoRefundFailed) {
            LogC.debug(TAG, "fm server mode delete card success");
        }
    }

    /**
     * Sources are tried in order: the dictionary mapping for "personalized", the server error info
     * code, a fixed 13010 for result 4310, and finally the original result code translated against
     * the error base.
     */
    public final int translateErrorCode(PersonalizeAppletResponse personalizeAppletResponse) {
        String errCode = QueryDicsUtil.getInstance().getResultCode("personalized", personalizeAppletResponse,
                issuerInfo.getAid(), this.eseId);
        if (!TextUtils.isEmpty(errCode)) {
            return TransportNumberUtil.parseInt(errCode);
        }

        if (personalizeAppletResponse.getErrorInfo() != null) {
            return personalizeAppletResponse.getErrorInfo().getCode();
        }

        if (personalizeAppletResponse.getResultCode() == 4310) {
            return ErrorTranslateUtil.buildErrorCode(getErrorCodeBase(), 13010);
        } else {
            return ErrorTranslateUtil.translateErrorCode(getErrorCodeBase(),
                    personalizeAppletResponse.getOriginResultCode());
        }
    }

    public final int getErrorCodeBase() {
        // Base 392 for no-prepay cards, 161 otherwise; it prefixes every error code built by
        // translateErrorCode and handleActivateError.
        return IssuerInfoUtils.isNoPrePayCard(issuerInfo)
                ? 392
                : 161;
    }

    public final String resolveVirtualType() {
        // An order value wins; otherwise the stored preference defaults to "10" and maps "10" to
        // "2" and "11" to "3". Any other stored value yields null.
        if (order != null && order.getVirtualType() != null) {
            return order.getVirtualType();
        }
        String virtualType = TCRemovablePreferences.getInstance(context).getString(
                "virtual_type", "10");
        if ("10".equals(virtualType)) {
            return MODE_DEFAULT;
        } else if (VIRTUAL_TYPE_ELEVEN.equals(virtualType)) {
            return MODE_ALTERNATE;
        }
        return null;
    }

    public final int mapReturnCode(int returnCode) {
        int bRet;
        // Example: 4307 and 4308 both give 1121, 3005 passes through unchanged, and an unlisted
        // code such as 5000 goes to the SPI translator with 1199 as fallback.
        switch (returnCode) {
            case 1:
                bRet = 10;
                break;
            case 2:
                bRet = 11;
                break;
            case 3:
                bRet = 25;
                break;
            case 3005:
            case 3006:
                bRet = returnCode;
                break;
            case 4306:
                bRet = 1120;
                break;
            case 4307:
            case 4308:
                bRet = 1121;
                break;
            case 4310:
                bRet = 1110;
                break;
            default:
                bRet = SpiResultCodeTranslator.translateResultCodeOrDefault(returnCode, 1199);
                break;
        }
        LogC.info(TAG, "PersonalizingBusCardOperator, returnCode =" + returnCode + ", result=" + bRet,
                false);
        return bRet;
    }

    public final void checkTaUpdateResult(int updCardTaRet, String updateEventId,
            HianalyticsSceneInfo sceneInfo) throws TrafficCardOperateException {
        // The update result doubles as both the analytics and the report reason, with -99 as the
        // result code; for example a missing TA record gives 99 in both slots.
        if (updCardTaRet != 0) {
            String err = "PersonalizingBusCardOperator update TA failed: result=" + updCardTaRet;
            LogC.info(TAG, err);
            throw new TrafficCardOperateException(updCardTaRet, -99,
                    updCardTaRet, "1102", err, updateEventId, sceneInfo);
        }
        reportSuccess(sceneInfo, "PersonalizingBusCardOperator issuerCard update TA success", "0");
    }

    public final int updateTaInfo(Map<String, String> cardNoMap) {
        // Returns 99 with no TA record, 0 after a successful write, and 19114006 when the security
        // write fails; checkTaUpdateResult turns any non-zero into an exception.
        TACardInfo cardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(this.issuerInfo.getAid());
        if (cardInfo == null) {
            return 99;
        }

        // Status 2 is the opened state that checkTaCardInfo later refuses to re-issue.
        cardInfo.setCardStatus(2);
        cardInfo.setStatusUpdateTime(System.currentTimeMillis());
        // Add the container AID for NOL cards
        if (TransportationUtil.isNolCard(this.context, issuerInfo.getIssuerId())) {
            addContainerAid(issuerInfo.getIssuerId());
        }

        // Card number priority: the server-queried number, then an existing stored number, then
        // the applet's face number. For example, a blank server answer with no stored number takes
        // faceCardNo from the map.
        String cardNo = ServerAccessOperatorUtils.queryCardNo(cardInfo.getAid(), this.issuerInfo, this.context);
        if (!StringUtil.isEmpty(cardNo, true)) {
            cardInfo.setCardNo(cardNo);
        } else {
            if (StringUtil.isEmpty(cardInfo.getCardNo(), true)
                    && !StringUtil.isEmpty(cardNoMap.get("faceCardNo"), true)) {
                cardInfo.setCardNo(cardNoMap.get("faceCardNo"));
            }
        }
        // The logic number is only filled when the stored one is blank; an existing value is never
        // replaced.
        if (StringUtil.isEmpty(cardInfo.getLogicCardNo(), true)
                && !StringUtil.isEmpty(cardNoMap.get("logicCardNo"), true)) {
            cardInfo.setLogicCardNo(cardNoMap.get("logicCardNo"));
        }

        if (IssuerInfoUtils.isNoPrePayCard(this.issuerInfo)) {
            cardInfo.setBalance("0");
        }

        // Nothing is persisted until this call, so all field changes above are lost if it fails.
        if (new ServiceSecurityOperator(context, cardInfo).updateTaToAvailableWithTaInfo()) {
            return 0;
        }
        LogC.error(TAG, "PersonalizingBusCardOperator updateTaInfo failed");
        return 19114006;
    }

    public final void addContainerAid(String issuerId) {
        // The issuer must be known to the router before the container record is touched; otherwise
        // it only warns and returns.
        IssuerInfoItem issuerInfoItem = Router.getInstance(this.context).getIssuerInfo(issuerId);
        if (issuerInfoItem == null) {
            LogC.warn(TAG, "IssuerInfoItem is null", false);
            return;
        }

        try {
            TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfo("D2760000850100");
            // Creates the container record only if it is absent, so repeated issues do not add
            // duplicates; TA errors are logged and not rethrown, so the card update still
            // proceeds.
            if (null == taCardInfo) {
                TACardInfo taCardInfoAid = TransportCommonUtil.createTaCardInfo(
                        "D2760000850100", "",
                        9999, "", "");
                WalletTaManager.getInstance(context).addCard(taCardInfoAid);

                LogC.warn(TAG, "NOL Card add Container AID taInfo success and Container Aid id ",
                        false);
            }
        } catch (WalletTaException walletTaException) {
            LogC.warn(TAG, "NOL Card add Container AID taInfo failed", false);
        }
    }

    /**
     * Each step throws on failure, so later steps never run after an earlier one fails; the
     * phone-number report is queued only after the TA update succeeded.
     */
    public final String doIssueCard() throws TrafficCardOperateException {
        LogC.debug(TAG, "PersonalizingBusCardOperator doIssueCard start 1.");

        checkCardAccount();

        initAndDownloadApplet();

        personalizeApplet();

        // False skips the post-issue recharge on a fresh issue.
        String cardNo = afterPersonalizeSuccess(false);

        ThreadPoolFactory.execute(10010,
                TAG, "doIssueCard", new ReportCollectPhoneNumRunnable(this.context,
                this.issuerInfo.getIssuerId(), cardNo));

        return cardNo;
    }

    public final void checkAndSetCardStatus(
            TACardInfo taCardInfo, String activateEventId, HianalyticsSceneInfo sceneInfo)
            throws TrafficCardOperateException {
        // Already 13 means a prior run set it, so the update is skipped and the activation is
        // simply resent.
        if (taCardInfo.getCardStatus() == 13) {
            return;
        }

        try {
            WalletTaManager.getInstance(context).updateCardStatus(issuerInfo.getAid(), 13);
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.error(TAG, "IssueTrafficCardSAOperator issueTrafficCard, "
                    + "set cardStatus fail because ta not existed");
            // Both TA failures map to code 28, so callers cannot tell a missing card from a TA
            // system error by code alone.
            throw new TrafficCardOperateException(
                    28,
                    28, "1199", "IssueTrafficCardSAOperator "
                    + "issueTrafficCard, set cardStatus fail because ta not existed", activateEventId, sceneInfo, null);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "IssueTrafficCardSAOperator issueTrafficCard, "
                    + "set cardStatus fail because ta system error");
            throw new TrafficCardOperateException(
                    28,
                    28, "1199", "IssueTrafficCardSAOperator issu"
                    + "eTrafficCard, set cardStatus fail because ta system error", activateEventId, sceneInfo, null);
        }
    }

    public final String resolveRequestSource() {
        String resolvedRequestSource = null;
        // A non-blank request source on the order overrides the issuer's; with neither available
        // the result is null.
        if (this.order != null && !StringUtil.isEmpty(this.order.getRequestSource(), true)) {
            resolvedRequestSource = this.order.getRequestSource();
        } else if (this.issuerInfo != null) {
            resolvedRequestSource = this.issuerInfo.getRequestSource();
        }
        return resolvedRequestSource;
    }
}
