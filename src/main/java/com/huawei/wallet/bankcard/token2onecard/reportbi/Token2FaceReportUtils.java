/*
 * Sends package events for the face liveness steps of the token2 flow, each with a fixed event
 * code and a content string naming the step. All seven methods go through
 * BankCardPackageReportUtil.reportSceneEvent with the global context and keep no state.
 */
package com.huawei.wallet.bankcard.token2onecard.reportbi;

import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class Token2FaceReportUtils {
    public static void reportFaceLiveCancel(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_face_live_001002", tag, "reportFaceLiveCancel", BaseCommonContext.getContext());
    }

    /**
     * Appends the failure code after a colon, so code "12" gives "reportFaceLiveFailed:12".
     */
    public static void reportFaceLiveFailed(String tag, String code) {
        BankCardPackageReportUtil.reportSceneEvent("token2_face_live_001003", tag, "reportFaceLiveFailed:" + code, BaseCommonContext.getContext());
    }

    public static void reportFaceLiveServerEmpty(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_face_live_001008", tag, "reportFaceLiveServerEmpty", BaseCommonContext.getContext());
    }

    /**
     * Shares its content prefix with reportFaceLiveServerEmpty but uses its own event code. code
     * and rdesc follow, colon-separated, and a null argument appears as "null" through string
     * concatenation.
     */
    public static void reportFaceLiveServerEmptyDetail(String tag, String code, String rdesc) {
        BankCardPackageReportUtil.reportSceneEvent("token2_face_live_001009", tag, "reportFaceLiveServerEmpty:" + code + ":" + rdesc, BaseCommonContext.getContext());
    }

    public static void reportFaceLiveServerSuccess(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_face_live_001010", tag, "reportFaceLiveServerSuccess", BaseCommonContext.getContext());
    }

    public static void reportFaceLiveStart(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_face_live_001001", tag, "reportFaceLiveStart", BaseCommonContext.getContext());
    }

    public static void reportFaceLiveSuccess(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_face_live_001004", tag, "reportFaceLiveSuccess", BaseCommonContext.getContext());
    }
}
