/*
 * Retries a traffic card issue or recharge after a pushed order-status change, keeping a wake lock
 * held while the work runs. Each start command reads the order details from the intent. A worker
 * thread then checks that the pushed CPLC equals the one the secure element reports now, and looks
 * up the unfinished order from the FM business-order service or the server-access order service,
 * depending on the issuer mode. Worker threads only post messages to a main-looper handler, which
 * calls doIssue or doRecharge; these pass the shared TrafficOrder to CardOperateLogicApi with this
 * service as the callback. onStartCommand increments a task counter, and early exits, the
 * CPLC-mismatch branch and the card-operation callbacks decrement it. When the counter reaches
 * zero the wake lock is released and the service stops.
 */
package com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import cn.com.melrevik.nfcos.client.service.huawei.NfcosBusinessOrder;
import cn.com.melrevik.util.FM_Bytes;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.fm.request.QueryBusinessOrdersRequest;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryBusinessOrdersResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.nfc.carrera.ui.bus.util.NfcNotificationManager;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own callback for issue, recharge and unfinished-order handling, so each asynchronous
 * result arrives back here and closes one counted task.
 */
public class OrderStatusChangeService extends Service implements IssueTrafficCardCallback, RechargeCallback, QueryAndHandleUnfinishedOrderCallback {
    /**
     * Shared monitor object passed to every create, acquire and release call on the wake-lock
     * helper.
     */
    public static final Object WAKE_LOCK_LOCK = new Object();
    public static final String WAKE_LOCK_TAG = "OrderStatusChangeWakeLock";
    public static final int WAKE_LOCK_TIMEOUT = 600000;
    public String aid;
    /**
     * Set from the intent's "foreground" extra on each start; handleForeground uses it to decide
     * whether to promote the service.
     */
    public boolean foreground;
    /**
     * Number of start commands not yet finished; only addServiceTask and finishServiceTask change
     * it.
     */
    public int taskCount = 0;
    public Context context;
    public String cplc;
    public CardOperateLogicApi cardOperateApi;
    public IssuerInfoItem issuerInfo;
    public String issueId;
    /**
     * Compared by exact string equality against order numbers returned by the order services, so
     * its format must match theirs.
     */
    public String orderNo;
    public String orderStatus;
    public String orderType;
    public String refundType;
    public String userId;
    public PowerManager.WakeLock wakeLock;
    /**
     * True when orderType is "0" or "2", which selects the issue path; any other value, null
     * included, selects the recharge path.
     */
    public boolean issueMode = true;
    /**
     * A single instance reused by every start command: the query methods mark it as holding an
     * unfinished order, and doIssue and doRecharge pass it on to the card API.
     */
    public TrafficOrder trafficOrder = new TrafficOrder();

    public static final String TAG = "OrderStatusChangeService";
    /**
     * Posted once an unfinished-order query has finished, whatever its result, to start the actual
     * issue or recharge on the main thread.
     */
    public final static int MSG_QUERY_UNFINISHED = 888;

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The lock is created here but only acquired in onStartCommand.
        wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(this.getApplicationContext(), WAKE_LOCK_TIMEOUT, WAKE_LOCK_TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info("OrderStatusChangeService", "onDestroy");
        // Clears the start flag in preferences through the context field, which onStartCommand
        // sets when it accepts an intent.
        BasePreferences.getInstance(context).putBoolean("OrderStatusChangeServiceStartKey", false);

    }

    /**
     * Promotes the service only when the intent asks for it, and stopForeground(true) follows at
     * once, so the service is in the foreground only briefly and the notification (id 15) is
     * removed.
     */
    public final void handleForeground(final Intent intent) {
        foreground = SecureCommonUtil.getBooleanExtra(intent, "foreground", false);
        if (foreground) {
            LogC.info("OrderStatusChangeService", "OrderStatusChangeService startForeground.");
            HianalyticsUtil.reportEvent("service", "OrderStatusChangeService startForeground.");
            Notification notification = NfcNotificationManager.createForegroundNotification(getApplicationContext());
            startForeground(15, notification);
            stopForeground(true);
        }
    }

