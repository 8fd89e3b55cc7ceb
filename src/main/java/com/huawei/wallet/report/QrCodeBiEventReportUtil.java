/*
 * Sends QR-code scan analytics and remembers the last value reported for one event. Three of the
 * reporting methods first pass their event id to cachePendingEnterType, which stores a value in
 * the shared static pendingEnterType only for QrCodeHianalyticeConstant.EventID.EVENT_ID_5;
 * getPendingEnterType reads that value back. The badge and result reports look up a readable text
 * for the error code in QrCodeHianalyticeConstant.EventResultDes and send both a scene event and a
 * log event through ReportUtil. The two simpler methods send a key-value map through
 * WalletHiAnalytics.
 */
package com.huawei.wallet.report;

import com.huawei.wallet.util.report.ReportUtil;

import java.util.LinkedHashMap;

public class QrCodeBiEventReportUtil {
    public static final String WECHAT = "wechat";

    public static final String WECHAT_PERSONAL = "wechatPersonal";

    public static final String WECHAT_MERCHANT = "wechatMerchant";

    public static final String ALIPAY = "alipay";

    public static final String UNION_PAY = "unionPay";

    public static final String WHITE_CARD = "whiteCard";

    public static final String DOOR_KEY = "doorKey";

    public static final String HUAWEI_CARD = "huaweiCard";

    public static final String HUAWEI_CONTACTS = "huaweiContacts";

    public static final String HUAWEI_SELF = "huaweiSelf";

    public static final String IAP_PAY = "iapPay";

    public static final String RECEIPT = "receipt";

    public static final String UNION_MERCHANT = "unionMerchant";

    public static final String UNKNOWN_TYPE = "unknown";

    public static final String UNRECOGNIZED = "unrecognized";

    public static final String INVALID_BITMAP = "invalidBitmap";

    public static final String EMPTY_CODE_RULE = "emptyCodeRule";

    public static final String SWIPE_SERVICE_CARD_ICON = "swipeServiceCardIcon";

    public static final String SWIPE_TOOLBAR_ICON = "swipeToolbarIcon";

    public static final String DOUBLE_CLICK_SLIP_LEFT = "doubleClickSlipLeft";

    public static final String FIRST_PAGE_TOOLBAR_ICON = "firstPageToolbarIcon";

    public static final String SHORTCUT_ICON = "shortcutIcon";

    public static final String PAYMENT_PAGE_TOOLBAR_ICON = "paymentPageToolbarIcon";

    public static final String SUCCESS = "success";

    public static final String FAIL = "fail";

    public static final String ACTION_RESULT_KEY = "actionResult";

    public static final String QRCODE_TYPE_KEY = "qrcodeType";

    public static final String ENTER_TYPE_KEY = "enterType";

    public static final String WALLET_SCAN_RESULT_KEY = "walletScanResult";

    public static final String WALLET_SCAN_ENTER_TYPE_KEY = "walletScanEnterType";

    /**
     * Starts empty and holds the last value cached for EVENT_ID_5; it lasts for the life of the
     * process and is shared by every caller.
     */
    public static String pendingEnterType = "";

    public static String getPendingEnterType() {
        return pendingEnterType;
    }

    /**
     * Sends errorCode under the action-result key with the QR type beside it. For EVENT_ID_5 the
     * cached value becomes qrcodeType, not errorCode.
     */
    public static void reportActionResult(String eventId, String errorCode, String qrcodeType) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("actionResult", errorCode);
        reportMap.put(QRCODE_TYPE_KEY, qrcodeType);
        cachePendingEnterType(eventId, qrcodeType);
        WalletHiAnalytics.reportBiEvent(0, eventId, reportMap);
    }

    /**
     * Sends only the enter type and never changes the cached value.
     */
    public static void reportEnterType(String eventId, String type) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put(ENTER_TYPE_KEY, type);
        WalletHiAnalytics.reportBiEvent(0, eventId, reportMap);
    }

    /**
     * For EVENT_ID_5 the cached value becomes errorCode. The description is prefixed with an empty
     * string, so a code missing from the table is sent as the text null. The log event carries an
     * empty event_result, errorCode as both the internal and the external code, and appBadgeNumber
     * under showBadge.
     */
    public static void reportBadgeEvent(String eventId, String errorCode, String appBadgeNumber) {
        cachePendingEnterType(eventId, errorCode);
        ReportUtil.create(eventId).sceneEvent(eventId, "", "" + QrCodeHianalyticeConstant.EventResultDes.getDescriptions().get(errorCode), errorCode, "", errorCode).setParam("external_errcode", errorCode).reportHianalytics();
        ReportUtil.create(eventId).logEvent().setParam("event_result", "").setParam("event_result_des", "" + QrCodeHianalyticeConstant.EventResultDes.getDescriptions().get(errorCode)).setParam("internal_errcode", errorCode).setParam("external_errcode", errorCode).setParam("showBadge", appBadgeNumber).reportHianalytics();
    }

    /**
     * The description is the table text for errorCode followed by eventResultDesc. For example,
     * 3611 with " via toolbar" gives FirstPageToolbarIcon via toolbar, while a code missing from
     * the table gives null followed by eventResultDesc. The log event is sent before the scene
     * event.
     */
    public static void reportResultWithErrorCode(String eventCode, String eventResult, String eventResultDesc, String errorCode) {
        cachePendingEnterType(eventCode, errorCode);
        ReportUtil.create(eventCode).logEvent().setParam("event_result", eventResult).setParam("event_result_des", QrCodeHianalyticeConstant.EventResultDes.getDescriptions().get(errorCode) + eventResultDesc).setParam("internal_errcode", errorCode).setParam("external_errcode", errorCode).reportHianalytics();
        ReportUtil.create(eventCode).sceneEvent(eventCode, eventResult, QrCodeHianalyticeConstant.EventResultDes.getDescriptions().get(errorCode) + eventResultDesc, errorCode, eventResult, errorCode).setParam("external_errcode", errorCode).reportHianalytics();
    }

    // Only the wallet scan event updates the remembered type.
    public static void cachePendingEnterType(String eventId, String type) {
        if (QrCodeHianalyticeConstant.EventID.EVENT_ID_5.equals(eventId)) {
            pendingEnterType = type;
        }
    }

    // Other names under which callers report the same events.
    public static void report(String eventCode, String eventResult, String eventResultDesc, String errorCode) { reportResultWithErrorCode(eventCode, eventResult, eventResultDesc, errorCode); }
    public static void reportEvent(String eventCode, String eventResult, String eventResultDesc, String errorCode) { reportResultWithErrorCode(eventCode, eventResult, eventResultDesc, errorCode); }
    /**
     * Three string arguments select this badge overload and four select the result overloads
     * above, so the argument count decides which report is sent.
     */
    public static void report(String eventId, String errorCode, String appBadgeNumber) { reportBadgeEvent(eventId, errorCode, appBadgeNumber); }
}
