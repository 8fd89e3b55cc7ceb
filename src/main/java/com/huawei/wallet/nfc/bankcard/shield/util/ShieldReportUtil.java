/*
 * Builds server-event and analytics scene records for mobile shield actions: eSE sync and delete,
 * switch on and off, shield turn on and off, install-app clicks and a plain result. Map-based
 * reports put userId first and then event-specific keys into a LinkedHashMap. They all pass
 * through sendServerEvent, which forwards the map to HiServerEventUtil under one of the EVENT_ID
 * constants. Scene-based reports create a record under Wallet_029001 or Wallet_029002, stamp its
 * start time, fill the result fields with "0" for success or "001" for failure, and send it
 * through BankHianalyticsUtil. ShieldDelSSDUtil calls reportTsmOperateResult after each TSM step.
 */
package com.huawei.wallet.nfc.bankcard.shield.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 手机盾相关埋点上报工具类
 *
 */
public final class ShieldReportUtil {
    public static final String TAG = "ShieldReportUtil";

    /**
     * Used only by reportResult.
     */
    public static final long EVENT_ID_RESULT = 4000000L;

    public static final String VALUE_ON = "1";

    public static final String VALUE_OFF = "0";

    /**
     * EVENT_ID_ESE_OPERATE and EVENT_ID_ESE_STATUS share the value 4000001. Sync, delete and
     * switch reports therefore land under one event id and are told apart by their keys: operate
     * reports carry "type", while switch reports carry "switch".
     */
    public static final long EVENT_ID_ESE_OPERATE = 4000001L;

    public static final long EVENT_ID_ESE_STATUS = 4000001L;

    /**
     * 点击安装手机盾应用事件
     */
    public static final long EVENT_ID_INSTALL_APP = 4000002L;


