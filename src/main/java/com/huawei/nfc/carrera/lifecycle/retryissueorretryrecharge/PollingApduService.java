/*
 * Handles a pushed card event for one transit card. onStartCommand reads the event, CPLC, issuer
 * id, AID and business fields from the intent. It stops at once if a polling run or card task is
 * already active or a required field is empty; otherwise it takes a wake lock and starts a handler
 * thread. checkCplc compares the pushed CPLC with the eSE's CPLC on a pool thread and posts a
 * message to that handler. The handler looks up the TA card and dispatches to personalization
 * retry, recharge or refund. Each path ends in finishService, often from an operation callback,
 * which releases the wake lock and stops the service.
 */
package com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RefundTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.PayInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.PollingOperate;
import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.NfcNotificationManager;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service is its own callback for the unfinished-order retry and the recharge call, so those
 * outcomes come back to onUnfinishedOrderHandled and onRechargeResult, and each of those can end
 * the service.
 */
public class PollingApduService extends Service implements QueryAndHandleUnfinishedOrderCallback, RechargeCallback {

    public static final String TAG = PollingApduService.class.getSimpleName();

    /**
     * 600000 ms is ten minutes, the longest the wake lock is held if finishService is never
     * reached.
     */
    public static final int WAKE_LOCK_TIMEOUT_MS = 600000;

    public static final String WAKE_LOCK_TAG = "PollingApduWakeLock";

    /**
     * Message codes that checkCplc posts to the handler: handle the event when the CPLC matches,
     * stop when it differs.
     */
    public static final int MSG_HANDLE_EVENT = 0;

    public static final int MSG_STOP = 1;

    public static final String LOG_TAG = "PollingApduService";

    /**
     * buildTrafficOrder compares the business id's length with this value to choose the default
     * order id.
     */
    public static final int ORDER_ID_LENGTH = 23;

    public static final String DEFAULT_BUSINESS_ID = "111";

    public static final String BUSINESS_TYPE_INAPP = "inapp";

    /**
     * Single shared key under which WakeLockDistinctUtil tracks this service's lock, used for both
     * acquire and release.
     */
    public static final Object WAKE_LOCK_KEY = new Object();

    public Context context;

    /**
     * Only "personalized", "recharge" and "refund" lead to work; any other value finishes the
     * service.
     */
    public String event;

    public String cplc;

    public String issuerId;

    public String aid;

    public String businessId;

    public String businessType;

    public PollingOperate pollingOperate;

    public CardOperateLogic cardOperateLogic;

    public PowerManager.WakeLock wakeLock;

    /**
     * Created lazily by initHandler and bound to the "retry_operate" thread, which onDestroy
     * quits.
     */
    public Handler handler;

    public HandlerThread handlerThread;

