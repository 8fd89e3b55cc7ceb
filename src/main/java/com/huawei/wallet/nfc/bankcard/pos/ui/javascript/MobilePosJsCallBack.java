/*
 * Bridges native POS task results into the WebView page by running the JavaScript functions
 * onError, onProgress and onSuccess, and records each outcome in two analytics channels. Tasks can
 * call the notify methods from any thread. The actual JavaScript call is posted to the WebView's
 * thread, and the WebView reference is re-read at that point. Error codes are mapped to localized
 * messages before they reach the page, and a few codes count as a user cancellation rather than a
 * failure. The eventTag set through setEventTag is attached to every pos_event_result report.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.javascript;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.secure.android.common.util.EncodeUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.ReportParam;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.pos.util.PosHianalyticsUtil;
import com.huawei.wallet.utils.StringUtil;

public class MobilePosJsCallBack {
    public static final String TAG = "MobilePosJsCallBack";

    /**
     * Target page for every callback. When it is null, the notify methods log and return without
     * calling JavaScript. Because the field is public, it is re-read inside each posted Runnable.
     */
    public WebView webView;

    /**
     * Passed as the tag of every pos_event_result analytics report. It stays null until
     * setEventTag is called.
     */
    public String eventTag;

    public MobilePosJsCallBack(WebView webView2) {
        this.webView = webView2;
    }

    /**
     * String.valueOf turns a null argument into the text "null" before it reaches EncodeUtil.
     */
    private static String encodeJsArg(String value) {
        return EncodeUtil.l(String.valueOf(value));
    }

    public WebView getWebView() {
        return this.webView;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    /**
     * Same as notifyError with no detail text. The code is therefore stored as the main error
     * code, and the event name is reported unchanged.
     */
    public void reportError(String str, String str2, String str3, String str4) {
        notifyError(str, str2, str3, str4, "");
    }

    /**
     * First reports the failure to pos_event_result analytics. Only if the WebView exists and the
     * event is non-empty does it then report to the ops channel and post onError(event, code,
     * message, reserved) to the page. str5 is an optional detail: for event "bind" and detail
     * "ocr", the reported event becomes "bind : ocr" and the code goes into the sub-error field
     * instead of the error code.
     */
    public void notifyError(final String str, final String str2, final String str3, final String str4, String str5) {
        String str6;
        String str7;
        if (!TextUtils.isEmpty(str5)) {
            str7 = str + " : " + str5;
        } else {
            str7 = str;
        }
        PosHianalyticsUtil.reportEvent("pos_event_result", this.eventTag, str7, "fail and errorCode is " + str2 + " and errorMsg is " + str3);
        ReportParam reportParam = new ReportParam();
        if (TextUtils.isEmpty(str5)) {
            reportParam.setErrorCode(StringUtil.parseCode(str2));
        } else {
            reportParam.setSubErrorCode(StringUtil.parseCode(str2));
        }
        reportParam.setErrorMsg(str3);
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.FAIL;
        LogC.info(TAG, "onError event is " + str7 + " and errorCode is " + str2, false);
        final String str8 = "";
        // Returning here also skips the ops report below, although the pos_event_result report
        // above has already been sent.
        if (webView == null || TextUtils.isEmpty(str)) {
            LogC.warn(TAG, "onError webView is null", false);
            return;
        }
        // These three codes count as a cancellation: the page gets an empty message and the ops
        // result is CANCEL instead of FAIL.
        if (TextUtils.equals(str2, "5010003") || TextUtils.equals(str2, "5010001") || TextUtils.equals(str2, "CA0007")) {
            str6 = "";
            eventResult = BankCardReportUtil.EventResult.CANCEL;
        } else if (TextUtils.equals(str2, "5010002")) {
            str6 = webView.getContext().getString(R.string.returnCodex900003des);
        } else if (TextUtils.equals(str2, "5010301") || TextUtils.equals(str2, "5010401")) {
            str6 = webView.getContext().getString(R.string.bankcard_pos_ocr_or_live_fail);
        } else if (TextUtils.equals(str2, "5010004")) {
            str6 = webView.getContext().getString(R.string.bankcard_pos_unknown_error);
        } else if (TextUtils.equals(str2, "5010101")) {
            str6 = webView.getContext().getString(R.string.bankcard_pos_server_error);
        } else if (TextUtils.equals(str2, "5010005")) {
            str6 = webView.getContext().getString(R.string.error_no_network_failed);
        } else {
            str6 = str3;
        }
        final String str9 = str6;
        final String str10 = str7;
        // Ops reporting happens only for events that PosHianalyticsUtil maps to an ops event id.
        // The lookup uses the combined name, so a detail suffix changes which id, if any, is
        // found.
        if (!TextUtils.isEmpty(PosHianalyticsUtil.getOpsEventId(str10))) {
            PosHianalyticsUtil.reportEvent(PosHianalyticsUtil.getOpsEventId(str10), eventResult, reportParam);
        }
        // post runs the JavaScript call on the WebView's thread, so tasks may call this from a
        // worker thread, as JSGetDeviceInfoTask does.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (MobilePosJsCallBack.this.getWebView() != null) {
                    String reservedInfo = str4;
                    // A null reserved value is sent as an empty string, whereas a null event or
                    // code goes through encodeJsArg and arrives as "null".
                    if (reservedInfo == null) {
                        reservedInfo = str8;
                    }
                    WebView webView = MobilePosJsCallBack.this.getWebView();
                    String url = "javascript:onError('" + encodeJsArg(str) + "','" + encodeJsArg(str2) + "','" + encodeJsArg(str9) + "','" + EncodeUtil.l(reservedInfo) + "')";
                    webView.loadUrl(url);
                    WebViewInstrumentation.loadUrl(webView, url);
                    return;
                }
                LogC.warn(MobilePosJsCallBack.TAG, "Runnable webView is null", false);
            }
        });
    }

    /**
     * Sends onProgress(event, data) to the page without any analytics. Nothing is posted when the
     * WebView is missing or the event is empty.
     */
    public void notifyProgress(final String str, final String str2) {
        LogC.info(TAG, "onProgress event is " + str, false);
        if (webView == null || TextUtils.isEmpty(str)) {
            LogC.warn(TAG, "onProgress webView is null or event empty", false);
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (MobilePosJsCallBack.this.getWebView() != null) {
                    WebView webView = MobilePosJsCallBack.this.getWebView();
                    String url = "javascript:onProgress('" + encodeJsArg(str) + "','" + encodeJsArg(str2) + "')";
                    webView.loadUrl(url);
                    WebViewInstrumentation.loadUrl(webView, url);
                    return;
                }
                LogC.warn(MobilePosJsCallBack.TAG, "Runnable webView is null", false);
            }
        });
    }

    public void notifySuccess(String str, Bundle bundle, String str2) {
        dispatchSuccess(str, bundle, str2, "", true);
    }

    public void notifySuccessWithMessage(String str, Bundle bundle, String str2, String str3) {
        dispatchSuccess(str, bundle, str2, str3, true);
    }

    /**
     * z decides whether the JSON built from the bundle appears in reports. When true, as in both
     * notifySuccess variants, the JSON is appended to the pos_event_result text and stored as the
     * ops result info. When false, as JSLocationTask passes, only "success" is reported and the
     * combined event name is stored instead. The page receives the JSON in onSuccess either way.
     */
    public void dispatchSuccess(final String str, Bundle bundle, final String str2, String str3, boolean z) {
        String str4;
        if (!TextUtils.isEmpty(str3)) {
            str4 = str + " : " + str3;
        } else {
            str4 = str;
        }
        final String jsResult = JsonUtil.bundleToJson(bundle);
        PosHianalyticsUtil.reportEvent("pos_event_result", this.eventTag, str4, "success" + (z ? ":" + jsResult : ""));
        LogC.info(TAG, "onSuccess event is " + str4, false);
        if (!TextUtils.isEmpty(PosHianalyticsUtil.getOpsEventId(str4))) {
            ReportParam reportParam = new ReportParam();
            reportParam.setResultInfo(z ? jsResult : str4);
            PosHianalyticsUtil.reportEvent(PosHianalyticsUtil.getOpsEventId(str4), BankCardReportUtil.EventResult.SUCCESS, reportParam);
        }
        // Both reports above are sent even when this check then blocks the JavaScript call.
        if (webView == null || jsResult == null || TextUtils.isEmpty(str)) {
            LogC.warn(TAG, "onSuccess webView or jsResult is null ", false);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (MobilePosJsCallBack.this.getWebView() != null) {
                        String reservedInfo = str2;
                        if (reservedInfo == null) {
                            reservedInfo = "";
                        }
                        WebView webView = MobilePosJsCallBack.this.getWebView();
                        String url = "javascript:onSuccess('" + encodeJsArg(str) + "','" + encodeJsArg(jsResult) + "','" + EncodeUtil.l(reservedInfo) + "')";
                        webView.loadUrl(url);
                        WebViewInstrumentation.loadUrl(webView, url);
                        return;
                    }
                    LogC.warn(MobilePosJsCallBack.TAG, "Runnable webView is null", false);
                }
            });
        }
    }
}