    /**
     * Sends only userId and the caller's result string.
     */
    public static void reportResult(Context context, String result) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", AccountManager.getInstance().getUserIdFromPreferences(context));
        params.put("result", result);
        sendServerEvent(context, params, EVENT_ID_RESULT);
    }

    /**
     * Same payload as reportEseInfoSync except for type "1" here against "0" there; time is the
     * current epoch milliseconds written as a decimal string.
     */
    public static void reportEseInfoDelete(Context context, String status, String ukeyId, String cplc) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", AccountManager.getInstance().getUserIdFromPreferences(
            context));
        params.put("type", "1");
        params.put("time", "" + System.currentTimeMillis());
        params.put("cplc", cplc);
        params.put("uKeyId", ukeyId);
        params.put("result", status);
        sendServerEvent(context, params, EVENT_ID_ESE_OPERATE);
    }

    public static void reportEseInfoSync(Context context, String status, String ukeyId, String cplc) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", AccountManager.getInstance().getUserIdFromPreferences(context));
        params.put("type", "0");
        params.put("time", "" + System.currentTimeMillis());
        params.put("cplc", cplc);
        params.put("uKeyId", ukeyId);
        params.put("result", status);
        sendServerEvent(context, params, EVENT_ID_ESE_OPERATE);
    }

    /**
     * errorCode 0 counts as success and sets every result and error field to "0". Any other value
     * sets the results to "001" and copies errorCode into both error fields. For example,
     * errorCode 5 with turnOn false gives external code "5" and the description "turn off shield
     * failed " followed by desc.
     */
    public static void reportTurnOnOffShield(String desc, int errorCode, boolean turnOn) {
        HianalyticsSceneInfo info = BankHianalyticsUtil
            .createSceneInfo("Wallet_029001", null,
                10);
        BankHianalyticsUtil.setStartTime(info);
        if (errorCode == 0) {
            info.setEventResult("0");
            info.setSceneResult("0");
            try {
                info.setInternalErrcode(Integer.parseInt("0"));
            } catch (NumberFormatException e) {
                LogC.infoWithFlag(TAG, "reportTurnOnOrTurnOffShield NumberFormatException", false);
            }
            info.setExternalErrcode("0");
            info.setEventResultDes(turnOn ? "turn on shield success " + desc : "turn off shield success " + desc);
        } else {
            info.setEventResult("001");
            info.setSceneResult("001");
            info.setInternalErrcode(errorCode);
            info.setExternalErrcode(String.valueOf(errorCode));
            info.setEventResultDes(turnOn ? "turn on shield failed " + desc : "turn off shield failed " + desc);
        }
        BankHianalyticsUtil.reportSceneInfo(info);
    }

    /**
     * A null response is only logged. Result code 100000 counts as success with all codes "0".
     * Otherwise the internal code is the response's string, and the external code is its int
     * written as text. deleteShield only chooses the wording; a failed sync with result
     * description X reads "sync Ese Info failed so delete shield failed: X".
     */
    public static void reportTsmOperateResult(TSMOperateResponse response, boolean deleteShield) {
        if (response == null) {
            LogC.infoWithFlag(TAG, "TSMOperateResponse is null ", false);
            return;
        }
        int resultCode = response.getResultCode();
        String internalErrcode = response.getInternalErrorCode();
        int externalErrcode = response.getExternalErrorCode();
        HianalyticsSceneInfo info = BankHianalyticsUtil
            .createSceneInfo("Wallet_029002", null,
                10);
        BankHianalyticsUtil.setStartTime(info);
        if (100000 == resultCode) {
            info.setEventResult("0");
            info.setSceneResult("0");
            info.setInternalErrcodeOverride("0");
            info.setExternalErrcode("0");
            if (deleteShield) {
                info.setEventResultDes("delete shield success");
            } else {
                info.setEventResultDes("sync Ese Info success and to delete shield");
            }
        } else {
            info.setEventResult("001");
            info.setSceneResult("001");
            info.setInternalErrcodeOverride(internalErrcode);
            info.setExternalErrcode(String.valueOf(externalErrcode));
            if (deleteShield) {
                info.setEventResultDes("delete shield failed: " + response.getResultDesc());
            } else {
                info.setEventResultDes("sync Ese Info failed so delete shield failed: " + response.getResultDesc());
            }
        }
        BankHianalyticsUtil.reportSceneInfo(info);
    }

    /**
     * Each click sends two records. The first is a server event with the package name under the
     * "com" key, plus the app name, the time and uKeyId. The second is a Wallet_029001 scene
     * record whose result fields are all VALUE_OFF and whose error code is parsed from it.
     */
    public static void reportInstallAppClick(Context context,
                                             String appPackageName, String appName, String ukeyId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", AccountManager.getInstance().getUserIdFromPreferences(context));
        params.put("com", appPackageName);
        params.put("appName", appName);
        params.put("time", "" + System.currentTimeMillis());
        params.put("uKeyId", ukeyId);
        sendServerEvent(context, params, EVENT_ID_INSTALL_APP);
        HianalyticsSceneInfo info = BankHianalyticsUtil
            .createSceneInfo("Wallet_029001", null,
                10);
        BankHianalyticsUtil.setStartTime(info);
        info.setInternalErrcode(StringUtil.parseIntOrDefault(VALUE_OFF, 0));
        info.setExternalErrcode(VALUE_OFF);
        info.setEventResult(VALUE_OFF);
        info.setSceneResult(VALUE_OFF);
        info.setEventResultDes("mobile shield click to install app " + appName);
        BankHianalyticsUtil.reportSceneInfo(info);
    }

    /**
     * reportSwitchOpen and reportSwitchClose differ only in the switch value passed to
     * reportSwitchStatus.
     */
    public static void reportSwitchOpen(Context context, String status, String ukeyId, String cplc) {
        reportSwitchStatus(context, VALUE_ON, status, ukeyId, cplc);
    }

    public static void reportSwitchClose(Context context, String status, String ukeyId, String cplc) {
        reportSwitchStatus(context, VALUE_OFF, status, ukeyId, cplc);
    }

    /**
     * The shield switch state goes under EVENT_ID_ESE_STATUS: "1" turned on, "0" turned off.
     */
    private static void reportSwitchStatus(Context context, String switchValue, String status, String ukeyId,
        String cplc) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", AccountManager.getInstance().getUserIdFromPreferences(context));
        params.put("switch", switchValue);
        params.put("time", "" + System.currentTimeMillis());
        params.put("cplc", cplc);
        params.put("uKeyId", ukeyId);
        params.put("result", status);
        sendServerEvent(context, params, EVENT_ID_ESE_STATUS);
    }

    /**
     * Any other Map type is dropped without a report or a log. Every caller in this class builds a
     * LinkedHashMap, so all of them get through. The cast lets the map be handed on as a
     * LinkedHashMap.
     */
    public static void sendServerEvent(Context context, Map<String, String> map, long eventId) {
        if (map instanceof LinkedHashMap) {
            Map<String, String> aMap = map;
            HiServerEventUtil.reportEvent(context, eventId,
                (LinkedHashMap<String, String>) aMap);
        }
    }
}
