/*
 * Sends pay change analytics events from one background HandlerThread through a lazily created
 * singleton. Callers either post a new scene record with createSceneInfo or post a finished record
 * with sendBiReport; both become Messages handled in handleMessage on that thread. There
 * prepareSceneInfo fills the user id and cplc when missing, and for a BI message buildParams turns
 * the record into an ordered key map, an optional delay_time is appended, and
 * WalletHiAnalytics.reportOperationEvent sends it. startTime and endTime are shared fields set by
 * callers and turned into delay_time when sendBiReport runs; reset clears them.
 */
package com.huawei.wallet.business.paychange.base.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.StringUtil;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PayChangeReportManage implements Handler.Callback {
    public static final String TAG = "PayChangeReportManage";

    public static final int MSG_REPORT_EVENT = 201;

    public static final int MSG_REPORT_BI = 202;

    public static final String DELAY_TIME_KEY = "delay_time";

    public static final byte[] LOCK = new byte[0];

    /**
     * volatile so a thread that sees a non-null instance also sees it fully constructed, which the
     * double-checked creation in getInstance depends on.
     */
    public static volatile PayChangeReportManage instance;

    /**
     * Bound to the looper of the thread started in the constructor, with this object as callback,
     * so every message runs handleMessage on that thread in posting order.
     */
    public Handler handler;

    /**
     * startTime and endTime are read on the caller's thread when a BI message is sent, not when
     * it is processed. A 0 in either one means no delay_time is reported.
     */
    public long startTime = 0;

    public long endTime = 0;

    /**
     * Each construction starts its own HandlerThread, and nothing in this class quits its looper
     * afterward.
     */
    public PayChangeReportManage() {
        HandlerThread thread = new HandlerThread("PayChangeReportThread");
        thread.start();
        LogPayChange.logWarn(TAG, "start new handler thread", false);
        handler = new Handler(thread.getLooper(), this);
    }

    public static PayChangeReportManage getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new PayChangeReportManage();
                }
            }
        }
        return instance;
    }

    /**
     * 创建场景信息并发送事件消息
     *
     * @param sceneId 场景id
     * @param eventId 事件id
     * @return 场景信息，任一参数为空时返回null
     */
    public PayChangeSceneInfo createSceneInfo(String sceneId, String eventId) {
        // Both ids must be non-empty; the object returned is the same instance posted to the
        // handler, which later sets its uid and cplc on the background thread if they are empty.
        if (!TextUtils.isEmpty(sceneId) && !TextUtils.isEmpty(eventId)) {
            PayChangeSceneInfo info = new PayChangeSceneInfo();
            info.setSceneId(sceneId);
            info.setEventId(eventId);
            Message.obtain(handler, MSG_REPORT_EVENT, info).sendToTarget();
            return info;
        }
        LogPayChange.logWarn(TAG, "sceneId or eventId is null", false);
        return null;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 生成上报需要的参数
     *
     * @param parameter 入参
     */
    public final Map<String, String> buildParams(PayChangeSceneInfo parameter) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // logTime is a millisecond value formatted with Date.toString; left at its default 0 it
        // formats as the epoch instant in the device time zone.
        params.put("log_time", new Date(parameter.getLogTime()).toString());
        params.put("uid", parameter.getUid());
        params.put("cplc", parameter.getCplc());
        params.put("scene_id", parameter.getSceneId());
        params.put("event_id", parameter.getEventId());

        // A result code found as a key in the shared result map is replaced by its mapped text;
        // any other value is sent unchanged.
        if (BiReportConstant.Common.getResultMap()
                .containsKey(parameter.getEventResult())) {
            params.put("event_result",
                    BiReportConstant.Common.getResultMap().get(parameter.getEventResult()));
        } else {
            params.put("event_result",
                    parameter.getEventResult());
        }

        params.put("event_result_des",
                parameter.getEventResultDes());
        params.put("scene_result", parameter.getSceneResult());
        params.put("internal_errcode", parameter
                .getInternalErrcode());
        params.put("sceneResult_flag",
                resolveSceneResult(parameter));
        params.put("environment", parameter.getEnvironment());

        String bankId;
        // For scenes Wallet_paychange_001 and Wallet_paychange_023 the bank id and issuer come
        // from decrypted AccountDataSave entries and the record's bankId is not used for
        // issue_name; other scenes use the record's bankId.
        if ("Wallet_paychange_001".equals(parameter.getSceneId()) || "Wallet_paychange_023".equals
                (parameter.getSceneId())) {
            bankId = AccountDataSave.getInstance().getDecrypted("bankId");
            String issueProvider = AccountDataSave.getInstance().getDecrypted("accountCreateIssuerId");
            // issue_provider is set for those two scenes even when it is "", which blocks the
            // issuerId fallback at the end of this method.
            params.put("issue_provider", TextUtils
                    .isEmpty(issueProvider) ? "" : issueProvider);
        } else {
            bankId = parameter.getBankId();
        }
        // An empty entrance is sent as "0" and an empty bank id as "", so entrance and issue_name
        // are present in every map; bank_id, bindCard_bankId and card_type below are added only
        // when StringUtil.isEmpty(value, true) is false.
        params.put("entrance", TextUtils.isEmpty(parameter.getEntrance()) ?
                "0" : parameter.getEntrance());
        params.put("issue_name", !TextUtils.isEmpty(bankId) ?
                bankId : "");
        if (!StringUtil.isEmpty(parameter.getBankId(), true)) {
            params.put(PayChangeHiKeys.BANK_ID_HI_KEY, parameter.getBankId());
        }

        if (!StringUtil.isEmpty(parameter.getBindCardBankId(), true)) {
            params.put(PayChangeHiKeys.BIND_CARD_BANK_ID_HI_KEY, parameter.getBindCardBankId());
        }
        if (!StringUtil.isEmpty(parameter.getCardType(), true)) {
            params.put("card_type", parameter.getCardType());
        }
        // Example: a scene other than the two above with issuerId "X" gets issue_provider "X",
        // while Wallet_paychange_001 keeps the value read from AccountDataSave.
        if (!params.containsKey("issue_provider") && !StringUtil.isEmpty(parameter.getIssuerId(), true)) {
            params.put("issue_provider", parameter.getIssuerId());
        }

        return params;
    }

    public final String resolveSceneResult(PayChangeSceneInfo parameter) {
        // Returns only "0", "1" or "". For scene Wallet_paychange_023, event
        // Wallet_paychange_023012 gives "1"; other events give "0" for "0", "" for an empty result
        // and "1" otherwise. For every other scene an empty result or "-2" gives "0", and any
        // other value, "0" included, gives "1".
        String sceneResult = "1";
        if (TextUtils.equals("Wallet_paychange_023", parameter.getSceneId())) {
            if (TextUtils.equals("Wallet_paychange_023012", parameter
                    .getEventId())) {
                sceneResult = "1";
            } else {
                if (TextUtils.isEmpty(parameter.getSceneResult())) {
                    sceneResult = "";
                } else {
                    if ("0".equals(parameter.getSceneResult())) {
                        sceneResult = "0";
                    } else {
                        sceneResult = "1";
                    }
                }
            }
        } else {
            if (TextUtils.isEmpty(parameter.getSceneResult()) || "-2".equals(parameter
                    .getSceneResult())) {
                sceneResult = "0";
            } else {
                sceneResult = "1";
            }
        }
        return sceneResult;
    }

    public void reset() {
        startTime = 0;
        endTime = 0;
    }

    public final void handleEventMessage(Message msg) {
        // Messages without a PayChangeSceneInfo payload are ignored; an event message only fills
        // uid and cplc and sends nothing.
        if (null == msg.obj) {
            return;
        }
        if (msg.obj instanceof PayChangeSceneInfo) {
            prepareSceneInfo(msg);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REPORT_EVENT:
                handleEventMessage(msg);
                break;
            case MSG_REPORT_BI:
                handleBiReportMessage(msg);
                break;
            default:
                break;
        }
        // Returning true marks every message as handled, including unknown what codes.
        return true;
    }

    public final void handleBiReportMessage(Message msg) {
        if (null == msg.obj) {
            return;
        }
        if (!(msg.obj instanceof PayChangeSceneInfo)) {
            return;
        }
        PayChangeSceneInfo info = prepareSceneInfo(msg);
        // The copy keeps buildParams' insertion order, and delay_time is appended last.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(buildParams(info));
        Bundle data = msg.peekData();
        if (null != data && data.containsKey(DELAY_TIME_KEY)) {
            long delayTime = data.getLong(DELAY_TIME_KEY);
            params.put(DELAY_TIME_KEY, String.valueOf(delayTime));
        }
        LogPayChange.logWarn(TAG, "paychange BI report start with:" + info.getSceneId(), false);
        WalletHiAnalytics.reportOperationEvent(0,
                info.getSceneId(), params);
    }

    public void sendBiReport(PayChangeSceneInfo parameter) {
        Message message = Message.obtain(handler, MSG_REPORT_BI, parameter);
        // Example: startTime 1000 and endTime 1750 attach delay_time 750 to the message bundle;
        // end - start is taken as is, so an endTime below startTime yields a negative value.
        long start = startTime;
        long end = endTime;
        if (0 != start && 0 != end) {
            Bundle data = new Bundle();
            data.putLong(DELAY_TIME_KEY, end - start);
            message.setData(data);
        }
        message.sendToTarget();
    }

    public final PayChangeSceneInfo prepareSceneInfo(Message msg) {
        PayChangeSceneInfo info = (PayChangeSceneInfo) msg.obj;
        // If either uid or cplc is empty, both are overwritten with the stored user id and a fresh
        // cplc query, so a uid set by the caller is replaced when only cplc is missing.
        if (TextUtils.isEmpty(info.getUid()) || TextUtils.isEmpty(info.getCplc())) {
            Context context = BaseCommonContext.getInstance().getContext();
            String uid = AccountManager.getInstance().getUserIdFromPreferences(context);
            info.setCplc(ESEInfoManager.getInstance(context).queryCplc());
            info.setUid(uid);
        }
        return info;
    }
}