    public boolean isForeground;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // finishService sets this field to null, so onStartCommand creates a new lock before
        // acquiring if the instance is started again.
        wakeLock = WakeLockDistinctUtil.getInstance()
                .createWakeLock(getApplicationContext(), WAKE_LOCK_TIMEOUT_MS, WAKE_LOCK_TAG);
        this.context = getApplicationContext();
        pollingOperate = PollingOperate.getInstance();
        cardOperateLogic = CardOperateLogic.getCardOperateLogic(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerThread != null) {
            handlerThread.quit();
        }
        LogC.info(TAG, "onDestroy");
        // Resets the stored "PollingApduServiceStartKey" flag to false on every destroy, whichever
        // path ended the service.
        BasePreferences.getInstance(context).putBoolean2("PollingApduServiceStartKey", false);
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        LogC.infoWithFlag(TAG, "PollingApduService start", false);
        // A null intent carries no event, so the service stops straight away and asks not to be
        // restarted.
        if (intent != null) {
            startForegroundIfNeeded(intent);
        } else {
            finishService();
            return Service.START_NOT_STICKY;
        }
        event = SecureCommonUtil.getStringExtra(intent, "event");
        cplc = SecureCommonUtil.getStringExtra(intent, "cplc");
        issuerId = SecureCommonUtil.getStringExtra(intent, "issuerid");
        aid = SecureCommonUtil.getStringExtra(intent, "aid");
        businessId = SecureCommonUtil.getStringExtra(intent, "businessId");
        businessType = SecureCommonUtil.getStringExtra(intent, "businessType");
        LogC.info(TAG,
                "PollingApduService, isRunning=" + pollingOperate.isRunning() + ", taskRunning="
                        + cardOperateLogic.hasRunningTask());
        // A polling run in progress is woken with notifyWaiting instead of starting a second run,
        // and this start ends.
        if (pollingOperate.isRunning()) {
            LogC.debug(TAG,
                    "PollingApduService task is waiting and notify");
            pollingOperate.notifyWaiting();
            finishService();
            return START_NOT_STICKY;
        }
        // The service also steps aside while the card operation logic has its own task running.
        if (cardOperateLogic.hasRunningTask()) {
            finishService();
            return START_NOT_STICKY;
        }
        LogC.debug(TAG,
                "PollingApduService task not running");
        // Event, CPLC, AID and issuer id are required; businessId and businessType may be empty
        // and are handled later.
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(cplc) || TextUtils.isEmpty(aid) || TextUtils.isEmpty(
                issuerId)) {
            finishService();
            return START_NOT_STICKY;
        }
        if (wakeLock == null) {
            wakeLock = WakeLockDistinctUtil.getInstance()
                    .createWakeLock(getApplicationContext(), WAKE_LOCK_KEY, WAKE_LOCK_TAG);
        }
        // The timeout frees the lock after ten minutes even if no callback arrives; each normal
        // exit path releases it earlier through finishService.
        WakeLockDistinctUtil.getInstance().acquireWakeLock(WAKE_LOCK_KEY, wakeLock, WAKE_LOCK_TIMEOUT_MS,
                WAKE_LOCK_TAG);
        // The handler must exist before checkCplc, because the pool runnable posts its result
        // straight to it.
        initHandler();
        checkCplc();
        return START_NOT_STICKY;
    }

    private void startForegroundIfNeeded(Intent intent) {
        isForeground = SecureCommonUtil.getBooleanExtra(intent, "foreground", false);
        if (isForeground) {
            LogC.info(LOG_TAG, "PollingApduService startForeground.");
            HianalyticsUtil.reportSegmented("service", "PollingApduService startForeground.");
            // Promotes the service to the foreground with notification id 25 and then removes that
            // notification at once with stopForeground(true).
            startForeground(25,
                    NfcNotificationManager.createDefaultNotification(getApplicationContext()));
            stopForeground(true);
        }
    }

    @Override
    public void onUnfinishedOrderHandled(int resultCode, int subResultCode, int handledOrderCount,
            OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
        // Result code 29 returns without finishing the service, so the wake lock stays held here.
        if (resultCode == 29) {
            return;
        }
        LogC.info(LOG_TAG, "PollingApduService-queryAndHandleUnfinishedOrderCallback,resultCode=" + resultCode);
        // Only resultCode 0 together with subResultCode 10002 queries card records and notifies;
        // every other combination is logged as a failure, and both branches finish the service.
        if (resultCode == 0 && subResultCode == 10002) {
            BusCardNotificationUtil.queryRecordsAndNotify(PollingApduService.this, issuerId, 1);
        } else {
            LogC.error(LOG_TAG, "PollingApduService-queryAndHandleUnfinishedOrderCallback, fail, resultCode="
                    + resultCode);
        }
        finishService();
    }

    @Override
    public void onRechargeResult(int resultCode, int subErrorCode, String transUnionNumber, ErrorInfo errorInfo) {
        LogC.info(TAG, "PollingApduService-recharge, resultCode=" + resultCode);
        // Records are queried and a notification is shown only on resultCode 0; the service
        // finishes on any result.
        if (resultCode == 0) {
            BusCardNotificationUtil.queryRecordsAndNotify(PollingApduService.this, issuerId, 1);
        }
        finishService();
    }

    // Goes on with the pushed event only if the pushed CPLC matches this device's eSE.
    public final void checkCplc() {
        WalletRunnable walletRunnable = new WalletRunnable() {
            @Override
            public void run() {
                String cplcString = ESEApiFactory.createEseApi(context).queryCplc();
                // cplc is non-empty at this point, so a null or different eSE CPLC posts MSG_STOP.
                if (!TextUtils.equals(cplc, cplcString)) {
                    handler.sendEmptyMessage(MSG_STOP);
                } else {
                    handler.sendEmptyMessage(MSG_HANDLE_EVENT);
                }
            }
        };
        // The eSE query runs on the pool thread, and its outcome reaches the handler thread only
        // through the posted message.
        ThreadPoolFactory.executeByType(10010, TAG, "checkCplc", walletRunnable);
    }

    private void checkCardStatusAndDispatch() {
        // Runs on the handler thread; null means the issuer is not cached, the AID differs, or the
        // TA has no card for that AID.
        TACardInfo cardInfo = getTaCardInfo();
        if (cardInfo == null) {
            LogC.infoWithFlag(TAG,
                    "PollingApduService ta has deleted", false);
            finishService();
            return;
        }
        if (TextUtils.equals(event, "personalized")) {
            handlePersonalizedCard(cardInfo);
            return;
        }
        if (TextUtils.equals(event, "recharge")) {
            handleRecharge(cardInfo);
            return;
        }
        if (TextUtils.equals("refund", event)) {
            handleRefund(cardInfo);
            return;
        }
        // An unrecognized event has no handler, so the service ends here.
        finishService();
    }

    public final TACardInfo getTaCardInfo() {
        IssuerInfoItem issuerInfoItem =
                Router.getCardAndIssuerInfoCache(context).getIssuerInfo(issuerId);
        if (issuerInfoItem == null) {
            LogC.info(TAG,
                    "PollingApduService has no issuerInfo");
            return null;
        }
        // The pushed AID must equal the cached issuer's AID before it is used as the wallet id for
        // the TA lookup.
        if (!TextUtils.equals(aid, issuerInfoItem.getAid())) {
            LogC.infoWithFlag(TAG,
                    "PollingApduService aid not same error", false);
            return null;
        }
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(context);
        TACardInfo cardInfo = walletTaManager.queryCardByWalletId(aid);
        return cardInfo;
    }

    public final TrafficOrder buildTrafficOrder() {
        String channel = null;
        // By default the pushed business id is the order id and the channel stays null.
        String orderId = businessId;
        // In-app orders and 23-character business ids use the default order id on channel "2".
        if (!TextUtils.isEmpty(businessType) && TextUtils.equals(businessType, BUSINESS_TYPE_INAPP)
                || businessId.length() == ORDER_ID_LENGTH) {
            orderId = DEFAULT_BUSINESS_ID;
            channel = "2";
        }
        TrafficOrder trafficOrder = new TrafficOrder();
        ApplyOrder applyOrder = new ApplyOrder();
        applyOrder.setOrderId(orderId);
        applyOrder.setProductId("1");
        List<ApplyOrder> applyOrders = new ArrayList<>();
        applyOrders.add(applyOrder);
        trafficOrder.setApplyOrders(applyOrders);
        // The pay info is taken from the single apply order built above, whose product id is "1".
        trafficOrder.setPayInfo(PayInfo.fromApplyOrder(applyOrder));
        trafficOrder.setBusinessNo("");
        trafficOrder.setBusinessRemark("");
        trafficOrder.setAutoQuery(true);
        trafficOrder.setChannel(channel);
        trafficOrder.setExtraInfo(new java.util.HashMap<>());
        return trafficOrder;
    }

    public final void handlePersonalizedCard(TACardInfo cardInfo) {
        int localStatus = cardInfo.getCardStatus();
        LogC.infoWithFlag(TAG, "card status:" + localStatus, false);
        // Any status other than 2 starts the unfinished-order retry with flag 0. Status 2 refreshes
        // the "transportationCard" info and finishes.
        if (localStatus != 2) {
            HianalyticsUtil.reportSegmented("Wallet_push",
                    "PollingApduService, is opening card by push");
            String logs = "Use queryAndHandleUnfinfishedOrders,"
                    + " because push personal send, start to retry query order,"
                    + "cardStatus is " + localStatus
                    + ", card issue is " + issuerId
                    + ", from PollingApduService";
            // Flag 0 marks this retry as coming from the personalization push; the recharge path
            // uses flag 1, and the outcome arrives in onUnfinishedOrderHandled.
            cardOperateLogic.handleUnfinishedOrderWithFlag(issuerId,
                    0, true, this, logs);
        } else {
            LogicApiFactory.createCardInfoManagerApi(getApplicationContext()).refreshCardInfo(
                    "transportationCard");
            finishService();
        }
    }

    public final void handleRecharge(TACardInfo cardInfo) {
        HianalyticsUtil.reportSegmented("Wallet_push",
                "PollingApduService, is recharging  by push businessId=" + businessId);
        String logs = "Use queryAndHandleUnfinfishedOrders, because push recharge failed need to retry , card issue is "
                + issuerId + ", from PollingApduService";
        // With a business id the order is recharged directly; without one, the unfinished orders
        // for the issuer are retried instead.
        if (!TextUtils.isEmpty(businessId)) {
            // Recharge goes ahead only when the signed-in user's id equals the user id stored on
            // the TA card.
            if (TextUtils.equals(AccountManager.getInstance().getUserId2(), cardInfo.getUserId())) {
                TrafficOrder order = buildTrafficOrder();
                // The result comes back through onRechargeResult, which finishes the service.
                cardOperateLogic.rechargeTrafficCard(issuerId, order, "0",
                        false, this);
            } else {
                LogC.info(TAG, "PollingApduService recharge not same user");
                finishService();
            }
        } else {
            // Flag 1 marks the retry as triggered by a recharge push, and onUnfinishedOrderHandled
            // receives the result.
            cardOperateLogic.handleUnfinishedOrderWithFlag(issuerId, 1, true, this,
                    logs);
        }
    }

    public final void handleRefund(TACardInfo cardInfo) {
        HianalyticsUtil.reportSegmented("Wallet_push",
                "PollingApduService, is refund  by push businessId=" + businessId);
        // The user check runs first, so status 28 is written to the TA only for a card owned by
        // the signed-in user.
        if (TextUtils.equals(AccountManager.getInstance().getUserId2(), cardInfo.getUserId())
                && updateCardRefunding(cardInfo)) {
            // The refund call receives the issuer id and uiMode "2" as its parameters.
            Map<String, String> extraParam = new HashMap<>(4);
            extraParam.put("issuerId", issuerId);
            extraParam.put("uiMode", "2");
            cardOperateLogic.refundTrafficCard(extraParam,
                    new RefundTrafficCardCallback() {
                        @Override
                        public void onRefundTrafficCardResult(int resultCode, int subResultCode,
                                ErrorInfo errorInfo) {
                            // Every refund result, success or failure, ends the service, and the
                            // result codes are not checked.
                            finishService();
                        }
                    });
            return;
        }
        // Reached both for a different user and for a failed TA status write, although the log
        // names only the user case.
        LogC.info(TAG, "PollingApduService refund not same user");
        finishService();
    }

    public final void initHandler() {
        // An existing thread and handler are reused, so repeated starts do not create extra
        // threads.
        if (handlerThread == null || handler == null) {
            handlerThread = new HandlerThread("retry_operate");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Events are dispatched on the "retry_operate" thread, so TA lookups and order
                    // calls start off the main thread.
                    switch (msg.what) {
                        case MSG_HANDLE_EVENT:
                            checkCardStatusAndDispatch();
                            break;
                        case MSG_STOP:
                            finishService();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    public void finishService() {
        // Release goes through the same shared key used when acquiring, and the field is then
        // cleared.
        WakeLockDistinctUtil.getInstance()
                .releaseWakeLock(WAKE_LOCK_KEY, wakeLock, WAKE_LOCK_TAG);
        wakeLock = null;
        stopSelf();
    }

    public final boolean updateCardRefunding(TACardInfo cardInfo) {
        int targetStatus = 28;
        boolean result = true;
        // A card already at status 28 needs no TA write and counts as success.
        if (cardInfo.getCardStatus() != targetStatus) {
            try {
                WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(context);
                walletTaManager.updateCardStatus(cardInfo.getCardId(), targetStatus);
                // The in-memory card status is changed only after the TA write succeeds, so the
                // two stay in step.
                cardInfo.setCardStatus(targetStatus);
            } catch (WalletTaException.WalletTaCardNotExistException e) {
                LogC.error(TAG,
                        "PollingApduService Service updateTaCardInfoStatus, WalletTaCardNotExistException");
                // Either TA exception returns false, which makes handleRefund skip the refund and
                // finish the service.
                result = false;
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.error(TAG,
                        "PollingApduService updateTaCardInfoStatus, WalletTaSystemErrorException");
                result = false;
            }
        }
        LogC.info(TAG, "PollingApduService updateTa Refunding: " + result);
        return result;
    }
}
