/*
 * Reports a transport card's stored HCI data to the card server and, for cards whose issuer
 * carries the jd flag, also submits consume records and may wait on unfinished recharge orders
 * before reporting a code to SupplyRechargeCallBack. run checks the request and resolves the
 * issuer, card number and HCI rows, then goes through submitConsumeRecords to reportHciData; the
 * jd path first collects records asynchronously. When the server says a recharge is pending,
 * scheduleRetry drives doSupplyRecharge and onUnfinishedOrderResult through a Handler or a
 * scheduled executor, while preference listeners can end the wait. finishTask is the shared exit
 * that cancels pending retries before deciding whether to call back.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import com.huawei.nfc.carrera.server.card.model.Transactions;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRecordsListCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.SupplyRechargeCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardInfoDBManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.excutor.TransportationExcutorService;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.SumbitConsumeRecordsRequest;
import com.huawei.nfc.carrera.server.card.response.SumbitConsumeRecordsResponse;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Each instance serves one request: run starts the work, and later steps run on whichever thread
 * delivers each asynchronous result, retry timer or preference change.
 */
public class TransportationSubmitConsumeRecardsTask implements Runnable {
    private static final String TAG = "TransportationSubmitConsumeRecardsTask";
    private Context context;
    /**
     * Registered on the transport preferences; passes the stored jd order result code to
     * finishTask.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener jdOrdersResultListener;
    private SupplyRechargeCallBack callback;
    private Handler  handler;
    /**
     * Retry body posted to handler; rebuilt by each scheduleRetry call, and finishTask removes
     * only the instance currently held here.
     */
    Runnable delayedRunnable;
    private SharedPreferences transportPreferences = null;
    CardOperateLogicApi cardOperateLogicApi;
    private int jdOrdersResult;
    /**
     * Counts 3-second re-polls while resultType 10000 comes back with recharge true; capped at 5
     * and reset to 0 by finishTask.
     */
    int retryCount = 0;
    /**
     * Used for retries only when handler is null; created lazily together with retryTask and shut
     * down in finishTask.
     */
    private ScheduledExecutorService scheduledExecutor = null;
    private TimerTask retryTask = null;
    private SumbitConsumeRecordsRequest request;
    CardInfoDBManager cardInfoDBManager;
    /**
     * Cleared when the card has no HCI rows, which makes finishTask turn code 4306 into 10604.
     */
    private boolean hciDataPresent = true;
    /**
     * Set when the issuer's jd card flag is 1; selects the records-and-recharge path over a plain
     * HCI report.
     */
    private boolean isJdBeijingCard = false;
    private SharedPreferences.OnSharedPreferenceChangeListener unfinishedOrdersListener;

    /**
     * handler may be null, in which case retries run on a ScheduledThreadPoolExecutor; callback
     * may be null, in which case results are only logged.
     */
    public TransportationSubmitConsumeRecardsTask(Context paramContext, SumbitConsumeRecordsRequest paramSumbitConsumeRecordsRequest,Handler paramHandler,SupplyRechargeCallBack paramSupplyRechargeCallBack)
    {
        context = paramContext;
        request = paramSumbitConsumeRecordsRequest;
        callback = paramSupplyRechargeCallBack;
        handler = paramHandler;
    }

