/*
 * Turns each traffic-card request from CardOperateLogicApi into a task that runs off the caller's
 * thread, with a result handler built on mainHandler for the callback. Tasks that change card or
 * order state are mostly posted to workHandler, one HandlerThread whose looper runs them one at a
 * time in post order, while many read-only queries go to ThreadPoolFactory so they can run
 * alongside each other; open-card pay orders (types 1 and 3) get their own aux thread. One shared
 * instance comes from getInstance, and the tasks it builds share one SPIOperatorManager. The
 * issue, download and order-handling paths consult ScheduleUtil's lock and answer 29 when refused,
 * and several flows first post an issuer-extra query with no callback so that it runs ahead of the
 * main task. Per-issuer current orders are kept in a concurrent map.
 */
package com.huawei.nfc.carrera.logic.cardoperate;

import android.content.ContentValues;
import android.content.Context;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.AppletUpgradeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.BuyProductCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CardDownloadCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckCardVirtualizationEligibilityCallack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckRefundCardConditionCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckTransferOutConditionCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.PreIssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.PreTransferOperateCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryHwPayPaymentTypeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryJDOpenCardCouponCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryNolCardTicketCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryNormalOrderCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRecordsListCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRefundDetailCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRefundOrdersCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRefundOverdueCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTransCardExtraCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTransCardMoveTimesCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ReadCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ReadPlasticCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeContactlessCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RefundCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RefundTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ReportHciCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RollBackCardVirtualizationCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.SubmitCoinPayCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TranscardCancelRestoreCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TransferOutTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardReportCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.VirtualCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OpenCardParamInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficActivityInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.ApplyPayOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.BuyProductResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.CardDownLoadHandle;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.CheckCardVirtualizationEligibilityResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.CheckRefundCardConditionResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.CheckTransferOutConditionResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.IssueTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.PreIssueTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.PreTransferOperateHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryAndHandleUnfinishedOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryHwPayPaymentTypeHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryJDOpenCardCouponHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryNolCardTicketResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryOfflineTrafficCardInfoResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryRecordsListResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryRefundDetailHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryRefundOrdersResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryRefundOverdueHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryTrafficCardIssueMoneyResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryTrafficCardRechargeMoneyResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryTransCardIssuerExtraHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryTransCardMoveTimesHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.ReadPlasticCardContactlessResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RechargeContactlessResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RechargeResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RefundResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RefundTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RollBackCardVirtualizationResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.TranscardCancelRestoreHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.TransferOutTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.UninstallTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.VirtualCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.AppletUpgradeTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ApplyPayOrderTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.BuyProductTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.CardDownLoadTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.CardVirtualizationTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.CheckCardVirtualizationEligibilityTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.CheckCloudRefundCardConditionTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.CheckRefundCardConditionTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.CheckTransferOutConditionTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.IssueTrafficCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.PreIssueTrafficCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.PreTransferOperateTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryAndHandleUnfinishedOrdersTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryHwPayPaymentTypeTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryJDOpenCardCouponTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryNolCardTicketInfoTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryNotDealUnFinishedOrdersTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryOrdersTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryRecordsListTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryRefundDetailTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryRefundOrdersTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryRefundOverdueTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryTrafficCardBalanceTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryTrafficCardIssueMoneyTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryTrafficCardRechargeMoneyTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryTransCardIssuerExtraTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryTransCardMoveTimesTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ReadPlasticCardContactlessTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.RechargeContactlessTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.RechargeTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.RefundTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.RefundTrafficCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.RollBackCardVirtualizationTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.SubmitCoinPayTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.SubmitPhoneNumberTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.TransferOutTrafficCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.TransportationReportBalanceToServerTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.UninstallCloudTrafficCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.UninstallTrafficCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.order.QueryAndHandleUnfinishedOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.report.TrafficCardEventReporter;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.snb.TranscardCancelRestoreTask;
import com.huawei.nfc.carrera.logic.cardoperate.eseinit.EseTsmInitLoader;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.cardoperate.init.HandleInitEseResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.init.InitEseTask;
import com.huawei.nfc.carrera.logic.cardoperate.response.InitEseResultCallback;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.callback.GetSystemTimeCallBack;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardMoveTimesRequest;
import com.huawei.nfc.carrera.server.card.request.ReportBalanceRequest;
import com.huawei.nfc.carrera.server.card.request.SubmitPhoneNumberRequest;
import com.huawei.nfc.carrera.server.card.task.GetSystemTimeForCallBackTask;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.BankCardStatusUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundData;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.CheckRefundCardConditionRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryHwPayPaymentTypeRequest;
import com.huawei.wallet.transportationcard.function.reporthci.ReportHciDataRequest;
import com.huawei.wallet.transportationcard.function.reporthci.TransportationReportHciDataTask;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class CardOperateLogic implements CardOperateLogicApi {
    /**
     * Log tag used by every log line here and passed as the tag of each thread-pool task.
     */
    public static final String TAG = CardOperateLogic.class.getSimpleName();

    /**
     * Shared instance; volatile so the double-checked read in getInstance sees a fully built
     * object once another thread has published it.
     */
    public static volatile CardOperateLogic sInstance;

    /**
     * Zero-length array used only as the monitor for creating sInstance.
     */
    public static final byte[] LOCK = new byte[0];

    // Lazily created thread for open-card pay orders
    public HandlerThread auxHandlerThread;

    /**
     * Handler on auxHandlerThread's looper. It stays null until ensureAuxHandlerThread first runs,
     * which applyPayOrder does before posting pay-order types 1 and 3 to it.
     */
    public Handler auxHandler;

    /**
     * Application context, or BaseCommonContext's when none is given, passed to the tasks this
     * class builds.
     */
    public final Context mContext;

    /**
     * Handler on the "card_operate_thread" looper. Tasks posted here run serially in post order,
     * so a prefetch posted just before a main task finishes first, and a slow task delays every
     * task queued after it.
     */
    public final Handler workHandler;

    /**
     * Handler on the main looper; handed to each result handler, and to SubmitCoinPayTask and
     * HandleInitEseResultTask directly.
     */
    public final Handler mainHandler;

    /**
     * Shared with the tasks that take it; computeSignature also reads operator 20 from it
     * directly.
     */
    public final SPIOperatorManager spiOperatorManager;

    // Holds the currently running task under the key "run_task"
    public ConcurrentMap<String, TrafficCardBaseTask> runningTasks;

    // The order each issuer's open-card or recharge flow is on, by issuer id (setCurrentOrder).
    private final ConcurrentMap<String, TrafficOrder> currentOrders = new ConcurrentHashMap<>();

    /**
     * Runs once per process through getInstance. A null context falls back to BaseCommonContext;
     * otherwise the application context is kept, so the singleton does not hold on to an Activity
     * the caller passed in.
     */
    public CardOperateLogic(Context context) {
        Context appContext;
        if (context == null) {
            appContext = BaseCommonContext.getContext();
        } else {
            appContext = context.getApplicationContext();
        }
        this.mContext = appContext;
        // No method here quits this thread, so it lives as long as the instance does.
        HandlerThread handlerThread = new HandlerThread("card_operate_thread");
        handlerThread.start();
        this.workHandler = new Handler(handlerThread.getLooper());
        this.mainHandler = new Handler(this.mContext.getMainLooper());
        this.spiOperatorManager = new SPIOperatorManager(this.mContext);
        // Initial capacity 1 fits its use: "run_task" is the only key the methods here put or
        // read.
        this.runningTasks = new ConcurrentHashMap(1);
    }

    /**
     * Double-checked locking: the unlocked null check avoids synchronizing after creation, and the
     * second check inside LOCK stops two racing first calls from each building an instance. The
     * context only matters on the first call; later calls ignore it.
     */
    public static CardOperateLogic getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new CardOperateLogic(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * An empty or null orderNo is rejected with only a log and no callback, so the caller hears
     * nothing back. Otherwise the single-order query runs on the thread pool rather than the
     * serial work thread.
     */
    @Override
    public void queryOrder(String issuerId, int orderType, String orderNo, QueryOrderCallback queryOrderCallback) {
        if (TextUtils.isEmpty(orderNo)) {
            LogC.e(TAG, "CardOperateLogic queryOrder, null == orderNo");
            return;
        }
        QueryOrderResultHandler queryOrderResultHandler = new QueryOrderResultHandler(this.mainHandler, queryOrderCallback);
        ThreadPoolFactory.execute(10010, TAG, "queryOrder", new QueryOrdersTask(this.mContext, this.spiOperatorManager, issuerId, orderType, orderNo, queryOrderResultHandler));
    }

    /**
     * No null check on the callback here; the query runs on the pool with the issuer id alone,
     * unlike queryTrafficCardIssueMoneyByCard, which also passes a query parameter.
     */
    @Override
    public void queryTrafficCardIssueMoney(String issuerId, QueryTrafficCardIssueMoneyCallback queryTrafficCardIssueMoneyCallback) {
        ThreadPoolFactory.execute(10010, TAG, "queryTrafficCardIssueMoney", new QueryTrafficCardIssueMoneyTask(this.mContext, issuerId, this.spiOperatorManager, new QueryTrafficCardIssueMoneyResultHandler(this.mainHandler, queryTrafficCardIssueMoneyCallback)));
    }

    /**
     * The callback and the record parameters must both be non-null; either one missing ends the
     * call after a log, with no callback.
     */
    @Override
    public void queryRecordsList(ContentValues contentValues, QueryRecordsListCallback queryRecordsListCallback) {
        if (queryRecordsListCallback == null) {
            LogC.e(TAG, "CardOperateLogic queryRecords, null == callback");
        } else if (contentValues == null) {
            LogC.e(TAG, "CardOperateLogic queryRecords, null == recordParam");
        } else {
            QueryRecordsListResultHandler queryRecordsListResultHandler = new QueryRecordsListResultHandler(this.mainHandler, queryRecordsListCallback);
            QueryRecordsListTask queryRecordsListTask = new QueryRecordsListTask(this.mContext, this.spiOperatorManager, contentValues, queryRecordsListResultHandler);
            // recordStatus must be present in contentValues, since getAsInteger's result is
            // unboxed at once. Status 1 runs the query on the pool; any other status, such as 0,
            // queues it on the work thread behind pending card operations.
            if (contentValues.getAsInteger("recordStatus").intValue() == 1) {
                ThreadPoolFactory.execute(10010, TAG, "queryRecords", queryRecordsListTask);
            } else {
                this.workHandler.post(queryRecordsListTask);
            }
        }
    }

    /**
     * Same as retryIssueTrafficCard with this app's own package name as the caller package.
     */
    @Override
    public void issueTrafficCard(String issuerId, TrafficOrder trafficOrder, boolean issueFlag, IssueTrafficCardCallback issueTrafficCardCallback) {
        retryIssueTrafficCard(issuerId, trafficOrder, issueFlag, issueTrafficCardCallback, this.mContext.getPackageName());
    }

    /**
     * Opens a traffic card in a fixed order: checks the schedule lock, records the issuer id,
     * prefetches the issuer extra, marks the event start time, then posts IssueTrafficCardTask
     * carrying the optional open-card parameters.
     */
    @Override
    public void issueTrafficCardWithParams(String issuerId, TrafficOrder trafficOrder, OpenCardParamInfo openCardParamInfo, boolean issueFlag, IssueTrafficCardCallback issueTrafficCardCallback, String packageName) {
        // A true result from acquireLock refuses the call with result 29 and a zero second value
        // before any state is written; without a callback the refusal is only logged and reported
        // to analytics.
        if (ScheduleUtil.acquireLock()) {
            HianalyticsUtil.reportEvent("CardOperateLogic", "CardOperateLogic issueTrafficCard return by lock.");
            LogC.info(TAG, "CardOperateLogic issueTrafficCard return by lock.");
            if (issueTrafficCardCallback != null) {
                issueTrafficCardCallback.onIssueTrafficCardResult(29, 0, null);
                return;
            }
            return;
        }
        // The issuer id is stored under "issueId" even when the callback check just below then
        // ends the call.
        TCRemovablePreferences.getInstance(this.mContext).putString3("issueId", issuerId);
        if (issueTrafficCardCallback == null) {
            LogC.warn(TAG, "CardOperateLogic issueTrafficCard, null == callback");
            return;
        }
        // Posted to the work thread before the issue task, so this issuer-extra query completes
        // before issuing starts; with a null callback no result handler is built for it.
        queryTransCardExtra(issuerId, (QueryTransCardExtraCallback) null, (QueryTransCardIssuerExtraRequest) null);
        // Marked on the caller's thread, before the issue task is queued.
        TrafficCardEventReporter.markStartTime();
        IssueTrafficCardResultHandler issueTrafficCardResultHandler = new IssueTrafficCardResultHandler(this.mainHandler, issueTrafficCardCallback);
        IssueTrafficCardTask issueTrafficCardTask = new IssueTrafficCardTask(this.mContext, this.spiOperatorManager, issuerId, trafficOrder, issueFlag, issueTrafficCardResultHandler, packageName);
        // The parameters must be set before posting, because once posted the task may start at any
        // time on the work thread.
        issueTrafficCardTask.setOpenCardParam(openCardParamInfo);
        this.workHandler.post(issueTrafficCardTask);
    }

    /**
     * The map must not be null: its issuerId and source entries are read for the log before the
     * task is built. The task gets the whole map along with the refund order list and both flags.
     */
    @Override
    public void uninstallTrafficCard(Map<String, String> map, UninstallTrafficCardCallback uninstallTrafficCardCallback, boolean uninstallFlag, UninstallTrafficCardReportCallback uninstallTrafficCardReportCallback, List<SAAutoRefundOrder> list, boolean refundFlag) {
        LogC.warn(TAG, "CardOperateLogic uninstallTrafficCard, begin to uninstall traffic card, map issuerId=" + map.get("issuerId") + ", source=" + map.get("source"));
        this.workHandler.post(new UninstallTrafficCardTask(this.mContext, this.spiOperatorManager, new UninstallTrafficCardResultHandler(this.mainHandler, uninstallTrafficCardCallback), uninstallFlag, uninstallTrafficCardReportCallback, map, refundFlag, list));
    }

    /**
     * Deletes a card identified by card number and account id; unlike uninstallTrafficCard it
     * builds UninstallCloudTrafficCardTask, which is still serialized on the work thread.
     */
    @Override
    public void uninstallTrafficCardByNumber(String cardNo, String accountId, String issuerId, UninstallTrafficCardCallback uninstallTrafficCardCallback, boolean uninstallFlag, String source, String reason, String description, String extendInfo, String remark, List<SAAutoRefundOrder> list, boolean refundFlag) {
        LogC.warn(TAG, "CardOperateLogic uninstallCloudTrafficCard, begin to delete cloud card, issuerId=" + issuerId + ", source=" + source);
        UninstallCloudTrafficCardTask uninstallCloudTrafficCardTask = new UninstallCloudTrafficCardTask(this.mContext, this.spiOperatorManager, issuerId, new UninstallTrafficCardResultHandler(this.mainHandler, uninstallTrafficCardCallback), uninstallFlag, source, reason, description, extendInfo, remark, refundFlag, list, cardNo, accountId);
        this.workHandler.post(uninstallCloudTrafficCardTask);
    }

    /**
     * A retry takes the same path as a first issue, with no open-card parameters, so it meets the
     * same lock check and prefetch.
     */
    @Override
    public void retryIssueTrafficCard(String issuerId, TrafficOrder trafficOrder, boolean issueFlag, IssueTrafficCardCallback issueTrafficCardCallback, String packageName) {
        issueTrafficCardWithParams(issuerId, trafficOrder, null, issueFlag, issueTrafficCardCallback, packageName);
    }

    /**
     * Variant of queryTrafficCardIssueMoney that hands the task an extra query parameter ahead of
     * the issuer id.
     */
    @Override
    public void queryTrafficCardIssueMoneyByCard(String queryParam, String issuerId, QueryTrafficCardIssueMoneyCallback queryTrafficCardIssueMoneyCallback) {
        ThreadPoolFactory.execute(10010, TAG, "queryTrafficCardIssueMoney", new QueryTrafficCardIssueMoneyTask(this.mContext, queryParam, issuerId, this.spiOperatorManager, new QueryTrafficCardIssueMoneyResultHandler(this.mainHandler, queryTrafficCardIssueMoneyCallback)));
    }

    /**
     * ESE initialisation runs on the work thread; its result goes through HandleInitEseResultTask,
     * which holds mainHandler and the callback.
     */
    @Override
    public void initEse(InitEseResultCallback initEseResultCallback) {
        HandleInitEseResultTask handleInitEseResultTask = new HandleInitEseResultTask(this.mainHandler, initEseResultCallback);
        InitEseTask initEseTask = new InitEseTask(this.mContext, handleInitEseResultTask);
        this.workHandler.post(initEseTask);
    }

    /**
     * SubmitCoinPayTask gets mainHandler and the callback directly rather than a result handler,
     * and no callback null check is made.
     */
    @Override
    public void submitCoinPay(TrafficOrder trafficOrder, Bundle bundle, SubmitCoinPayCallBack submitCoinPayCallBack) {
        this.workHandler.post(new SubmitCoinPayTask(this.mContext, this.mainHandler, trafficOrder, bundle, submitCoinPayCallBack));
    }

    /**
     * A null callback ends the call after a log. The flag and reason are set on the task before it
     * is posted, because once posted the task may start at any time on the work thread.
     */
    @Override
    public void checkTransferOutCondition(String issuerId, CheckTransferOutConditionCallback checkTransferOutConditionCallback, boolean transferOutFlag, String transferOutReason) {
        if (checkTransferOutConditionCallback == null) {
            LogC.e(TAG, "CardOperateLogic checkCloudTransferOutCondition, null == callback");
            return;
        }
        CheckTransferOutConditionResultHandler checkTransferOutConditionResultHandler = new CheckTransferOutConditionResultHandler(this.mainHandler, checkTransferOutConditionCallback);
        CheckTransferOutConditionTask checkTransferOutConditionTask = new CheckTransferOutConditionTask(this.mContext, this.spiOperatorManager, issuerId, checkTransferOutConditionResultHandler);
        checkTransferOutConditionTask.setTransferOutFlag(transferOutFlag);
        checkTransferOutConditionTask.setTransferOutReason(transferOutReason);
        this.workHandler.post(checkTransferOutConditionTask);
    }

    /**
     * Requires API 24 for Optional. The query object supplies issuer, order type, handle flag,
     * reason and order number; an empty result from buildUnfinishedOrdersTask ends the call here,
     * the callback, when given, having already been told 29.
     */
    @Override
    @RequiresApi(api = 24)
    public void handleUnfinishedOrder(QueryAndHandleUnfinishedOrder queryAndHandleUnfinishedOrder, QueryAndHandleUnfinishedOrderCallback queryAndHandleUnfinishedOrderCallback) {
        Optional<QueryAndHandleUnfinishedOrdersTask> unfinishedOrdersTask = buildUnfinishedOrdersTask(queryAndHandleUnfinishedOrder.getIssuerId(), queryAndHandleUnfinishedOrder.getOrderType(), queryAndHandleUnfinishedOrder.isHandle(), queryAndHandleUnfinishedOrderCallback, queryAndHandleUnfinishedOrder.getUseReason());
        if (!unfinishedOrdersTask.isPresent()) {
            return;
        }
        QueryAndHandleUnfinishedOrdersTask queryAndHandleUnfinishedOrdersTask = unfinishedOrdersTask.get();
        // The order number is set after the task is built, since buildUnfinishedOrdersTask has no
        // parameter for it.
        queryAndHandleUnfinishedOrdersTask.setOrderNo(queryAndHandleUnfinishedOrder.getOrderNo());
        // Handling orders is queued on the serial work thread with the other card operations; a
        // query alone runs on the pool.
        if (queryAndHandleUnfinishedOrder.isHandle()) {
            this.workHandler.post(queryAndHandleUnfinishedOrdersTask);
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "queryAndHandleUnfinfishedOrders", queryAndHandleUnfinishedOrdersTask);
    }

    /**
     * A null callback ends the call after a log; otherwise the system time fetch runs on the pool
     * and reports to the callback itself, with no mainHandler involved.
     */
    @Override
    public void getSystemTime(GetSystemTimeCallBack getSystemTimeCallBack) {
        if (getSystemTimeCallBack == null) {
            LogC.e(TAG, "CardOperateLogic getSystemTime, null == callback");
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "getSystemTime", new GetSystemTimeForCallBackTask(getSystemTimeCallBack, this.mContext));
    }

    /**
     * A null callback ends the call after a log; otherwise the contactless recharge runs on the
     * pool with the caller's IsoDep.
     */
    @Override
    public void rechargeContactless(String issuerId, String rechargeInfo, IsoDep isoDep, RechargeContactlessCallBack rechargeContactlessCallBack) {
        if (rechargeContactlessCallBack == null) {
            LogC.e(TAG, "CardOperateLogic rechargeContactless, null == callback");
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "rechargeContactless", new RechargeContactlessTask(this.mContext, issuerId, rechargeInfo, isoDep, new RechargeContactlessResultHandler(this.mainHandler, rechargeContactlessCallBack)));
    }

    /**
     * Transfers out with an empty reason string and no business id.
     */
    @Override
    public void transferOutTrafficCard(String cardNo, String issuerId, TransferOutTrafficCardCallback transferOutTrafficCardCallback) {
        transferOutTrafficCardWithId(cardNo, issuerId, transferOutTrafficCardCallback, "");
    }

    /**
     * Same condition check with the transfer-out flag fixed to false.
     */
    @Override
    public void checkTransferOutConditionWithId(String issuerId, CheckTransferOutConditionCallback checkTransferOutConditionCallback, String transferOutReason) {
        checkTransferOutCondition(issuerId, checkTransferOutConditionCallback, false, transferOutReason);
    }

    /**
     * A null callback ends the call after a log. This result handler takes the callback first and
     * mainHandler second, the reverse of the other handlers here.
     */
    @Override
    public void queryNolCardTicket(String issuerId, QueryNolCardTicketCallback queryNolCardTicketCallback) {
        if (queryNolCardTicketCallback == null) {
            LogC.e(TAG, "CardOperateLogic queryNolCardTicketInfo, callback is null");
            return;
        }
        QueryNolCardTicketInfoTask queryNolCardTicketInfoTask = new QueryNolCardTicketInfoTask(this.mContext, issuerId, this.spiOperatorManager, new QueryNolCardTicketResultHandler(queryNolCardTicketCallback, this.mainHandler));
        ThreadPoolFactory.execute(10010, TAG, "queryNolCardTicketInfo", queryNolCardTicketInfoTask);
    }

    /**
     * After the callback null check, refund orders are queried on the serial work thread, not the
     * pool.
     */
    @Override
    public void queryRefundOrders(String issuerId, int orderStatus, QueryRefundOrdersCallback queryRefundOrdersCallback) {
        if (queryRefundOrdersCallback == null) {
            LogC.e(TAG, "CardOperateLogic queryRefundOrders, null == callback");
            return;
        }
        this.workHandler.post(new QueryRefundOrdersTask(this.mContext, this.spiOperatorManager, issuerId, orderStatus, new QueryRefundOrdersResultHandler(this.mainHandler, queryRefundOrdersCallback)));
    }

    /**
     * Needs a callback; the pre-transfer task runs on the work thread and is not given the SPI
     * manager.
     */
    @Override
    public void preTransferOperate(String issuerId, PreTransferOperateCallback preTransferOperateCallback) {
        if (preTransferOperateCallback == null) {
            LogC.e(TAG, "CardOperateLogic preTransferOperate, null == callback");
            return;
        }
        this.workHandler.post(new PreTransferOperateTask(this.mContext, issuerId, new PreTransferOperateHandler(this.mainHandler, preTransferOperateCallback)));
    }

    /**
     * No null checks: request and callback go straight into a task on the work thread.
     */
    @Override
    public void queryHwPayPaymentType(QueryHwPayPaymentTypeRequest queryHwPayPaymentTypeRequest, QueryHwPayPaymentTypeCallback queryHwPayPaymentTypeCallback) {
        this.workHandler.post(new QueryHwPayPaymentTypeTask(this.mContext, queryHwPayPaymentTypeRequest, new QueryHwPayPaymentTypeHandler(this.mainHandler, queryHwPayPaymentTypeCallback)));
    }

    /**
     * Runs synchronously on the caller's thread and returns the ledger string from the issuer's
     * activity info, or null on any failure along the way.
     */
    @Override
    public String computeSignature(String issuerId, String orderId, String amount, String timestamp, String extraInfo) {
        // An issuer unknown to the card info manager gives null at once.
        IssuerInfoItem issuerInfoItem = Router.getCardInfoManager(this.mContext).queryIssuerInfo(issuerId);
        if (issuerInfoItem == null) {
            LogC.e(TAG, "CardOper.getLedg failed>resultcode:99 msg:" + ("QueryTrafficCardLedgerTask : get IssuerInfoItem for issuerId<" + issuerId + "> failed."));
            return null;
        }
        // Operator 20 is the only one consulted; if the manager has none for it, null is returned.
        TrafficCardOperator trafficCardOperator = this.spiOperatorManager.getOperator(20);
        if (trafficCardOperator == null) {
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("QueryTrafficCardRechargeMoneyTask : unsupported mode. issuerId = ");
            messageBuilder.append(issuerId);
            LogC.e(TAG, "CardOper.getLedg failed>resultcode:99 msg:" + messageBuilder.toString());
            return null;
        }
        TrafficActivityInfo activityInfo = trafficCardOperator.queryActivityByIssuer(issuerInfoItem, orderId, timestamp, amount, extraInfo);
        if (activityInfo == null) {
            LogC.e(TAG, "CardOper.getLedg actInfo is null");
            return null;
        }
        int resultCode = activityInfo.getResultCode();
        // Result 0 is the only success: the ledger is returned as the operator gave it, which may
        // itself be null or empty.
        if (resultCode == 0) {
            return activityInfo.getLedger();
        }
        // Result 1 is logged as 0, so a log line reading resultcode:0 from this point still means
        // failure and null. Example: code 1 logs "resultcode:0", code 5 logs "resultcode:5", and
        // both return null.
        if (resultCode == 1) {
            resultCode = 0;
        }
        String message = "QueryTrafficCardLedgerTask : get recharge money from sp failed. issuerId = " + issuerId;
        LogC.e(TAG, "CardOper.getLedg failed>resultcode:" + resultCode + " msg:" + message);
        return null;
    }

    /**
     * Pre-issues a card only when every check passes; each failed check just logs, mostly with an
     * analytics event, and the callback is never told.
     */
    @Override
    public void preIssueTrafficCard(String issuerId, TrafficOrder trafficOrder, PreIssueTrafficCardCallback preIssueTrafficCardCallback) {
        // Uses isLocked rather than acquireLock as the issue and download paths do; a true result
        // ends the call with no callback.
        if (ScheduleUtil.isLocked()) {
            HianalyticsUtil.reportEvent("CardOperateLogic", "CardOperateLogic preIssueTrafficCard return by lock.");
            LogC.info(TAG, "CardOperateLogic preIssueTrafficCard return by lock.");
            return;
        }
        // Without TA info nothing is queued; the log and event record that the card cannot be
        // opened.
        if (WalletTaManager.getOrInitInstance(this.mContext).getTaInfo() == null) {
            LogC.warn(TAG, "CardOperateLogic preIssueTrafficCard taInit Error can not open card");
            HianalyticsUtil.reportEvent("taInit Analysis", "CardOperateLogic preIssueTrafficCard taInit Error can not open card");
        } else {
            IssuerInfoItem issuerInfoItem = Router.getCardInfoManager(this.mContext).queryIssuerInfo(issuerId);
            if (issuerInfoItem == null) {
                LogC.warn(TAG, "CardOperateLogic preIssueTrafficCard, issuer info dose not exist. issuerId = " + issuerId);
                HianalyticsUtil.reportEvent("getIssuerInfoItem", "CardOperateLogic preIssueTrafficCard, issuer info dose not exist, issuerId=" + issuerId);
            } else if (issuerInfoItem.getAid() == null) {
                LogC.warn(TAG, "CardOperateLogic preIssueTrafficCard. item.getAid() is null. issuerId = " + issuerId);
                HianalyticsUtil.reportEvent("rePreIssueTrafficCard", "CardOperateLogic preIssueTrafficCard, aid is null, issuerId=" + issuerId);
            } else {
                BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(this.mContext).getCardInfoByAid(issuerInfoItem.getAid());
                // A card missing from the TA, or present with any status other than 2, goes on to
                // pre-issue; status 2 is the case the log calls already opened, and it is skipped.
                if (cardInfo == null || cardInfo.getCardStatus() != 2) {
                    // The callback is optional here: with none, the task is given a null result
                    // handler.
                    PreIssueTrafficCardResultHandler preIssueTrafficCardResultHandler = null;
                    if (preIssueTrafficCardCallback != null) {
                        preIssueTrafficCardResultHandler = new PreIssueTrafficCardResultHandler(this.mainHandler, preIssueTrafficCardCallback);
                    }
                    this.workHandler.post(new PreIssueTrafficCardTask(this.mContext, issuerId, trafficOrder, this.spiOperatorManager, preIssueTrafficCardResultHandler));
                    return;
                }
                LogC.warn(TAG, "CardOperateLogic preIssueTrafficCard, this card has been opened, need not to preIssueTrafficCard again, issuerId=" + issuerId);
                HianalyticsUtil.reportEvent("rePreIssueTrafficCard", "this card has been opened, need not to preIssueTrafficCard again, issuerId=" + issuerId);
            }
        }
    }

    /**
     * Needs a callback. The issuer-extra prefetch is posted first so it runs before RechargeTask
     * on the serial work thread.
     */
    @Override
    public void rechargeTrafficCard(String issuerId, TrafficOrder trafficOrder, String paySource, boolean rechargeFlag, RechargeCallback rechargeCallback) {
        if (rechargeCallback == null) {
            LogC.e(TAG, "CardOperateLogic recharge, null == callback");
            return;
        }
        queryTransCardExtra(issuerId, (QueryTransCardExtraCallback) null, (QueryTransCardIssuerExtraRequest) null);
        // This result handler also carries the pay source, the scene id "Wallet_002004" and the
        // issuer id, unlike most handlers here, which take only mainHandler and the callback.
        RechargeResultHandler rechargeResultHandler = new RechargeResultHandler(this.mainHandler, rechargeCallback, paySource, "Wallet_002004", issuerId);
        RechargeTask rechargeTask = new RechargeTask(this.mContext, this.spiOperatorManager, issuerId, trafficOrder, rechargeResultHandler, paySource, rechargeFlag);
        this.workHandler.post(rechargeTask);
    }

    /**
     * No null check on the callback; the handler is built with whatever is passed, and the refund
     * runs on the work thread.
     */
    @Override
    public void refund(RefundData refundData, RefundCallback refundCallback) {
        RefundResultHandler refundResultHandler = new RefundResultHandler(this.mainHandler, refundCallback);
        RefundTask refundTask = new RefundTask(this.mContext, this.spiOperatorManager, refundData, refundResultHandler);
        this.workHandler.post(refundTask);
    }

    /**
     * A null callback ends the call after a log. This overload builds QueryOrdersTask without an
     * order number and always runs it on the work thread, whatever the order type.
     */
    @Override
    public void queryNormalOrder(String issuerId, int orderType, QueryNormalOrderCallBack queryNormalOrderCallBack) {
        if (queryNormalOrderCallBack == null) {
            LogC.e(TAG, "CardOperateLogic queryOrder, null == callback");
            return;
        }
        this.workHandler.post(new QueryOrdersTask(this.mContext, this.spiOperatorManager, issuerId, orderType, new QueryOrderResultHandler(this.mainHandler, queryNormalOrderCallBack)));
    }

    /**
     * Posts EseTsmInitLoader to the work thread; it does not stop either thread or drop any
     * handler.
     */
    @Override
    public void releaseResources() {
        LogC.info(TAG, "initEseInfo.");
        this.workHandler.post(new EseTsmInitLoader(this.mContext));
    }

    /**
     * Same as virtualizeCardWithIso with no card id.
     */
    @Override
    public void virtualizeCard(String issuerId, String cardNo, String productId, String orderNo, IsoDep isoDep, VirtualCardCallback virtualCardCallback) {
        virtualizeCardWithIso(issuerId, cardNo, productId, orderNo, null, isoDep, virtualCardCallback);
    }

    /**
     * Needs a callback; the detail query for the order and refund number runs on the pool.
     */
    @Override
    public void queryRefundDetail(String issuerId, String orderNo, String refundNo, QueryRefundDetailCallBack queryRefundDetailCallBack) {
        if (queryRefundDetailCallBack == null) {
            LogC.e(TAG, "CardOperateLogic queryRefundDetails, null == callback");
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "queryRefundDetails", new QueryRefundDetailTask(this.mContext, this.spiOperatorManager, issuerId, orderNo, refundNo, new QueryRefundDetailHandler(this.mainHandler, queryRefundDetailCallBack)));
    }

    /**
     * With a null callback the handler is null, which is how the other flows here use this as a
     * prefetch whose result nobody receives. The task always goes to the work thread, so it runs
     * before card operations posted after it.
     */
    @Override
    public void queryTransCardExtra(String issuerId, QueryTransCardExtraCallback queryTransCardExtraCallback, QueryTransCardIssuerExtraRequest queryTransCardIssuerExtraRequest) {
        LogC.log(TAG, "queryTransCardIssuerExtra is running", false);
        QueryTransCardIssuerExtraHandler queryTransCardIssuerExtraHandler = queryTransCardExtraCallback != null ? new QueryTransCardIssuerExtraHandler(this.mainHandler, queryTransCardExtraCallback) : null;
        this.workHandler.post(new QueryTransCardIssuerExtraTask(this.mContext, issuerId, queryTransCardIssuerExtraHandler, queryTransCardIssuerExtraRequest));
    }

    @Override
    public void cancelRestoreTranscard(String issuerId, TransferOrder transferOrder, int operateType, TranscardCancelRestoreCallBack transcardCancelRestoreCallBack) {
        if (transcardCancelRestoreCallBack == null) {
            LogC.e(TAG, "CardOperateLogic transcardCancelRestore, null == callback");
            return;
        }
        this.workHandler.post(new TranscardCancelRestoreTask(this.mContext, transferOrder, this.spiOperatorManager, issuerId, operateType, new TranscardCancelRestoreHandler(this.mainHandler, transcardCancelRestoreCallBack)));
    }

    /**
     * Queries unfinished orders without the schedule lock, the "issueId" preference or the extra
     * prefetch that buildUnfinishedOrdersTask applies, and always on the pool. The reason is
     * logged and sent to analytics immediately.
     */
    @Override
    public void handleUnfinishedOrderByType(String issuerId, int orderType, QueryAndHandleUnfinishedOrderCallback queryAndHandleUnfinishedOrderCallback, String useReason) {
        LogC.info(TAG, "use reason: " + useReason);
        BaseHianalyticsUtil.reportLogImmediately("QueryNotDealUnFinishedOrders", useReason);
        QueryAndHandleUnfinishedOrderResultHandler queryAndHandleUnfinishedOrderResultHandler = new QueryAndHandleUnfinishedOrderResultHandler(this.mainHandler, queryAndHandleUnfinishedOrderCallback, issuerId);
        QueryNotDealUnFinishedOrdersTask queryNotDealUnFinishedOrdersTask = new QueryNotDealUnFinishedOrdersTask(this.mContext, this.spiOperatorManager, issuerId, orderType, queryAndHandleUnfinishedOrderResultHandler);
        ThreadPoolFactory.execute(10010, TAG, "queryUnFinishedOrders", queryNotDealUnFinishedOrdersTask);
    }

    /**
     * Needs a callback. Order type 7 runs on the pool; every other type queues on the work thread
     * behind card operations.
     */
    @Override
    public void queryOrderByStatus(String issuerId, int orderType, QueryOrderCallback queryOrderCallback) {
        if (queryOrderCallback == null) {
            LogC.e(TAG, "CardOperateLogic queryOrder, null == callback");
            return;
        }
        QueryOrderResultHandler queryOrderResultHandler = new QueryOrderResultHandler(this.mainHandler, queryOrderCallback);
        QueryOrdersTask queryOrdersTask = new QueryOrdersTask(this.mContext, this.spiOperatorManager, issuerId, orderType, queryOrderResultHandler);
        if (orderType == 7) {
            ThreadPoolFactory.execute(10010, TAG, "queryOrder", queryOrdersTask);
        } else {
            this.workHandler.post(queryOrdersTask);
        }
    }

    /**
     * The map must not be null, since its issuerId entry is read for the log before the task is
     * posted.
     */
    @Override
    public void refundTrafficCard(Map<String, String> map, RefundTrafficCardCallback refundTrafficCardCallback) {
        LogC.info(TAG, "CardOperateLogic refundTrafficCard, begin to refund traffic card, issuerId=" + map.get("issuerId"));
        this.workHandler.post(new RefundTrafficCardTask(this.mContext, this.spiOperatorManager, map, new RefundTrafficCardResultHandler(this.mainHandler, refundTrafficCardCallback)));
    }

    /**
     * Needs a callback. If BankCardStatusUtil reports the CUP card as downloaded or deleted, the
     * callback gets 1499 at once on the caller's thread, not through mainHandler; otherwise the
     * balance task runs on the pool.
     */
    @Override
    public void queryOfflineTrafficCardInfo(String issuerId, int queryType, QueryOfflineTrafficCardInfoCallback queryOfflineTrafficCardInfoCallback) {
        if (queryOfflineTrafficCardInfoCallback == null) {
            LogC.e(TAG, "CardOperateLogic queryTrafficCardBalance, null == callback");
            return;
        }
        if (BankCardStatusUtil.getInstance().isCupCardDownloadedOrDeleted()) {
            LogC.info(TAG, "cup card is DownLoade or delete");
            queryOfflineTrafficCardInfoCallback.onOfflineCardInfoResult(1499, null);
        } else {
            LogC.info(TAG, "cup card is not DownLoade or delete");
            ThreadPoolFactory.execute(10010, TAG, "queryOfflineTrafficCardInfo", new QueryTrafficCardBalanceTask(this.mContext, this.spiOperatorManager, issuerId, queryType, new QueryOfflineTrafficCardInfoResultHandler(this.mainHandler, queryOfflineTrafficCardInfoCallback)));
        }
    }

    /**
     * Only one task is tracked: the fixed key "run_task" means each put replaces any task stored
     * before.
     */
    public void putRunningTask(TrafficCardBaseTask trafficCardBaseTask) {
        this.runningTasks.put("run_task", trafficCardBaseTask);
    }

    /**
     * No null checks; the report task gets the request and callback directly, with no result
     * handler or context.
     */
    @Override
    public void reportHciData(ReportHciDataRequest reportHciDataRequest, ReportHciCallBack reportHciCallBack) {
        this.workHandler.post(new TransportationReportHciDataTask(reportHciDataRequest, reportHciCallBack));
    }

    /**
     * Shared by both unfinished-order entry points. Returns empty only when the lock refuses a
     * handling call; otherwise it records the issuer, logs the reason and returns a task that the
     * caller must still post or execute.
     */
    @RequiresApi(api = 24)
    public final Optional<QueryAndHandleUnfinishedOrdersTask> buildUnfinishedOrdersTask(String issuerId, int orderType, boolean handleFlag, QueryAndHandleUnfinishedOrderCallback queryAndHandleUnfinishedOrderCallback, String useReason) {
        boolean lockedOut;
        // acquireLock is called first whatever the flag; lockedOut becomes true only when it
        // returns true and handleFlag is set. Example: handleFlag false with acquireLock true
        // gives lockedOut false, so a pure query goes on.
        if (!ScheduleUtil.acquireLock() || !handleFlag) {
            lockedOut = false;
        } else {
            HianalyticsUtil.reportEvent("CardOperateLogic", "CardOperateLogic queryAndHandleUnfinfishedOrders return by lock.");
            LogC.info(TAG, "CardOperateLogic queryAndHandleUnfinfishedOrders return by lock.");
            lockedOut = true;
        }
        if (lockedOut) {
            // Refusal is reported as 29 with zeros and nulls, and only if a callback was given.
            if (queryAndHandleUnfinishedOrderCallback != null) {
                queryAndHandleUnfinishedOrderCallback.onUnfinishedOrderHandled(29, 0, 0, null, null);
            }
            return Optional.empty();
        }
        // The issuer-extra prefetch is for handling only; a pure query skips it.
        if (handleFlag) {
            queryTransCardExtra(issuerId, (QueryTransCardExtraCallback) null, (QueryTransCardIssuerExtraRequest) null);
        }
        TCRemovablePreferences.getInstance(this.mContext).putString3("issueId", issuerId);
        // The event start time is marked only for order type 0 that will be handled.
        if (orderType == 0 && handleFlag) {
            TrafficCardEventReporter.markStartTime();
        }
        LogC.info(TAG, "use reason: " + useReason);
        BaseHianalyticsUtil.reportLogImmediately("queryAndHandleUnfinfishedOrders", useReason);
        // The result handler keeps the issuer id alongside mainHandler and the callback.
        return Optional.of(new QueryAndHandleUnfinishedOrdersTask(this.mContext, this.spiOperatorManager, issuerId, orderType, handleFlag, new QueryAndHandleUnfinishedOrderResultHandler(this.mainHandler, queryAndHandleUnfinishedOrderCallback, issuerId)));
    }

    /**
     * Needs a callback; reads the plastic card over the caller's IsoDep on the pool, leaving the
     * task's mode at its default.
     */
    @Override
    public void readPlasticCardInfo(String issuerId, IsoDep isoDep, ReadPlasticCardInfoCallback readPlasticCardInfoCallback) {
        if (readPlasticCardInfoCallback == null) {
            LogC.e(TAG, "CardOperateLogic readPlasticCardInfo, null == callback");
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "readPlasticCardInfo", new ReadPlasticCardContactlessTask(this.mContext, this.spiOperatorManager, issuerId, isoDep, new ReadPlasticCardContactlessResultHandler(this.mainHandler, readPlasticCardInfoCallback)));
    }

    /**
     * A null callback ends the call silently. The other early exits answer the callback directly
     * on the caller's thread: 10 for a missing context or empty issuer id, 1 when the product does
     * not support the C8 file.
     */
    public void queryC8FileStatus(String issuerId, QueryOfflineTrafficCardInfoCallback queryOfflineTrafficCardInfoCallback) {
        if (queryOfflineTrafficCardInfoCallback == null) {
            return;
        }
        if (this.mContext == null) {
            LogC.info(TAG, "CardOperateLogic qeuryC8FileStatus, mContext is null. issuerId = " + issuerId);
            queryOfflineTrafficCardInfoCallback.onOfflineCardInfoResult(10, null);
        } else if (StringUtil.isEmpty(issuerId, true)) {
            LogC.info(TAG, "CardOperateLogic qeuryC8FileStatus, issuerId is null");
            queryOfflineTrafficCardInfoCallback.onOfflineCardInfoResult(10, null);
        } else {
            LogC.info(TAG, "CardOperateLogic qeuryC8FileStatus, begin to get c8 file status. issuerId = " + issuerId);
            if (!isSupportQueryC8FileStatus(issuerId)) {
                LogC.info(TAG, "CardOperateLogic qeuryC8FileStatus, this issuerid is not support to query c8 file. issuerId = " + issuerId);
                queryOfflineTrafficCardInfoCallback.onOfflineCardInfoResult(1, null);
                return;
            }
            // A supported issuer goes through queryOfflineTrafficCardInfo with query type 16, so
            // the CUP card check there can still answer 1499 first.
            queryOfflineTrafficCardInfo(issuerId, 16, queryOfflineTrafficCardInfoCallback);
        }
    }

    /**
     * Same as checkCardVirtualizationEligibilityWithId with no card number.
     */
    @Override
    public void checkCardVirtualizationEligibility(String issuerId, IsoDep isoDep, CheckCardVirtualizationEligibilityCallack checkCardVirtualizationEligibilityCallack) {
        checkCardVirtualizationEligibilityWithId(issuerId, isoDep, null, checkCardVirtualizationEligibilityCallack);
    }

    // Looks up the product info locally first, then falls back to the router
    public final CardProductInfoItem getCardProductInfoItem(String issuerId) {
        // Issuer info is read from the local database; only when it is absent there is the
        // router's card info manager asked.
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.mContext).queryIssuerInfoItem(issuerId);
        CardProductInfoItem cardProductInfoItem = null;
        if (issuerInfoItem == null) {
            issuerInfoItem = Router.getCardInfoManager(this.mContext).queryIssuerInfo(issuerId);
            if (issuerInfoItem == null) {
                LogC.info(TAG, "CardOperateLogic isSupportQueryInOutStationStatus, null == issuerInfoItem");
                return null;
            }
        }
        // Product info follows the same order, keyed by the issuer's product id. Null comes back
        // when the issuer or the product is unknown to both sources; the log text names
        // isSupportQueryInOutStationStatus whichever caller asked.
        CardProductInfoItem localProductInfo = WalletCardInfoDBManager.getInstance(this.mContext).queryCardProductInfoItem(issuerInfoItem.getProductId());
        if (localProductInfo != null) {
            cardProductInfoItem = localProductInfo;
        } else {
            CardProductInfoItem routerProductInfo = Router.getCardInfoManager(this.mContext).queryCardProductInfo(issuerInfoItem.getProductId());
            if (routerProductInfo == null) {
                LogC.info(TAG, "CardOperateLogic isSupportQueryInOutStationStatus, null == productInfoItem");
            } else {
                cardProductInfoItem = routerProductInfo;
            }
        }
        return cardProductInfoItem;
    }

    /**
     * Transfer out with a reason and no business id.
     */
    @Override
    public void transferOutTrafficCardWithId(String cardNo, String issuerId, TransferOutTrafficCardCallback transferOutTrafficCardCallback, String transferReason) {
        transferTrafficCard(cardNo, issuerId, null, transferOutTrafficCardCallback, transferReason);
    }

    /**
     * Common transfer path for the public transfer methods and cloudTransferOut. Needs a callback,
     * then posts the issuer-extra prefetch first so it runs ahead of the transfer task on the work
     * thread.
     */
    public final void transferTrafficCard(String cardNo, String issuerId, String businessId, TransferOutTrafficCardCallback transferOutTrafficCardCallback, String transferReason) {
        if (transferOutTrafficCardCallback == null) {
            LogC.e(TAG, "CardOperateLogic transferTrafficCard, null == callback");
            return;
        }
        queryTransCardExtra(issuerId, (QueryTransCardExtraCallback) null, (QueryTransCardIssuerExtraRequest) null);
        TransferOutTrafficCardResultHandler transferOutTrafficCardResultHandler = new TransferOutTrafficCardResultHandler(this.mainHandler, transferOutTrafficCardCallback);
        TransferOutTrafficCardTask transferOutTrafficCardTask = new TransferOutTrafficCardTask(this.mContext, cardNo, this.spiOperatorManager, issuerId, transferOutTrafficCardResultHandler);
        // Reason and business id are set before posting, since once posted the task may start at
        // any time; either may be null or empty.
        transferOutTrafficCardTask.setTransferReason(transferReason);
        transferOutTrafficCardTask.setBusinessId(businessId);
        this.workHandler.post(transferOutTrafficCardTask);
    }

    /**
     * Uninstall by issuer id with notice details; builds the same task class as
     * uninstallTrafficCard, but from separate arguments rather than a map.
     */
    @Override
    public void uninstallTrafficCardWithNotice(String issuerId, UninstallTrafficCardCallback uninstallTrafficCardCallback, boolean uninstallFlag, UninstallTrafficCardReportCallback uninstallTrafficCardReportCallback, String source, String reason, String description, String extendInfo, String remark, List<SAAutoRefundOrder> list, boolean refundFlag) {
        LogC.warn(TAG, "CardOperateLogic uninstallTrafficCard, begin to uninstall traffic card, issuerId=" + issuerId + ", source=" + source);
        this.workHandler.post(new UninstallTrafficCardTask(this.mContext, this.spiOperatorManager, issuerId, new UninstallTrafficCardResultHandler(this.mainHandler, uninstallTrafficCardCallback), uninstallFlag, uninstallTrafficCardReportCallback, source, reason, description, extendInfo, remark, refundFlag, list));
    }

    /**
     * Needs a callback; the move-times query runs on the work thread with the given request.
     */
    @Override
    public void queryTransCardMoveTimes(QueryTransCardMoveTimesCallback queryTransCardMoveTimesCallback, QueryTransCardMoveTimesRequest queryTransCardMoveTimesRequest) {
        if (queryTransCardMoveTimesCallback == null) {
            LogC.e(TAG, "CardOperateLogic queryTransCardMoveTimes, null == callback");
            return;
        }
        LogC.log(TAG, "queryTransCardMoveTimes is running", false);
        this.workHandler.post(new QueryTransCardMoveTimesTask(this.mContext, new QueryTransCardMoveTimesHandler(this.mainHandler, queryTransCardMoveTimesCallback), queryTransCardMoveTimesRequest));
    }

    /**
     * True only when the product info is found and supports the C8 file; a missing issuer or
     * product gives false.
     */
    public boolean isSupportQueryC8FileStatus(String issuerId) {
        CardProductInfoItem productInfoItem = getCardProductInfoItem(issuerId);
        if (productInfoItem != null) {
            return productInfoItem.isSupportC8File();
        }
        LogC.info(TAG, "CardOperateLogic isSupportQueryC8FileStatus, null == productInfoItem");
        return false;
    }

    /**
     * The callback is called directly on the early exits, so it must not be null there. A missing
     * context, or an order number StringUtil.isEmpty treats as empty, gives 10 on the caller's
     * thread.
     */
    @Override
    public void rollBackCardVirtualization(String issuerId, String orderNo, RollBackCardVirtualizationCallback rollBackCardVirtualizationCallback) {
        LogC.info(TAG, "CardOperateLogic rollBackCardVirtualization.");
        if (this.mContext == null) {
            LogC.info(TAG, "CardOperateLogic rollBackCardVirtualization, mContext is null");
            rollBackCardVirtualizationCallback.onRollBackResult(10);
        } else if (StringUtil.isEmpty(orderNo, true)) {
            LogC.debug(TAG, "CardOperateLogic rollBackCardVirtualization, orderNo is empty");
            rollBackCardVirtualizationCallback.onRollBackResult(10);
        } else {
            this.workHandler.post(new RollBackCardVirtualizationTask(this.mContext, this.spiOperatorManager, issuerId, orderNo, new RollBackCardVirtualizationResultHandler(this.mainHandler, rollBackCardVirtualizationCallback)));
        }
    }

    /**
     * Same lookup as isSupportQueryC8FileStatus, reading the in/out station flag instead.
     */
    public boolean isSupportQueryInOutStationStatus(String issuerId) {
        CardProductInfoItem productInfoItem = getCardProductInfoItem(issuerId);
        if (productInfoItem != null) {
            return productInfoItem.isSupportInOutStation();
        }
        LogC.info(TAG, "CardOperateLogic isSupportQueryInOutStationStatus, null == productInfoItem");
        return false;
    }

    /**
     * Same lock rule as issuing: a true acquireLock result answers 29 before anything else. After
     * the callback check, the extra prefetch and the download task are posted to the work thread
     * in that order.
     */
    @Override
    public void downloadCard(String issuerId, TransferOrder transferOrder, CardDownloadCallBack cardDownloadCallBack, boolean downloadFlag) {
        if (ScheduleUtil.acquireLock()) {
            HianalyticsUtil.reportEvent("CardOperateLogic", "CardOperateLogic cardDownload return by lock.");
            LogC.info(TAG, "CardOperateLogic cardDownload return by lock.");
            if (cardDownloadCallBack != null) {
                cardDownloadCallBack.onCardDownloadResult(29, 0, null);
                return;
            }
            return;
        }
        if (cardDownloadCallBack == null) {
            LogC.e(TAG, "CardOperateLogic cardDownload, null == callback");
            return;
        }
        queryTransCardExtra(issuerId, (QueryTransCardExtraCallback) null, (QueryTransCardIssuerExtraRequest) null);
        this.workHandler.post(new CardDownLoadTask(this.mContext, transferOrder, this.spiOperatorManager, issuerId, new CardDownLoadHandle(this.mainHandler, cardDownloadCallBack), downloadFlag));
    }

    /**
     * Whether the offline query may ask for the card status (query flag 64). Product info comes
     * from getCardProductInfoItem. A missing item gives false.
     */
    /**
     * A union card is one issued in the UnionPay (CUP) SPI mode 13, the mode bankcardcommon's
     * BankCardTypeUtil gives the UnionPay brand.
     */
    public boolean isUnionCard(int mode) {
        // Only mode 13 counts; any other value, including 0 or a negative number, gives false.
        return mode == 13;
    }

    /**
     * False when product info is missing; otherwise the product's card status check flag.
     */
    public boolean isSupportCardStatusCheck(String issuerId) {
        CardProductInfoItem productInfoItem = getCardProductInfoItem(issuerId);
        if (productInfoItem != null) {
            return productInfoItem.isSupportCardStatusCheck();
        }
        LogC.info(TAG, "CardOperateLogic isSupportCardStatusCheck, null == productInfoItem");
        return false;
    }

    /**
     * False when product info is missing; otherwise the product's ride times flag.
     */
    public boolean isSupportQueryRideTimes(String issuerId) {
        CardProductInfoItem productInfoItem = getCardProductInfoItem(issuerId);
        if (productInfoItem != null) {
            return productInfoItem.isSupportRideTimes();
        }
        LogC.info(TAG, "CardOperateLogic isSupportQueryRideTimes, null == productInfoItem");
        return false;
    }

    /**
     * No callback check; the recharge money query runs on the pool.
     */
    @Override
    public void queryTrafficCardRechargeMoney(String issuerId, QueryTrafficCardRechargeMoneyCallback queryTrafficCardRechargeMoneyCallback) {
        ThreadPoolFactory.execute(10010, TAG, "queryTrafficCardRechargeMoney", new QueryTrafficCardRechargeMoneyTask(this.mContext, issuerId, this.spiOperatorManager, new QueryTrafficCardRechargeMoneyResultHandler(this.mainHandler, queryTrafficCardRechargeMoneyCallback)));
    }

    /**
     * Takes a product id, not an issuer id, and asks only the router's card info manager, skipping
     * the local database that getCardProductInfoItem tries first.
     */
    public boolean isSupportQueryTransRecords(String productId) {
        CardProductInfoItem productInfoItem = Router.getCardInfoManager(this.mContext).queryCardProductInfo(productId);
        if (productInfoItem == null) {
            LogC.info(TAG, "CardOperateLogic isSupportQueryTransRecords, productInfoItem is null");
            return false;
        }
        return productInfoItem.isSupportTransRecords();
    }

    /**
     * The map must not be null. Its keys are read as "issuerID" and "businessId", with that exact
     * casing; a missing key passes null on.
     */
    @Override
    public void transferOutWithParams(String cardNo, Map<String, String> map, TransferOutTrafficCardCallback transferOutTrafficCardCallback, String transferReason) {
        transferTrafficCard(cardNo, map.get("issuerID"), map.get("businessId"), transferOutTrafficCardCallback, transferReason);
    }

    /**
     * Backs the issuer's card up to the cloud and removes it from this device (transfer out), for
     * a reason such as "HwIDLogout"; operateType ("cloud_upgrade" or null) names the transfer event.
     */
    public void cloudTransferOut(String operateType, String issuerId, TransferOutTrafficCardCallback callback, String reason) {
        // The operate type travels as the business id, and the card number is an empty string.
        transferTrafficCard("", issuerId, operateType, callback, reason);
    }

    /** Whether an issue or download task holds the traffic card lock. */
    public boolean isIssueTrafficCardTaskRunning() {
        // Returns ScheduleUtil.isLocked as is, the same check that makes preIssueTrafficCard
        // return early.
        return ScheduleUtil.isLocked();
    }

    /**
     * Alias of getInstance.
     */
    public static CardOperateLogic getCardOperateLogic(Context context) {
        return getInstance(context);
    }

    /**
     * True while a task is stored under "run_task"; putRunningTask and removeRunningTask are the
     * only writers here.
     */
    public boolean hasRunningTask() {
        return this.runningTasks.get("run_task") != null;
    }

    /**
     * Needs a callback. Uses the same task class as readPlasticCardInfo, with the mode set, and
     * runs on the pool.
     */
    @Override
    public void readCardInfo(String issuerId, IsoDep isoDep, int mode, ReadCardInfoCallback readCardInfoCallback) {
        if (readCardInfoCallback == null) {
            LogC.e(TAG, "CardOperateLogic readPlasticCardInfo, null == callback");
            return;
        }
        ReadPlasticCardContactlessTask readPlasticCardContactlessTask = new ReadPlasticCardContactlessTask(this.mContext, this.spiOperatorManager, issuerId, isoDep, new ReadPlasticCardContactlessResultHandler(this.mainHandler, readCardInfoCallback));
        // The mode must be set before the task reaches the pool, where it may start at once.
        readPlasticCardContactlessTask.setMode(mode);
        ThreadPoolFactory.execute(10010, TAG, "readCardInfo", readPlasticCardContactlessTask);
    }

    /**
     * Clears the tracked task whichever one it is; nothing checks which task is asking.
     */
    public void removeRunningTask() {
        this.runningTasks.remove("run_task");
    }

    /**
     * The callback must be non-null, and so must applyOrderInfo, since its order type is read at
     * once. The order type picks both the thread and the analytics scene.
     */
    @Override
    public void applyPayOrder(String issuerId, ApplyOrderInfo applyOrderInfo, ApplyPayOrderCallback applyPayOrderCallback) {
        HianalyticsSceneInfo hianalyticsSceneInfo;
        if (applyPayOrderCallback == null) {
            LogC.warn(TAG, "CardOperateLogic applyPayOrder, null == callback");
            return;
        }
        // For types 1 and 3 this first read of auxHandler may be null; it is overwritten just
        // below after ensureAuxHandlerThread.
        Handler handler = (applyOrderInfo.getOrderType() == 1 || applyOrderInfo.getOrderType() == 3) ? this.auxHandler : this.workHandler;
        // Types 1 and 3 go to the aux thread, so an open-card pay order does not wait behind tasks
        // queued on the work thread. Example: type 3 with pay type 2 runs on the aux thread under
        // scene Wallet_001002 with pay type "5".
        if (applyOrderInfo.getOrderType() == 1 || applyOrderInfo.getOrderType() == 3) {
            ensureAuxHandlerThread();
            handler = this.auxHandler;
            hianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_001002", issuerId, 0);
        } else if (applyOrderInfo.getOrderType() == 5) {
            hianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_007002", issuerId, 0);
        } else if (applyOrderInfo.getOrderType() == 11) {
            // A restore order also carries the Wallet_Restore scene and the order's restore source
            // and detail into analytics.
            hianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_Restore_Order", issuerId, 0);
            hianalyticsSceneInfo.setScene("Wallet_Restore");
            hianalyticsSceneInfo.setRestoreSource(applyOrderInfo.getRestoreSource());
            hianalyticsSceneInfo.setRestoreDetail(applyOrderInfo.getRestoreDetail());
        } else if (applyOrderInfo.getOrderType() == 8) {
            hianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_010001", issuerId, 0);
        } else {
            // Any type not matched above, such as 2, falls to scene id Wallet_002002.
            hianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_002002", issuerId, 0);
        }
        // The card server's pay type is set from the page's before the task reads it: 2 gives
        // "5", 3 gives "6", 7 gives "7", and any other set value gives "4"; the page's pay type
        // stays. For 0 with a special issuer, only the order gets "4" and the analytics scene's
        // pay type is left unset. When the pay type is unset (NO_VALUE), the order is left as is,
        // and the scene takes getReportPayType if that is non-empty.
        if (applyOrderInfo.getPayType() != ApplyOrderInfo.NO_VALUE) {
            int payType = applyOrderInfo.getPayType();
            if (payType == 2) {
                hianalyticsSceneInfo.setPayType("5");
                applyOrderInfo.setPayType("5");
            } else if (payType == 3) {
                hianalyticsSceneInfo.setPayType("6");
                applyOrderInfo.setPayType("6");
            } else if (payType == 7) {
                hianalyticsSceneInfo.setPayType("7");
                applyOrderInfo.setPayType("7");
            } else if (payType != 0 || !IssuerInfoUtils.isSpecialIssuer(issuerId)) {
                hianalyticsSceneInfo.setPayType("4");
                applyOrderInfo.setPayType("4");
            } else {
                applyOrderInfo.setPayType("4");
            }
        } else if (!StringUtil.isNullOrEmpty(applyOrderInfo.getReportPayType())) {
            hianalyticsSceneInfo.setPayType(applyOrderInfo.getReportPayType());
        }
        // The same scene object goes to both the handler and the task, so the pay type set above
        // reaches both.
        ApplyPayOrderResultHandler applyPayOrderResultHandler = new ApplyPayOrderResultHandler(this.mainHandler, applyPayOrderCallback, hianalyticsSceneInfo);
        ApplyPayOrderTask applyPayOrderTask = new ApplyPayOrderTask(this.mContext, this.spiOperatorManager, issuerId, applyOrderInfo, applyPayOrderResultHandler, hianalyticsSceneInfo);
        // If the handler is null nothing is posted and the callback never hears back.
        if (handler != null) {
            handler.post(applyPayOrderTask);
        }
    }

    /**
     * On first use, creates the aux thread, starts it and binds auxHandler to its looper; while
     * that thread is alive, later calls change nothing.
     */
    public final void ensureAuxHandlerThread() {
        if (this.auxHandlerThread == null) {
            HandlerThread handlerThread = new HandlerThread("aux_card_operate_thread");
            this.auxHandlerThread = handlerThread;
            handlerThread.start();
            this.auxHandler = new Handler(this.auxHandlerThread.getLooper());
        } else if (!this.auxHandlerThread.isAlive()) {
            this.auxHandlerThread.start();
            this.auxHandler = new Handler(this.auxHandlerThread.getLooper());
        }
    }

    /**
     * A missing context answers 10 with nulls directly, so the callback must not be null then.
     * Otherwise virtualization runs on the pool over the caller's IsoDep.
     */
    @Override
    public void virtualizeCardWithIso(String issuerId, String cardNo, String productId, String orderNo, String cardId, IsoDep isoDep, VirtualCardCallback virtualCardCallback) {
        LogC.info(TAG, "CardOperateLogic cardVirtualization.");
        if (this.mContext == null) {
            LogC.info(TAG, "CardOperateLogic cardVirtualization, mContext is null");
            virtualCardCallback.onVirtualCardResult(10, null, null);
            return;
        }
        VirtualCardResultHandler virtualCardResultHandler = new VirtualCardResultHandler(this.mainHandler, virtualCardCallback);
        CardVirtualizationTask cardVirtualizationTask = new CardVirtualizationTask(this.mContext, this.spiOperatorManager, issuerId, cardNo, productId, orderNo, isoDep, virtualCardResultHandler);
        // The card id may be null, as virtualizeCard passes.
        cardVirtualizationTask.setCardId(cardId);
        ThreadPoolFactory.execute(10010, TAG, "cardVirtualization", cardVirtualizationTask);
    }

    /**
     * No result or callback: the balance report is posted to the work thread and nothing is
     * returned.
     */
    @Override
    public void reportBalanceToServer(ReportBalanceRequest reportBalanceRequest) {
        this.workHandler.post(new TransportationReportBalanceToServerTask(this.mContext, reportBalanceRequest));
    }

    /**
     * Like handleUnfinishedOrder, but from separate arguments and with no order number set on the
     * task.
     */
    @Override
    public void handleUnfinishedOrderWithFlag(String issuerId, int orderType, boolean handleFlag, QueryAndHandleUnfinishedOrderCallback queryAndHandleUnfinishedOrderCallback, String useReason) {
        Optional<QueryAndHandleUnfinishedOrdersTask> unfinishedOrdersTask = buildUnfinishedOrdersTask(issuerId, orderType, handleFlag, queryAndHandleUnfinishedOrderCallback, useReason);
        if (!unfinishedOrdersTask.isPresent()) {
            return;
        }
        // Handling goes to the serial work thread, a pure query to the pool.
        if (handleFlag) {
            this.workHandler.post(unfinishedOrdersTask.get());
        } else {
            ThreadPoolFactory.execute(10010, TAG, "queryAndHandleUnfinfishedOrders", unfinishedOrdersTask.get());
        }
    }

    /**
     * No callback: the phone number submission is posted to the work thread and nothing is
     * returned.
     */
    @Override
    public void submitPhoneNumber(SubmitPhoneNumberRequest submitPhoneNumberRequest) {
        this.workHandler.post(new SubmitPhoneNumberTask(this.mContext, submitPhoneNumberRequest));
    }

    /**
     * The condition check is posted to the work thread; checkRefundCardConditionAsync posts
     * CheckCloudRefundCardConditionTask there the same way.
     */
    @Override
    public void checkRefundCardCondition(CheckRefundCardConditionRequest checkRefundCardConditionRequest, CheckRefundCardConditionCallBack checkRefundCardConditionCallBack) {
        this.workHandler.post(new CheckRefundCardConditionTask(new CheckRefundCardConditionResultHandler(this.mainHandler, checkRefundCardConditionCallBack), checkRefundCardConditionRequest));
    }

    /**
     * The callback is passed to the task as is, with no result handler or mainHandler.
     */
    @Override
    public void upgradeApplet(String issuerId, AppletUpgradeCallback appletUpgradeCallback) {
        this.workHandler.post(new AppletUpgradeTask(this.mContext, issuerId, appletUpgradeCallback));
    }

    /**
     * No callback null check; the coupon query runs on the work thread.
     */
    @Override
    public void queryJdOpenCardCoupon(String issuerId, QueryJDOpenCardCouponCallBack queryJDOpenCardCouponCallBack) {
        this.workHandler.post(new QueryJDOpenCardCouponTask(this.mContext, this.spiOperatorManager, issuerId, new QueryJDOpenCardCouponHandler(this.mainHandler, queryJDOpenCardCouponCallBack)));
    }

    /**
     * Stores, replaces or clears the order kept for an issuer. The map is concurrent, so readers
     * on other threads see a stored order without extra locking.
     */
    @Override
    public void setCurrentOrder(String issuerId, TrafficOrder trafficOrder, Map<String, Object> extraInfo) {
        // ConcurrentHashMap rejects null keys, so a null issuer id is dropped here after a log
        // instead of throwing.
        if (issuerId == null) {
            LogC.e(TAG, "CardOperateLogic setCurrentOrder, issuerId is null");
            return;
        }
        // A null order clears the issuer's entry.
        if (trafficOrder == null) {
            this.currentOrders.remove(issuerId);
            return;
        }
        // Extra info is merged into the order itself, so the caller's TrafficOrder changes. Keys
        // in extraInfo overwrite equal keys: order extras {a=1} with extraInfo {a=2, b=3} become
        // {a=2, b=3}.
        if (extraInfo != null) {
            // A fresh HashMap is used when the order has no extras yet.
            Map<String, Object> orderExtra = trafficOrder.getExtraInfo() == null
                    ? new java.util.HashMap<>() : trafficOrder.getExtraInfo();
            orderExtra.putAll(extraInfo);
            trafficOrder.setExtraInfo(orderExtra);
        }
        // Replaces any earlier order for the same issuer.
        this.currentOrders.put(issuerId, trafficOrder);
    }

    /**
     * Another name for setCurrentOrder, with the same null and merge rules.
     */
    @Override
    public void saveTrafficOrder(String issuerId, TrafficOrder trafficOrder, Map<String, Object> extraInfo) {
        setCurrentOrder(issuerId, trafficOrder, extraInfo);
    }

    /** The issuer's current order (see setCurrentOrder), or null when none is kept. */
    public TrafficOrder getCurrentOrder(String issuerId) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key.
        return issuerId == null ? null : this.currentOrders.get(issuerId);
    }

    /**
     * Needs a callback. The issuer-extra prefetch goes first, and the purchase result handler
     * carries the scene id Wallet_RTA_Buy_Product.
     */
    @Override
    public void buyProduct(String issuerId, TrafficOrder trafficOrder, BuyProductCallBack buyProductCallBack) {
        if (buyProductCallBack == null) {
            LogC.e(TAG, "CardOperateLogic buyProduct, callback is null");
            return;
        }
        queryTransCardExtra(issuerId, (QueryTransCardExtraCallback) null, (QueryTransCardIssuerExtraRequest) null);
        this.workHandler.post(new BuyProductTask(this.mContext, this.spiOperatorManager, issuerId, trafficOrder, new BuyProductResultHandler(this.mainHandler, buyProductCallBack, "Wallet_RTA_Buy_Product")));
    }

    /**
     * Needs a callback; the overdue check for the order runs on the pool.
     */
    @Override
    public void queryRefundOverdue(String issuerId, String orderNo, QueryRefundOverdueCallBack queryRefundOverdueCallBack) {
        if (queryRefundOverdueCallBack == null) {
            LogC.e(TAG, "CardOperateLogic queryRefundOverdue, null == callback");
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "queryRefundOverdue", new QueryRefundOverdueTask(this.mContext, this.spiOperatorManager, issuerId, orderNo, new QueryRefundOverdueHandler(this.mainHandler, queryRefundOverdueCallBack)));
    }

    /**
     * A missing context answers 10 with nulls directly, so the callback must not be null then. The
     * card number, null when called from checkCardVirtualizationEligibility, is set before the
     * task reaches the pool.
     */
    @Override
    public void checkCardVirtualizationEligibilityWithId(String issuerId, IsoDep isoDep, String cardNumber, CheckCardVirtualizationEligibilityCallack checkCardVirtualizationEligibilityCallack) {
        LogC.info(TAG, "CardOperateLogic checkCardVirtualizationEligibility.");
        if (this.mContext == null) {
            LogC.info(TAG, "CardOperateLogic checkCardVirtualizationEligibility, mContext is null");
            checkCardVirtualizationEligibilityCallack.onEligibilityResult(10, null, null);
            return;
        }
        CheckCardVirtualizationEligibilityResultHandler checkCardVirtualizationEligibilityResultHandler = new CheckCardVirtualizationEligibilityResultHandler(this.mainHandler, checkCardVirtualizationEligibilityCallack);
        CheckCardVirtualizationEligibilityTask checkCardVirtualizationEligibilityTask = new CheckCardVirtualizationEligibilityTask(this.mContext, this.spiOperatorManager, issuerId, isoDep, checkCardVirtualizationEligibilityResultHandler);
        checkCardVirtualizationEligibilityTask.setCardNumber(cardNumber);
        ThreadPoolFactory.execute(10010, TAG, "checkCardVirtualizationEligibility", checkCardVirtualizationEligibilityTask);
    }

    /**
     * Same handler type as checkRefundCardCondition, but the task is
     * CheckCloudRefundCardConditionTask; it too is posted to the work thread.
     */
    @Override
    public void checkRefundCardConditionAsync(CheckRefundCardConditionRequest checkRefundCardConditionRequest, CheckRefundCardConditionCallBack checkRefundCardConditionCallBack) {
        this.workHandler.post(new CheckCloudRefundCardConditionTask(new CheckRefundCardConditionResultHandler(this.mainHandler, checkRefundCardConditionCallBack), checkRefundCardConditionRequest));
    }
}
