/*
 * Builds and sends analytics events for the clone flow. reportBI and reportBIWithParams drop the
 * event unless the user has accepted the agreement. They then add device model, app version and
 * current time; reportBI also adds a hashed user id and the scene, then sends with type 1, while
 * reportBIWithParams sends with type 0. The other methods pass data to NfcHianalyticsUtil or
 * BaseHianalyticsUtil without the agreement check, and reportEvent and reportTransitResult are
 * wrappers over the two BI paths.
 */
package com.huawei.wallet.clone.utils;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 克隆相关打点上报工具类
 */
public class WalletCloneReportUtil {
    public static final String TAG = "WalletCloneReportUtil";

    public static final String cloneAddProcessInfoKey = "key_clone_add_process_info";

    /**
     * Event id shared by reportCloneAddProcess (NfcHianalyticsUtil channel) and
     * reportTransitResult (WalletHiAnalytics through reportBIWithParams).
     */
    public static final String cloneAddProcessInfoEvent = "event_clone_add_process_info";

    public static final String oobeScene = "oobe";

    public static final String mainActivityScene = "MainActivity";

    public static final String cardPackageScene = "CardPackage";

    public static final String cardManagerScene = "CardManager";

    public static final String confirmButtonClickEvent = "WalletCloneSyncToHMOSActivity_confirm_button_click";

    public static final String unsupportCardBubbleClickEvent = "unSupport_card_bubble_click";

    public static final String selectAllClickEvent = "select_all_click";

    public static final String itemCheckboxClickEvent = "item_checkbox_click";

    /**
     * context
     *
     * @param context context
     * @return LinkedHashMap<String, String> containing UserID, Device_type, version, and reporting time.
     */
    public static LinkedHashMap<String, String> buildCommonReportMap(Context context) {
        // The LinkedHashMap keeps insertion order: user hash, then deviceType, version and time.
        // putUserInfo skips the user entry when context is null, but the other keys are still
        // added.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        putUserInfo(context, linkedHashMap);
        linkedHashMap.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        linkedHashMap.put("version", PackageUtil.getVersionName(context));
        linkedHashMap.put("time", String.valueOf(System.currentTimeMillis()));
        return linkedHashMap;
    }

    public static void putUserInfo(Context context, LinkedHashMap<String, String> reportMap) {
        if (context == null) {
            LogC.e(TAG, "putUserInfo: context is null.");
            return;
        }
        // Only the SHA.b hash of the user id is reported. Concatenating with "" turns a null hash
        // into the text "null".
        reportMap.put("UserBySha256", SHA.b(AccountManager.getInstance().getAccountInfo().getUserId()) + "");
    }

    /**
     * Report events to HiAnalytics.
     *
     * @param eventID       event
     * @param sceneStateVal sceneStateVal
     */
    public static void reportBI(String eventID, String sceneStateVal) {
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.warn(TAG, "reportBI context == null", false);
            return;
        }
        // Runs after the context check, so a missing context is logged first; nothing is built or
        // sent until the agreement is accepted.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.warn(TAG, "reportBI isAcceptAgreement false", false);
            return;
        }
        LinkedHashMap<String, String> reportMap = buildCommonReportMap(context);
        reportMap.put("sceneState", sceneStateVal);
        WalletHiAnalytics.reportEvent(1, eventID, reportMap);

        LogC.debug(TAG, "reportBI success", false);
    }


    /**
     * A null map is replaced with an empty one, and a caller's map is changed in place:
     * deviceType, version and time overwrite any existing values. No user hash is added, unlike
     * reportBI.
     */
    public static void reportBIWithParams(String eventID, LinkedHashMap<String, String> reportMap) {
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.warn(TAG, "reportBI isAcceptAgreement false", false);
            return;
        }
        if (reportMap == null) {
            reportMap = new LinkedHashMap<>();
        }
        reportMap.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        reportMap.put("version", PackageUtil.getVersionName(BaseCommonContext.getContext()));
        reportMap.put("time", String.valueOf(System.currentTimeMillis()));

        WalletHiAnalytics.reportEvent(0, eventID, reportMap);

        LogC.debug(TAG, "reportBI success", false);
    }

    public static void reportHianalytics(String sceneState, String eventName, String res) {
        // The event info is one string, e.g. eventName "load" and res "ok" give "load : ok".
        BaseHianalyticsUtil.reportEventInfo(sceneState, eventName + " : " + res);
    }

    /**
     * 公交卡迁移在OOBE中的结果上报
     *
     * @param opID  opID
     * @param event event
     */
    public static void reportMoveCardOobe(String opID, String event) {
        String operType = "Transportation_Business_MoveCard";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("operType", operType);
        map.put("resultCode", opID);
        NfcHianalyticsUtil.onReportEvent(BaseCommonContext.getContext(), "Wallet_OOBE", event,
                map);
    }

    /**
     * resultCode must be non-null and is sent as List.toString, e.g. ["1","2"] becomes "[1, 2]".
     * The event field is passed as null.
     */
    public static void reportCloneAddProcess(String entrance, List<String> resultCode) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("entrance", entrance);
        map.put("resultCode", resultCode.toString());
        NfcHianalyticsUtil.onReportEvent(BaseCommonContext.getContext(), cloneAddProcessInfoEvent, null,
                map);
    }

    public static void reportEvent(String eventID, String info) {
        reportBI(eventID, info);
    }

    /** Logs msg under tag and reports it to HiAnalytics under key. */
    public static void reportLog(String key, String tag, String msg) {
        LogC.info(tag, msg, false);
        reportHianalytics(key, tag, msg);
    }

    /**
     * Goes through reportBIWithParams, so it is subject to the agreement check. The sent map holds
     * issuerId, resultCode, deviceType, version and time, in that order.
     */
    public static void reportTransitResult(String resultCode, String issuerId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("issuerId", issuerId);
        map.put("resultCode", resultCode);
        reportBIWithParams(cloneAddProcessInfoEvent, map);
    }
}