    /**
     * Runs on the main looper, so doIssue, doRecharge and query are always called on the main
     * thread, whichever worker thread posted the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CPLC_EQUAL:
                    LogC.info(TAG, "push cplc equal local cplc");
                    // The CPLCs match, so the service goes on to look up the unfinished order.
                    // issuerInfo is already set, because the worker assigns it before sending this
                    // message.
                    OrderStatusChangeService.this.query();
                    break;
                case MSG_CPLC_NOT_EQUAL:
                    HianalyticsUtil.reportEvent("Wallet_push", "OrderStatusChangeService, push cplc not equal local cplc");
                    LogC.e(TAG, "push cplc not equal local cplc!");
                    // A CPLC mismatch ends this task without touching the card.
                    OrderStatusChangeService.this.finishServiceTask();
                    break;
                case MSG_QUERY_UNFINISHED:
                    // Cancels the shared ScheduleTask before this service starts its own issue or
                    // recharge attempt.
                    ScheduleTask.getInstance().cancel();
                    LogC.info(TAG, "has unfinished order");
                    // The queries only fill trafficOrder. Whether an unfinished order was found is
                    // decided later, inside doIssue or doRecharge.
                    if (OrderStatusChangeService.this.issueMode) {
                        OrderStatusChangeService.this.doIssue();
                    } else {
                        OrderStatusChangeService.this.doRecharge();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public static final int MSG_CPLC_EQUAL = 11;
    public static final int MSG_CPLC_NOT_EQUAL = 12;
    public static final int MSG_RESERVED = 999;

    /**
     * Called exactly once at the top of onStartCommand; every path out of that start must be
     * paired with one finishServiceTask call.
     */
    private void addServiceTask() {
        LogC.info("OrderStatusChangeService", "addOneServiceTask");
        taskCount++;
    }

    private void finishServiceTask() {
        LogC.info("OrderStatusChangeService", "finishOneServiceTask");
        taskCount--;
        // Example: two pushes arrive, so the count is 2; the first finish brings it to 1 and the
        // lock stays held; the second brings it to 0, releasing the lock and stopping the service.
        if (taskCount == 0) {
            WakeLockDistinctUtil.getInstance().releaseWakeLock(WAKE_LOCK_LOCK, wakeLock, WAKE_LOCK_TAG);
            // Nulling the lock makes the next onStartCommand create a fresh one instead of reusing
            // the released instance.
            wakeLock = null;
            stopSelf();
        }
    }

