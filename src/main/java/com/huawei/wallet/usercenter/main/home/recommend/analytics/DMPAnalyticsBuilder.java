/*
 * Collects parameters for a home-recommendation analytics event in an insertion-ordered string map
 * and sends a subset of them through WalletHiAnalytics. The constructor fills in base device and
 * account values. The chained setters add or overwrite per-event values. reportBiEvent or
 * reportEvent then copies a fixed list of keys into a new map, stamps endTime and submits it. The
 * elapsed time is endTime minus the startTime taken at construction, and keys that were never set
 * are copied with null values.
 */
package com.huawei.wallet.usercenter.main.home.recommend.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class DMPAnalyticsBuilder {
    public static final String DEFAULT_VALUE = "default";
    public static final String BI_EVENT_NAME = "dmp_bi_home_recommend_report";
    public static final String EVENT_NAME = "dmp_home_recommend_report";

    /**
     * Shared by every setter and both report methods; it is public, so callers can also read or
     * change entries directly. A later put to the same key replaces the value but keeps the key's
     * original position in the order.
     */
    public LinkedHashMap<String, String> params = new LinkedHashMap<>();

    /**
     * Takes the context from BaseCommonContext, so base info is captured as soon as the builder
     * exists.
     */
    public DMPAnalyticsBuilder() {
        collectBaseInfo(BaseCommonContext.getContext());
    }

    public static DMPAnalyticsBuilder create() {
        return new DMPAnalyticsBuilder();
    }

    /**
     * Overwrites startTime each time it is called, so calling it again resets the measured start.
     * deviceID and a non-empty uid are stored only after passing through SHA.b. An empty or null
     * uid is stored as DEFAULT_VALUE instead.
     */
    public final DMPAnalyticsBuilder collectBaseInfo(Context context) {
        params.put("startTime", "" + System.currentTimeMillis());
        String deviceId = PhoneDeviceUtil.getUdidDefault(context);
        params.put("deviceID", SHA.b(deviceId));
        params.put("model", Build.MODEL);
        params.put("version", "" + PackageUtil.getVersionCode(context));
        String uid = AccountManager.getInstance().getUserId2();
        params.put("uid", TextUtils.isEmpty(uid) ? DEFAULT_VALUE : SHA.b(uid));

        //默认0，发生后更新
        params.put("snackBaClickCount", "0");
        params.put("snackBarArriveCount", "0");

        return this;
    }

    public DMPAnalyticsBuilder setErrorCode(String errorCode) {
        params.put("errorCode", errorCode);
        return this;
    }

    public DMPAnalyticsBuilder setErrorInfo(String errorInfo) {
        params.put("errorInfo", errorInfo);
        return this;
    }

    public DMPAnalyticsBuilder setSnackBarClickCount(int snackBarClickCount) {
        // Writes the same key seeded with "0" in collectBaseInfo. The spelling must match the key
        // read by both report methods, or the count will not be sent.
        params.put("snackBaClickCount", "" + snackBarClickCount);
        return this;
    }

    public DMPAnalyticsBuilder setSnackBarArriveCount(int arriveCount) {
        params.put("snackBarArriveCount", "" + arriveCount);
        return this;
    }

    public DMPAnalyticsBuilder setSnackBarRecommendCount(int count) {
        params.put("snackBarRecommendCount", "" + count);
        return this;
    }

    /**
     * Puts a comma after each id, so [12, 34] becomes "12,34,". A null or empty list leaves any
     * earlier dmpIds entry in place rather than clearing it.
     */
    public DMPAnalyticsBuilder setDmpIds(List<Long> dmpIds) {
        if (dmpIds == null || dmpIds.size() == 0) {
            // ignore
        } else {
            StringBuffer sb = new StringBuffer();
            for (Long dmpId : dmpIds) {
                sb.append(dmpId + ",");
            }
            params.put("dmpIds", sb.toString());
        }
        return this;
    }

    public DMPAnalyticsBuilder setServiceId(String serviceId) {
        params.put("serviceId", serviceId);
        return this;
    }

    /**
     * Used for BI report
     */
    public void reportBiEvent() {
        // Copies a fixed set of keys that includes the hashed uid. endTime is taken here, at
        // report time, not when the builder was created.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("deviceID", params.get("deviceID"));
        map.put("model", params.get("model"));
        map.put("version", params.get("version"));
        map.put("uid", params.get("uid"));
        map.put("startTime", params.get("startTime"));
        map.put("endTime", "" + System.currentTimeMillis());
        map.put("errorCode", params.get("errorCode"));
        map.put("errorInfo", params.get("errorInfo"));
        map.put("snackBarArriveCount", params.get("snackBarArriveCount"));
        map.put("snackBaClickCount", params.get("snackBaClickCount"));
        map.put("serviceId", params.get("serviceId"));
        map.put("dmpIds", params.get("dmpIds"));
        WalletHiAnalytics.reportBiEvent(1, BI_EVENT_NAME, map);
    }

    public void reportEvent() {
        // Same copy as reportBiEvent except that uid is left out and the map goes to
        // reportOperationEvent under EVENT_NAME.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("deviceID", params.get("deviceID"));
        map.put("model", params.get("model"));
        map.put("version", params.get("version"));
        map.put("startTime", params.get("startTime"));
        map.put("endTime", "" + System.currentTimeMillis());
        map.put("errorCode", params.get("errorCode"));
        map.put("errorInfo", params.get("errorInfo"));
        map.put("snackBarArriveCount", params.get("snackBarArriveCount"));
        map.put("snackBaClickCount", params.get("snackBaClickCount"));
        map.put("serviceId", params.get("serviceId"));
        map.put("dmpIds", params.get("dmpIds"));
        WalletHiAnalytics.reportOperationEvent(1, EVENT_NAME, map);
    }

}
