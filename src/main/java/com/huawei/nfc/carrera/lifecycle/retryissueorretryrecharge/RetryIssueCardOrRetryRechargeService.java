/*
 * Retries transit card activation or top-up when a push starts this service, and holds a wake lock
 * while any started command is still open. onStartCommand stores the issue id, aid, CPLC and
 * operate type from the intent in fields, and drops pushes that are repeated or incomplete. A pool
 * thread then opens NFC if that is allowed and compares the pushed CPLC with the one read from the
 * secure element. On a match the main handler calls retryIssueCardOrRecharge, which dispatches by
 * the card's TA status and the operate type. The callbacks this class implements broadcast
 * locally, report analytics, store a result per issue id and decrement the task counter; at zero
 * the wake lock is released and the service stops itself.
 */
package com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.melrevik.nfcos.client.service.huawei.NfcosBusinessOrder;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.lifecycle.util.PushUtil;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.NfcNotificationManager;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.cardart.sync.TrafficCoverUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.carrera.noprepay.DeviceSynchronizationStrategyFactory;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerOpenParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerTypeEnum;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * Acts as its own callback for issuing, recharging and unfinished-order handling, so every result
 * returns into this instance and reads the fields written by the most recent start command.
 */
public class RetryIssueCardOrRetryRechargeService
        extends Service implements IssueTrafficCardCallback, RechargeCallback, QueryAndHandleUnfinishedOrderCallback {
    public static final String TAG = "RetryIssueCardOrRetryRechargeService";

    /**
     * Operate type that selects the activation path; any other non-null type is reported as a
     * recharge when unfinished-order handling fails.
     */
    public static final String RETRY_ISSUE_CARD_TYPE = "retry.issuecard";

    /**
     * intent中携带的issueid的key
     */
    public static final String ISSUE_ID_KEY = "issueId";

    /**
     * intent中携带的aid的key
     */
    public static final String AID_KEY = "aid";

    /**
     * intent中携带的cplc的key
     */
    public static final String CPLC_KEY = "cplc";

    /**
     * intent中携带的operateType的key
     */
    public static final String OPERATE_TYPE_KEY = "operateType";

    /**
     * 激活重试的结果广播
     */
    public static final String ACTION_PUSH_THIRDRETRY =
            "com.huawei.wallet.ACTION_PUSH_THIRDRETRY";

    /**
     * 激活重试的结果广播
     */
    public static final String ACTION_PUSH_RETRY =
            "com.huawei.wallet.ACTION_PUSH_RETRY";

    /**
     * 字段定义，激活重试结果字段
     */
    public static final String RESULT_PUSH_RETRY_RESULT_CODE =
            "result_push_retry_resultcode";
    /**
     * 操作类型
     */
    public static final String RESULT_PUSH_RETRY_RESULT_TYPE =
            "result_push_retry_resulttype";
    /**
     * 激活重试的圈存数据
     */
    public static final String RESULT_PUSH_RETRY_RESULT_INFO =
            "result_push_retry_resultinfo";

    /**
     * 字段定义，激活重试结果字段
     */
    public static final String RESULT_PUSH_THIRDRETRY_RESULT_CODE =
            "result_push_thirdretry_resultcode";
    /**
     * 卡片的issuerId
     */
    public static final String RESULT_PUSH_THIRDRETRY_ISSUER_ID =
            "result_push_thirdretry_issuerid";
    /**
     * 操作类型
     */
    public static final String RESULT_PUSH_THIRDRETRY_OPERATE_TYPE =
            "result_push_thirdretry_operate_type";

    /**
     * Always sent as the operate-type extra of the third-retry broadcast, whatever operate type
     * the push carried.
     */
    public static final String OPERATE_TYPE_THIRD_RETRY = "3";

    /**
     * Posted by openNfcAndCheckCplc from the pool thread when the pushed CPLC equals the local
     * one, so that the retry dispatch runs on the main looper.
     */
    public static final int MSG_RETRY_ISSUE = 11;

    /**
     * 标识当前Push的cplc与本地cplc不符
     */
    public static final int MSG_CPLC_MISMATCH = 12;

    /**
     * Together with NFC_OPEN_POLL_INTERVAL_MS this bounds the wait after an automatic NFC open to
     * 20 polls of 100 ms, about 2000 ms in all.
     */
    public static final int MAX_NFC_OPEN_WAIT_COUNT = 20;

    public static final int NFC_OPEN_POLL_INTERVAL_MS = 100;

    /**
     * Recreated in onStartCommand when it is null, because finishOneServiceTask nulls it after
     * releasing it.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * 0xea60 is 60000, so the timeout is 600000 ms, ten minutes; finishOneServiceTask releases the
     * lock earlier once the task counter reaches zero.
     */
    public static final int WAKE_LOCK_TIMEOUT_MS = 0xea60 * 10;

    /**
     * 作为WakeLockDistinctUtil中的唯一key
     */
    public static final Object LOCK = new Object();

    /**
     * wakelock的tag
     */
    public static final String WAKE_LOCK_TAG = "RetryIssueOrRechargeWakeLock";

    /**
     * Bound to the looper of the card_operate_thread created in onCreate; only CheckOrderTask
     * instances are posted to it.
     */
    public Handler workHandler;
    /**
     * Bound to the main looper, so both message types are handled on the main thread even though
     * the pool thread sends them.
     */
    public Handler mainHandler;
    /**
     * Created lazily in retryIssueCardOrRecharge before any retry path, CheckOrderTask or callback
     * can use it.
     */
    public CardOperateLogicApi cardOperateLogicApi;

    /**
     * Assigned in retryIssueCardOrRecharge according to the operate type; until then reportEvent
     * only logs.
     */
    public HianalyticsSceneInfo sceneInfo;
    public SharedPreferences sharedPreferences;
    public WalletCardInfoDBManager walletCardInfoDBManager;

    /**
     * These four fields are not passed along. The main handler and the callbacks read them later,
     * so they hold whatever the most recent start command stored.
     */
    public String issueId;
    public String aid;
    public String cplc;
    public String operateType;
    /**
     * Issue id of the last start that passed the duplicate check. It is stored even when the null
     * check on the other extras then rejects that start.
     */
    public String lastIssueId;
    /**
     * Filled only through trafficOrderCallback on the CheckOrderTask path;
     * onIssueTrafficCardResult reads it to run a follow-up recharge.
     */
    public TrafficOrder trafficOrder;
    /**
     * Incremented once per onStartCommand and decremented by finishOneServiceTask; it reaches zero
     * only when no start is still being handled.
     */
    public int serviceTaskCount = 0;
    /**
     * False unless a received order passes isRechargeOrder; it keeps its previous value when no
     * order arrives.
     */
    public boolean needRecharge = false;
    public boolean foreground;
    /**
     * Refreshed only when openNfcEnvironment finds NFC closed; it gates the polling loop in
     * openNfcAndCheckCplc.
     */
    public boolean autoOpenNfc;

    public TrafficOrderCallback trafficOrderCallback = new TrafficOrderCallback() {
        @Override
        public void onTrafficOrderReceived(TrafficOrder order) {
            trafficOrder = order;
            // Computed when the order arrives, so onIssueTrafficCardResult only has to combine it
            // with the database flag.
            needRecharge = isRechargeOrder(trafficOrder);
        }

        @Override
        public void onNoTrafficOrder() {
            // trafficOrder and needRecharge keep the values they had before.
            LogC.info(TAG,"RetryIssueCardOrRetryRechargeService, getTrafficOrderFailed.");
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding returns null, so clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogC.debug(TAG, "RetryIssueCardService onCreate");
        // Created here, and again in onStartCommand whenever finishOneServiceTask has cleared it.
        wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(getApplicationContext(), LOCK, WAKE_LOCK_TAG);
        // The thread must be started before getLooper, which waits until the thread has prepared
        // its looper for workHandler.
        HandlerThread retryOperateThread = new HandlerThread("card_operate_thread");
        retryOperateThread.start();
        Looper myLooper = retryOperateThread.getLooper();
        workHandler = new Handler(myLooper);
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_RETRY_ISSUE:
                        // Reads the fields as they are when the message is handled, not as they
                        // were when it was sent.
                        retryIssueCardOrRecharge(RetryIssueCardOrRetryRechargeService.this,
                                issueId, aid, cplc, operateType);
                        break;
                    case MSG_CPLC_MISMATCH:
                        HianalyticsUtil.reportSegmented("Wallet_push",
                                "RetryIssueCardOrRetryRechargeService, push cplc not equal local cplc");
                        LogC.info(TAG, "RetryIssueCardService, push cplc not equal local cplc");
                        // A mismatch ends this start's task with no retry, no broadcast and no
                        // stored result.
                        finishOneServiceTask();
                        break;
                    default:
                        break;
                }
            }
        };

        walletCardInfoDBManager = WalletCardInfoDBManager.getInstance(getApplicationContext());
        sharedPreferences = getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "onDestroy");
        // Resets the start flag in base preferences; the wake lock and task counter are not
        // changed here.
        BasePreferences.getInstance(this).putBoolean2("retryRetryIssueCardOrRetryRechargeServiceStartKey", false);
    }

    @Override
    @HAInstrumented
    public int onStartCommand(final Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        LogC.debug(TAG, "RetryIssueCardService onStartCommand");
        if (wakeLock == null) {
            wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(getApplicationContext(),
                    LOCK, WAKE_LOCK_TAG);
        }
        // Acquired on every start before the intent is checked, so every exit below calls
        // finishOneServiceTask to balance the addOneServiceTask that follows.
        WakeLockDistinctUtil.getInstance().acquireWakeLock(LOCK,
                wakeLock, WAKE_LOCK_TIMEOUT_MS, WAKE_LOCK_TAG);
        addOneServiceTask();
        // A null intent arrives, for example, when the system restarts a sticky service; such a
        // start only closes its task.
        if (intent == null) {
            finishOneServiceTask();
            return START_NOT_STICKY;
        }

        // Runs before the extras are checked, so a foreground request is honoured even for a push
        // that is rejected below.
        startForegroundIfNeeded(intent);
        final String issueIdNew = SecureCommonUtil.getStringExtra(intent, ISSUE_ID_KEY);
        final String aidNew = SecureCommonUtil.getStringExtra(intent, AID_KEY);
        final String cplcNew = SecureCommonUtil.getStringExtra(intent, CPLC_KEY);
        operateType = SecureCommonUtil.getStringExtra(intent, OPERATE_TYPE_KEY);

        issueId = issueIdNew;
        // Example: lastIssueId "A", a new push with issueId "A" and type retry.issuecard is
        // dropped; the same issueId with any other type goes on.
        if (issueId != null
                && issueId.equals(lastIssueId) && RETRY_ISSUE_CARD_TYPE.equals(operateType)) {
            LogC.info(TAG, "RetryIssueCardService, received different orderNo but the issueId:"
                    + issueId + " is same and operateType is" + operateType);
            finishOneServiceTask();
            return START_NOT_STICKY;
        }

        // Updated before the null check, so a rejected push still becomes the reference for the
        // next duplicate check.
        lastIssueId = issueId;
        aid = aidNew;
        cplc = cplcNew;
        // All four extras are required; cplc in particular is later compared with equals against
        // the local CPLC.
        if (cplc == null || aid == null || issueId == null || operateType == null) {
            LogC.e(TAG, "RetryIssueCardService, push issueid or aid or cplc or operateTypeis null");
            finishOneServiceTask();
            return START_NOT_STICKY;
        }

        LogC.info(TAG, "RetryIssueCardOrRetryRechargeService onStartCommand,mIssueId:"
                + issueId + ",mAid:" + aid + ",operateType:" + operateType);
        // Opening NFC and waiting for it can sleep for about two seconds, so this runs on a pool
        // thread and not on the main thread.
        ThreadPoolFactory.executeByType(10010,
                TAG, "onStartCommand", new WalletRunnable() {
                    @Override
                    public void run() {
                        openNfcAndCheckCplc();
                    }
                });
        // Only an accepted push returns START_STICKY; every earlier exit returns START_NOT_STICKY.
        return START_STICKY;
    }

    @Override
    public void onIssueTrafficCardResult(int resultCode, int scene,
                                         ErrorInfo errorInfo) {
        // Code 29 only closes the task: no broadcast, no report and no recharge.
        if (29 == resultCode) {
            finishOneServiceTask();
            return;
        }
        LogC.info(TAG, "RetryIssueCardService-issueTrafficCardCallback, resultCode=" + resultCode);
        // Sent for every other code, success or failure, before the recharge decision.
        sendThirdRetryBroadcast(resultCode);
        if (0 == resultCode) {
            boolean rechargeInPersoFlow = walletCardInfoDBManager
                    .isCardInfoExist(issueId, "rechargeInPersoFlow");
            // Example: needRecharge is true and no rechargeInPersoFlow record exists for the issue
            // id, so the result is true and a recharge runs; if the record exists, no recharge is
            // made.
            boolean retryNeedRecharge = needRecharge && !rechargeInPersoFlow;
            LogC.info(TAG, "retryNeedRecharge=" + retryNeedRecharge
                    + ", rechargeInPersoFlow=" + rechargeInPersoFlow);
            if (retryNeedRecharge) {
                if (trafficOrder == null) {
                    LogC.e(TAG, "trafficOrder is null");
                    return;
                }
                trafficOrder.setOrderType("order_type_issue_recharge");
                // Passes this instance as the callback, so the recharge outcome arrives in
                // onRechargeResult.
                cardOperateLogicApi.rechargeTrafficCard(issueId, trafficOrder, "0", false,
                        RetryIssueCardOrRetryRechargeService.this);
            } else {
                LogC.info(TAG, "issueTrafficCardCallback, no need to recharge.");
            }
            String errorDesc = "RetryIssueCardService-issueTrafficCardCallback,issueCard success";
            reportEvent(sceneInfo, "0", resultCode, "0", errorDesc, null);
        } else {
            LogC.e(TAG, "RetryIssueCardService-issueTrafficCardCallback,issueCard fail, resultCode=" + resultCode);
            String errorDesc = "RetryIssueCardService-issueTrafficCardCallback,issueCard fail, resultCode=" + resultCode;
            reportEvent(sceneInfo, "001", resultCode, "0", errorDesc, null);
        }
        // Closes this start's task once the issue result is handled, including when a recharge has
        // just been requested.
        finishOneServiceTask();
    }

    public final void retryRecharge(String issueId) {
        // Sets the in-progress flag for this issue id; onUnfinishedOrderHandled writes it back to
        // false.
        if (!StringUtil.isEmpty(issueId, true)) {
            sharedPreferences.edit().putBoolean("deal_unfinished_jd_orders_" + issueId, true).commit();
        }
        String info = "Use queryAndHandleUnfinfishedOrders, because recharge " +
                "failed need to retry , card issue is " + this.issueId + ", from " + TAG;
        // Flag 1 is used for recharge; the outcome arrives in onUnfinishedOrderHandled.
        cardOperateLogicApi.handleUnfinishedOrderWithFlag(issueId, 1,
                true, RetryIssueCardOrRetryRechargeService.this, info);
    }

    /**
     * 重试激活卡
     */
    public final void retryOpenCardByPush(String issueId, TACardInfo taCardInfo) {
        HianalyticsUtil.reportSegmented("Wallet_push",
                "RetryIssueCardOrRetryRechargeService, is opening card by push");
        // Status decides the path: 11 and 12 use unfinished-order handling with flag 0, 13 issues
        // directly with a null order, 2 uses flag 2, 36 starts device sync, and any other status
        // only refreshes and ends the task.
        int cardStatus = taCardInfo.getCardStatus();

        if ((11 == cardStatus) ||
                (12 == cardStatus)) {
            String info = "Use queryAndHandleUnfinfishedOrders, because open card failed, " +
                    "start to retry open card ,cardStatus is " + cardStatus +
                    ", card issue is " + taCardInfo.getIssuerId() + ", from " + TAG;
            cardOperateLogicApi.handleUnfinishedOrderWithFlag(issueId, 0,
                    true, RetryIssueCardOrRetryRechargeService.this, info);
        } else if (13 == cardStatus) {
            // Its result returns through onIssueTrafficCardResult.
            cardOperateLogicApi.issueTrafficCard(issueId, null, true,
                    RetryIssueCardOrRetryRechargeService.this);
        } else if (2 == cardStatus) {
            String info = "Use queryAndHandleUnfinfishedOrders, because open card " +
                    "success but recharge failed, start to retry recharge ,cardStatus is " + cardStatus +
                    ", card issue is " + taCardInfo.getIssuerId() + ", from " + TAG;
            cardOperateLogicApi.handleUnfinishedOrderWithFlag(issueId, 2,
                    true, RetryIssueCardOrRetryRechargeService.this, info);
        } else if (36 == cardStatus) {
            // Status 36 hands the card to the DEVICE_AUTO_SYNC strategy with the fixed parameters
            // set below.
            ServiceManagerOpenParams serviceManagerOpenParams = new ServiceManagerOpenParams(TAG, issueId);
            serviceManagerOpenParams.cardNo = "9";
            serviceManagerOpenParams.subTag = "NoPrepayCard";
            serviceManagerOpenParams.autoStart = false;
            DeviceSynchronizationStrategyFactory.startOperator(
                    ServiceManagerTypeEnum.DEVICE_AUTO_SYNC, serviceManagerOpenParams);
        } else {
            HianalyticsUtil.reportSegmented("Wallet_push",
                    "RetryIssueCardOrRetryRechargeService, is recharging by push");
            // Refreshes the transport card info so that the displayed state follows the TA status.
            LogicApiFactory.createCardInfoManagerApi(getApplicationContext())
                    .refreshCardInfo("transportationCard");
            finishOneServiceTask();
        }
    }

    /**
     * When push retry, first retry issue,and then recharge
     */
    @Override
    public void onRechargeResult(int resultCode, int resultType, String businessKey,
                                 ErrorInfo mErrorInfo) {
        // Reports the outcome only. It does not change the task counter, which
        // onIssueTrafficCardResult has already decremented.
        LogC.info(TAG, "rechargeCallback, resultCode=" + resultCode);
        if (resultCode != 0) {
            LogC.warn(TAG, "rechargeCallback, recharge failed");
            reportEvent(sceneInfo, "001", resultCode, "0", "rechargeCallball failed resultcode = " + resultCode, null);
        } else {
            reportEvent(sceneInfo, "0", 0, "0", "rechargeCallball success", null);
            NfcHianalyticsUtil.recordOpenTrafficCardEndTime();
            NfcHianalyticsUtil.reportOpenTrafficCardInfo(this);
            // On success it queries transaction records for the current issue id and posts a
            // notification.
            BusCardNotificationUtil.queryRecordsAndNotify(this, issueId, 1);
        }
    }

    /**
     * 启动前台服务
     */
    private void startForegroundIfNeeded(Intent intent) {
        // The foreground extra defaults to false when it is absent.
        foreground = SecureCommonUtil.getBooleanExtra(intent, "foreground", false);
        if (foreground) {
            LogC.info(TAG, "RetryIssueCardOrRetryRechargeService startForeground.");
            HianalyticsUtil.reportSegmented("service", "RetryIssueCardOrRetryRechargeService startForeground.");
            // Uses notification id 5; stopForeground(true) right after removes the notification,
            // so the service is in the foreground only briefly.
            startForeground(5, NfcNotificationManager.getForegroundNotification(getApplicationContext()));
            stopForeground(true);
        }
    }

    /**
     * 任务启动
     */
    private void addOneServiceTask() {
        LogC.info(TAG, "addOneServiceTask");
        // Called exactly once per onStartCommand, before any exit, so each start owns one count.
        serviceTaskCount++;
    }

    /**
     * 任务结束
     */
    private void finishOneServiceTask() {
        LogC.info(TAG, "finishOneServiceTask");
        // Pre-decrement. Example: two starts give 2; the first finish leaves 1 and keeps the lock;
        // the second reaches 0, then releases the lock, nulls it and calls stopSelf.
        if ((--serviceTaskCount) == 0) {
            WakeLockDistinctUtil.getInstance().releaseWakeLock(LOCK,
                    wakeLock, WAKE_LOCK_TAG);
            wakeLock = null;
            stopSelf();
        }
    }

    /**
     * 判断是否为圈存订单
     */
    private boolean isRechargeOrder(TrafficOrder trafficOrder) {
        // A null order never counts as a recharge.
        if (trafficOrder == null) {
            return false;
        }
        NfcosBusinessOrder order = trafficOrder.getBusinessOrder();
        if (order != null) {
            // When a business order exists, only its type decides: it must equal "2" once
            // converted to a string.
            String tradeType = String.valueOf(order.businessOrderType);
            return "2".equals(tradeType);
        } else {
            boolean rechargeOrder = false;
            List<QueryOrder> list = trafficOrder.getQueryOrders();
            if (list == null) {
                return false;
            }
            // Any non-null entry whose getAmount is "2" makes the result true; the loop does not
            // break, and later entries cannot reset it.
            for (QueryOrder queryOrder : list) {
                if (queryOrder != null) {
                    String tradeType = queryOrder.getAmount();
                    if ("2".equals(tradeType)) {
                        rechargeOrder = true;
                    }
                }
            }
            return rechargeOrder;
        }
    }

    /**
     * 处理未完成订单的回调
     */
    @Override
    public void onUnfinishedOrderHandled(int resultCode, int resultType,
                                         final int orderNum, OrderHandleResultInfo OrderResultInfo,
                                         ErrorInfo mErrorInfo) {
        // Clears the flag set in retryRecharge, using the issueId field, for every result
        // including 29.
        if (!StringUtil.isEmpty(issueId, true)) {
            sharedPreferences.edit().putBoolean("deal_unfinished_jd_orders_" + issueId, false).commit();
        }
        // Code 29 is stored as it is and ends the task without a cover refresh, a broadcast or a
        // report.
        if (resultCode == 29) {
            saveJdOrdersResult(29);
            finishOneServiceTask();
            return;
        }

        LogC.info(TAG, "RetryIssueCardService-queryAndHandleUnfinishedOrderCallback,resultCode=" + resultCode);

        // For every other code the card cover is refreshed and the retry broadcast is sent before
        // the outcome is classified.
        TrafficCoverUtils.refreshCardCover(getApplicationContext(), false,
                "transportcard");
        sendRetryBroadcast(resultCode, resultType, OrderResultInfo);
        // Stays 0 only for resultCode 0 with resultType 10002; every other combination stores
        // 4306.
        int retryResultCode = 0;
        if (resultCode == 0 && resultType == 10002) {
            BusCardNotificationUtil.queryRecordsAndNotify(this, issueId, 1);
            reportEvent(sceneInfo, "0", resultCode, "0",
                    "RetryIssueCardService-queryAndHandleUnfinishedOrderCallback success", null);
        } else {
            LogC.e(TAG, "RetryIssueCardService-queryAndHandleUnfinishedOrderCallback, fail, resultCode="
                    + resultCode);
            String errorDesc;
            String errorTypeDesc = "0";
            // Example: resultCode 0, resultType 10000 for retry.issuecard gives "push retry issue
            // no unfinished order" with errorTypeDesc "0"; other failures get 3111 for issue and
            // 3112 for other types.
            if (RETRY_ISSUE_CARD_TYPE.equals(operateType)) {
                if ((resultCode == 0) && (resultType == 10000)) {
                    errorDesc = "push retry issue no unfinished order";
                } else {
                    errorDesc = "push retry issue failed";
                    errorTypeDesc = "3111";
                }
            } else {
                if ((resultCode == 0) && (resultType == 10000)) {
                    errorDesc = "push retry recharge no unfinished order";
                } else {
                    errorDesc = "push retry recharge failed";
                    errorTypeDesc = "3112";
                }
            }
            reportEvent(sceneInfo, "001", resultCode, "0", errorDesc + "resultcode = " + resultCode, null);
            // Uploads the open-card log with the type and description chosen above, also on the
            // "no unfinished order" case.
            LogUploadOperator.getInstance(this).uploadOpenCardLog(issueId, errorTypeDesc, errorDesc, 11);
            retryResultCode = 4306;
        }
        // Stored under deal_jd_orders_result_ plus the issue id in the transport_sharedpreference
        // file.
        saveJdOrdersResult(retryResultCode);
        finishOneServiceTask();
    }

    public final void saveJdOrdersResult(int resultCode) {
        // Nothing is written when StringUtil.isEmpty reports issueId empty.
        if (!StringUtil.isEmpty(issueId, true)) {
            // Opens the same preferences file as the sharedPreferences field.
            SharedPreferences preferences = getSharedPreferences("transport_sharedpreference",
                    Context.MODE_PRIVATE);
            preferences.edit().putInt("deal_jd_orders_result_" + issueId, resultCode).commit();
        }
    }

    /**
     * 发送激活重试广播
     */
    public final void sendRetryBroadcast(int resultCode, int resultType,
                                    OrderHandleResultInfo resultInfo) {
        // Sent with LocalBroadcastManager, so only receivers registered in this process get it.
        Intent intent = new Intent(ACTION_PUSH_RETRY);
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.putExtra(RESULT_PUSH_RETRY_RESULT_CODE, resultCode);
        intent.putExtra(RESULT_PUSH_RETRY_RESULT_TYPE, resultType);
        intent.putExtra(RESULT_PUSH_RETRY_RESULT_INFO, resultInfo);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 发送激活重试广播
     */
    public final void sendThirdRetryBroadcast(int resultCode) {
        // Carries the issue result code, the current issueId field and the fixed third-retry type.
        Intent intent = new Intent(ACTION_PUSH_THIRDRETRY);
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.putExtra(RESULT_PUSH_THIRDRETRY_RESULT_CODE, resultCode);
        intent.putExtra(RESULT_PUSH_THIRDRETRY_ISSUER_ID, issueId);
        intent.putExtra(RESULT_PUSH_THIRDRETRY_OPERATE_TYPE, OPERATE_TYPE_THIRD_RETRY);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    public final CheckOrderTask createCheckOrderTask(final Context context, final String cplc) {
        // CheckOrderTask is obtained through getInstance, so every setter below replaces what an
        // earlier use set.
        CheckOrderTask task = CheckOrderTask.getInstance();
        task.setLogicApi(cardOperateLogicApi);
        task.setIssuerId(issueId);
        task.setContext(context);
        // The callback is set only if none is present, so the first callback set on the task stays
        // in place.
        if (!task.hasCallback()) {
            task.setCallback(this);
        }
        // Replaced on every call; through it a found order fills trafficOrder and needRecharge on
        // this instance.
        task.setOrderCallback(trafficOrderCallback);
        task.setCardNumber(aid);
        task.setCplc(cplc);
        return task;
    }

    /**
     * Returns true when NFC is already on, or when auto-open is allowed and openNfc succeeds;
     * otherwise it returns false.
     */
    public final boolean openNfcEnvironment() {
        if (!NfcUtil.isNfcOpen(getApplicationContext())) {
            autoOpenNfc = AutoNfcOpenUtil.isAutoOpenNfc();
            LogC.info(TAG, "isAutoOpenNfc: " + autoOpenNfc);
            if (autoOpenNfc) {
                // When this fails while autoOpenNfc is true, the caller keeps polling whether NFC
                // has come up.
                boolean openSuccess = NfcUtil.openNfc(getApplicationContext());
                if (openSuccess) {
                    LogC.info(TAG, "openNFCEnvironment, open nfc success.");
                    return true;
                } else {
                    LogC.info(TAG, "openNFCEnvironment, open nfc failed.");
                    return false;
                }
            } else {
                LogC.info(TAG, "RetryIssueCardService, disagree with AUTO_ENABLE_NFC");
                return false;
            }
        } else {
            LogC.info(TAG, "openNFCEnvironment, nfc is already opened.");
            return true;
        }
    }

    public final void openNfcAndCheckCplc() {
        boolean isOpen = openNfcEnvironment();
        LogC.info(TAG, "isOpen: " + isOpen);
        int waitCount = 0;
        // wait for NFC to come up after an automatic open request
        while (!isOpen && waitCount < MAX_NFC_OPEN_WAIT_COUNT && autoOpenNfc) {
            try {
                Thread.sleep(NFC_OPEN_POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                LogC.info(TAG, "RetryIssueCardService, InterruptedException happened.");
            }
            isOpen = NfcUtil.isNfcOpen(getApplicationContext());
            waitCount++;
        }

        if (isOpen) {
            // The local CPLC is read from the secure element only once NFC is on.
            String localCplc = ESEApiFactory.getEseApi(RetryIssueCardOrRetryRechargeService.this).queryCplc();
            if (!cplc.equals(localCplc)) {
                // Both outcomes are posted to the main handler rather than handled on this pool
                // thread.
                mainHandler.sendEmptyMessage(MSG_CPLC_MISMATCH);
            } else {
                mainHandler.sendEmptyMessage(MSG_RETRY_ISSUE);
            }
        } else {
            LogC.info(TAG, "RetryIssueCardService, open nfc failed.");
            // NFC is still off after any waiting, so only the task ends.
            finishOneServiceTask();
        }
    }

    public final void setOrderNumber(HianalyticsSceneInfo hianalyticsSceneInfo, TrafficOrder trafficOrder) {
        // For the Wallet_Restore scene with a non-empty order number, that number is used;
        // otherwise fillPaymentInfo fills the scene, including when trafficOrder is null.
        if (hianalyticsSceneInfo.getSceneId()
                .equals("Wallet_Restore") && (trafficOrder != null && trafficOrder.getOrderDetail() != null
                && !TextUtils.isEmpty(trafficOrder.getOrderDetail().getOrderNo()))) {
            hianalyticsSceneInfo.setOrderNumber(trafficOrder.getOrderDetail().getOrderNo());
        } else {
            HianalyticsUtil.fillPaymentInfo(hianalyticsSceneInfo, trafficOrder);
            LogC.info(TAG, "RetryIssueCardOrRetryRechargeService setOrderNum, use setOrderNumber");
        }

    }

    public final void reportEvent(HianalyticsSceneInfo sceneInfo, String ret, int errorCode,
                             String errorTye, String errorDesc, String network) {
        // With a scene, the end time and order number are set before reporting; without one, the
        // event is only logged.
        if (sceneInfo != null) {
            LogC.info(TAG, "RetryIssueCardOrRetryRechargeService report, internalCode：" + errorCode
                    + ", eventId:" + sceneInfo.getEventId() + ", eventResultDes: " + errorDesc);
            HianalyticsUtil.setEndTime(sceneInfo);
            setOrderNumber(sceneInfo, trafficOrder);
            HianalyticsUtil.reportSceneResult(sceneInfo, ret, errorCode, errorTye, errorDesc, network);
        } else {
            LogC.info(TAG, "RetryIssueCardOrRetryRechargeService report sceneInfo is null");
        }
    }

    /**
     * 激活重试实现，后续操作会调用onIssueTrafficCardResult或者onUnfinishedOrderHandled
     */
    public final void retryIssueCardOrRecharge(final Context context, String issuerId, String aid, String cplc,
                                          String operateType) {
        LogC.info(TAG, "retryIssueCardOrRetryRecharge");
        // Created here on first use; the CheckOrderTask, the retry paths and the callbacks all
        // rely on it.
        if (cardOperateLogicApi == null) {
            cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(getApplicationContext());
        }
        // Looks the card up in the TA store by the aid from the push.
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(this).getCardInfoByAid(aid);
        if (taCardInfo == null) {
            // "retry.rechagre" is the literal for recharge. Without card info a recharge ends
            // here, while any other type posts a CheckOrderTask to the work thread, whose results
            // return through this instance's callbacks.
            if ("retry.rechagre".equals(operateType)) {
                LogC.info(TAG, "RetryIssueCardService retryRecharge, but taCardInfo == null");
                HianalyticsUtil.reportSegmented("Wallet_push", "RetryIssueCardService retryRecharge, but taCardInfo == null");
                finishOneServiceTask();
            } else {
                LogC.info(TAG, "RetryIssueCardService retryIssueCard, taCardInfo == null");
                workHandler.post(createCheckOrderTask(context, cplc));
            }
            return;
        }

        // An empty user id passes; only a non-empty id that differs from the current account ends
        // the task.
        if (!TextUtils.isEmpty(taCardInfo.getUserId())
                && !taCardInfo.getUserId().equals(NFCAccountManager.getAccountName2())) {
            LogC.info(TAG, "RetryIssueCardService retry, but userId is different.");
            HianalyticsUtil.reportSegmented("Wallet_push", "RetryIssueCardService retry, but userId is different.");
            finishOneServiceTask();
            return;
        }

        // Sets the static push state from the fields before dispatching.
        PushUtil.setIssuerId(issueId);
        PushUtil.setOperateType(this.operateType);
        LogicApiFactory.createCardInfoManagerApi(getApplicationContext()).refreshCardInfo("transportationCard");
        LogC.info(TAG, "retryIssueCardOrRetryRecharge,cardStatus:" + taCardInfo.getCardStatus()
                + ",pushType:" + operateType);
        // The two operate-type literals choose both the analytics scene id and the retry path.
        if (RETRY_ISSUE_CARD_TYPE.equals(operateType)) {
            sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_008009", issuerId, 0);
            retryOpenCardByPush(issuerId, taCardInfo);
        } else if ("retry.rechagre".equals(operateType)) {
            sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_009003", issuerId, 0);
            // The recharge scene gets its end time now; reportEvent sets it again when a result is
            // reported.
            HianalyticsUtil.setEndTime(sceneInfo);
            retryRecharge(issuerId);
        }
    }

}
