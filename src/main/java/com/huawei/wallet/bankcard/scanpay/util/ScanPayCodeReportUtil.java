/*
 * Builds ReportParam records for the stages of scan-to-pay (recognition, order sign verification,
 * coupon lookup, payment) and posts them asynchronously through BankCardReportUtil under category
 * ScanPay_10. Most public methods set the internal error code, external error text and
 * description, then hand off to one of four dispatchers. Each dispatcher logs and stops on a null
 * argument, fills the event and scene names only when they were left empty, and posts under its
 * own id: ScanPay_1001 recognition, 1002 verification, 1004 coupon, 1003 pay result.
 * reportRecognizeStart and reportWhiteListRecognize skip the dispatchers and post ScanPay_1000 and
 * ScanPay_1005 directly.
 */
package com.huawei.wallet.bankcard.scanpay.util;

import android.text.TextUtils;

import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.ReportParam;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

public class ScanPayCodeReportUtil {
    /**
     * Event ids used by reportRecognizeStart and reportWhiteListRecognize, although those methods
     * pass the literals rather than these constants.
     */
    public static final String EVENT_ID_RECOGNIZE_START = "ScanPay_1000";
    public static final String EVENT_ID_WHITE_LIST = "ScanPay_1005";
    /**
     * Code-type labels stored as the order type by reportCodeType and reportOpenH5.
     */
    public static final String QRCODE_HE_ZI = "HE_ZI_QRCODE";
    public static final String QRCODE_OTHER = "OTHER_QRCODE";
    public static final String QRCODE_PETAL = "PETAL_QRCODE";
    public static final String QRCODE_UNION = "UNION_QRCODE";
    public static final String QRCODE_WX = "WX_QRCODE";
    public static final String TAG = "ScanPayCodeReportUtil";

    /**
     * Posts directly, so the event name comes from entrance through UriUtil.b and the scene name
     * is entrance itself, with no default for either when empty.
     */
    public static void reportRecognizeStart(String entrance) {
        ReportParam param = new ReportParam();
        param.setInternalErrCode(StringUtil.parseInt("0"));
        param.setExternalErrCodeText("0");
        param.setEventResultDesc("recognize start");
        param.setEventName(UriUtil.b(entrance));
        param.setSceneName(entrance);
        BankCardReportUtil.reportEventAsync("ScanPay_10", "ScanPay_1000", BankCardReportUtil.EventResult.SUCCESS, param);
    }

    public static void reportWhiteListRecognize(String entrance, String scanPayResultStr) {
        ReportParam param = new ReportParam();
        param.setInternalErrCode(StringUtil.parseInt("0"));
        param.setExternalErrCodeText("0");
        param.setEventResultDesc("recognize in white list");
        param.setEventName(UriUtil.b(entrance));
        param.setSceneName(entrance);
        // The entrance field carries scanPayResultStr, while entrance itself fills the event and
        // scene names as in reportRecognizeStart.
        param.setEntrance(scanPayResultStr);
        BankCardReportUtil.reportEventAsync("ScanPay_10", "ScanPay_1005", BankCardReportUtil.EventResult.SUCCESS, param);
    }

    /**
     * Reports which kind of code was scanned (one of the QRCODE_* names) as a recognition event.
     * Only the code's length goes into the report, never the code itself.
     */
    public static void reportCodeType(String codeValue, String codeType) {
        ReportParam param = new ReportParam();
        param.setInternalErrCode(StringUtil.parseInt("0"));
        param.setExternalErrCodeText("0");
        param.setOrderType(codeType);
        // A 20-character code gives "code type: OTHER_QRCODE, length: 20"; a null code counts as
        // length 0.
        param.setEventResultDesc("code type: " + codeType + ", length: " + (codeValue == null ? 0 : codeValue.length()));
        reportRecognizeEvent(param, BankCardReportUtil.EventResult.SUCCESS);
    }