    @Override
    public void run() {
        String cardNum;
        // A missing request or issuer id ends at once with 4306; hciDataPresent is still true
        // here, so the code is not remapped.
        if (request == null || request.getIssuerId() == null) {
            finishTask(4306);
            return;
        }
        cardInfoDBManager = new CardInfoDBManager(context.getApplicationContext());
        // Without a stored issuer entry the card's aid, product id and jd flag are unknown, so the
        // task stops.
        IssuerInfoItem item = cardInfoDBManager.queryIssuerInfoById(request.getIssuerId());
        if (item == null) {
            LogC.e(TAG, "TransportationSubmitConsumeRecardsTask queryIssuerInfoById failed,issuerInfoItem==null");
            finishTask(4306);
            return;
        }
        isJdBeijingCard = 1 == item.getJdCardFlag();
        // A caller-supplied aid is kept; only a null one is filled from the issuer entry.
        if (request.getAid() == null) {
            request.setAid(item.getAid());
        }
        cardNum = BusCardNumUtil.getCardNumForAid(context, item.getAid(), item.getProductId(), 2);
        // An empty card number ends the task with 4306, because HCI rows are looked up by it.
        if (StringUtil.isEmpty(cardNum, true)) {
            finishTask(4306);
            return;
        }
        request.setCardNum(cardNum);
        // HCI rows are keyed by the encrypted card number; markCardSubmitted deletes by the same
        // key after a report.
        List<Map<String, String>> hciList = cardInfoDBManager.queryHciReports(CommonUtil.encrypt(cardNum));
        if (hciList == null || hciList.size() <= 0) {
            hciDataPresent = false;
            logInfo("No hci data in database");
            // A jd-flagged card with no HCI rows skips the server report and goes straight to
            // unfinished-order handling, with recharge false and no delay; other cards end with
            // 4306, which finishTask reports as 10604.
            if (isJdBeijingCard) {
                scheduleRetry(false);
                return;
            } else {
                finishTask(4306);
                return;
            }
        }
        request.setHciDataList(hciList);
        if (!isJdBeijingCard) {
            // Passing null records means no NFC record list is attached to the request.
            submitConsumeRecords(item, null);
        } else {
            cardOperateLogicApi = LogicApiFactory.createCardOperateApi(context.getApplicationContext());
            // Records arrive asynchronously, so submission continues on the transportation
            // executor rather than on the callback thread.
            // The card's records with status 0, read once (not multi-readable).
            ContentValues recordQuery = new ContentValues();
            recordQuery.put("issuerId", request.getIssuerId());
            recordQuery.put("recordStatus", 0);
            recordQuery.put("isMultiReadable", Boolean.FALSE);
            // The two integer result codes are ignored; items may be null or empty, which
            // submitConsumeRecords treats as nothing to attach.
            cardOperateLogicApi.queryRecordsList(recordQuery, new QueryRecordsListCallback() {
                @Override
                public void onRecordsListResult(final int paramInt1, final int paramInt2, final List<RecordInfo> items, List<Transactions> transactions) {
                    TransportationExcutorService.getInstance().excuteTask(new Runnable() {
                        @Override
                        public void run() {
                            submitConsumeRecords(item, items);
                        }
                    });
                }
            });
        }
    }

    /**
     * Fills the request's NFC record list and CPLC, then hands off to reportHciData, which decides
     * the final result.
     */
    private void submitConsumeRecords(IssuerInfoItem item, List<RecordInfo> localNfcRecord) {

        // The list is replaced only when records were passed; if none pass the filter below, an
        // empty list is still set.
        if (localNfcRecord != null && localNfcRecord.size() > 0) {
            List<Map<String, String>> list = new ArrayList<>();
            for (RecordInfo record : localNfcRecord) {
                final int recordTypeTmp = record.getRecordType();
                // only successful consume records are submitted
                if (record.getRecordStatus() == 0 &&
                        recordTypeTmp == 11) {
                    Map<String, String> map = new HashMap<>();
                    // Converts to hundredths and rounds, e.g. "1.5" becomes 150.
                    int amount = (int) Math.round(Double.parseDouble(record.getAmount())*100);
                    String date = record.getRecordTime();
                    map.put("amount", String.valueOf(amount));
                    map.put("type", String.valueOf(record.getRecordType()));
                    // The last six characters become time and the rest date; a 14-character value
                    // gives 8 and 6 characters, while values of six characters or fewer get
                    // neither key.
                    if (date.length() > 6) {
                        map.put("date", date.substring(0, date.length() - 6));
                        map.put("time", date.substring(date.length() - 6));
                    }
                    map.put("terminal", record.getTerminalNo());
                    map.put("seq", record.getSeqNo());
                    list.add(map);
                }
            }
            request.setNfcRecordList(list);
        }

        // A blank CPLC is filled from the eSE before sending.
        if (StringUtil.isEmpty(request.getCplc(), true)) {
            request.setCplc(ESEInfoManager.getInstance(context).queryCplc());
        }

        reportHciData(item);
        return;
    }

