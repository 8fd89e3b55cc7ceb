/*
 * Starts the bank card operation services (CUP, VISA, UMPS) by packing caller data into explicit
 * intents. Each start method first takes the shared wake lock from
 * BankCardOperateServiceThreadUtil, sets the target class and action, and adds the stored process
 * start timestamp. It then passes the intent to startServiceSafely. logPrefix,
 * processStartTimestamp and bindType are static, so every caller shares them. setLogContext (or
 * setProcessPrefix) must run before a start method, or the intents carry an empty timestamp and
 * the logs have no prefix.
 */
package com.huawei.nfc.carrera.lifecycle.operate;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BankCardOperateServiceManager {
    public static final String SERVICE_FOREGROUND_KEY = "is_service_foreground";
    public static final String TAG = "BankCardOperateServiceManager";
    /**
     * Empty until setLogContext runs, and cleared again by resetLogContext; every log line and
     * failure report in this class begins with it.
     */
    public static String logPrefix = "";
    public static String processStartTimestamp = "";
    /**
     * Defaults to "1" and only startCupOperateService sends it; resetLogContext leaves it
     * unchanged, so a value set for one flow remains for later calls.
     */
    public static String bindType = "1";

    public static String getBindType() {
        return bindType;
    }

    /**
     * Clears only the log context; bindType stays as last set.
     */
    public static void resetLogContext() {
        logPrefix = "";
        processStartTimestamp = "";
    }

    public static void setProcessPrefix(String prefix) {
        setLogContext(prefix);
    }

    public static void resetProcessPrefix() {
        resetLogContext();
    }

    public static void setBindType(String bindType) {
        BankCardOperateServiceManager.bindType = bindType;
    }

    // Derives the log prefix and the process start timestamp passed on to the started services.
    public static void setLogContext(String prefix) {
        // For example, prefix "p|" gives logPrefix "p|BankCardOperateServiceManager|", so later
        // messages carry both the caller's prefix and this class's tag.
        logPrefix = prefix + TAG + "|";
        processStartTimestamp = CommonUtil.getSecondSegment(prefix, "");
    }

    public static void startTransactionDetailService(Context context, Map<String, String> datas) {
        BankCardOperateServiceThreadUtil.acquireWakeLock(context);
        // Unlike the other start methods this uses a plain Intent; any key missing from datas is
        // stored as a null extra.
        Intent intent = new Intent();
        intent.putExtra("tokenId", datas.get("tokenId"));
        intent.putExtra("tokenType", datas.get("tokenType"));
        intent.putExtra("pushTime", datas.get("pushTime"));
        // The map key "refId" is sent under the extra name "ref_id", which the other CUP intents
        // also use.
        intent.putExtra("ref_id", datas.get("refId"));
        intent.putExtra("identifier", datas.get("identifier"));
        intent.putExtra("showPayResult", datas.get("showPayResult"));
        intent.putExtra("amount", datas.get("amount"));
        intent.putExtra("currency", datas.get("currency"));
        intent.putExtra("preferentialMessage", datas.get("preferentialMessage"));
        intent.putExtra("memberUrl", datas.get("memberUrl"));
        intent.setClass(context, CUPOperateService.class);
        intent.setAction("com.huawei.wallet.nfc.GET_TRANSACTION_DETAIL_RESULT_HANDLE_SERVICE");
        intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
        LogC.info(TAG, logPrefix + "Start CUPGetTransactionDetailService.", false);
        startServiceSafely(context, intent);
    }

    public static void startCupOperateService(Context context, String event, String ssd, String sign, List<String> referIds) {
        BankCardOperateServiceThreadUtil.acquireWakeLock(context);
        Intent intent = new SafeIntent(new Intent());
        intent.putExtra("event", event);
        intent.putExtra("ssid", ssd);
        intent.putExtra("sign", sign);
        // Only an ArrayList can be put as a string list extra, so a null list or any other List
        // type is skipped and the intent has no "ref_ids" extra.
        if (referIds instanceof ArrayList) {
            ArrayList<String> referIdArray = (ArrayList) referIds;
            intent.putStringArrayListExtra("ref_ids", referIdArray);
        }
        intent.setClass(context, CUPOperateService.class);
        intent.setAction("com.huawei.wallet.nfc.CUP_CARD_OPERATE_SERVICE");
        intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
        // bindType is sent only with this CUP operate intent, not with the personalization or
        // transaction detail intents.
        intent.putExtra("bindType", bindType);
        LogC.info(TAG, logPrefix + "Start CUPOperateService for event " + event, false);
        startServiceSafely(context, intent);
    }

    public static void startCupPersonalService(Context context, String cplc, String referId, String ssd) {
        BankCardOperateServiceThreadUtil.acquireWakeLock(context);
        Intent intent = new SafeIntent(new Intent());
        intent.putExtra("cplc", cplc);
        intent.putExtra("ref_id", referId);
        // The ssd argument is sent under the extra name "aid".
        intent.putExtra("aid", ssd);
        intent.setClass(context, CUPOperateService.class);
        intent.setAction("com.huawei.wallet.nfc.PERSONAL_RESULT_HANDLE_SERVICE");
        intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
        LogC.info(TAG, logPrefix + "Start CUPPersonalService.", false);
        startServiceSafely(context, intent);
    }

    /**
     * Hands the VISA personalization data to VISAOperateService; each map entry becomes the
     * intent extra of the same key, which the service reads back.
     */
    public static void startVISAPersonalService(Context context, Map<String, String> visaCardInfo) {
        BankCardOperateServiceThreadUtil.acquireWakeLock(context);
        Intent intent = new SafeIntent(new Intent());
        for (Map.Entry<String, String> entry : visaCardInfo.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.setClass(context, VISAOperateService.class);
        intent.setAction(VISAOperateService.SERVICE_ACTION_VISAPERSONALIZED_RESULT);
        // This is put after the loop, so it overwrites any map entry that uses the same timestamp
        // key.
        intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
        LogC.info(TAG, logPrefix + "Start VISAPersonalService.", false);
        startServiceSafely(context, intent);
    }

    /**
     * Common exit for every start method; a start failure is reported to analytics instead of
     * reaching the caller.
     */
    public static void startServiceSafely(Context context, Intent intent) {
        // The result only goes into the log line and the failure report.
        boolean isForeground = Util.isForeground(context);
        LogC.info(TAG, logPrefix + " startService isForeground is " + isForeground, false);
        // Set on every intent regardless of the isForeground result above.
        intent.putExtra(SERVICE_FOREGROUND_KEY, true);
        try {
            // Android can throw IllegalStateException here when the app may not start a service
            // from the background.
            context.startService(intent);
        } catch (IllegalStateException e) {
            // The report holds the foreground state, process name, pid and full stack trace, which
            // helps find where the background start was refused.
            BankHianalyticsUtil.report("Wallet_OperateService", logPrefix + " isForeground is " + isForeground + ",processName:" + BaseEnvironmentUtil.getProcessName(context) + ", pid:" + CommonUtil.getPid() + ",IllegalStateException is " + Log.getStackTraceString(e));
        }
    }

    public static void startUmpsInstallService(Context context, String issuerId, String aid) {
        BankCardOperateServiceThreadUtil.acquireWakeLock(context);
        Intent serviceIntent = new SafeIntent(new Intent());
        serviceIntent.putExtra("issuer_id", issuerId);
        serviceIntent.putExtra("aid", aid);
        // The event is always "DOWNLOAD", so this intent asks the service to install the applet.
        serviceIntent.putExtra("event", "DOWNLOAD");
        serviceIntent.setClass(context, UMPSOperateService.class);
        serviceIntent.setAction("com.huawei.wallet.nfc.UMPS_CARD_OPERATE_SERVICE");
        serviceIntent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
        LogC.info(TAG, logPrefix + " start UMPSOperateService to install applet.", false);
        startServiceSafely(context, serviceIntent);
    }

    public static void startUmpsPersonalService(Context context, String cplc, String referId, String aid, boolean insAppPer) {
        LogC.info(TAG, "startUMPSPersonalService", false);
        BankCardOperateServiceThreadUtil.acquireWakeLock(context);
        Intent intent = new SafeIntent(new Intent());
        intent.putExtra("cplc", cplc);
        intent.putExtra("ref_id", referId);
        intent.putExtra("aid", aid);
        // The insAppPer flag reaches the service as the boolean extra "inapp".
        intent.putExtra("inapp", insAppPer);
        intent.setClass(context, UMPSOperateService.class);
        intent.setAction("com.huawei.wallet.nfc.UMPSPERSONAL_RESULT_HANDLE_SERVICE");
        intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
        LogC.info(TAG, logPrefix + "Start UMPSOperateService to personalize.", false);
        startServiceSafely(context, intent);
    }

    public static void startUmpsUpdateTokenService(Context context, String cplc, String referId, String ssd) {
        LogC.info(TAG, "UpdateToken process,start to personalized", false);
        BankCardOperateServiceThreadUtil.acquireWakeLock(context);
        Intent startIntent = new SafeIntent(new Intent());
        startIntent.putExtra("cplc", cplc);
        startIntent.putExtra("ref_id", referId);
        // As in startCupPersonalService, the ssd argument goes under "aid"; this method logs
        // without logPrefix.
        startIntent.putExtra("aid", ssd);
        startIntent.setClass(context, UMPSOperateService.class);
        startIntent.setAction("com.huawei.wallet.nfc.UMPS_UPDATE_TOKEN");
        startIntent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
        startServiceSafely(context, startIntent);
    }
}