    /**
     * Reports that the pay page of a scanned code (one of the QRCODE_* names) was opened in the
     * web view. The page address stays out of the report.
     */
    public static void reportOpenH5(String url, String codeType) {
        ReportParam param = new ReportParam();
        param.setInternalErrCode(StringUtil.parseInt("0"));
        param.setExternalErrCodeText("0");
        param.setOrderType(codeType);
        // Only the emptiness of url matters: WX_QRCODE with an empty url gives "open h5 page, code
        // type: WX_QRCODE, empty url", and any non-empty url adds nothing.
        param.setEventResultDesc("open h5 page, code type: " + codeType + (TextUtils.isEmpty(url) ? ", empty url" : ""));
        reportRecognizeEvent(param, BankCardReportUtil.EventResult.SUCCESS);
    }

    /**
     * Reports the kind of a code handed back by the scanner: WeChat codes by their white list,
     * every other code as QRCODE_OTHER.
     */
    public static void reportScanResult(String result) {
        // Empty or null results are only logged, so no recognition event is posted for them.
        if (TextUtils.isEmpty(result)) {
            LogC.info(TAG, "reportScanResult empty result", false);
            return;
        }
        // Any code that isWeChatQrCode rejects falls to QRCODE_OTHER; the other QRCODE_* names are
        // never chosen here.
        reportCodeType(result, WeChatScanQrCodePayUtil.isWeChatQrCode(result) ? QRCODE_WX : QRCODE_OTHER);
    }

    public static void reportRecognizeSuccess(String issueId, int availableCardCount, String orderType, int issueType) {
        ReportParam param = new ReportParam();
        param.setInternalErrCode(StringUtil.parseInt("0"));
        param.setExternalErrCodeText("0");
        param.setIssueId(issueId);
        param.setOrderType(orderType);
        param.setIssueType(issueType);
        // With 2 available cards the description reads "recognize success, available cards : 2,
        // show cashier".
        param.setEventResultDesc(String.format(Locale.ENGLISH, "recognize success, available cards : %s, show cashier", new Object[]{Integer.valueOf(availableCardCount)}));
        reportRecognizeEvent(param, BankCardReportUtil.EventResult.SUCCESS);
    }

    /**
     * Uses internal code 1008010003 with a FAIL result even though recognition succeeded; no event
     * or scene name is set, so the dispatcher defaults apply.
     */
    public static void reportNoAvailableCard() {
        ReportParam param = new ReportParam();
        param.setInternalErrCode(StringUtil.parseInt("1008010003"));
        param.setExternalErrCodeText("0");
        param.setEventResultDesc("recognize success, not exist available card");
        reportRecognizeEvent(param, BankCardReportUtil.EventResult.FAIL);
    }

    /**
     * Same shape as reportRecognizeError except for the internal code, 1008010001 here and
     * 1008010002 there; reason becomes the description as given.
     */
    public static void reportRecognizeFail(String reason) {
        ReportParam param = new ReportParam();
        param.setInternalErrCode(StringUtil.parseInt("1008010001"));
        param.setExternalErrCodeText("0");
        param.setEventResultDesc(reason);
        reportRecognizeEvent(param, BankCardReportUtil.EventResult.FAIL);
    }

    public static void reportRecognizeError(String reason) {
        ReportParam param = new ReportParam();
        param.setInternalErrCode(StringUtil.parseInt("1008010002"));
        param.setExternalErrCodeText("0");
        param.setEventResultDesc(reason);
        reportRecognizeEvent(param, BankCardReportUtil.EventResult.FAIL);
    }

    /**
     * Internal code 1008020003 is paired with a SUCCESS result; the coupon error code becomes the
     * external text and orderType the description.
     */
    public static void reportSignVerifySuccess(String orderType, String couponErrCode, String couponUri, String entrance) {
        ReportParam param = new ReportParam();
        param.setInternalErrCode(StringUtil.parseInt("1008020003"));
        param.setExternalErrCodeText(couponErrCode);
        param.setEventResultDesc(orderType);
        param.setIssueId(couponUri);
        param.setEventName(UriUtil.b(entrance));
        param.setSceneName(entrance);
        reportVerifyResultEvent(param, BankCardReportUtil.EventResult.SUCCESS);
    }

