/*
 * Routes analytics events to a MeasurementClient on two channels, 0 and 1, which the report
 * comment calls operation and maintenance logs. Callers use the lazily created singleton, whose
 * constructor also creates the shared static MeasurementClient. The three upload methods check
 * their input, then either go through report, which picks channels and immediate flushes per event
 * tag, or send straight to channel 0. addBaseInfo adds time and device fields to the caller's map,
 * and the externally set isHashCodeChanged flag decides whether cpinfo is also sent to channel 1.
 */
package com.huawei.hms.trace;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;
import com.huawei.hms.fwkcom.utils.NetworkControlHelper;
import com.huawei.hms.fwkcom.utils.PrivacyInterceptorHelper;

import java.util.LinkedHashMap;
import java.util.Random;

/**
 * hi analytics report.
 */
class HmsHiAnalyticsClient {
    /**
     * Static, but assigned in the instance constructor, so it stays null until getInstance first
     * runs; each upload method checks for that.
     */
    private static volatile MeasurementClient measurementClient;

    private static final String TAG = "ha_client";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HmsHiAnalyticsClient instance;

    private static final int HIANALYTICS_OPERATION = 0;

    private static final int HIANALYTICS_MAINTAIN = 1;

    /**
     * Bound for the random draw in report: nextInt returns 0 to 9999, and only 0 passes, giving a
     * 1 in 10000 chance.
     */
    private static final int RANDOM_SEED = 10000;

    /**
     * Starts true, so cpinfo goes to channel 1 until setHashCodeChanged(false) is called.
     */
    private volatile boolean isHashCodeChanged = true;

    private HmsHiAnalyticsClient() {
        measurementClient = new MeasurementClient();
    }

    /**
     * HiAnalytics add BaseInfo to eventTag.
     *
     * @param linkedHashMap input map
     * @return result data
     */
    public static LinkedHashMap<String, String> addBaseInfo(LinkedHashMap<String, String> linkedHashMap) {
        // Changes and returns the same map the caller passed, overwriting any existing values
        // under these keys.
        linkedHashMap.put("current_time", DateUtil.getCurrentTime());
        linkedHashMap.put("fwuuid", ProfilerUtil.getFwkUuid());
        linkedHashMap.put("is_system_app ", ProfilerUtil.isHmsSystemApp());
        linkedHashMap.put("is_priv_app", ProfilerUtil.isPrivilegedApp());
        linkedHashMap.put("device_brand", ProfilerUtil.getSystemInfoByKey((Build.BRAND)));
        linkedHashMap.put("device_manufacturer", ProfilerUtil.getSystemInfoByKey((Build.MANUFACTURER)));
        linkedHashMap.put("OS", ProfilerUtil.getSystemInfoByKey((Build.VERSION.RELEASE)));
        // A deviceType set by the caller is kept; otherwise HwBuildEx supplies it, with -1 passed
        // as its second argument.
        if (!linkedHashMap.containsKey("deviceType")) {
            linkedHashMap.put("deviceType",
                String.valueOf(HwBuildEx.getDeviceType(HmsCoreApkInfoUtils.getCoreAppContext(), -1)));
        }
        return linkedHashMap;
    }

    /**
     * get HmsHiAnalyticsClient instance.
     *
     * @return instance
     */
    public static HmsHiAnalyticsClient getInstance() {
        if (instance == null) {
            synchronized (HmsHiAnalyticsClient.class) {
                if (instance == null) {
                    instance = new HmsHiAnalyticsClient();
                }
            }
        }
        return instance;
    }

    /**
     * 系统类应用：根据网络管控，有网就上报，没网就不上报
     * 普通三方应用：根据是否有用户隐私授权来判断
     *
     * @return whether allow report or not
     */
    private boolean isAllowReport() {
        if (ProfilerUtil.isHmsSysApp()) {
            return NetworkControlHelper.isAllowAccessNetwork();
        }
        return PrivacyInterceptorHelper.isFirstPrivacyAgreed();
    }

    /**
     * 打点上报，0：运营日志，1：维护日志
     *
     * @param eventTag event tag
     * @param linkedHashMap event hashMap
     */
    private void report(String eventTag, LinkedHashMap<String, String> linkedHashMap) {
        // eventTag is non-empty here, because both callers check isEmpty on it first. The same map
        // object is passed to every onEvent call in a case.
        switch (eventTag) {
            // kitInfo is recorded on both channels with no immediate flush.
            case "kitInfo":
                measurementClient.onEvent(HIANALYTICS_OPERATION, eventTag, linkedHashMap);
                Logger.v(TAG, "onOperation eventTag is: " + eventTag);
                measurementClient.onEvent(HIANALYTICS_MAINTAIN, eventTag, linkedHashMap);
                break;
            case "upgrade":
                // Fills in missing fields first, so both channels get the full key set. Channel 0
                // is then flushed at once, before the channel 1 copy is recorded.
                upgradeEvent(linkedHashMap);
                measurementClient.onEvent(HIANALYTICS_OPERATION, eventTag, linkedHashMap);
                measurementClient.onReport(HIANALYTICS_OPERATION);
                Logger.v(TAG, "onOperation eventTag is: " + eventTag);
                measurementClient.onEvent(HIANALYTICS_MAINTAIN, eventTag, linkedHashMap);
                break;
            case "cpinfo":
                measurementClient.onEvent(HIANALYTICS_OPERATION, eventTag, linkedHashMap);
                Logger.v(TAG, "onOperation eventTag is: " + eventTag);
                // The channel 1 copy is sent only when the hash code changed, or on the 1 in 10000
                // random draw.
                if (isHashCodeChanged || new Random().nextInt(RANDOM_SEED) == 0) {
                    measurementClient.onEvent(HIANALYTICS_MAINTAIN, eventTag, linkedHashMap);
                }
                break;
            case "ram":
                // ram is the only tag sent as a stream event, and only on channel 1.
                measurementClient.onStreamEvent(HIANALYTICS_MAINTAIN, eventTag, linkedHashMap);
                break;
            // Sent only to channel 1, which is then flushed at once.
            case "hmsdeviceinfo":
                measurementClient.onEvent(HIANALYTICS_MAINTAIN, eventTag, linkedHashMap);
                measurementClient.onReport(HIANALYTICS_MAINTAIN);
                break;
            case "kitloadinfo":
                measurementClient.onEvent(HIANALYTICS_MAINTAIN, eventTag, linkedHashMap);
                break;
            // These two tags go only to channel 0.
            case "viewtime":
            case "switchsetting":
                measurementClient.onEvent(HIANALYTICS_OPERATION, eventTag, linkedHashMap);
                break;
            // Any tag not listed here goes to channel 1 only.
            default:
                measurementClient.onEvent(HIANALYTICS_MAINTAIN, eventTag, linkedHashMap);
                Logger.v(TAG, "eventTag is: " + eventTag);
                break;
        }
        Logger.v(TAG, "eventTag is: " + eventTag);
        Logger.v(TAG, "eventTag with a map : " + linkedHashMap);
    }