    @Override
    @HAInstrumented
    public int onStartCommand(final Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        LogC.debug("OrderStatusChangeService", "onStartCommand");
        // After a previous stop wakeLock is null, and a service instance that stays alive for a
        // new start must create the lock again here.
        if (wakeLock == null) {
            wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(this.getApplicationContext(), WAKE_LOCK_LOCK, WAKE_LOCK_TAG);
        }
        WakeLockDistinctUtil.getInstance().acquireWakeLock(WAKE_LOCK_LOCK, wakeLock, WAKE_LOCK_TIMEOUT, WAKE_LOCK_TAG);
        // Counted before any validation, so each early return below must call finishServiceTask to
        // balance it.
        addServiceTask();
        // With START_STICKY the system may restart the service with a null intent; that case falls
        // through to the final branch, which finishes the task.
        if (intent != null && NfcUtil.isEnabledNFC(this)) {
            handleForeground(intent);
            issueId = SecureCommonUtil.getStringExtra(intent, "issueId");
            aid = SecureCommonUtil.getStringExtra(intent, "aid");
            cplc = SecureCommonUtil.getStringExtra(intent, "cplc");
            orderNo =SecureCommonUtil.getStringExtra(intent, "orderNo");
            orderStatus = SecureCommonUtil.getStringExtra(intent, "status");
            orderType = SecureCommonUtil.getStringExtra(intent, "orderType");
            userId = SecureCommonUtil.getStringExtra(intent, "userId");
            refundType = SecureCommonUtil.getStringExtra(intent, "refundType");
            this.context = this;
            // Example: orderType "1" or null gives false, so the recharge path runs; "0" or "2"
            // gives true, so the issue path runs.
            issueMode = "2".equals(orderType) || "0".equals(orderType);
            LogC.info(TAG, "Status:" + orderStatus + " ,orderType:" + orderType + " ,mIssueId:" + issueId);
            // These four extras are dereferenced later without null checks (cplc.equals,
            // orderNo.equals), so a start is rejected here if any of them is missing.
            if (issueId == null || aid == null || cplc == null || orderNo ==null) {
                LogC.e(TAG, "push issueid or aid or cplc or operateType is null");
                finishServiceTask();
                return Service.START_NOT_STICKY;
            }
            if (this.cardOperateApi == null) {
                this.cardOperateApi = LogicApiFactory.createCardOperateApi(getApplicationContext());
            }
            // rejectRefundingOrder calls finishServiceTask itself when it returns true, so this
            // branch must not call it again.
            if (rejectRefundingOrder()) {
                return Service.START_NOT_STICKY;
            }
            // Issuer lookup and CPLC read run off the main thread, and the result is handed back
            // only as a handler message.
            ThreadPoolFactory.execute(10010, TAG, "onStartCommand", new WalletRunnable() {

                @Override
                public void run() {
                    issuerInfo = Router.getInstance(context).queryIssuerInfo(issueId);
                    String currentCplc = ESEApiFactory.createESEInfoManagerApi(OrderStatusChangeService.this.context).queryCplc();
                    // The comparison is on the pushed value, which was checked for null above;
                    // currentCplc may be null, and then the branch simply takes the mismatch path.
                    if (cplc.equals(currentCplc)) {
                        handler.sendEmptyMessage(MSG_CPLC_EQUAL);
                    } else {
                        handler.sendEmptyMessage(MSG_CPLC_NOT_EQUAL);
                    }
                }
            });
            // Returned only when the worker was started; every rejection path returns
            // START_NOT_STICKY so the system does not restart the service for it.
            return Service.START_STICKY;
        }
        LogC.info(TAG, "isEnabledNFC: false or intent is illegal.");
        finishServiceTask();
        return Service.START_NOT_STICKY;
    }

    /**
     * Chooses the issue operation from the card state the wallet TA holds for aid, and always
     * passes trafficOrder, whether or not a query filled it.
     */
    public final void doIssue() {
        LogC.info(TAG, "doIssue");
        BaseCardInfo ta = WalletTaManager.getInstance(this).getCardByAid(aid);
        // With no card record for aid, a plain issue is started with false as the third argument.
        if (ta == null) {
            LogC.info(TAG, "ta is null!");
            cardOperateApi.issueTrafficCard(issueId, trafficOrder, false, this);
            return;
        }
        int cardStatus = ta.getCardStatus();
        // Statuses 11 and 12 go to queryAndHandleUnfinishedOrders with 0, status 13 to
        // issueTrafficCard with true, and status 2 to queryAndHandleUnfinishedOrders with 2.
        if (11 == cardStatus
                || 12 == cardStatus) {
            String reason = "Use queryAndHandleUnfinfishedOrders, because open card failed, start to retry open card " +
                    ",cardStatus is " + cardStatus + ", card issue is " + ta.getBankIssuerId() + ", from OrderStatusChangeService";
            cardOperateApi.queryAndHandleUnfinishedOrders(issueId, 0, true, this, reason);
        } else if (13 == cardStatus) {
            cardOperateApi.issueTrafficCard(issueId, trafficOrder, true, this);
        } else if (2 == cardStatus) {
            String reason = "Use queryAndHandleUnfinfishedOrders, because open card success but recharge failed, start to retry recharge " +
                    ",cardStatus is " + cardStatus + ", card issue is " + ta.getBankIssuerId() + ", from OrderStatusChangeService";
            cardOperateApi.queryAndHandleUnfinishedOrders(issueId, 2, true, this, reason);

        }
    }

