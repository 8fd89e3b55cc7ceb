/*
 * Decides whether a transport card may be refunded and deleted by running a chain of checks and
 * sending one CheckRefundCardConditionResponse to the result handler. run() starts the chain. It
 * checks the account, the server's delete-guide config and product/DM restrictions, then lock
 * status, card info, stop-service status, offline card data, station and balance limits,
 * unfinished orders and auto-refund orders, in that order. Most steps are asynchronous, so each
 * callback this object implements calls the next step, and fields carry card info, balance, delete
 * mode and refund orders between steps. Branches end in finish() or finishWithDesc(); only codes
 * 0, 100 and 110 also get card details filled in, and Beijing cards get an extra check of how
 * often a card was deleted.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.CheckRefundCardConditionResultHandler;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.AutoRefundCheckManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRefundOrderCallback;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CardManageErrorCodeUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardDialogUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.CheckRefundCardConditionRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SAQueryAutoRefundOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.CheckRefundCardConditionResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task is the callback for each of its own asynchronous queries. Fields such as
 * unfinishedOrderHandled, dialogMessage and response are set but never reset, so a second run()
 * would start from the first run's state.
 */
public class CheckRefundCardConditionTask
        implements QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardInfoCallback,
        QueryOfflineTrafficCardInfoCallback, Runnable, QueryAutoRefundOrderCallback {
    public static final String BJ_DELETE_TIMES_KEY = "bj_delete_card_times";
    public static final String GENERAL_CONFIG_KEY = "transport_card_general_config";
    public static final String LOG_TAG = "CheckRefundCardConditionTask";
    public static final String TASK_NAME = "CheckRefundCardConditionTask";
    /**
     * Balance text from the offline card query. It stays empty until that query succeeds and
     * becomes null when the query fails; checkDelCardServerLimit parses it as a decimal.
     */
    public String balance = "";
    public OfflineTrafficCardInfo offlineTrafficCardInfo;
    /**
     * Orders from the last auto-refund query, cleared before each query in handleAutoRefundCheck
     * and copied into the response by fillResponse.
     */
    public List<SAAutoRefundOrder> autoRefundOrders;
    public AppInfo appInfo;
    public TrafficCardInfo trafficCardInfo;
    public final String issuerId;
    public final String accountId;
    public final Context context;
    public final CheckRefundCardConditionResultHandler resultHandler;
    /**
     * Day of the last recorded Beijing deletion, as a yyyyMMdd int parsed from preferences in
     * checkBjDeleteCardTimes; 0 means no record.
     */
    public int deleteTimesDay;
    /**
     * Set from card info in initDeleteMode. A non-empty value together with deleteMode 2 turns a
     * success into code 110, and fillResponse sends it as the refund reason.
     */
    public String thirdDeleteGuideUrl;
    /**
     * Copied from the request's isNeedConfirm flag. When it is false, handleAutoRefundCheck stops
     * with 26213012 or 26213013; fillResponse reports it as needSign.
     */
    public final boolean localAvailable;
    /**
     * The request's refund trans number, used as the key for
     * LockCardErrorUtils.checkLockCardStatus.
     */
    public final String lockCardKey;
    public final TransStopServiceManager stopServiceManager;
    /**
     * Starts true and is replaced by the card's own flag in handleAutoRefundCheck. When false, a
     * successful auto-refund query goes to checkOldCardRefund; it is also reported as
     * transferable.
     */
    public boolean supportAutoRefundCheck;
    /**
     * Balance read from the applet in handleAutoRefundCheck, or the cached value if the read
     * failed.
     */
    public int cardBalance;
    /**
     * True when cardBalance came from the cache; a zero balance is then not treated as proof that
     * nothing needs refunding.
     */
    public boolean balanceQueryFailed;
    public final CheckRefundCardConditionResponse response;

    /**
     * Delete-limit message built by showDeleteTimesDialog; for the Beijing issuer finish() prefers
     * it over the generic error text.
     */
    public String dialogMessage;

    public final CardOperateLogicApi cardOperateApi;

    /**
     * 1 by default. initDeleteMode copies the card's mode when the card declares a supported
     * delete wallet version; mode 2 skips the auto-refund query and may end with code 110.
     */
    public int deleteMode = 1;


    /**
     * Ensures only the first unfinished-order callback is acted on, so a repeated callback cannot
     * send a second response.
     */
    public boolean unfinishedOrderHandled = false;

    /**
     * Reads all request data up front: accountId comes from getServiceType and lockCardKey from
     * getRefundTransNo. supportAutoRefundCheck starts true, so it has a value for the response
     * even if handleAutoRefundCheck never runs.
     */
    public CheckRefundCardConditionTask(CheckRefundCardConditionResultHandler resultHandler,
                                        CheckRefundCardConditionRequest request) {
        this.supportAutoRefundCheck = true;
        this.context = request.getContext();
        this.resultHandler = resultHandler;
        this.issuerId = request.getIssuerId();
        this.lockCardKey = request.getRefundTransNo();
        this.accountId = request.getServiceType();
        this.localAvailable = request.isNeedConfirm();
        this.stopServiceManager = new TransStopServiceManager();
        this.cardOperateApi = LogicApiFactory.createCardOperateLogicApi(this.context);
        this.response = new CheckRefundCardConditionResponse();
    }

    /**
     * Asks for offline card data, passing a different query flag when the issuer supports
     * in/out-station status queries. The answer arrives in onOfflineCardInfoResult, and
     * checkStationLimit later reads the stored result.
     */
    private void startCardOperation() {
        if (CardOperateLogic.getInstance(this.context).isSupportQueryInOutStationStatus(this.issuerId)) {
            this.cardOperateApi.queryOfflineTrafficCardInfo(this.issuerId, 39, this);
        } else {
            this.cardOperateApi.queryOfflineTrafficCardInfo(this.issuerId, 7, this);
        }
    }

    /**
     * Reads the available amount from the applet and caches it under a key made of the issuer id
     * and the hash of the device id. If the read fails, it returns the last cached value (0 if
     * none) and sets balanceQueryFailed, so callers can tell a real zero from an unknown one.
     */
    private int getCardBalance() {
        String balanceKey =
                "CardBalance" + this.trafficCardInfo.getIssuerInfo().getIssuerId()
                        + PhoneDeviceUtil.getDeviceId(this.context).hashCode();
        AppletCardResult cardInfoResult = TrafficAppletCardInfoReaderAdapter.getInstance(this.context).readCardInfo(
                this.trafficCardInfo.getAid(), this.trafficCardInfo.getProductId(), 2);
        int cardBalance = 0;
        if (cardInfoResult.getResultCode() != 0) {
            LogC.info(LOG_TAG, "getCardBalance, error msg " + cardInfoResult.getMessage());
            // card could not be read, fall back to the last cached balance
            cardBalance = TCRemovablePreferences.getInstance(this.context).getInt(balanceKey, 0);
            this.balanceQueryFailed = true;
        } else {
            CardInfo cardInfo = (CardInfo) cardInfoResult.getData();
            cardBalance = cardInfo.getAvailableAmount();
            TCRemovablePreferences.getInstance(this.context).putInt(balanceKey, cardBalance);
            this.balanceQueryFailed = false;
        }

        // A negative balance is only logged: the exception is caught right here and the negative
        // value is still returned.
        if (cardBalance < 0) {
            try {
                LogC.error(LOG_TAG, "delete buscard check balance overdrawn.");
                throw new TrafficCardOperateException(1723, 1723, "2199",
                        "delete buscard check balance overdrawn.", null);
            } catch (TrafficCardOperateException e) {
                LogC.info(LOG_TAG, "Check balance failed");
            }
        }
        return cardBalance;
    }

    /**
     * Returns true when a lock status string exists for lockCardKey; checkLockCard then skips
     * every card-data step.
     */
    private boolean checkLockCardStatus() {
        String lockCardStatus = LockCardErrorUtils.checkLockCardStatus(this.lockCardKey);
        boolean isLockStatus = !StringUtil.isEmpty(lockCardStatus, true);
        logStep("step 4, checkLockCardStatus isLockCardStatusEmpty is " + isLockStatus);
        return isLockStatus;
    }

    /**
     * Callback of the stop-service query: when isOpen is true the task ends with 26213007,
     * otherwise it continues with the offline card query.
     */
    private void handleStopServiceResult(Boolean isOpen) {
        if (isOpen) {
            finish(26213007);
        } else {
            startCardOperation();
        }
    }

    /**
     * Logs each step and also reports it to analytics under TASK_NAME, so the step numbers in
     * messages show how far a check got.
     */
    private void logStep(String stepMessage) {
        LogC.infoWithFlag(LOG_TAG, stepMessage, false);
        BaseHianalyticsUtil.reportDescriptionWithLog(TASK_NAME, 2, stepMessage);
    }

    /**
     * Step 11, reached for cards without auto-refund support whose issuer is not in the old-card
     * list. It needs a network, then asks QuerySnbNewOrderTask, which returns its answer directly.
     * A new order leads to handleBeijingCheck, none leads to handleNoAutoRefund, and no network
     * ends with 26213014.
     */
    public final void queryValidRefundOrder() {
        logStep("step 11, queryValidRefundOrderOperate sn");
        boolean isConnected = NetworkUtil.isConnectingOrConnected(this.context);
        boolean isAvailable = NetworkUtil.isNetworkAvailable(this.context);
        // Either a connecting/connected state or an available network is enough to proceed.
        if (isConnected || isAvailable) {
            boolean isSnbNewOrder =
                    new QuerySnbNewOrderTask(this.context, this.issuerId, this.trafficCardInfo,
                            this.balance).hasSnbNewOrder();
            logStep("queryValidRefundOrderOperate has snb new order: " + isSnbNewOrder);
            if (isSnbNewOrder) {
                handleBeijingCheck();
                return;
            }
            handleNoAutoRefund();
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "queryValidRefundOrderOperate no network", false);
        finish(26213014);
    }

    /**
     * Step 10. On success it routes by supportAutoRefundCheck and the orders: no support goes to
     * checkOldCardRefund, orders found go to handleBeijingCheck, and no orders depends on the
     * balance. Error codes are mapped: 2 to 26213014, 26213002/26213023 to 26213015,
     * 26213003/26213004 to 26213016. Any other code with text is passed through; one without text
     * is handled like no auto refund.
     */
    @Override
    public void onAutoRefundOrderResult(List<SAAutoRefundOrder> autoRefundOrders, int resultCode,
            String resultDesc, Map<String, String> extra) {
        logStep("step 10, queryAutoRefundOrderCallback returnCode is " + resultCode);
        this.autoRefundOrders = autoRefundOrders;
        if (resultCode == 0) {
            if (!this.supportAutoRefundCheck) {
                checkOldCardRefund();
            } else if (autoRefundOrders == null || autoRefundOrders.isEmpty()) {
                // Example: balance read as 0 with balanceQueryFailed false goes to
                // handleBeijingCheck; a cached 0 after a failed read goes to handleNoAutoRefund.
                if (this.cardBalance != 0 || this.balanceQueryFailed) {
                    handleNoAutoRefund();
                } else {
                    LogC.infoWithFlag(LOG_TAG, "CardBalance is zero", false);
                    handleBeijingCheck();
                }
            } else {
                LogC.infoWithFlag(LOG_TAG, "autoRefundOrders is existed", false);
                handleBeijingCheck();
            }
        } else if (resultCode == 2) {
            finish(26213014);
        } else if (resultCode == 26213002 || resultCode == 26213023) {
            finishWithDesc(26213015, resultDesc);
        } else if (resultCode == 26213003 || resultCode == 26213004) {
            finishWithDesc(26213016, resultDesc);
        } else if (!StringUtil.isEmpty(resultDesc, true)) {
            finishWithDesc(resultCode, resultDesc);
        } else {
            handleNoAutoRefund();
        }
    }

    /**
     * Successful ending: 110 when the card uses delete mode 2 and has a guide URL, else 0. Both
     * codes make finish() fill in the card details.
     */
    public final void checkDeleteModeAndFinish() {
        if (this.deleteMode == 2 && !StringUtil.isEmpty(this.thirdDeleteGuideUrl, true)) {
            finish(110);
        } else {
            finish(0);
        }
    }

    /**
     * Ending used when refund conditions are met. The Beijing issuer must first pass the
     * deletion-count check with action 1, which also ends in checkDeleteModeAndFinish when
     * allowed.
     */
    public final void handleBeijingCheck() {
        if ("t_hg_beijing_mot".equals(this.issuerId)) {
            checkBjDeleteCardTimes(1);
        } else {
            checkDeleteModeAndFinish();
        }
    }

    /**
     * Shows nothing itself. It picks the total-limit message before the daily one, stores it in
     * dialogMessage and ends with 26213017. Counts are checked as if this deletion were added:
     * todayCount 2 with dayLimit 3 passes (3 > 3 is false), todayCount 3 blocks. If neither limit
     * is reached, the caller's action continues.
     */
    public final void showDeleteTimesDialog(int actionType, int todayCount, int totalCount, int dayLimit,
            int totalLimit) {
        String message;
        if (totalCount + 1 > totalLimit) {
            message =
                    DeleteCardDialogUtil.getTotalTimesExceededMessage(this.context,
                            this.trafficCardInfo.getName(), todayCount, totalCount, dayLimit, totalLimit);
            this.dialogMessage = message;
            finishWithDesc(26213017, message);
        } else if (todayCount + 1 > dayLimit) {
            message =
                    DeleteCardDialogUtil.getDailyTimesExceededMessage(this.context,
                            this.trafficCardInfo.getName(), todayCount, totalCount, dayLimit, totalLimit);
            this.dialogMessage = message;
            finishWithDesc(26213017, message);
        } else {
            finishOrProceed(actionType);
        }
    }

    /**
     * Step 5. Card info and delete mode are stored before the stop-service query because later
     * steps read them: fillResponse, handleAutoRefundCheck and the Beijing messages.
     */
    @Override
    public void onTrafficCardInfo(int resultCode, TrafficCardInfo cardInfo) {
        logStep("step 5, queryTrafficCardInfoCallback resultCode is " + resultCode);
        if (resultCode != 0 || cardInfo == null) {
            finish(26213007);
            return;
        }
        this.trafficCardInfo = cardInfo;
        initDeleteMode();
        this.stopServiceManager.queryStatusFor16(cardInfo.getIssuerInfo().getIssuerId(),
                aBoolean -> handleStopServiceResult(aBoolean));
    }

    /**
     * Copies collected state into the response and is called only for success codes. Card fields
     * need trafficCardInfo, so the lock-status shortcut, which never loads card info, reports only
     * issuer, balance and flags. appInfo is the issuer's first app when present.
     */
    public final void fillResponse() {
        if (this.trafficCardInfo != null) {
            this.response.setCardValid(this.trafficCardInfo.isRefundIssueFee());
            this.response.setCardNumber(OpenCardAndRechargeUtils.getIssuerDisplayName(this.context,
                    this.trafficCardInfo.getIssuerInfo(), this.trafficCardInfo.getName()));
            this.response.setSignNo(this.trafficCardInfo.getCardNum());
            List<AppInfo> apps = this.trafficCardInfo.getIssuerInfo().getAppInfos();
            if (apps != null && !apps.isEmpty() && apps.get(0) != null) {
                AppInfo appInfo = apps.get(0);
                this.appInfo = appInfo;
            }
            this.response.setAppInfo(this.appInfo);
        }
        this.response.setIssuerId(this.issuerId);
        this.response.setBalance(this.balance);
        this.response.setTransferable(this.supportAutoRefundCheck);
        this.response.setAutoRefundOrders(this.autoRefundOrders);
        this.response.setRefundReason(this.thirdDeleteGuideUrl);
        this.response.setNeedSign(this.localAvailable);
    }

    /**
     * Step 1. An empty account id in the request passes; otherwise it must equal the signed-in
     * account id.
     */
    public final boolean checkAccount() {
        String currentAccountId = AccountManager.getInstance().getAccountId();
        boolean isSameAccount =
                TextUtils.isEmpty(this.accountId) || this.accountId.equals(currentAccountId);
        logStep("step 1, checkAccount isAccount is " + isSameAccount);
        return isSameAccount;
    }

    /**
     * Step 12, used only for the Beijing issuer. actionType sets how an allowed case ends: 0 ends
     * with 100, 1 goes to checkDeleteModeAndFinish. With no stored deletion day it ends at once;
     * otherwise it fetches the limit config on the thread pool and continues in
     * onBjDeleteTimesQueried.
     */
    public final void checkBjDeleteCardTimes(int actionType) {
        logStep("step 12, checkBjDeleteCardTimes flag is " + actionType);
        // stored as "<yyyyMMdd>-<times deleted that day>"
        String todayText =
                NFCPreferences.getInstance(this.context).getString("bj_delete_card_times_day", "");
        Calendar calendar = Calendar.getInstance();
        // today as yyyyMMdd
        int todayValue = (calendar.get(1) * 10000) + ((calendar.get(2) + 1) * 100) + calendar.get(5);
        try {
            int deleteCount = 0;
            if (!TextUtils.isEmpty(todayText)) {
                String[] parts = todayText.split("-");
                // A stored value without a dash counts as no record.
                if (parts.length > 1) {
                    this.deleteTimesDay = Integer.parseInt(parts[0]);
                    deleteCount = Integer.parseInt(parts[1]);
                } else {
                    this.deleteTimesDay = 0;
                }
            } else {
                this.deleteTimesDay = 0;
            }

            if (this.deleteTimesDay == 0) {
                LogC.infoWithFlag(LOG_TAG, "checkBjDeleteCardTimes and not delete card times.",
                        false);
                finishOrProceed(actionType);
                return;
            }
            // deleteCount is reassigned above, so the lambda needs this effectively final copy.
            int finalDeleteCount = deleteCount;
            QueryDicsItemTask queryTask =
                    new QueryDicsItemTask(this.context, "transport_card_general_config", "bj_delete_card_times",
                            (resultCode, resultDesc) -> onBjDeleteTimesQueried(actionType,
                                    todayValue, finalDeleteCount, resultCode, resultDesc));
            ThreadPoolFactory.executeByType(10010, LOG_TAG,
                    "checkBjDeleteCardTimes", queryTask);
        } catch (NumberFormatException e) {
            LogC.error(LOG_TAG, "checkBjDeleteCardTimes, NumberFormatException");
        }
    }

    /**
     * Step 7: blocks with 26213023 when the issuer forbids deleting in a station and the offline
     * data shows the card is in one; otherwise it goes on to the server amount limit.
     */
    public final void checkStationLimit() {
        if (!IssuerInfoUtils.canDeleteCardInStation(this.context, this.issuerId)
                && BusCardCommonUtil.isInStationOffline(this.offlineTrafficCardInfo)) {
            finishWithDesc(26213023, this.context.getString(
                    R.string.transportation_cannot_deletecard_instation_global_tip));
        } else {
            checkDelCardServerLimit();
        }
    }

    /**
     * Step 8. Uses the first 'cardDeleteAmountLimit' extra stored for the issuer; with none there
     * is no limit. The balance text is compared as a decimal with the integer limit: 50.5 against
     * 50 ends with 26213009 and a tip naming the amount, while 49.9 goes on to the
     * unfinished-order check.
     */
    public final void checkDelCardServerLimit() {
        logStep("step 8, checkDelCardServerLimit");
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extras =
                WalletCardInfoDBManager.getInstance(this.context).getIssuerExtraList(this.issuerId,
                        "cardDeleteAmountLimit");
        if (extras == null || extras.isEmpty()) {
            LogC.infoWithFlag(LOG_TAG, "checkDelCardServerLimit arr is null", false);
            queryUnfinishedOrders();
            return;
        }
        int limit = TransportNumberUtil.stringToInt(extras.get(0).getValue());
        try {
            if (Double.parseDouble(this.balance) >= limit) {
                finishWithDesc(26213009,
                        buildWithdrawTip(limit));
            } else {
                queryUnfinishedOrders();
            }
        } catch (NumberFormatException e) {
            LogC.error(LOG_TAG, "checkDelCardServerLimit, NumberFormatException");
        }
    }

    /**
     * A locked card skips the card-data steps and ends by delete mode. Otherwise card info is
     * queried and the chain continues in onTrafficCardInfo.
     */
    public final void checkLockCard() {
        if (checkLockCardStatus()) {
            checkDeleteModeAndFinish();
        } else {
            LogicApiFactory.createCardInfoManagerApi(this.context).queryTrafficCardInfo(this.issuerId, 0, this);
        }
    }

    /**
     * Issuers in this fixed list skip the new-order query and go straight to handleBeijingCheck;
     * other issuers go through queryValidRefundOrder.
     */
    public final void checkOldCardRefund() {
        logStep("checkOldCardRefund issuerID: " + this.issuerId);
        String[] issuerIds =
                {"t_sh_01", "t_szds_shenzhen", "90000025", "t_kw_nanchang", "t_kw_changsha"};
        if (Arrays.asList(issuerIds).contains(this.issuerId)) {
            handleBeijingCheck();
        } else {
            queryValidRefundOrder();
        }
    }

    /**
     * The answer arrives in onUnfinishedOrderHandled, which ignores any call after the first.
     */
    public final void queryUnfinishedOrders() {
        String description = "Use queryAndHandleUnfinfishedOrders, because need to check unfinished recharge order , card issue is " + this.issuerId + ", from " + TASK_NAME;
        cardOperateApi.handleUnfinishedOrderWithFlag(this.issuerId,1,false,this,description);
    }

    /**
     * The same formatted amount string fills both placeholders of the withdraw message.
     */
    public final String buildWithdrawTip(int amount) {
        return this.context.getString(R.string.transportation_cannot_withdraw_card,
                new Object[]{this.context.getResources().getString(
                        R.string.transportation_cannot_delete_buscard_yuan, new Object[]{
                                Integer.valueOf(amount)}),
                        this.context.getResources().getString(
                                R.string.transportation_cannot_delete_buscard_yuan, new Object[]{
                                        Integer.valueOf(amount)})});
    }

    /**
     * Only cards that declare a supported delete wallet version may set the mode and guide URL;
     * other cards get mode 1.
     */
    public final void initDeleteMode() {
        if (this.trafficCardInfo.getSupportDeleteWalletVersion() != null) {
            this.deleteMode = this.trafficCardInfo.getDeleteMode();
            this.thirdDeleteGuideUrl = this.trafficCardInfo.getThirdDeleteGuideUrl();
            LogC.info(LOG_TAG, "reallyDoDeleteCard2 delete, supportDelete");
            return;
        }
        this.deleteMode = 1;
    }

    /**
     * Ending when no auto refund was found: 100, except for Beijing, which first runs the
     * deletion-count check with action 0 and ends at 100 if allowed.
     */
    public final void handleNoAutoRefund() {
        if ("t_hg_beijing_mot".equals(this.issuerId)) {
            checkBjDeleteCardTimes(0);
        } else {
            finish(100);
        }
    }

    /**
     * Step 9. A failure reports 26213020 when NFC is off, else 26213010. Only orderType 10000 lets
     * the check go on to auto refund; any other type ends with 26213011.
     */
    @Override
    public void onUnfinishedOrderHandled(int resultCode, int orderType,
                                         int extraCode,
                                         OrderHandleResultInfo orderResult,
                                         ErrorInfo errorInfo) {
        if (this.unfinishedOrderHandled) {
            return;
        }
        this.unfinishedOrderHandled = true;
        logStep("step 9, queryAndHandleUnfinishedOrderCallback resultCode is " + resultCode
                + ", resultType is " + orderType);
        if (resultCode != 0) {
            if (!NfcUtil.isNfcOpened(this.context)) {
                finish(26213020);
            } else {
                finish(26213010);
            }
        } else if (orderType == 10000) {
            handleAutoRefundCheck();
        } else {
            finish(26213011);
        }
    }

    /**
     * actionType 0 (the no-auto-refund path) ends with 100; any other value ends through
     * checkDeleteModeAndFinish with 0 or 110.
     */
    public final void finishOrProceed(int actionType) {
        if (actionType == 0) {
            finish(100);
        } else {
            checkDeleteModeAndFinish();
        }
    }

    /**
     * Mode 2 cards skip the auto-refund query: with localAvailable they go to handleBeijingCheck,
     * otherwise they end with 26213012. Other cards need localAvailable and card info. The card's
     * own auto-refund flag and the freshly read balance are stored before the query because
     * onAutoRefundOrderResult routes on both.
     */
    public final void handleAutoRefundCheck() {
        logStep(
                "handleAutoRefundCheck deleteMode is " + deleteMode + ", isLocalAvailable is " + localAvailable);
        if (this.deleteMode == 2) {
            if (this.localAvailable) {
                handleBeijingCheck();
            } else {
                finish(26213012);
            }
            return;
        }
        // Cleared before the query; onAutoRefundOrderResult then stores whatever list arrives.
        this.autoRefundOrders = null;
        if (this.localAvailable && this.trafficCardInfo != null) {
            boolean isSupportAutoRefundCheck = this.trafficCardInfo.isSupportAutoRefundCheck();
            this.supportAutoRefundCheck = isSupportAutoRefundCheck;
            this.cardBalance = getCardBalance();
            // Fills the request with the issuer id, the card AID, the balance and the auto-refund
            // flag through the setters shown; the answer comes back in onAutoRefundOrderResult.
            SAQueryAutoRefundOrderRequest autoRefundReq = new SAQueryAutoRefundOrderRequest();
            autoRefundReq.setOrderId(this.trafficCardInfo.getIssuerInfo().getIssuerId());
            autoRefundReq.setIssuerId(this.trafficCardInfo.getAid());
            autoRefundReq.setPageSize(this.cardBalance);
            autoRefundReq.setAutoRefundEnabled(isSupportAutoRefundCheck);
            new AutoRefundCheckManager(this.context).prepareAndQueryAutoRefund(autoRefundReq, this);
        } else {
            finish(26213013);
        }
    }

    /**
     * Entry point. A failed account check ends with 26213005, and checkDeleteGuide may end the
     * task itself with code 120, in which case run stops. Custom products end with 26213006 on
     * version "02" or when isKntOrFrdDevice is true; otherwise they fetch the DM issuer list on
     * the thread pool before the lock check. Other products go straight to checkLockCard.
     */
    @Override
    public void run() {
        if (!checkAccount()) {
            finish(26213005);
        } else if (!checkDeleteGuide()) {
            String appVersion = ProductConfigUtil.getProductVersion();
            boolean isKnt2Device = BusCardUtils.isKntOrFrdDevice();
            if (ProductConfigUtil.isCustomProduct()) {
                if ("02".equals(appVersion) || isKnt2Device) {
                    finish(26213006);
                    return;
                }
                QueryDicsItemTask queryTask =
                        new QueryDicsItemTask(this.context, "security_domain_type_issuerlist",
                                "dm_issuerlist", (resultCode, resultDesc) -> {
                            onDmIssuerListQueried(resultCode, resultDesc);
                        });
                ThreadPoolFactory.executeByType(10010,
                        LOG_TAG, "run", queryTask);
            } else {
                checkLockCard();
            }
        }
    }

    /**
     * If fetching the config fails, the count check is skipped and the action continues. On
     * success resultDesc carries the JSON config.
     */
    public final void onBjDeleteTimesQueried(int actionType, int todayValue, int deleteCount,
                                        int resultCode, String resultDesc) {
        LogC.infoWithFlag(LOG_TAG, "checkBjDeleteCardTimes resultCode is " + resultCode, false);
        if (resultCode == 0) {
            parseDeleteTimesAndCheck(actionType, resultDesc, todayValue, this.deleteTimesDay,
                    deleteCount);
        } else {
            finishOrProceed(actionType);
        }
    }

    /**
     * The issuer list is checked before the result code: an issuer found in the text ends with
     * 26213006 even if resultCode is non-zero. An error without a match ends with 26213019;
     * otherwise the lock check follows.
     */
    public final void onDmIssuerListQueried(int resultCode, String resultDesc) {
        LogC.info(LOG_TAG, "root DM delete");
        if (!StringUtil.isEmpty(resultDesc, true)
                && ParseDataUtil.containsIssuer(resultDesc, this.issuerId)) {
            finish(26213006);
        } else if (resultCode != 0) {
            finish(26213019);
        } else {
            LogC.info(LOG_TAG, "root not DM delete");
            checkLockCard();
        }
    }

    /**
     * The threshold fields decide whether the limits need checking; perDay and total are the
     * limits themselves. The check is skipped when the day count (or a stored day other than
     * today) and the total both stay under their thresholds after this deletion. Example:
     * perDayThreshold 3 with one deletion today passes (3 > 2), two fails (3 > 3 is false) and the
     * limits are checked. A stored day other than today counts as 0 deletions today, and bad JSON
     * or numbers let the action continue.
     */
    public final void parseDeleteTimesAndCheck(int actionType, String resultDesc, int todayValue,
                                          int deleteDay, int deleteCount
    ) {
        try {
            int totalCount = NFCPreferences.getInstance(this.context).getInt(
                    "bj_delete_card_times_total", 0);
            JSONObject json = new JSONObject(resultDesc);
            int dayLimit = Integer.parseInt(JsonUtil.getStringValue(json, "perDay"));
            int totalLimit = Integer.parseInt(JsonUtil.getStringValue(json, "total"));
            int dayThreshold = Integer.parseInt(JsonUtil.getStringValue(json, "perDayThreshold"));
            int totalThreshold = Integer.parseInt(JsonUtil.getStringValue(json, "totalThreshold"));
            LogC.infoWithFlag(LOG_TAG, "parseDataAndCheck removeTimesData: " + deleteDay
                    + ",removeTimes: " + deleteCount + ",removeTimeTotal: " + totalCount, false);
            if ((todayValue != deleteDay || dayThreshold > deleteCount + 1)
                    && totalThreshold > totalCount + 1) {
                finishOrProceed(actionType);
                return;
            }
            LogC.infoWithFlag(LOG_TAG, "parseDataAndCheck showDeleteTimesDialog", false);
            if (todayValue != deleteDay) {
                showDeleteTimesDialog(actionType, 0, totalCount, dayLimit, totalLimit);
            } else {
                showDeleteTimesDialog(actionType, deleteCount, totalCount, dayLimit, totalLimit);
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "parseDataAndCheck JSONException", false);
            finishOrProceed(actionType);
        } catch (NumberFormatException e2) {
            LogC.errorWithFlagRaw(LOG_TAG, "parseDataAndCheck Number Format Exception", false);
            finishOrProceed(actionType);
        }
    }

    /**
     * Sets the code and a text from CardManageErrorCodeUtil, except that for the Beijing issuer a
     * stored dialogMessage is used instead. Only codes 0, 100 and 110 fill in card details before
     * the response goes to the handler.
     */
    public final void finish(int resultCode) {
        this.response.setResultCode(resultCode);
        if (!"t_hg_beijing_mot".equals(this.issuerId) || TextUtils.isEmpty(this.dialogMessage)) {
            this.response.setResultDesc(CardManageErrorCodeUtil.getCardErrorMessage(this.context, resultCode));
        } else {
            this.response.setResultDesc(this.dialogMessage);
        }
        if (resultCode == 100 || resultCode == 110 || resultCode == 0) {
            fillResponse();
        }
        logStep("CheckRefundCardConditionTask, resultCode is " + resultCode);
        this.resultHandler.handleResponse(this.response);
    }

    /**
     * Uses the caller's text as is and never fills in card details, even for code 120.
     */
    public final void finishWithDesc(int resultCode, String resultDesc) {
        this.response.setResultCode(resultCode);
        this.response.setResultDesc(resultDesc);
        logStep("CheckRefundCardConditionTask, resultCode is " + resultCode);
        this.resultHandler.handleResponse(this.response);
    }

    /**
     * Step 6. The data is accepted only when the returned getAppletVersion equals issuerId;
     * otherwise the task ends with 26213020 when NFC is off, else 26213018. On success the balance
     * text comes from getBankCardName; on error balance becomes null and the code goes to
     * CommonUtil.handleErrorCode.
     */
    @Override
    public void onOfflineCardInfoResult(int resultCode,
                                        OfflineTrafficCardInfo offlineCardInfo) {
        logStep("step 6, queryOfflineTrafficCardInfoCallback resultCode is " + resultCode);
        if (this.issuerId == null
                || offlineCardInfo == null
                || offlineCardInfo.getAppletVersion() == null
                || !this.issuerId.equals(offlineCardInfo.getAppletVersion())) {
            if (!NfcUtil.isNfcOpened(this.context)) {
                finish(26213020);
            } else {
                finish(26213018);
            }
            return;
        }
        this.offlineTrafficCardInfo = offlineCardInfo;
        String currentBalance = "";
        if (resultCode == 0) {
            currentBalance = this.offlineTrafficCardInfo.getBankCardName();
            this.balance = currentBalance;
        } else {
            this.balance = null;
            CommonUtil.handleErrorCode(this.context, resultCode, this.issuerId);
        }

        // -1 marks an unparseable balance. On an error result currentBalance stays empty, parsing
        // fails and the task ends with 26213008, the same code a real negative balance gets; a
        // balance of 0 goes on.
        double balanceValue = -1.0d;
        try {
            balanceValue = Double.parseDouble(currentBalance);
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(LOG_TAG,
                    "queryOfflineTrafficCardInfoCallback format balance error", false);
        }
        if (balanceValue < 0.0d) {
            finish(26213008);
        } else {
            checkStationLimit();
        }


    }

    /**
     * Step 2, a server call made in place. Only the first config list is scanned: the first item
     * whose icon name contains 'ic_delete_card' with action 1 ends the task with code 120 and its
     * URL, and true tells run() to stop. Any other outcome, including a null or failed response,
     * returns false so the checks go on. The country defaults to CN when the account has none.
     */
    public final boolean checkDeleteGuide() {
        logStep("step 2, queryTransDeleteFuncConfig ");
        QueryTransFuncConfigRequest cardRequest = new QueryTransFuncConfigRequest();
        List<String> cardIdList = new ArrayList<>();
        cardIdList.add(this.issuerId);
        cardRequest.setIssuerIds(cardIdList);
        String countryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "CN";
        }
        cardRequest.setCountryCode(countryCode);
        cardRequest.setQueryType("0");
        QueryTransFuncConfigResponse response =
                ServerServiceFactory.createDefaultCardServer(this.context).queryTransFuncConfig(cardRequest);
        if (response != null && response.returnCode == 0) {
            List<List<TrafficCardFuncConfigItem>> guideList = response.getData();
            if (ListUtils.isEmpty(guideList)) {
                return false;
            }
            List<TrafficCardFuncConfigItem> aidCardList = guideList.get(0);
            if (ListUtils.isEmpty(aidCardList)) {
                return false;
            }
            for (int j = 0; j < aidCardList.size(); j++) {
                TrafficCardFuncConfigItem item = aidCardList.get(j);
                String iconName = item.getIcon();
                if (!TextUtils.isEmpty(iconName) && iconName.contains("ic_delete_card")
                        && 1 == item.getAction()) {
                    String url = item.getUrl();
                    this.response.setUrl(url);
                    finishWithDesc(120, url);
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
