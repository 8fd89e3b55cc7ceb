/*
 * Lazily created process-wide singleton wrapping one HiAnalyticsInstance: initAnalyticsSdk
 * validates the config, picks the device identity and builds the instance, then onEvent forwards
 * each event and at once requests a report for its type. Reporting is gated by enableReport, which
 * a successful init turns on and setEnableReport can change at any time; deviceId and deviceIdType
 * keep their defaults unless init accepts a recognised type.
 */
package com.huawei.wisevideo.util.hianalytics;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hvi.ability.component.encrypt.SHA256Encrypter;
import com.huawei.wisevideo.util.common.StringTool;
import com.huawei.wisevideo.util.log.Logger;

public class HiAnalyticsHelper {
    public static final int TYPE_MAINTENANCE = 1;
    public static final int TYPE_OPERATION = 0;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile HiAnalyticsHelper instance;
    /**
     * Built at most once; once non-null, initAnalyticsSdk returns without changing anything.
     */
    private HiAnalyticsInstance analyticsInstance;
    private boolean enableReport = false;
    /**
     * These defaults stay in use when the config lacks an id or a type, or gives a type other than
     * 0, 6, 8 or 9.
     */
    private String deviceId = "WisePlayerSDK";
    private String deviceIdType = "99";

    private HiAnalyticsHelper() {
    }

    public static HiAnalyticsHelper getInstance() {
        if (instance == null) {
            synchronized (HiAnalyticsHelper.class) {
                if (instance == null) {
                    instance = new HiAnalyticsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Checks run in order, and any failure returns before the instance or enableReport is touched,
     * so a later call can retry; only the first fully valid call takes effect.
     */
    public void initAnalyticsSdk(Context context, HAConfigInfo hAConfigInfo) {
        Logger.i("HiAnalyticsHelper", "initAnalyticsSdk");
        if (context == null) {
            Logger.w("HiAnalyticsHelper", "initAnalyticsSdk context is null");
        } else if (this.analyticsInstance != null) {
            Logger.w("HiAnalyticsHelper", "initAnalyticsSdk already init");
        } else if (hAConfigInfo == null) {
            Logger.w("HiAnalyticsHelper", "initAnalyticsSdk configInfo is null");
        } else {
            String url = hAConfigInfo.getUrl();
            if (StringTool.isEmpty(url)) {
                Logger.w("HiAnalyticsHelper", "initAnalyticsSdk url is null");
                return;
            }
            String deviceId2 = hAConfigInfo.getDeviceId();
            String deviceIdType2 = hAConfigInfo.getDeviceIdType();
            if (!StringTool.isEmpty(deviceId2) && !StringTool.isEmpty(deviceIdType2)) {
                // Types 0, 6 and 8 are hashed before use; type 9 is used as given
                if (deviceIdType2.equals("0") || deviceIdType2.equals("6") || deviceIdType2.equals("8")) {
                    this.deviceId = SHA256Encrypter.getInstance().encrypt(deviceId2);
                    this.deviceIdType = deviceIdType2;
                } else if (deviceIdType2.equals("9")) {
                    this.deviceId = deviceId2;
                    this.deviceIdType = deviceIdType2;
                }
            }
            // Operation and maintenance configs both use the same collect URL.
            this.analyticsInstance = new HiAnalyticsInstance.Builder(context).setOperConf(new HiAnalyticsConfig.Builder().setCollectURL(url).build()).setMaintConf(new HiAnalyticsConfig.Builder().setCollectURL(url).build()).create("WisePlayerSDK");
            this.enableReport = true;
        }
    }

    public void setEnableReport(boolean enableReport) {
        this.enableReport = enableReport;
    }

    public boolean isEnableReport() {
        return this.enableReport;
    }

    /**
     * The int is passed through unchanged as the event type to both onEvent and onReport, so every
     * accepted event triggers a report for that type.
     */
    public void onEvent(int i, String str, HiAnalyticsData hiAnalyticsData) {
        Logger.i("HiAnalyticsHelper", "onEvent");
        if (!this.enableReport) {
            Logger.i("HiAnalyticsHelper", "onEvent disable report");
        } else if (str == null || hiAnalyticsData == null) {
            Logger.i("HiAnalyticsHelper", "eventId or data is null");
        } else {
            Logger.d("HiAnalyticsHelper", "type = " + i + ", eventId = " + str + ", data = " + hiAnalyticsData.toString());
            HiAnalyticsInstance hiAnalyticsInstance = this.analyticsInstance;
            // enableReport can be true with no instance if setEnableReport(true) ran before a
            // successful init; the event is then dropped without a log line.
            if (hiAnalyticsInstance != null) {
                hiAnalyticsInstance.onEvent(i, str, hiAnalyticsData.get());
                this.analyticsInstance.onReport(i);
            }
        }
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceIdType() {
        return this.deviceIdType;
    }
}