    public final void doRecharge() {
        LogC.info(TAG, "doRecharge");
        // The flag is set only when a recharge query matched orderNo; in that case the matched
        // order is recharged directly.
        if (trafficOrder.hasUnfinishedOrder()) {
            cardOperateApi.rechargeTrafficCard(issueId, trafficOrder, "0", false, this);

        } else {
            String reason = "Use queryAndHandleUnfinfishedOrders, because is there any unfinished recharge order need to check " +
                    ", card issue is " + issueId + ", from OrderStatusChangeService";
            // With no match found, the search for unfinished orders is handed to the card API,
            // passing 1 as its second argument.
            cardOperateApi.queryAndHandleUnfinishedOrders(issueId, 1, true, this, reason);
            LogC.e(TAG, "has no unfinished order");
        }
    }

    /**
     * Example: status "2" or "3" ends the task and returns true; "1" or null returns false and
     * processing continues.
     */
    public final boolean rejectRefundingOrder() {
        if ("2".equals(orderStatus) || "3".equals(orderStatus)) {
            LogC.e(TAG, "refunding or refunded,order status:" + orderStatus);
            finishServiceTask();
            return true;
        }
        return false;
    }


    /**
     * Runs on the main thread after the CPLC check and dispatches to the issue or recharge query
     * selected by issueMode.
     */
    public final void query() {
        LogC.info(TAG, "query");
        if (issueMode) {
            queryIssueUnfinishedOrder();
        } else {
            queryRechargeUnfinishedOrder();
        }
    }

    /**
     * Calls the FM service synchronously and so must run on a worker thread. It filters by the
     * secure element's id bytes and takes only the first returned order.
     */
    public final void queryFMIssueOrder() {
        LogC.info(TAG, "queryFMIssueOrder, begin to query unfinished orders.");
        final QueryBusinessOrdersRequest request = QueryBusinessOrdersRequest.build(0,
                new int[]{2, 3},
                2,
                ESEApiFactory.createESEInfoManagerApi(this.context).getIdBytes());
        final QueryBusinessOrdersResponse response = SPIServiceFactory.createFMService(this.context).queryBusinessOrders(request);
        // A non-zero subCode logs the error and leaves trafficOrder unchanged, so doIssue then
        // proceeds as if nothing was found.
        if (response.getSubCode() == 0) {
            if (response.businessOrders != null && !response.businessOrders.isEmpty()) {

                LogC.info(TAG, "queryFMIssueOrder, has unfinished orders.");
                trafficOrder.setBusinessOrder(response.businessOrders.get(0));
                trafficOrder.setHasUnfinishedOrder(true);
            } else {
                LogC.info(TAG, "queryFMIssueOrder, no unfinished orders.");
            }
        } else {
            LogC.e(TAG, "queryFMIssueOrder, queryOrder err msg =" + response.formatMessage());
        }
    }