    /**
     * Puts "none" under each of the seven upgrade keys that is missing and leaves caller values as
     * they are.
     */
    private void upgradeEvent(LinkedHashMap<String, String> linkedHashMap) {
        if (!linkedHashMap.containsKey("kit_package_name")) {
            linkedHashMap.put("kit_package_name", "none");
        }
        if (!linkedHashMap.containsKey("error_code")) {
            linkedHashMap.put("error_code", "none");
        }
        if (!linkedHashMap.containsKey("kit_version")) {
            linkedHashMap.put("kit_version", "none");
        }
        if (!linkedHashMap.containsKey("kit_upgrade_type")) {
            linkedHashMap.put("kit_upgrade_type", "none");
        }
        if (!linkedHashMap.containsKey("kit_filesize")) {
            linkedHashMap.put("kit_filesize", "none");
        }
        if (!linkedHashMap.containsKey("kit_download_time")) {
            linkedHashMap.put("kit_download_time", "none");
        }
        if (!linkedHashMap.containsKey("network_type")) {
            linkedHashMap.put("network_type", "none");
        }
    }

    public void setHashCodeChanged(boolean hashCodeChanged) {
        isHashCodeChanged = hashCodeChanged;
    }

    /**
     * upload event to HA
     *
     * @param eventTag event tag
     * @param linkedHashMap event data hashMap
     */
    public void uploadEvent(String eventTag, LinkedHashMap<String, String> linkedHashMap) {
        // Events are dropped silently until the core app context exists. eventTag must not be
        // null, since isEmpty is called on it directly.
        if (HmsCoreApkInfoUtils.getCoreAppContext() == null) {
            return;
        }
        if (eventTag.isEmpty() || linkedHashMap == null || linkedHashMap.isEmpty()) {
            return;
        }

        if (measurementClient == null) {
            Logger.w(TAG, "Measurement Client is not ready");
            return;
        }
        report(eventTag, linkedHashMap);
    }

    /**
     * upload event to HA
     *
     * @param eventTag event tag
     * @param linkedHashMap event data hashMap
     */
    public void uploadEventToHA(String eventTag, LinkedHashMap<String, String> linkedHashMap) {
        // Same checks as uploadEvent, but addBaseInfo enriches the map, and so changes the
        // caller's map, before routing.
        if (HmsCoreApkInfoUtils.getCoreAppContext() == null) {
            return;
        }
        if (eventTag.isEmpty() || linkedHashMap == null || linkedHashMap.isEmpty()) {
            return;
        }

        if (measurementClient == null) {
            Logger.w(TAG, "Measurement Client is not ready");
            return;
        }
        report(eventTag, addBaseInfo(linkedHashMap));
    }

    /**
     * upload event to HA, only the operation log reported
     *
     * @param eventTag event tag
     * @param linkedHashMap event data hashMap
     */
    public void uploadEventToHAOnlyOperation(String eventTag, LinkedHashMap<String, String> linkedHashMap) {
        // Unlike the other upload methods, this one checks isAllowReport instead of the core
        // context and accepts a null tag through TextUtils. It then skips report and sends only to
        // channel 0.
        if (!isAllowReport()) {
            Logger.i(TAG, "is not allow access network, do not report");
            return;
        }
        if (TextUtils.isEmpty(eventTag) || linkedHashMap == null || linkedHashMap.isEmpty()) {
            return;
        }

        if (measurementClient == null) {
            Logger.w(TAG, "Measurement Client is not ready");
            return;
        }
        LinkedHashMap<String, String> map = addBaseInfo(linkedHashMap);
        // udid is added only on this path, after the base info.
        map.put("udid", SettlementCollectionUtil.getUDIDByReflect());
        measurementClient.onEvent(HIANALYTICS_OPERATION, eventTag, map);
        // hmsdeviceinfo is flushed at once, matching how report treats that tag.
        if ("hmsdeviceinfo".equals(eventTag)) {
            measurementClient.onReport(HIANALYTICS_OPERATION);
            Logger.d(TAG, "reportOnlyOperation eventTag is: " + eventTag + ", Immediately report.");
        }
        Logger.d(TAG, "reportOnlyOperation eventTag is: " + eventTag);
    }
}