    private void reportHciData(IssuerInfoItem item) {
        SumbitConsumeRecordsResponse response = null;

        // reportHciInfo is sent for both card kinds, but only the non-jd branch reads its
        // response.
        CommonCardServerApi server = new CommonCardServer(context, "TransportationCard");
        response = server.reportHciInfo(request);
        // For plain cards the stored HCI rows are deleted before the response is checked, so they
        // are removed even when the report fails.
        if (!isJdBeijingCard) {
            markCardSubmitted();
            if (response != null && response.getReturnCode() == 0) {
                LogC.i(TAG, "normal report success");
                finishTask(0);
            } else {
                LogC.i(TAG, "normal report failed");
                finishTask(4306);
            }
        }  else if (!CheckVersionAndModelUtil.checkVersionAndModel(context, item)) {
            finishTask(4306);
        } else {
            response = server.sumbitConsumeRecords(request);
            if (response != null && response.getReturnCode() == 0) {
                logInfo("Submit JD Beijing card hci data success needRecharge = " + response.getConsumeRecordsResult());
                markCardSubmitted();
                markCardSubmitted();

                // The server string "true" means a recharge is pending: unfinished-order handling
                // starts after 5 seconds and the preference listeners wait for the outcome, so no
                // callback is made yet.
                if ("true".equals(response.getConsumeRecordsResult())) {
                    scheduleRetry(true);
                    registerPreferenceListeners();
                    return;
                }
                finishTask(0);
            } else {
                // The HCI rows are kept on failure, so a later run can submit them again.
                finishTask(4306);
                logInfo("Submit JD Beijing card hci data failed returncode = " + (response == null ? "null" : response.getReturnCode()) + " msg = " + (response == null ? "null" : response.getErrorInfo()));
            }
        }
    }

    /**
     * Deletes this card's HCI rows by encrypted card number; the DB manager is created here if run
     * has not set it.
     */
    private void markCardSubmitted() {
        Set<String> cardCins = new HashSet<>();
        cardCins.add(CommonUtil.encrypt(request.getCardNum()));
        if (cardInfoDBManager == null) {
            cardInfoDBManager = new CardInfoDBManager(context.getApplicationContext());
        }
        cardInfoDBManager.deleteHciReports(cardCins);
    }

    /**
     * With a handler, every call builds a new runnable capturing recharge. On the executor path
     * the task is built only while no executor exists, so a later call before finishTask reuses
     * the earlier recharge value. recharge true waits 5000 ms, false runs at once.
     */
    private void scheduleRetry(final boolean recharge) {
        if (handler != null) {
            delayedRunnable = new Runnable() {
                @Override
                public void run() {
                    doSupplyRecharge(recharge);
                }
            };
        } else {
            if (scheduledExecutor == null) {
                scheduledExecutor = new ScheduledThreadPoolExecutor(2);
                retryTask = new TimerTask() {
                    @Override
                    public void run() {
                        doSupplyRecharge(recharge);
                    }
                };
            }
        }
        postDelayedTask(recharge ? 5000L : 0L);
    }

