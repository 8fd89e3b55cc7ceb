/*
 * Helpers for the loan entry: biReport sends one event to two analytics channels with fixed
 * channel fields, and buildBundle makes matching jump parameters. A static flag holds an on/off
 * switch that is set and read through its accessors.
 */
package com.huawei.wallet.usercenter.main.loan.loanuitls;

import android.os.Bundle;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Loan产品涉及到工具类
 */
public class MainLoanUtils {

    /**
     * 日志TAG
     */
    public static final String TAG = "MainLoanUtils";
    /**
     * 开关状态
     */
    public static boolean enabled;

    /**
     * 埋点信息上报
     *
     * @param actionName 事件ID
     * @param logInfo    日志信息
     */
    public static void biReport(String actionName, HashMap logInfo) {
        LogC.infoWithFlag(TAG, "biReport", false);
        // LinkedHashMap keeps insertion order, so the fixed fields come first and caller entries
        // with the same key overwrite them.
        LinkedHashMap<String, String> biLogInfoMap = new LinkedHashMap<>();
        biLogInfoMap.put("mainChannel", "wallet");
        biLogInfoMap.put("subChannel", "homeTab");
        biLogInfoMap.put("activityCode", "20220314144701");
        if (logInfo != null) {
            biLogInfoMap.putAll(logInfo);
        }
        WalletHiAnalytics.reportBiEvent(0, actionName, biLogInfoMap);

        // event_id is added only after the BI report, so it appears in the operation event alone;
        // a caller map with two entries yields five fields in the BI event and six here.
        biLogInfoMap.put("event_id", actionName);
        WalletHiAnalytics.reportOperationEvent(0, "Petalloan_000", biLogInfoMap);
    }

    /**
     * 跳转时携带的参数
     *
     * @param biReportType 该埋点由哪个模块上报
     */
    public static Bundle buildBundle(String biReportType) {
        LogC.infoWithFlag(TAG, "buildBundle", false);
        Bundle bundle = new Bundle();
        bundle.putString("mainChannel", "wallet");
        // Unlike biReport, subChannel comes from the argument rather than the fixed "homeTab".
        bundle.putString("subChannel", biReportType);
        bundle.putString("activityCode", "20220314144701");
        bundle.putBoolean("isFromHome", true);// 从首页进入
        return bundle;
    }

    /**
     * 设置开关状态
     *
     * @param enabled 是否开启
     */
    public static void setEnabled(final boolean enabled) {
        MainLoanUtils.enabled = enabled;
    }

    /**
     * 获取开关状态
     *
     * @return 是否开启
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