    /**
     * Unlike the issue query, this passes null instead of id bytes, uses different filter
     * arguments, and selects by order number rather than taking the first order.
     */
    public final void queryFMRechargeUnfinishOrder() {
        final QueryBusinessOrdersRequest queryServiceInstanceRequest = QueryBusinessOrdersRequest.build(0, new int[]{2, 4}, 1, null);
        final QueryBusinessOrdersResponse fmQueryBusinessOrdersResponse = SPIServiceFactory.createFMService(this.context).queryBusinessOrders(queryServiceInstanceRequest);
        final ArrayList<NfcosBusinessOrder> orderList = fmQueryBusinessOrdersResponse.businessOrders;
        // A null list returns early. An empty list only logs, and the loop below then runs zero
        // times.
        if (orderList == null) {
            LogC.e(TAG, "queryFMRechargeUnfinishOrder, orderList is null");
            return;
        } else if (orderList.isEmpty()) {
            LogC.e(TAG, "queryFMRechargeUnfinishOrder, orderList is empty");
        }
        for (NfcosBusinessOrder nfcosBusinessOrder : fmQueryBusinessOrdersResponse.businessOrders) {
            // Each order's raw bytes are rendered as a hex string and compared case-sensitively
            // with orderNo; the first match wins and the loop stops.
            String cardNo = FM_Bytes.bytesToHexString(nfcosBusinessOrder.order);
            if (orderNo.equals(cardNo)) {
                trafficOrder.setBusinessOrder(nfcosBusinessOrder);
                trafficOrder.setHasUnfinishedOrder(true);
                LogC.info(TAG, "queryFMRechargeUnfinishOrder, has unfinished recharge order");
                break;
            }

        }
    }

    /**
     * Issuer mode 14 uses the FM query and modes 20 and 22 use the server-access query. Any other
     * mode finishes the task without posting MSG_QUERY_UNFINISHED, so no issue is attempted.
     */
    public final void queryIssueUnfinishedOrder() {
        ThreadPoolFactory.execute(10010, TAG, "queryIssueUnfinishedOrder", new WalletRunnable() {
            @Override
            public void run() {
                switch (issuerInfo.getMode()) {
                    case 14:
                        queryFMIssueOrder();
                        // A zero delay posts the message immediately; it is sent even when nothing
                        // was found, so doIssue still runs.
                        handler.sendEmptyMessageDelayed(MSG_QUERY_UNFINISHED, 0L);
                        break;
                    case 20:
                    case 22:
                        querySAIssueUnfinishOrder();
                        handler.sendEmptyMessageDelayed(MSG_QUERY_UNFINISHED, 0L);
                        break;
                    default:
                        LogC.e(TAG, "queryIssueUnfinishedOrder, mode:" + issuerInfo.getMode());
                        OrderStatusChangeService.this.finishServiceTask();
                        break;
                }

            }
        });
    }

    /**
     * Same mode routing as the issue query: 14 goes to FM, 20 and 22 go to server access, and any
     * other mode ends the task.
     */
    public final void queryRechargeUnfinishedOrder() {
        ThreadPoolFactory.execute(10010, TAG, "queryRechargeUnfinishedOrder", new WalletRunnable() {
            @Override
            public void run() {
                switch (issuerInfo.getMode()) {
                    case 14:
                        queryFMRechargeUnfinishOrder();
                        handler.sendEmptyMessageDelayed(MSG_QUERY_UNFINISHED, 0L);
                        break;
                    case 20:
                    case 22:
                        querySARechargeUnfinishOrder();
                        handler.sendEmptyMessageDelayed(MSG_QUERY_UNFINISHED, 0L);
                        break;
                    default:
                        LogC.e(TAG, "queryRechargeUnfinishedOrder, mode:" + issuerInfo.getMode());
                        OrderStatusChangeService.this.finishServiceTask();
                        break;
                }

            }
        });
    }


