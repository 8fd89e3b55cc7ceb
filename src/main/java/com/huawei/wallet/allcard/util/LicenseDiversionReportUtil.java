/*
 * Reports license-diversion steps through ReportUtil: an authorize click, agree or refuse, a jump
 * to a third-party page, and a generic result. Each method first builds a description of the form
 * "<fixed text> ,type : <type>". It then sends that description twice: once as a HiAnalytics event
 * under REPORT_TYPE and once as a BI event carrying the context and named params. Calls share
 * nothing beyond the constants.
 */
package com.huawei.wallet.allcard.util;

import android.content.Context;

import com.huawei.wallet.util.report.ReportUtil;

/**
 * 证件引流数据上报
 */
public class LicenseDiversionReportUtil {
    /**
     * Used both as the builder key and as the HiAnalytics event name for every report here.
     */
    public static final String REPORT_TYPE = "license_diversion";

    public static final String DESC_AUTHORIZE_CLICK = "click to provisioning authorize";

    public static final String DESC_AUTHORIZE_AGREE = "agree to authorize on H5 page";

    public static final String DESC_AUTHORIZE_REFUSE = "refuse to authorize on H5 page";

    public static final String DESC_JUMP_THIRD_PARTY = "jump to third party page";

    /**
     * The HiAnalytics result is the literal "0" here and in the other three fixed-text methods;
     * only reportResult passes a caller-chosen code. For type "a" the description is "agree to
     * authorize on H5 page ,type : a".
     */
    public static void reportAuthorizeAgree(Context context, String type) {
        String reportDes = DESC_AUTHORIZE_AGREE + " ,type : " + type;

        // hians
        ReportUtil.newBuilder(REPORT_TYPE)
            .hiAnalyticsEvent(REPORT_TYPE, "0", reportDes, null, null, null)
            .report();

        // bi
        ReportUtil.newBuilder(REPORT_TYPE)
            .biEvent()
            .context(context)
            .param("type", type)
            .param("reportDes", reportDes)
            .report();
    }

    public static void reportAuthorizeClick(Context context, String type) {
        String reportDes = DESC_AUTHORIZE_CLICK + " ,type : " + type;

        // hians
        ReportUtil.newBuilder(REPORT_TYPE)
            .hiAnalyticsEvent(REPORT_TYPE, "0", reportDes, null, null, null)
            .report();

        // bi
        ReportUtil.newBuilder(REPORT_TYPE)
            .biEvent()
            .context(context)
            .param("type", type)
            .param("reportDes", reportDes)
            .report();
    }

    public static void reportJumpThirdParty(Context context, String type) {
        String reportDes = DESC_JUMP_THIRD_PARTY + " ,type : " + type;

        // hians
        ReportUtil.newBuilder(REPORT_TYPE)
            .hiAnalyticsEvent(REPORT_TYPE, "0", reportDes, null, null, null)
            .report();

        // bi
        ReportUtil.newBuilder(REPORT_TYPE)
            .biEvent()
            .context(context)
            .param("type", type)
            .param("reportDes", reportDes)
            .report();
    }

    public static void reportAuthorizeRefuse(Context context, String type) {
        String reportDes = DESC_AUTHORIZE_REFUSE + " ,type : " + type;

        // hians
        ReportUtil.newBuilder(REPORT_TYPE)
            .hiAnalyticsEvent(REPORT_TYPE, "0", reportDes, null, null, null)
            .report();

        // bi
        ReportUtil.newBuilder(REPORT_TYPE)
            .biEvent()
            .context(context)
            .param("type", type)
            .param("reportDes", reportDes)
            .report();
    }

    /**
     * Carries a caller-supplied result: returnCode becomes the HiAnalytics result, and every part
     * is joined into the description. For example, scence "bind", type "a", returnCode "1" and
     * message "ok" give "bind ,type : a ,returnCode : 1 ,message : ok". A null part appears as the
     * text null.
     */
    public static void reportResult(Context context, String scence, String type, String returnCode, String message) {
        String reportDes = scence + " ,type : " + type + " ,returnCode : " + returnCode + " ,message : " + message;

        // hians
        ReportUtil.newBuilder(REPORT_TYPE)
            .hiAnalyticsEvent(REPORT_TYPE, returnCode + "", reportDes, null, null, null)
            .report();

        // bi
        ReportUtil.newBuilder(REPORT_TYPE)
            .biEvent()
            .context(context)
            .param("type", type)
            .param("scence", scence)
            .param("returnCode", returnCode)
            .param("message", message)
            .param("reportDes", reportDes)
            .report();
    }
}