    public static void reportSignVerifyFailure(String couponErrCode, String reason, String couponUri, String entrance) {
        ReportParam param = new ReportParam();
        param.setInternalErrCode(StringUtil.parseInt("1008020001"));
        param.setExternalErrCodeText(couponErrCode);
        param.setIssueId(couponUri);
        // A reason of timeout yields "order verify sign failed because of timeout"; a null reason
        // prints as "null".
        param.setEventResultDesc(String.format(Locale.ENGLISH, "order verify sign failed because of %s", new Object[]{reason}));
        param.setEventName(UriUtil.b(entrance));
        param.setSceneName(entrance);
        reportVerifyResultEvent(param, BankCardReportUtil.EventResult.FAIL);
    }

    /**
     * Reports a CANCEL result with internal code 1008020002; the coupon URI is stored as the issue
     * id.
     */
    public static void reportSignVerifyCancel(String orderType, String couponUri, String entrance) {
        ReportParam param = new ReportParam();
        param.setInternalErrCode(StringUtil.parseInt("1008020002"));
        param.setExternalErrCodeText("0");
        param.setIssueId(couponUri);
        param.setEventResultDesc(orderType);
        param.setEventName(UriUtil.b(entrance));
        param.setSceneName(entrance);
        reportVerifyResultEvent(param, BankCardReportUtil.EventResult.CANCEL);
    }

    /**
     * Posts through the same ScanPay_1002 dispatcher as the sign-verify methods, but with internal
     * code 0 and the card number as the issue id.
     */
    public static void reportOrderVerifySuccess(String bankCardNo, String entrance) {
        ReportParam param = new ReportParam();
        param.setInternalErrCode(StringUtil.parseInt("0"));
        param.setExternalErrCodeText("0");
        param.setIssueId(bankCardNo);
        param.setEventResultDesc("order verify sign success");
        param.setEventName(UriUtil.b(entrance));
        param.setSceneName(entrance);
        reportVerifyResultEvent(param, BankCardReportUtil.EventResult.SUCCESS);
    }

    public static void reportCouponExistence(String errCode, String couponIds, String bankCardNo, String entrance) {
        ReportParam param = new ReportParam();
        param.setIssueId(bankCardNo);
        param.setEventName(UriUtil.b(entrance));
        param.setSceneName(entrance);
        // Only an errCode of exactly "0" counts as present; null or any other value takes the
        // failure path with internal code 1008040001, errCode as the external text and couponIds
        // in the description.
        if (TextUtils.equals(errCode, "0")) {
            param.setInternalErrCode(StringUtil.parseInt("0"));
            param.setExternalErrCodeText("0");
            param.setIssueId(bankCardNo);
            // With no arguments the format returns "Coupon Exist" unchanged.
            param.setEventResultDesc(String.format(Locale.ENGLISH, "Coupon Exist", new Object[0]));
            reportCouponEvent(param, BankCardReportUtil.EventResult.SUCCESS);
            return;
        }
        param.setInternalErrCode(StringUtil.parseInt("1008040001"));
        param.setExternalErrCodeText(errCode);
        param.setIssueId(bankCardNo);
        param.setEventResultDesc(String.format(Locale.ENGLISH, "Coupon No Exist %s", new Object[]{couponIds}));
        reportCouponEvent(param, BankCardReportUtil.EventResult.FAIL);
    }

