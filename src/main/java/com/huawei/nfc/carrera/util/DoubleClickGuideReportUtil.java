/*
 * Sends analytics events for the page that introduces double-clicking the power key.
 * reportGuideEvent puts the common fields first, then reportID and reportDes, into an
 * insertion-ordered map and reports it under the double_click_introduction event.
 * reportGuideResult reports under the given id itself. The REPORT_ID and DESC constants give
 * callers the ids and texts to pass.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;

import java.util.LinkedHashMap;

/**
 * Introduction of double-click power key report util.
 */
public class DoubleClickGuideReportUtil {
    public static final String REPORT_ID_091001 = "Wallet_091001";
    public static final String REPORT_ID_091002 = "Wallet_091002";
    public static final String REPORT_ID_091003 = "Wallet_091003";
    public static final String REPORT_ID_091004 = "Wallet_091004";
    public static final String REPORT_ID_091005 = "Wallet_091005";
    public static final String REPORT_ID_091006 = "Wallet_091006";
    public static final String DOUBLE_CLICK_INTRODUCTION = "double_click_introduction";
    public static final String DESC_STEP_IN_INTRODUCTION = "step in double click power introduction page";
    public static final String DESC_CLICK_OPEN_BUTTON = "click open btn on double click power introduction page";
    public static final String DESC_CLICK_CANCEL_BUTTON = "click cancel btn on double click power introduction page";
    public static final String DESC_EXIT_WINDOW = "exit window";
    public static final String DESC_CHOOSE_NOT_REMIND = "choose not minder on double click power introduction page";

    /**
     * Report guide info
     *
     * @param context caller context
     * @param reportID report id
     * @param desc guide desc
     */
    public static void reportGuideEvent(Context context, String reportID, String desc) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The common fields go in first, so reportID and reportDes follow them in the ordered map
        // and replace any same-named common entry.
        NfcHianalyticsUtil.fillCommonFields(context, params);
        params.put("reportID", reportID);
        params.put("reportDes", desc);
        ReportUtil.newBuilder(DOUBLE_CLICK_INTRODUCTION).addParams(params).report();
    }

    /**
     * Report guide result
     *
     * @param reportId report id
     * @param desc guide desc
     */
    public static void reportGuideResult(String reportId, String desc) {
        // The id serves as both the event name and the chart key, with "0" as the second value and
        // the last three values null.
        ReportUtil.newBuilder(reportId).setChartResult(reportId, "0", desc, null, null, null).report();
    }
}
