package com.huawei.hms.hbm;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.hbm.api.bean.HbmCode;
import com.huawei.hms.hbm.sdk.HbmResult;
import com.huawei.hms.hbm.sdk.HbmSdkService;

/**
 * The HBM kit's ad reports (monitor URLs, shows, clicks, feedback) and the SEAD ad SDK start-up.
 * The ad service is not reachable from the app: every report answers SERVICE_MISSING and the SEAD
 * init reports that the service is not available.
 */
public final class AdReporter {
    private static final AdReporter INSTANCE = new AdReporter();

    private static final String NOT_AVAILABLE = "ad service not available";

    private AdReporter() {
    }

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    /** Receives the code of one report; 0 is success. */
    public interface ReportCallback {
        void onResult(int code);
    }

    public static HbmResult<Integer> createResult(int code) {
        return HbmResult.create(HbmCode.create(code, 0), code);
    }

    public void monitorReport(Context context, String[] url, ReportCallback callback) {
        notAvailable(callback);
    }

    public void report(Context context, int adType, String adSlotId, int pubId, ReportCallback callback) {
        notAvailable(callback);
    }

    public void reportLite(int adType, String adSlotId, String pubId, String toUrl, ReportCallback callback) {
        notAvailable(callback);
    }

    public void feedBack(Context context, int adType, String adSlotId, int feedbackType, ReportCallback callback) {
        notAvailable(callback);
    }

    public void initSead(Context context, String seadParam, HbmSdkService.SdkInitResultListener listener) {
        if (listener != null) {
            listener.initResult(ConnectionResult.SERVICE_MISSING, NOT_AVAILABLE);
        }
    }

    public void initSead(Context context, String seadParam, boolean disPermit,
            HbmSdkService.SdkInitResultListener listener) {
        initSead(context, seadParam, listener);
    }

    public void initSead(Context context, String seadParam, boolean disPermit, String configJson,
            boolean isSupportHiAd, HbmSdkService.SdkInitResultListener listener) {
        initSead(context, seadParam, listener);
    }

    private static void notAvailable(ReportCallback callback) {
        if (callback != null) {
            callback.onResult(ConnectionResult.SERVICE_MISSING);
        }
    }
}