    public static void reportPaySuccess(String bankCardNo, String entrance, String orderInfo) {
        ReportParam param = new ReportParam();
        // The only method here that sets the scene result flag; orderInfo is appended as given to
        // the description.
        param.setSceneResultFlag(true);
        param.setInternalErrCode(StringUtil.parseInt("0"));
        param.setExternalErrCodeText("0");
        param.setEventResultDesc("pay success, scanPayOrderItem:" + orderInfo);
        param.setIssueId(bankCardNo);
        param.setEventName(UriUtil.b(entrance));
        param.setSceneName(entrance);
        reportPayResultEvent(param, BankCardReportUtil.EventResult.SUCCESS);
    }

    public static void reportPayFailure(String errCode, String reason, String bankCardNo, String entrance) {
        ReportParam param = new ReportParam();
        param.setInternalErrCode(StringUtil.parseInt("1008030001"));
        param.setExternalErrCodeText(errCode);
        // A reason of declined gives "pay fail because of declined", with errCode as the external
        // text.
        param.setEventResultDesc(String.format(Locale.ENGLISH, "pay fail because of %s", new Object[]{reason}));
        param.setIssueId(bankCardNo);
        param.setEventName(UriUtil.b(entrance));
        param.setSceneName(entrance);
        reportPayResultEvent(param, BankCardReportUtil.EventResult.FAIL);
    }

    /**
     * Caller-set names win: a param whose event name is already set keeps it and only gets the
     * default scene "Scan QrCode Pay" if its scene is empty.
     */
    public static void reportRecognizeEvent(ReportParam param, BankCardReportUtil.EventResult result) {
        if (param == null || result == null) {
            LogC.error(TAG, "reportRecognizeEvent null", false);
            return;
        }
        if (StringUtil.isEmpty(param.getEventName())) {
            param.setEventName("Scan QrCode Recognize");
        }
        if (StringUtil.isEmpty(param.getSceneName())) {
            param.setSceneName("Scan QrCode Pay");
        }
        BankCardReportUtil.reportEventAsync("ScanPay_10", "ScanPay_1001", result, param);
    }

    /**
     * The verify methods above all set an event name from entrance, so this default applies only
     * when that value comes out empty or a caller passes its own param.
     */
    public static void reportVerifyResultEvent(ReportParam param, BankCardReportUtil.EventResult result) {
        if (param == null || result == null) {
            LogC.error(TAG, "reportVerifyResultEvent null", false);
            return;
        }
        if (StringUtil.isEmpty(param.getEventName())) {
            param.setEventName("Scan Order Verify Sign");
        }
        if (StringUtil.isEmpty(param.getSceneName())) {
            param.setSceneName("Scan QrCode Pay");
        }
        BankCardReportUtil.reportEventAsync("ScanPay_10", "ScanPay_1002", result, param);
    }

    /**
     * Posts under ScanPay_1004; only reportCouponExistence feeds it in this class.
     */
    public static void reportCouponEvent(ReportParam param, BankCardReportUtil.EventResult result) {
        if (param == null || result == null) {
            LogC.error(TAG, "reportRecognizeEvent null", false);
            return;
        }
        if (StringUtil.isEmpty(param.getEventName())) {
            param.setEventName("Scan QrCode Coupon");
        }
        if (StringUtil.isEmpty(param.getSceneName())) {
            param.setSceneName("Scan QrCode Pay");
        }
        BankCardReportUtil.reportEventAsync("ScanPay_10", "ScanPay_1004", result, param);
    }

    /**
     * Posts under ScanPay_1003 for both reportPaySuccess and reportPayFailure, with the default
     * event name "Scan Pay Result".
     */
    public static void reportPayResultEvent(ReportParam param, BankCardReportUtil.EventResult result) {
        if (param == null || result == null) {
            LogC.error(TAG, "reportPayResultEvent null", false);
            return;
        }
        if (StringUtil.isEmpty(param.getEventName())) {
            param.setEventName("Scan Pay Result");
        }
        if (StringUtil.isEmpty(param.getSceneName())) {
            param.setSceneName("Scan QrCode Pay");
        }
        BankCardReportUtil.reportEventAsync("ScanPay_10", "ScanPay_1003", result, param);
    }
}