    /**
     * Stops pending retries first for any code, cancelling the handler runnable and shutting down
     * the executor, and restarts retryCount from 0.
     */
    private void finishTask(int resultCode) {
        logInfo("report hci task is over " + ("resultCode " + resultCode + " for issueID" + " =  " + (request == null ? null : request.getIssuerId())));
        retryCount = 0;

        if (handler != null) {
            handler.removeCallbacks(delayedRunnable);
        }
        if (retryTask != null) {
            retryTask.cancel();
            retryTask = null;
        }
        if (scheduledExecutor != null) {
            // Leaving scheduledExecutor null lets a following scheduleRetry build a fresh executor
            // and task.
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
        // Code 100 comes from the unfinished-orders listener and stops silently: no callback, and
        // the listeners stay registered.
        if(100 == resultCode) {
            return;
        }
        // Code 29 also gives no callback; a jd-flagged card restarts unfinished-order handling
        // immediately with recharge false.
        if (29 == resultCode){
            if(isJdBeijingCard){
                scheduleRetry(false);
            }
            return;
        }
        if (isJdBeijingCard) {
            unregisterPreferenceListeners();
        }

        if (callback != null) {
            // Example: a plain card with no HCI rows reaches here with 4306 and hciDataPresent
            // false, so the callback receives 10604.
            if (4306 == resultCode && !hciDataPresent) {
                resultCode = 10604;
            }
            callback.onSupplyRechargeResult(resultCode);
        }
    }

    /**
     * Registers the preference listeners before querying so a result written during order handling
     * is seen; the query's own outcome arrives in onUnfinishedOrderResult.
     */
    private void doSupplyRecharge(final boolean recharge){
        logInfo("Jd Beijing card begin doSupplyRecharge");

        String issueId = request.getIssuerId();
        String logExtra = "Use queryAndHandleUnfinfishedOrders, because there is jd unfinish recharge orders , card issue is " + issueId + ", from TransportationSubmitConsumeRecardsTask";
        registerPreferenceListeners();

        if (cardOperateLogicApi == null) {
            cardOperateLogicApi = LogicApiFactory.createCardOperateApi(context.getApplicationContext());
        }

        cardOperateLogicApi.queryAndHandleUnfinishedOrders(issueId, 1, true, new QueryAndHandleUnfinishedOrderCallback() {
            @Override
            public void onUnfinishedOrderHandled(int resultCode, int resultType, int newResultCode, OrderHandleResultInfo orderhandleresultinfo, ErrorInfo errorinfo) {
                onUnfinishedOrderResult(recharge,resultCode,resultType,newResultCode);
            }
        }, logExtra);
    }

    /**
     * Maps the order handler's codes to the next step: re-poll, or finish with a code.
     */
    private void onUnfinishedOrderResult(boolean recharge,int resultCode,int resultType,int newResultCode ) {
        // resultCode 29 re-polls at once, before ScheduleUtil.cancelSchedule and without counting
        // a retry.
        if (resultCode == 29) {
            postDelayedTask(0L);
            return;
        } else {
            logInfo("TransportationSubmitConsumeRecardsTask queryAndHandleUnfinishedOrderCallback resultCode = " + resultCode + ",resultType = " + resultType + ",newErrorCode = " + newResultCode);
        }

        ScheduleUtil.cancelSchedule();
        if (resultCode != 0) {
            finishTask(4306);
            return;
        }
        switch (resultType) {
            case 10000:
                // retry a limited number of times while a recharge is pending
                if (!recharge || 5 == retryCount) {
                    finishTask(10000);
                    return;
                }
                // Trace with recharge true: retryCount values 0 to 4 each re-poll after 3000 ms
                // and increment, so the sixth 10000 result finishes with 10000; with recharge
                // false the first one finishes.
                postDelayedTask(3000L);
                retryCount++;
                return;
            // 10001 re-polls at once without touching retryCount, so it has no cap.
            case 10001:
                postDelayedTask(0L);
                return;
            case 10002:
                finishTask(0);
                return;
            case 1201:
                finishTask(4306);
                return;
            default:
                LogC.e(TAG, "TransportationSubmitConsumeRecardsTask queryAndHandleUnfinishedOrderCallback err, return resultType : " + resultType);
                finishTask(4306);
        }
    }

    /**
     * Schedules the runnable built by scheduleRetry; with no handler and the executor already shut
     * down, nothing is scheduled and the chain stops.
     */
    private void postDelayedTask(long paramDelayMillis) {
        if (handler != null) {
            handler.postDelayed(delayedRunnable,paramDelayMillis);
        } else {
            if (scheduledExecutor != null) {
                scheduledExecutor.schedule(retryTask, paramDelayMillis, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Opened lazily once in private mode and shared by both listeners.
     */
    private SharedPreferences getTransportPreferences() {
        if (transportPreferences == null) {
            transportPreferences = context.getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE);
        }
        return transportPreferences;
    }

    /**
     * Both listeners react to a change of any key in the transport preferences, not only the key
     * they read. Each is created once and kept in a field, so later calls register the same
     * instances again.
     */
    private void registerPreferenceListeners() {
        if (unfinishedOrdersListener == null) {
            unfinishedOrdersListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences paramSharedPreferences, String paramString) {
                    // Only a true deal_unfinished_jd_orders flag ends the task, with the silent
                    // code 100.
                    if (getTransportPreferences().getBoolean("deal_unfinished_jd_orders", false)) {
                        finishTask(100);
                    }
                }
            };
        }

        if(jdOrdersResultListener == null){
            jdOrdersResultListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences paramSharedPreferences, String paramString) {
                    // If deal_jd_orders_result is absent, the default 29 is used, which for a
                    // jd-flagged card restarts order handling instead of reporting.
                    jdOrdersResult = getTransportPreferences().getInt("deal_jd_orders_result", 29);
                    finishTask(jdOrdersResult);
                }
            };
        }

        getTransportPreferences().registerOnSharedPreferenceChangeListener(unfinishedOrdersListener);
        getTransportPreferences().registerOnSharedPreferenceChangeListener(jdOrdersResultListener);
    }

    private void unregisterPreferenceListeners() {
        // The null checks cover paths that finish before any listener was created.
        if (unfinishedOrdersListener != null) {
            getTransportPreferences().unregisterOnSharedPreferenceChangeListener(unfinishedOrdersListener);
        }
        if (jdOrdersResultListener != null) {
            getTransportPreferences().unregisterOnSharedPreferenceChangeListener(jdOrdersResultListener);
        }
    }

    /**
     * Every message goes both to the analytics event WALLET_JD_BJ_CARD and to the log.
     */
    private void logInfo(String log){
        BaseHianalyticsUtil.reportEvent("WALLET_JD_BJ_CARD", 2, log);
        LogC.i(TAG, log);
    }
}
