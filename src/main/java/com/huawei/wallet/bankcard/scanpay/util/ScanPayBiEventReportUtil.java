/*
 * Sends analytics events for scan-to-pay clicks and results through WalletHiAnalytics, each
 * carrying the action result, its description, the order type and the pending QR entry type.
 * Pay-result and abandon events are followed by a second result event under service id
 * Wallet_363004, sent through ReportUtil. Pay time is measured from the static startTimeMillis, so
 * setStartTime has to run before the events it times.
 */
package com.huawei.wallet.bankcard.scanpay.util;

import android.text.TextUtils;

import com.huawei.wallet.report.QrCodeBiEventReportUtil;
import com.huawei.wallet.report.QrCodeHianalyticeConstant;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.report.ReportUtil;

import java.util.LinkedHashMap;

public class ScanPayBiEventReportUtil {
    public static final String BIZ_TYPE = "16";
    public static final String EVENT_CLICK_ABANDON = "wallet_scan_pay_click_abandon";
    public static final String EVENT_CLICK_CANCEL_PWD = "wallet_scan_pay_click_cancel_pwd";
    public static final String EVENT_CLICK_CANCEL_RETAIN_DIALOG = "wallet_scan_pay_click_to_cancel_show_retain_dialog";
    public static final String EVENT_CLICK_CONTINUE = "wallet_scan_pay_click_continue";
    public static final String EVENT_CLICK_TO_PAY = "wallet_scan_pay_click_to_pay";
    public static final String EVENT_CLICK_VERIFY_PWD = "wallet_scan_pay_click_verify_pwd";
    public static final String EVENT_ORDER_SIGN_RESULT = "wallet_scan_pay_order_sign_result";
    public static final String EVENT_PAY_RESULT = "wallet_scan_pay_payResult";
    public static final String EVENT_PREFIX = "wallet_scan_pay_";
    public static final String EVENT_START_UP_CASHIER = "wallet_scan_pay_start_up_cashier";
    public static final String KEY_ACTION_RESULT = "actionResult";
    public static final String KEY_ACTION_RESULT_DESC = "actionResultDesc";
    public static final String KEY_ORDER_TYPE = "orderType";
    public static final String KEY_PAY_TIME = "payTime";
    public static final String KEY_QRCODE_TYPE = "qrcodeType";
    public static final String RESULT_CANCEL = "cancel";
    public static final String RESULT_FAIL = "fail";
    public static final String RESULT_SUCCESS = "Success";
    /**
     * Epoch milliseconds shared by all callers; while it is still 0, the computed pay time equals
     * the current epoch time.
     */
    public static long startTimeMillis;

    public static void setStartTime(long time) {
        startTimeMillis = time;
    }

    public static void reportResultEvent(String serviceId, String res, String qrcodeType, String payTime) {
        // qrcodeType is both the key for the description in EventResultDes and the
        // external_errcode extra; payTime goes in as PayTime.
        ReportUtil.build(serviceId).setEventResult(serviceId, res, QrCodeHianalyticeConstant.EventResultDes.getDescriptions().get(qrcodeType), qrcodeType, res, qrcodeType).addExtra("PayTime", payTime).addExtra("external_errcode", qrcodeType).report();
    }

    public static void reportPayEvent(String eventName, String actionResult, String actionResultDesc, String orderType) {
        String qrcodeType = QrCodeBiEventReportUtil.getPendingEnterType();
        // Computed for every event but stored only for pay results and cancelled abandons; a start
        // of 1000 and a current time of 4500 give "3500".
        String payTime = "" + (System.currentTimeMillis() - startTimeMillis);
        LinkedHashMap<String, String> extValue = new LinkedHashMap<>();
        extValue.put("actionResult", actionResult);
        extValue.put("actionResultDesc", actionResultDesc);
        extValue.put("orderType", orderType);
        extValue.put("qrcodeType", qrcodeType);
        if ("wallet_scan_pay_payResult".equals(eventName) || (EVENT_CLICK_ABANDON.equals(eventName) && "cancel".equals(actionResult))) {
            extValue.put(KEY_PAY_TIME, payTime);
        }
        WalletHiAnalytics.reportBiEvent(0, eventName, extValue);
        // The isEmpty check keeps a null actionResult out of the string switch, which would throw.
        // Matching is case-sensitive, so "success" or any unlisted value sends no second event.
        if (!TextUtils.isEmpty(actionResult) && ("wallet_scan_pay_payResult".equals(eventName) || EVENT_CLICK_ABANDON.equals(eventName))) {
            // cancel -> "002", success -> "0", fail -> "001"
            switch (actionResult) {
                case "cancel":
                    reportResultEvent("Wallet_363004", "002", qrcodeType, payTime);
                    break;
                case "Success":
                    reportResultEvent("Wallet_363004", "0", qrcodeType, payTime);
                    break;
                case "fail":
                    reportResultEvent("Wallet_363004", "001", qrcodeType, payTime);
                    break;
                default:
                    break;
            }
        }
    }
}
