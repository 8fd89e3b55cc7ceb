/*
 * Sends version guide click events to WalletHiAnalytics. report and reportClick wrap the event
 * name in a one-entry map with the value "click". reportVersionGuideBi then adds device type,
 * device ID, app version code and the MainActivity class name before firing EVENT_ID.
 */
package com.huawei.wallet.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.MainActivity;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

public class VersionGuideBiUtil {
    public static final String EVENT_ID = "version_guide_event_id";

    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static void report(String eventContent, MainActivity context) {
        reportClick(eventContent, context);
    }

    public static void reportClick(String eventContent, MainActivity context) {
        LinkedHashMap<String, String> biData = new LinkedHashMap<>();
        biData.put(eventContent, "click");
        reportVersionGuideBi(biData, context);
    }

    /**
     * Writes into the caller's map, so the common keys follow the event entry in insertion order
     * and overwrite any same-named keys already present.
     */
    public static void addCommonParams(LinkedHashMap<String, String> biData, MainActivity context) {
        biData.put("version_guide_device_type", PhoneDeviceUtil.getDeviceType());
        biData.put("version_guide_deviceID", PhoneDeviceUtil.getDeviceId(context));
        biData.put("version_guide_wallet_version", String.valueOf(PackageUtil.getVersionCode(context)));
        biData.put("version_guide_viewID", MainActivity.class.getName());
    }

    /**
     * A null activity or null map only logs a warning, and nothing is sent.
     */
    public static void reportVersionGuideBi(LinkedHashMap<String, String> biData, MainActivity context) {
        if (context == null) {
            LogC.warn("VersionGuideBiUtil.reportVersionGuideBi", "context is null.", false);
        } else if (biData == null) {
            LogC.warn("VersionGuideBiUtil.reportVersionGuideBi", "biData is null.", false);
        } else {
            addCommonParams(biData, context);
            WalletHiAnalytics.onEvent(0, EVENT_ID, biData);
        }
    }
}