    /**
     * Sends userId both as the first request argument and as the transaction id, and reads the
     * CPLC from the secure element again instead of using the pushed one. The handler only reaches
     * this after the two were found equal.
     */
    public final void querySAIssueUnfinishOrder() {
        final String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
        final QueryOrderRequest queryOrderRequest = new QueryOrderRequest(this.userId, cplc, aid, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductName());
        queryOrderRequest.setTransactionId(this.userId);
        final QueryOrderResponse response = SPIServiceFactory.createServerAccessService(this.context).queryOrder(queryOrderRequest);
        if (response.getResultCode() == 0) {
            List<QueryOrder> orderList = response.getOrders();
            if (orderList != null && orderList.size() > 0) {
                LogC.info(TAG, "querySAIssueUnfinishOrder, hasRetriableOrder");
                for (QueryOrder queryOrder : orderList) {
                    // The first order with amount "0" or "2" and product id "1" marks
                    // trafficOrder, but the whole returned list is stored, not just that order.
                    if ("0".equals(queryOrder.getAmount()) || queryOrder.getAmount().equals("2")) {
                        if ("1".equals(queryOrder.getProductId())) {
                            trafficOrder.setQueryOrders(response.getOrders());
                            trafficOrder.setHasUnfinishedOrder(true);
                            return;
                        }
                    }
                }
            } else {
                LogC.info(TAG, "querySAIssueUnfinishOrder, no unfinished orders.");
            }
        } else {
            LogC.e(TAG, "querySAIssueUnfinishOrder, query failed,desc: = " + response.getResultDesc());
        }
    }

    /**
     * Builds the request with issueId and the pushed cplc, and uses the account name as the
     * transaction id.
     */
    public final void querySARechargeUnfinishOrder() {
        final QueryOrderRequest queryOrderRequest = new QueryOrderRequest(issueId, cplc, aid, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductName());
        queryOrderRequest.setTransactionId(NFCAccountManager.getAccountName2());
        final QueryOrderResponse queryOrderResponse = SPIServiceFactory.createServerAccessService(this.context).queryOrder(queryOrderRequest);
        // A non-zero result code is only logged; the returned order list is still examined below.
        if (queryOrderResponse.getResultCode() != 0) {
            LogC.e(TAG, "queryOrder err : " + queryOrderResponse.getResultCode() + ", desc : " + queryOrderResponse.getResultDesc());
        }
        List<QueryOrder> orderList = queryOrderResponse.getOrders();
        if (orderList == null) {
            LogC.e(TAG, "querySARechargeUnfinishOrder, orderList is null");
            return;
        } else if (orderList.isEmpty()) {
            LogC.e(TAG, "querySARechargeUnfinishOrder, orderList is empty");
        }
        // Holds only the first order whose card number equals orderNo; later matches are ignored
        // because of the break.
        List<QueryOrder> orders = new ArrayList<QueryOrder>();
        for (QueryOrder queryOrder : orderList) {
            String cardNo = queryOrder.getCardNo();
            if (orderNo.equals(cardNo)) {
                orders.add(queryOrder);
                trafficOrder.setQueryOrders(orders);
                trafficOrder.setHasUnfinishedOrder(true);
                LogC.log(TAG, "querySARechargeUnfinishOrder, has unused issueorder", true);
                break;
            }

        }
    }

    /**
     * Result 29 skips the card-list refresh; result 0 refreshes the transportation card list.
     * Every path ends exactly one counted task.
     */
    @Override
    public void onIssueTrafficCardResult(int result, int handlerSubResult, ErrorInfo errorInfo) {
        if (29 == result) {
            finishServiceTask();
            return;
        }
        if (result == 0) {
            LogicApiFactory.createCardManager(getApplicationContext()).updateCardList("transportationCard");
        }
        finishServiceTask();
    }

    /**
     * Only a zero result refreshes the card list; the task is finished whatever the result.
     */
    @Override
    public void onRechargeResult(int result, int handlerSubResult, String cardNo, ErrorInfo errorInfo) {
        if (result == 0) {
            LogicApiFactory.createCardManager(getApplicationContext()).updateCardList("transportationCard");
        }
        finishServiceTask();
    }

    /**
     * Follows the same rule as the issue callback: 29 only finishes, 0 refreshes the card list,
     * and each call finishes one task.
     */
    @Override
    public void onUnfinishedOrderHandled(int result, int issueLeftCount, int rechargeLeftCount, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
        if (29 == result) {
            finishServiceTask();
            return;
        }
        if (result == 0) {
            LogicApiFactory.createCardManager(getApplicationContext()).updateCardList("transportationCard");
        }
        finishServiceTask();
    }
}
