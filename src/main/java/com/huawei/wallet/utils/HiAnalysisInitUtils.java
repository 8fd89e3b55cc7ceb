/*
 * Sends info and error events to WalletHiAnalytics, each carrying log_time in epoch milliseconds
 * and the content under desc. It also keeps a static enabled switch that is only stored and
 * returned; the report methods do not read it. reportEvent and onEvent forward to reportInfoEvent.
 */
package com.huawei.wallet.utils;

import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

public class HiAnalysisInitUtils {
    public static final String ACCOUNT_INFO_OPERATE_TAG = "AccountInfoOperate";

    /**
     * Defaults to false; only setAnalyticsEnabled changes it.
     */
    public static boolean analyticsEnabled = false;

    /**
     * 是否已启用分析上报
     *
     * @return boolean 是否启用
     */
    public static boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    /**
     * 上报事件
     *
     * @param strTag String
     * @param strContent String
     */
    public static void reportInfoEvent(String strTag, String strContent) {
        // LinkedHashMap keeps insertion order, so log_time comes before desc in the reported map.
        LinkedHashMap<String, String> info = new LinkedHashMap();
        info.put("log_time", String.valueOf(System.currentTimeMillis()));
        info.put("desc", strContent);
        WalletHiAnalytics.reportInfo(0, strTag, info);
    }

    /**
     * 上报错误事件
     *
     * @param strTag String
     * @param strContent String
     */
    public static void reportErrorEvent(String strTag, String strContent) {
        LinkedHashMap<String, String> info = new LinkedHashMap();
        info.put("log_time", String.valueOf(System.currentTimeMillis()));
        info.put("desc", strContent);
        WalletHiAnalytics.reportError(0, strTag, info);
    }

    /**
     * 设置是否启用分析上报
     *
     * @param enable 是否启用
     */
    public static void setAnalyticsEnabled(boolean enable) {
        analyticsEnabled = enable;
    }

    public static void reportEvent(String strTag, String strContent) { reportInfoEvent(strTag, strContent); }
    public static void onEvent(String strTag, String strContent) { reportInfoEvent(strTag, strContent); }
}
