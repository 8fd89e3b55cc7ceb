/*
 * Opens a free activity transit card in the background, with no screen, for a push start. It reads
 * the issuer id, activity code and free-card id from the start intent, holds a wake lock and
 * switches NFC on if needed. It then checks the open-card conditions, applies for a pay order,
 * issues the card and reports the new activity-card status to the server. Before a new attempt, a
 * leftover marker from an interrupted issue makes it cancel that free-card order and uninstall the
 * half-issued card first; the restoring flag tells the uninstall callback to resume the normal
 * flow afterwards. Most exits go through finishServiceTask.
 */
package com.huawei.wallet.transportationcard.function.activities.activityservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardReportCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.CancelFreeCardOpenRequest;
import com.huawei.nfc.carrera.server.card.request.ChangeActivityCardStatusRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.nfc.carrera.ui.bus.util.ApplyRefundSuccessToDeleteCardFlag;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.NfcNotificationManager;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCardQuiescentService extends Service {
    /**
     * Message codes for the handler: MSG_FINISH_SERVICE stops the service and
     * MSG_REPORT_CARD_STATUS reports the status of the newly issued card.
     */
    public static final int MSG_FINISH_SERVICE = 11;
    public static final int MSG_REPORT_CARD_STATUS = 12;
    /**
     * Intent extra keys; initParams reads all three, and the flow starts only when none of them is
     * empty.
     */
    public static final String KEY_ISSUE_ID = "issueId";
    public static final String KEY_ACTIVITY_CODE = "activitycode";
    public static final String KEY_FREE_CARD_ID = "freeCardId";
    /**
     * Preference flag reset to false in onDestroy; this class never sets it to true.
     */
    public static final String KEY_START_FLAG = "openActivitycardQuiescentServiceStartKey";
    /**
     * wakelock 超时处理时间10分钟
     */
    public static final int WAKE_LOCK_TIMEOUT = 600000;
    public static final String TAG = ActivityCardQuiescentService.class.getSimpleName();
    /**
     * Key shared with WakeLockDistinctUtil for creating, acquiring and releasing the lock; being
     * static, every instance of this service uses the same key.
     */
    public static final Object wakeLockKey = new Object();
    public static final String WAKE_LOCK_TAG = "ActivityCardQuiescentWakeLock";
    /**
     * Created lazily in onStartCommand and set back to null by finishServiceTask, so a later start
     * builds a fresh lock.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Order returned by the pay-order step; issueTrafficCard issues it, and the issue-failure path
     * reads its card id again.
     */
    public TrafficOrder trafficOrder;

    public CardOperateLogicApi cardOperateLogicApi;

    /**
     * Last start intent, kept so the NFC auto-open callback can call startForegroundIfNeeded again
     * before issuing.
     */
    public Intent intent;

    public String issueId;

    public String activityCode;

    public String freeCardId;

    /**
     * Always set to the fixed quiescent-push source in initParams and passed with each
     * activity-card status change.
     */
    public String source;

    /**
     * True while a leftover card is being cleaned up; UninstallTrafficCardCallbackImpl reads it to
     * choose between resuming the open-card flow and stopping the service.
     */
    public boolean restoring = false;

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the service.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FINISH_SERVICE:
                    finishServiceTask();
                    break;
                case MSG_REPORT_CARD_STATUS:
                    reportCardStatus();
                    break;
                default:
                    break;
            }
        }
    };

    public ActivityCardQuiescentService() {
        // Routes the open-card condition result into onCheckOpenCardResult; the same callback is
        // reused when the flow resumes after a restore.
        checkCallback = result -> onCheckOpenCardResult(result);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogC.debug(TAG, "ActivityCardQuiescentService onCreate");
        // Created once per instance; the pay-order and issue calls go through this api.
        if (cardOperateLogicApi == null) {
            cardOperateLogicApi = LogicApiFactory.createCardOperateApi(getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "onDestroy");
        // Runs on every destroy, whichever path stopped the service.
        BasePreferences.getInstance(getApplicationContext()).putBoolean(KEY_START_FLAG, false);
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        LogC.debug(TAG, "ActivityCardQuiescentService onStartCommand");
        if (wakeLock == null) {
            wakeLock = WakeLockDistinctUtil.getInstance().newWakeLock(getApplicationContext(), wakeLockKey, WAKE_LOCK_TAG);
        }
        // Acquired on every start with the ten-minute timeout.
        WakeLockDistinctUtil.getInstance().acquire(wakeLockKey, wakeLock, WAKE_LOCK_TIMEOUT, WAKE_LOCK_TAG);
        // With no intent there are no parameters to work with, so the service stops at once and
        // asks not to be restarted.
        if (intent == null) {
            finishServiceTask();
            return START_NOT_STICKY;
        }
        this.intent = intent;
        initParams(intent);
        // initParams has already called finishServiceTask in this case; returning here keeps the
        // open-card flow from starting.
        if (TextUtils.isEmpty(issueId) || TextUtils.isEmpty(activityCode) || TextUtils.isEmpty(freeCardId)) {
            return START_NOT_STICKY;
        }
        startForegroundIfNeeded(intent);
        // With NFC off, the auto-enable preference is recorded, and an always-on auto-NFC mode is
        // switched off and reported twice: through BaseHianalyticsUtil here and through
        // WalletReportUtil on the main handler. The result of opening NFC is only logged; the flow
        // goes on either way.
        if (!NfcUtil.isNfcOpen(getApplicationContext())) {
            NFCPreferences.getInstance(getApplicationContext()).putBoolean("auto_enable_nfc", true);
            if (AutoNfcOpenUtil.isAlwaysOnMode()) {
                AutoNfcOpenUtil.setAlwaysOnMode(false);
                BaseHianalyticsUtil.reportEvent("auto_nfc_mode", 2,
                        "The selected autoNFC mode is alwaysOn, from ActivityCardQuiescentService onStartCommand()");
                WalletHandlerManager.getInstance().getMainHandler().post(() -> reportAutoNfcMode("The selected autoNFC mode is alwaysOn, from ActivityCardQuiescentService onStartCommand()"));
            }
            boolean result = NfcUtil.openNfc(getApplicationContext());
            if (result) {
                LogC.info(TAG, "openNFCEnvironment, open nfc success.");
            } else {
                LogC.info(TAG, "openNFCEnvironment, open nfc failed.");
            }
        }
        // A card issue left unfinished earlier ("issuerId,orderNo"): cancel the free card order first
        String uninstallData = ActivitiesCardUtil.getQuientBadOpenCard(getApplicationContext());
        // The marker must split into exactly two parts, and the issuer must exist in the local
        // database; otherwise it is ignored and the normal flow starts. For example "A,B" gives
        // issuer "A" and passes "B" to cancelFreeCardOpen as the order number. issueTrafficCard
        // writes this marker as the issuer id plus the resolved card id.
        if (!TextUtils.isEmpty(uninstallData)) {
            String[] uninstallInfos = uninstallData.split(",");
            if (uninstallInfos.length == 2) {
                String issuerId = uninstallInfos[0];
                String refundOrderNo = uninstallInfos[1];
                IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(getApplicationContext()).queryIssuerInfoItem(issuerId);
                if (issuerInfoItem != null && !TextUtils.isEmpty(refundOrderNo)) {
                    restoring = true;
                    cancelFreeCardOpen(refundOrderNo, issuerId);
                    // The condition check is not started here; UninstallTrafficCardCallbackImpl
                    // starts it once the leftover card has been removed.
                    return START_STICKY;
                }
            }
        }
        // Normal path: the result arrives in onCheckOpenCardResult through checkCallback.
        ActivityManageOperate.checkOpendCardConditionTask(getApplicationContext(), issueId, checkCallback);
        return START_STICKY;
    }

    /**
     * Sends the auto-NFC mode message as an event whose only field is result_info.
     */
    public static void reportAutoNfcMode(String resultInfo) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("result_info", resultInfo);
        WalletReportUtil.reportEvent("auto_nfc_mode", map);
    }

    /**
     * Stops the service when an extra is missing but does not tell the caller, so onStartCommand
     * checks the same fields again; source is a fixed non-empty string, so its check never fails.
     */
    public final void initParams(Intent intent) {
        LogC.info(TAG, "initParams");
        issueId = SecureCommonUtil.getStringExtra(intent, KEY_ISSUE_ID);
        activityCode = SecureCommonUtil.getStringExtra(intent, KEY_ACTIVITY_CODE);
        freeCardId = SecureCommonUtil.getStringExtra(intent, KEY_FREE_CARD_ID);
        source = "from_view_quiescent_push";
        if (TextUtils.isEmpty(issueId) || TextUtils.isEmpty(activityCode) || TextUtils.isEmpty(freeCardId) || TextUtils.isEmpty(source)) {
            LogC.info(TAG, "params is empty issueid = " + issueId);
            finishServiceTask();
            return;
        }
    }

    public final void onCheckOpenCardResult(CheckOpenCardConditionResponse response) {
        LogC.info(TAG, "checkOpenCardCallBack returnCode" + response.getReturnCode());
        // Any non-zero return code ends the service; zero goes on to the pay order.
        if (response.getReturnCode() != 0) {
            finishServiceTask();
            return;
        }
        applyPayOrder();
    }

    /**
     * Builds the free-card open order with operate type 12, order type 5, gift "2", the activity
     * code, the free-card id and a quiescentOpenCard flag in the extra JSON. On JSONException the
     * order is sent without extra info. The result comes back in ApplyPayOrderCallbackImpl.
     */
    public final void applyPayOrder() {
        LogC.info(TAG, "applyPayorder  create open order");
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(1, 0, 0);
        applyOrderInfo.setOperateType(12);
        applyOrderInfo.setActivityCode(activityCode);
        applyOrderInfo.setFreeCardId(freeCardId);
        applyOrderInfo.setOrderType(5);
        applyOrderInfo.setGift("2");
        JSONObject json = new JSONObject();
        try {
            json.put("quiescentOpenCard", "true");
            applyOrderInfo.setExtraInfo(json.toString());
        } catch (JSONException e) {
            LogC.error(TAG, "issueTrafficCard, JSONException");
        }
        cardOperateLogicApi.applyPayOrder(issueId, applyOrderInfo, new ApplyPayOrderCallbackImpl());
    }

    /**
     * Releases the shared wake lock, drops the reference so the next start creates a new one, and
     * stops the service.
     */
    public final void finishServiceTask() {
        LogC.info(TAG, "finishServiceTask");
        WakeLockDistinctUtil.getInstance().release(wakeLockKey, wakeLock, WAKE_LOCK_TAG);
        wakeLock = null;
        stopSelf();
    }

    /**
     * Runs on the handler one second after a successful issue. It reads the issuer, AID, card
     * number and TA card info on the handler thread, then runs ReportCardStatusTask with status
     * "3" on pool 10010. It does not stop the service on success; MSG_FINISH_SERVICE does that.
     */
    public final void reportCardStatus() {
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(getApplicationContext()).queryIssuerInfoItem(issueId);
        if (issuerInfo == null) {
            finishServiceTask();
            return;
        }
        String AID = issuerInfo.getAid();
        if (StringUtil.isEmpty(AID, true)) {
            finishServiceTask();
            return;
        }
        String cardNum = BusCardNumUtil.getCardNum(getApplicationContext(), AID, 2);
        TACardInfo cardInfo = WalletTaManager.getInstance(getApplicationContext()).getCardInfoByAid(AID);
        ThreadPoolFactory.execute(10010, TAG, "reportCardStatus", new WalletRunnable() {
            @Override
            public void run() {
                new ReportCardStatusTask(getApplicationContext(), issuerInfo.getAid(), "3", null, cardInfo.getProductId(), issuerInfo.getIssuerName(), cardNum, issuerInfo.getIssuerId(), issuerInfo.getMode(), null).run();
            }
        });
    }

    public ResultCall<CheckOpenCardConditionResponse> checkCallback;

    /**
     * On pool 10010, queries the CPLC, builds the cancel request and sends it synchronously.
     * Return code 0 goes on to deleteUnfinishedCard for the same issuer; any other code is logged
     * and stops the service. It is called from the restore path with the stored marker value and
     * from the issue-failure path with the resolved card id.
     */
    public final void cancelFreeCardOpen(String orderNo, String issuerId) {
        WalletRunnable task = new WalletRunnable() {
            @Override
            public void run() {
                String cplc = ESEInfoManager.getInstance(getApplicationContext()).queryCplc();
                CancelFreeCardOpenRequest request = new CancelFreeCardOpenRequest();
                request.setOrderNo(orderNo);
                request.setIssuerId(issuerId);
                request.setCplc(cplc);
                request.setDeviceModel(PhoneDeviceUtil.getDeviceModel());
                CardServerBaseResponse cardServerBaseResponse = ServerServiceFactory.createCardServerApi(getApplicationContext())
                        .cancelFreeCardOpen(request);
                if (cardServerBaseResponse.getReturnCode() == 0) {
                    deleteUnfinishedCard(cardServerBaseResponse.getReturnCode(), issuerId);
                } else {
                    LogC.info(TAG, "cancleFreeCardOpen failed, returnCode :"
                            + cardServerBaseResponse.getReturnCode() + ", result :" + cardServerBaseResponse.getResultDesc());
                    finishServiceTask();
                }
            }
        };
        ThreadPoolFactory.execute(10010, TAG, "applyRefund", task);
    }

    /**
     * Runs only when the intent carries foreground=true. startForeground with notification id 5
     * puts the service in the foreground, and stopForeground(true) takes it out again at once and
     * removes that notification.
     */
    public final void startForegroundIfNeeded(Intent intent) {
        if (SecureCommonUtil.getBooleanExtra(intent, "foreground", false)) {
            LogC.info(TAG, "ActivityCardQuiescentService startForeground.");
            BaseHianalyticsUtil.reportLog("service", "ActivityCardQuiescentService startForeground.");
            startForeground(5, NfcNotificationManager.createForegroundNotification(getApplicationContext()));
            stopForeground(true);
        }
    }

    /**
     * Overload that uses the issuer id from the start intent.
     */
    public final void deleteCardAfterRefund(String aid) {
        deleteCardAfterRefund(aid, issueId);
    }

    /**
     * With no TA card for the AID, or a card whose status is 2, the service stops without
     * uninstalling. Otherwise it sets the refund-delete flags, clears the leftover marker so the
     * restore path does not run again, and uninstalls the card with notice; the two uninstall
     * callbacks decide what happens next.
     */
    private void deleteCardAfterRefund(String aid, String issuerId) {
        BaseCardInfo cardInfo = WalletTaManager.getInstance(getApplicationContext()).getCardInfoByAid(aid);
        if (cardInfo == null) {
            finishServiceTask();
            return;
        }
        int status = cardInfo.getCardStatus();
        LogC.info(TAG, "CancelFreeCardResultActivity deleteOperation mCardStatus = " + status);
        if (2 == status) {
            finishServiceTask();
            return;
        }
        ApplyRefundSuccessToDeleteCardFlag.setIssuerId(issuerId);
        ApplyRefundSuccessToDeleteCardFlag.setDeleteFlag(true);
        ActivitiesCardUtil.saveQuientBadOpenCard(getApplicationContext(), "");
        // The report callback captures restoring when it is constructed here, while the result
        // callback reads restoring when the result arrives.
        LogicApiFactory.createCardOperateApi(getApplicationContext()).uninstallTrafficCardWithNotice(issuerId, new UninstallTrafficCardCallbackImpl(), true,
                new UninstallTrafficCardReportCallbackImpl(), "InActivateCard",
                "Delete card after refund, from CancelFreeCardResultActivity", "8", null, null, null, false);
    }

    /**
     * Overload that uses the issuer id from the start intent.
     */
    public final void deleteUnfinishedCard(int resultCode) {
        deleteUnfinishedCard(resultCode, issueId);
    }

    private void deleteUnfinishedCard(int resultCode, String issuerId) {
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(getApplicationContext()).queryIssuerInfoItem(issuerId);
        // The card is looked up by the issuer id whose free card order was cancelled.
        if (issuerInfoItem == null || TextUtils.isEmpty(issuerInfoItem.getAid())) {
            LogC.error(TAG, "deleteUnfinishCard issuerInfo is null or aid id empty ");
            finishServiceTask();
            return;
        }
        String aid = issuerInfoItem.getAid();
        deleteCardAfterRefund(aid, issuerId);
    }

    /**
     * The marker is saved before issuing so that an issue interrupted part-way is found and
     * cleaned up on the next start; for issuer "X" and card id "Y" it stores "X,Y".
     */
    public final void issueTrafficCard() {
        String cardId = resolveCardId(trafficOrder);
        // save issue id and card id
        ActivitiesCardUtil.saveQuientBadOpenCard(getApplicationContext(), issueId + "," + cardId);
        cardOperateLogicApi.issueTrafficCard(issueId, trafficOrder, false, new IssueTrafficCardCallbackImpl());
    }

    /**
     * Returns "" for a null order or a null query-order list. An order with query orders gives the
     * card number of its first entry; any other order gives the number from BusCardCommonUtil.
     */
    public final String resolveCardId(TrafficOrder order) {
        if (order == null) {
            return "";
        }
        if (order.hasQueryOrders()) {
            List<QueryOrder> list = order.getQueryOrders();
            if (list != null) {
                return list.get(0).getCardNo();
            }
            return "";
        } else {
            return BusCardCommonUtil.getCardNoFromOrder(order);
        }
    }

    /**
     * 发卡回调实现
     */
    public class IssueTrafficCardCallbackImpl implements IssueTrafficCardCallback {
        private IssueTrafficCardCallbackImpl() {}

        @Override
        public void onIssueTrafficCardResult(int result, int newResultCode, ErrorInfo errInfo) {
            if (29 == result) {
                return;
            }
            LogC.info(TAG, "issueTrafficCardCallback resultCode : " + result);
            if (result == 0) {
                // The issue completed, so the leftover marker is cleared and no cleanup runs on
                // the next start.
                ActivitiesCardUtil.saveQuientBadOpenCard(getApplicationContext(), "");
                NfcHianalyticsUtil.recordOpenTrafficCardEndTime();
                NfcHianalyticsUtil.reportOpenTrafficCardInfo(getApplicationContext());
                ActivitiesCardUtil.addNewCardMarkByIssuer(getApplicationContext(), issueId);
                IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(getApplicationContext()).queryIssuerInfoItem(issueId);
                if (issuerInfoItem == null) {
                    finishServiceTask();
                    return;
                }
                String AID = issuerInfoItem.getAid();
                if (StringUtil.isEmpty(AID, true)) {
                    finishServiceTask();
                    return;
                }
                String cardNum = BusCardNumUtil.getCardNum(getApplicationContext(), AID, 2);
                // 记录当前发出去的卡的cardNum
                ActivitiesCardUtil.addNewCardMark(getApplicationContext(), cardNum);
                BaseCardInfo cardInfo = WalletTaManager.getInstance(getApplicationContext()).getCardInfoByAid(AID);
                // Status 1 is written both to the TA and to the in-memory card copy, and the
                // report is scheduled only if that write succeeds. On either exception the error
                // is logged and the flow still goes on to the server status change.
                if (cardInfo != null) {
                    try {
                        WalletTaManager.getInstance(getApplicationContext()).updateCardStatus(AID, 1);
                        cardInfo.updateCardStatus(1);
                        handler.sendEmptyMessageDelayed(MSG_REPORT_CARD_STATUS, 1000L);
                    } catch (WalletTaException.WalletTaSystemErrorException e) {
                        LogC.error(TAG, "WalletTaSystemErrorException, update card status = " + cardInfo.getCardStatus()
                                + "\t newStatus = 1");
                    } catch (WalletTaException.WalletTaCardNotExistException e) {
                        LogC.error(TAG, "WalletTaCardNotExistException, update card status = " + cardInfo.getCardStatus()
                                + "\t newStatus = 1");
                    }
                }
                // Success status "12" carries the card number; onChangeStatusSuccess handles the
                // response.
                ChangeActivityCardStatusRequest changeActivityCardStatusRequest = new ChangeActivityCardStatusRequest();
                changeActivityCardStatusRequest.setFreeCardId(freeCardId);
                changeActivityCardStatusRequest.setStatus("12");
                changeActivityCardStatusRequest.setGift("2");
                changeActivityCardStatusRequest.setCardNo(cardNum);
                ActivityManageOperate.changeActivityCardStatus(getApplicationContext(), changeActivityCardStatusRequest,
                        source, activityCode, response -> onChangeStatusSuccess(response));
            } else {
                LogC.error(TAG, "issueTrafficCardCallback, issue Traffic Card fail");
                // Failure status "11" carries no card number; onChangeStatusFailure then starts
                // the cancel-and-uninstall path.
                ChangeActivityCardStatusRequest changeActivityCardStatusRequest = new ChangeActivityCardStatusRequest();
                changeActivityCardStatusRequest.setFreeCardId(freeCardId);
                changeActivityCardStatusRequest.setStatus("11");
                changeActivityCardStatusRequest.setGift("2");
                ActivityManageOperate.changeActivityCardStatus(getApplicationContext(), changeActivityCardStatusRequest,
                        source, activityCode, response -> onChangeStatusFailure(response));
            }
        }

        /**
         * Stops the service 1.7 seconds after the response, whatever return code it carries.
         */
        public final void onChangeStatusSuccess(ChangeActivityCardStatusResponse response) {
            LogC.info(TAG, "changeActivityCardStatus returnCode " + response.getReturnCode());
            handler.sendEmptyMessageDelayed(MSG_FINISH_SERVICE, 1700L);
        }

        public final void onChangeStatusFailure(ChangeActivityCardStatusResponse response) {
            LogC.info(TAG, "changeActivityCardStatus returnCode " + response.getReturnCode());
            // Cancels with the resolved card id as the order number; a return code of 0 leads on
            // to uninstalling the card for this issuer.
            cancelFreeCardOpen(resolveCardId(trafficOrder), issueId);
        }
    }

    public class ApplyPayOrderCallbackImpl implements ApplyPayOrderCallback {
        private ApplyPayOrderCallbackImpl() {}

        @Override
        public void onApplyPayOrderResult(int result, TrafficOrder order, int errorCode, ErrorInfo errInfo) {
            LogC.info(TAG, "applyPayOrderCallback resultCode:" + result);
            if (100200108 == result) {
                LogC.error(TAG, "applyPayOrderCallback restore check fail,appletAid and issuerid is not matched");
                finishServiceTask();
                return;
            } else if (100200107 == result) {
                LogC.error(TAG, "applyPayOrderCallback restore check fail, reach limit");
                finishServiceTask();
                return;
            } else {
                //保存 issueId
                BusCardCommonUtil.saveIssueId(getApplicationContext(), issueId);
                trafficOrder = order;
                if (trafficOrder != null) {
                    trafficOrder.setOrderType(5);
                }
                if (result == 0 && order != null) {
                    // 应用自动开启、允许使用NFC功能
                    Router.getNFCOpenApi(getApplicationContext()).checkNfcAutoOpen(getApplicationContext(), new CheckNFCAutoOpenCallback() {
                        @Override
                        public void onNfcAutoOpenChecked() {
                            startForegroundIfNeeded(intent);
                            issueTrafficCard();
                        }
                    });
                } else {
                    finishServiceTask();
                }
                return;
            }
        }
    }

    public class UninstallTrafficCardReportCallbackImpl implements UninstallTrafficCardReportCallback {
        /**
         * Copies the service's restoring flag when this callback is created, so a later change to
         * the flag does not affect it.
         */
        private final boolean fromRestore = restoring;

        private UninstallTrafficCardReportCallbackImpl() {}

        @Override
        public void onUninstallReported(String logicID, boolean result) {
            LogC.info(TAG, "ActivityCardQuiescentService uninstallTrafficCardReportCallback resultCode: " + result);
            // During a restore the service keeps running, because the uninstall result callback
            // resumes the open-card flow.
            if (!fromRestore) {
                finishServiceTask();
            }
        }
    }

    public class UninstallTrafficCardCallbackImpl implements UninstallTrafficCardCallback {
        private UninstallTrafficCardCallbackImpl() {}

        @Override
        public void onUninstallResult(int resultCode, int newResultCode, ErrorInfo errInfo) {
            LogC.info(TAG, "ActivityCardQuiescentService uninstallTrafficCardCallback resultCode: "
                    + resultCode + ",newResultCode: " + newResultCode);
            // Outside a restore, the uninstall ends the service. During a restore the flag is
            // reset and the condition check is started for the issuer id from the start intent, so
            // a new card opening begins after the leftover card is removed.
            if (!restoring) {
                finishServiceTask();
            } else {
                restoring = false;
                ActivityManageOperate
                        .checkOpendCardConditionTask(getApplicationContext(), issueId, checkCallback);
            }
        }
    }
}
