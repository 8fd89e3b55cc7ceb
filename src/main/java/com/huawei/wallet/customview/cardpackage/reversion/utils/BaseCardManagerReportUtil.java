/*
 * Builds and sends analytics click events for the base card management screen.
 * reportCardEventClick is the entry point: it builds a pipe-separated string that starts with
 * buildUidTimestamp and ends with appendDeviceInfo, sends it through WalletHiAnalytics.onEvent,
 * then sends the same event again as a key-value map from buildCommonParams through
 * onEventWithMap. The string and the map are built separately, so each reads the clock and the
 * account uid on its own.
 */
package com.huawei.wallet.customview.cardpackage.reversion.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class BaseCardManagerReportUtil {

    public static final String defaultValue = "default";

    public static final String activityName = "BaseCardManagerActivity";

    public static final String TAG = "CARD_PACKAGE_" + BaseCardManagerReportUtil.class.getSimpleName();

    public static final String stayTimePrefix = "stayTime:";

    public static final String accessCardClickEvent = "card_package_report_bi_event_access_card_click";

    public static final String trafficCardClickEvent = "card_package_report_bi_event_traffic_card_click";

    public static final String bankCardClickEvent = "card_package_report_bi_event_bank_card_click";

    public static final String addToThisMachineClickEvent = "card_package_report_bi_event_add_to_this_machine_button_click";

    public static final String deleteFromThisMachineClickEvent = "card_package_report_bi_event_delete_from_this_machine_button_click";

    public static final String deleteFromCurrentAccountClickEvent = "card_package_report_bi_event_delete_from_current_account_button_click";

    /**
     * Appends four pipe-prefixed fields to sb in a fixed order: device id, Build.MODEL, app
     * version code and viewId. It adds no leading field, so sb must already hold content for the
     * separators to line up.
     */
    public static void appendDeviceInfo(Context context, StringBuilder sb, String viewId) {
        String deviceId = PhoneDeviceUtil.getDeviceId(context);
        sb.append("|");
        sb.append(deviceId);
        String model = Build.MODEL;
        sb.append("|");
        sb.append(model);
        int versionCode = PackageUtil.getVersionCode(context);
        sb.append("|");
        sb.append(versionCode);
        sb.append("|");
        sb.append(viewId);
    }

    /**
     * Starts a new report line as uid|millis, using defaultValue when the account uid is empty or
     * null, e.g. "default|<millis>".
     */
    public static StringBuilder buildUidTimestamp() {
        StringBuilder sb = new StringBuilder();
        String uid = AccountManager.getInstance().getUid();
        sb.append(TextUtils.isEmpty(uid) ? defaultValue : uid);
        long currentTime = System.currentTimeMillis();
        sb.append("|");
        sb.append(currentTime);
        return sb;
    }

    /**
     * Map form of the shared fields, in insertion order: startTime, deviceID, model, version, uid.
     * Unlike appendDeviceInfo it reads the raw device id and passes it through SHA.b. The uid also
     * goes through SHA.b unless it is empty, in which case defaultValue is stored unchanged.
     */
    public static LinkedHashMap<String, String> buildCommonParams(Context context) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        long currentTime = System.currentTimeMillis();
        params.put("startTime", "" + currentTime);

        String deviceId = PhoneDeviceUtil.getRawDeviceId(context);
        params.put("deviceID", SHA.b(deviceId));

        String model = Build.MODEL;
        params.put("model", model);

        int versionCode = PackageUtil.getVersionCode(context);
        params.put("version", "" + versionCode);
        String uid = AccountManager.getInstance().getUid();
        params.put("uid", TextUtils.isEmpty(uid) ? defaultValue : SHA.b(uid));
        return params;
    }

    /**
     * Returns after logging if context is null, before anything is built or sent. cardName goes
     * through Anonymizer.l in both payloads. The stayTime field holds a fresh
     * System.currentTimeMillis() reading taken after buildUidTimestamp.
     */
    public static void reportCardEventClick(Context context, String eventName, String viewId, String cardGroupType, String cardName) {
        if (context == null) {
            LogC.e(TAG, "reportCardEventClick context is null.", false);
            return;
        }

        StringBuilder sb = buildUidTimestamp();
        sb.append("|");
        sb.append(eventName);
        sb.append("|");
        sb.append(stayTimePrefix);
        sb.append(System.currentTimeMillis());
        sb.append("|");
        sb.append("cardGroupType:");
        sb.append(cardGroupType);
        sb.append("|");
        sb.append("name:");
        sb.append(Anonymizer.l(cardName));
        appendDeviceInfo(context, sb, viewId);
        WalletHiAnalytics.onEvent(0, eventName, sb.toString());

        // The event keys are put after the common ones, so the common keys stay first. None of
        // eventId, viewID, cardGroupType or name clashes with a common key, so no common value is
        // overwritten.
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        commonParams.put("eventId", eventName);
        commonParams.put("viewID", viewId);
        commonParams.put("cardGroupType", cardGroupType);
        commonParams.put("name", Anonymizer.l(cardName));
        WalletHiAnalytics.onEventWithMap(0, eventName, commonParams);
        LogC.i(TAG, "reportCardEventClick success :" + eventName, false);
    }
}
