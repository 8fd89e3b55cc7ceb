/*
 * Wraps logging and BI reporting for the card flow. log prefixes this class's tag onto a caller
 * label, and report sends a two-entry map holding the message and the current time.
 */
package com.huawei.wallet.business.curve.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;

/**
 * curve 卡片日志文件
 */
public class CurveReportUtil {
    public static final String TAG = "CurveReportUtil";

    /**
     * 打印日志文件
     *
     * @param str     根据具体的业务进行打印日志文件
     * @param context 内容
     */
    public static void log(String str, String context) {
        // The label is joined with no separator, so log("Add", "x") logs under
        // "CurveReportUtilAdd".
        LogC.log(TAG + str, context);
    }

    /**
     * 上报操作日志
     *
     * @param biRecord 上报内容
     */
    public static void report(String biRecord) {
        // LinkedHashMap keeps msg ahead of currentTimeMillis in iteration order.
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("msg", biRecord);
        reportMap.put("currentTimeMillis", String.valueOf(System.currentTimeMillis()));
        WalletReportUtil.report(TAG, reportMap);
    }
}
