/*
 * Polls the card server for the auto-recharge (entrust) status of one logical card until a final
 * answer or three tries. startTask stores the context, card number, issuer id and handler in the
 * shared singleton. It then schedules a TimerTask that calls queryRecharge with a run count, once
 * at once and then every 2000 ms. Each outcome of queryRecharge posts a message to that handler. A
 * final outcome also stops the timer and sends the result code to analytics through reportResult.
 * The TimerTask stops the timer itself after the third run.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAutoRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAutoRechargeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoRechargeScheduleTask {
    public static final String TAG = "AutoRechargeScheduleTask";

    /**
     * With MAX_QUERY_COUNT of 3, the server is queried at most three times, at about 0, 2000 and
     * 4000 ms after startTask.
     */
    public static final long SCHEDULE_PERIOD_MS = 2000L;

    public static final int MAX_QUERY_COUNT = 3;

    /**
     * These are the message what values posted to the caller's handler. MSG_FAILURE and MSG_ERROR
     * are only sent on the last run.
     */
    public static final int MSG_CARD_INVALID = 4098;

    public static final int MSG_SUCCESS = 3;

    public static final int MSG_FAILURE = 5;

    public static final int MSG_ERROR = 6;

    public String logicCardNo;

    public String issuerId;

    public Handler handler;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile AutoRechargeScheduleTask INSTANCE = null;

    /**
     * stopTask cancels this timer and sets it to null, and startTask then makes a new one, since a
     * cancelled Timer cannot schedule again.
     */
    public Timer timer = new Timer();

    public Context context;

    public TimerTask timerTask;

    public AutoRechargeScheduleTask() {

    }

    public static AutoRechargeScheduleTask getInstance() {
        if (INSTANCE == null) {
            synchronized (AutoRechargeScheduleTask.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AutoRechargeScheduleTask();
                }
            }
        }
        return INSTANCE;
    }



    /**
     * Runs on the Timer thread with runCount from 1 to MAX_QUERY_COUNT. Card-invalid and success
     * stop polling at once. A pending status or error return code only posts and reports on run 3.
     */
    public final void queryRecharge(int runCount) {
        List<String> logicNoList = new ArrayList<>();
        logicNoList.add(logicCardNo);
        QueryAutoRechargeRequest requestBean = new QueryAutoRechargeRequest();
        requestBean.setRechargeIds(logicNoList);
        // The recharge id list always carries the card number, but logicCardNo is set on the
        // request only when issuerId is not empty.
        if (!StringUtil.isEmpty(issuerId, true)) {
            requestBean.setLogicCardNo(logicCardNo);
        }
        TransportCommonCardServer mServer = new TransportCommonCardServer(context, "TransportationCard");
        QueryAutoRechargeResponse response = mServer.queryAutoRecharge(requestBean);
        // A null response posts and reports nothing, even on the last run.
        if (response == null) {
            LogC.warn(TAG, "QueryAutoRecharge run failed.  response is null  ", false);
            return;
        }
        switch (response.returnCode) {
            case 0:
                if (response.getData() == null || response.getData().isEmpty()) {
                    LogC.info(TAG, "queryAutoRechargeFailed,autoRechargeList is empty ");
                    return;
                }
                AutoRecharge autoRecharge = response.getData().get(0);
                // Response code 31013005 ends polling with MSG_CARD_INVALID, whatever the run
                // count.
                if ("31013005".equals(autoRecharge.getResponseCode())) {
                    handler.sendEmptyMessage(MSG_CARD_INVALID);
                    stopTask();
                    reportResult("31013005");
                    return;
                }
                // Status "0" counts as signed, and any other status as still pending. Example:
                // statuses "1", "1", "1" yield MSG_FAILURE and result -1 on run 3 only.
                if (autoRecharge.getStatus().equals("0")) {
                    AutoRecharge autoRechargeInfo = response.getData().get(0);
                    autoRechargeInfo.setStatus("0");
                    LogC.info(TAG, "queryAutoRechargeSuccess");
                    // The entry is stored under the card number carried in the response, not under
                    // the logicCardNo field.
                    AutoRechargeUtil.saveEntrustInfo(context, autoRechargeInfo.getLogicCardNo(), autoRechargeInfo);
                    handler.sendEmptyMessage(MSG_SUCCESS);
                    stopTask();
                    reportResult("0");
                } else {
                    if (runCount == MAX_QUERY_COUNT) {
                        handler.sendEmptyMessage(MSG_FAILURE);
                        reportResult("-1");
                    }
                }
                break;
            default:
                // Non-zero return codes are retried silently. Only the third run posts MSG_ERROR,
                // with the code as the message obj.
                if (runCount == MAX_QUERY_COUNT) {
                    Message message = new Message();
                    message.what = MSG_ERROR;
                    message.obj = response.returnCode;
                    handler.sendMessage(message);
                    reportResult("-1");
                }
                break;
        }
        LogC.info(TAG, "queryAutoRechargeFailed");
    }

    /**
     * Nothing is reported if startTask never set context or card number. The card number leaves
     * only as its SHA-256 hex digest.
     */
    public final void reportResult(String result) {
        if (context == null || logicCardNo == null) {
            return;
        }
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("cardLogicNum", CommonUtil.sha256Hex(logicCardNo));
        NfcHianalyticsUtil.reportResultCodeEvent(context, "Transportation_AutoRecharge_Result", null,
                TransportNumberUtil.stringToInt(result), maps);
    }

    /**
     * A null handler aborts before any state changes, because queryRecharge posts every outcome to
     * it.
     */
    public void startTask(Context context, String logicCardNo, Handler handler, String issuerId) {
        if (handler == null) {
            LogC.info(TAG, "AutoRechargeScheduleTask handler is null!");
            return;
        }
        this.context = context;
        this.logicCardNo = logicCardNo;
        this.issuerId = issuerId;
        this.handler = handler;
        timerTask = new TimerTask() {
            public int runCount = 0;

            @Override
            public void run() {
                runCount++;
                queryRecharge(runCount);
                // If queryRecharge already stopped the timer on this run, the timer is null and
                // stopTask only logs.
                if (runCount == MAX_QUERY_COUNT) {
                    stopTask();
                }
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timerTask, 0, SCHEDULE_PERIOD_MS);
    }

    public void stopTask() {
        LogC.info(TAG, "ScheduleTask stopTask");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
