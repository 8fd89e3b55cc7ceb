/*
 * Reports startup and card-page timing figures. Callers fill a ReportBuilder with chained setters,
 * and reportPerformance then merges the base fields (time, model, versionCode) with the builder's
 * entries into one ordered map. The map is recorded through WalletHiAnalytics and flushed at once.
 */
package com.huawei.wallet.util;

import android.os.Build;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 钱包性能埋点上报帮助类
 */
public class WalletPerformanceHiAnalyticsUtils {
    public static final String PERFORMANCE_MAIN = "performance_main";
    public static final String PERFORMANCE_CARD = "performance_card";

    /**
     * Each setter stores its value as a decimal string, so setMainCreateCast(250) puts "250";
     * calling a setter twice keeps the last value.
     */
    public static class ReportBuilder {
        public LinkedHashMap<String, String> params;

        public ReportBuilder() {
            params = new LinkedHashMap<>();
        }

        public ReportBuilder setEventId(String eventId) {
            params.put("eventId", eventId);
            return this;
        }

        public ReportBuilder setMainCreateCast(long mainCreateCast) {
            params.put("main_create_cast", mainCreateCast + "");
            return this;
        }

        public ReportBuilder setMainFragmentCast(long mainFragmentCast) {
            params.put("main_fragment_cast", mainFragmentCast + "");
            return this;
        }

        public ReportBuilder setCardFragmentCreateCast(long cardFragmentCreateCast) {
            params.put("card_fragment_create_cast", cardFragmentCreateCast + "");
            return this;
        }

        public ReportBuilder setCardFragmentTotalCast(long cardFragmentTotalCast) {
            params.put("card_fragment_total_cast", cardFragmentTotalCast + "");
            return this;
        }

        public LinkedHashMap<String, String> getParams() {
            return params;
        }
    }

    /**
     * The base fields come first in insertion order; versionCode is read with the context from
     * PayCommonContext.
     */
    public static LinkedHashMap<String, String> buildBaseParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("time", System.currentTimeMillis() + "");
        params.put("model", Build.MODEL);
        params.put("versionCode", PackageUtil.getVersionCode(PayCommonContext.getInstance().getContext()) + "");
        return params;
    }

    /**
     * Copies entries in the builder's insertion order; a builder key equal to a base key
     * overwrites the base value but keeps the base position.
     */
    public static void copyBuilderParams(LinkedHashMap<String, String> target, ReportBuilder builder) {
        if (target == null || builder == null || builder.getParams() == null) {
            return;
        }
        LinkedHashMap<String, String> params = builder.getParams();
        if (params == null) {
            return;
        }
        Iterator keys = params.keySet()
                .iterator();

        while (keys.hasNext()) {
            Object key = keys.next();
            if (key instanceof String) {
                target.put((String) key, params.get(key));
            }
        }
    }

    public static void reportPerformance(String eventId, ReportBuilder reportBuilder) {
        LinkedHashMap<String, String> params = buildBaseParams();
        copyBuilderParams(params, reportBuilder);
        // The eventId parameter names the recorded event, and any eventId set on the builder
        // travels only as a map entry; flushEvents follows every single record.
        WalletHiAnalytics.recordEvent(0, eventId, params);
        WalletHiAnalytics.flushEvents();
    }

}
