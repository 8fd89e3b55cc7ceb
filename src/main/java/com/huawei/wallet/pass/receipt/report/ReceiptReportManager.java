/*
 * Sends receipt analytics events through WalletHiAnalytics.onBIEvent. Each event is a
 * pipe-delimited record that buildReportPrefix starts as the timestamp in milliseconds, the
 * account id and the device model. Each public report method then appends its action id, and
 * reportReceiptSave also appends a head type. A null Context makes every report method log and
 * drop the event, although only reportReceiptSave reads anything from the Context. The single
 * instance lives in the nested Instance holder and is reached through getInstance.
 */
package com.huawei.wallet.pass.receipt.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.report.WalletHiAnalytics;

public class ReceiptReportManager {

    /**
     * Action id strings that callers pass as actionId, so each string becomes a field of the
     * record that is sent.
     */
    public static final String RECEIPT_CLICK_EVENT_CLICK_RECEIPT =
            "receipt_click_event_click_receipt";
    public static final String RECEIPT_CLICK_EVENT_CLICK_RECEIPT_HEAD =
            "receipt_click_event_click_receipt_head";
    public static final String RECEIPT_CLICK_EVENT_SAVE_RECEIPT_SUCCESS =
            "receipt_click_event_save_receipt_success";
    public static final String RECEIPT_CLICK_EVENT_SAVE_RECEIPT_FAIL_MAX_RECEIPT_LIMIT =
            "receipt_click_event_save_receipt_fail1_max_receipt_limit";
    public static final String RECEIPT_CLICK_EVENT_SAVE_RECEIPT_FAIL_ACCOUNT_ERROR =
            "receipt_click_event_save_receipt_fail1_account_error";
    public static final String RECEIPT_CLICK_EVENT_SAVE_RECEIPT_FAIL_NETWORK_ERROR =
            "receipt_click_event_save_receipt_fail1_network_error";
    public static final String RECEIPT_CLICK_EVENT_SAVE_RECEIPT_FAIL_CONNECT_SERVER_FIAL =
            "receipt_click_event_save_receipt_fail1_connect_server_fail";
    public static final String RECEIPT_CLICK_EVENT_SAVE_RECEIPT_FAIL_SIGN_PASS_ERROR =
            "receipt_click_event_save_receipt_fail1_sign_pass_error";
    public static final String RECEIPT_CLICK_EVENT_SAVE_RECEIPT_FAIL_ADD_UPDATE_PASS =
            "receipt_click_event_save_receipt_fail1_add_update_pass";
    public static final String RECEIPT_CLICK_EVENT_SAVE_RECEIPT_FAIL_UNKNOWN_ERROR =
            "receipt_click_event_save_receipt_fail1_unknown_error";

    public static final String RECEIPT_QR_SCAN_EVENT_SCAN_SUCCESS =
            "receipt_qr_scan_event_scan_success";
    public static final String RECEIPT_QR_SCAN_EVENT_SCAN_OPEN_FAIL =
            "receipt_qr_scan_event_scan_open_fail";
    public static final String RECEIPT_QR_SCAN_EVENT_SCAN_FAIL_CANCEL_SCAN_QRCODE =
            "receipt_qr_scan_event_scan_fail_cancel_scan_qrcode";
    public static final String RECEIPT_QR_SCAN_EVENT_SCAN_FAIL_UNKONWN_ERROR =
            "receipt_qr_scan_event_scan_fail_unkonwn_error";

    public static final String RECEIPT_SHOW_EVENT_SHOW_RECEIPT_SUCCESS =
            "receipt_show_event_show_receipt_success";

    /**
     * Head type values that getReceiptHeadType writes as the last field of a save record.
     */
    public static final String RECEIPT_HEAD_TYPE_CONRPORATION =
            "receipt_head_type_corporation";
    public static final String RECEIPT_HEAD_TYPE_PERSONAL = "receipt_head_type_personal";

    /**
     * The constructor is private, so the only instance is the one the Instance holder creates.
     */
    private ReceiptReportManager() {
    }

    /**
     * The holder is initialized on its first use here, and JVM class initialization makes that
     * creation happen exactly once, even across threads.
     */
    public static ReceiptReportManager getInstance() {
        return Instance.instance;
    }

    /**
     * The record has the form "<millis>|<account>|<model>|<actionId>" and is sent under the event
     * name "receipt_click_event".
     */
    public void reportReceiptClick(String actionId, Context context) {
        if (context == null) {
            LogC.i("ReceiptReportManager", "onReportForUsrAction: context is null.", false);
            return;
        }
        StringBuilder builderReport = buildReportPrefix().append("|").append(actionId);
        LogC.i("ReceiptReportManager",
                "ReceiptReportManager reportReceiptClick actionId " + actionId, false);
        WalletHiAnalytics.onBIEvent(0,
                "receipt_click_event", builderReport.toString());
    }

    /**
     * The record has the form "<millis>|<account>|<model>|<actionId>|<headType>" and is sent as
     * "receipt_save_event". For example, a headType equal to the localized corporate label ends
     * the record with "|receipt_head_type_corporation".
     */
    public void reportReceiptSave(String actionId, Context context, String headType) {
        if (context == null) {
            LogC.i("ReceiptReportManager", "onReportForUsrAction: context is null.", false);
            return;
        }
        StringBuilder builderReport = buildReportPrefix().append("|").append(actionId);
        String headTypeTmp = getReceiptHeadType(context, headType);
        // getReceiptHeadType returns "" for a null, empty or unmatched headType, so the field is
        // filled with "default" to keep five pipe-separated fields in the record.
        headTypeTmp = headTypeTmp.length() == 0 ? "default" : headTypeTmp;
        builderReport.append("|").append(headTypeTmp);

        LogC.i("ReceiptReportManager",
                "ReceiptReportManager reportReceiptSave actionId is " + actionId, false);
        WalletHiAnalytics.onBIEvent(0,
                "receipt_save_event", builderReport.toString());
    }

    /**
     * This method builds the same four-field record as reportReceiptClick but sends it under
     * "receipt_qr_scan_event".
     */
    public void reportQrScan(String actionId, Context context) {
        if (context == null) {
            LogC.i("ReceiptReportManager", "onReportForUsrAction: context is null.", false);
            return;
        }
        StringBuilder builderReport = buildReportPrefix().append("|").append(actionId);
        LogC.i("ReceiptReportManager",
                "ReceiptReportManager reportQrScan actionId " + actionId, true);
        WalletHiAnalytics.onBIEvent(0,
                "receipt_qr_scan_event", builderReport.toString());
    }


    /**
     * This method builds the same four-field record but sends it under "receipt_show_event".
     */
    public void reportReceiptShow(String actionId, Context context) {
        if (context == null) {
            LogC.i("ReceiptReportManager", "onReportForUsrAction: context is null.", false);
            return;
        }
        StringBuilder builderReport = buildReportPrefix().append("|").append(actionId);
        LogC.i("ReceiptReportManager",
                "ReceiptReportManager reportReceiptShow actionId " + actionId, true);
        WalletHiAnalytics.onBIEvent(0,
                "receipt_show_event", builderReport.toString());
    }


    /**
     * The prefix has no trailing separator, so each caller must append "|" before adding its own
     * fields.
     */
    private StringBuilder buildReportPrefix() {
        StringBuilder builderReport = new StringBuilder(String.valueOf(
                System.currentTimeMillis()))
                .append("|");

        String acountId = AccountManager.getInstance().getAccountId();
        // A null or empty account id is replaced with "default", so the account field is never
        // blank.
        if (TextUtils.isEmpty(acountId)) {
            acountId = "default";
        }

        builderReport.append(acountId).append("|").append(Build.MODEL);
        return builderReport;
    }

    /**
     * The input is compared with localized resource strings, so it must be the display label in
     * the current locale and not one of the RECEIPT_HEAD_TYPE constants. A null, empty or
     * unmatched value returns "".
     */
    private String getReceiptHeadType(Context context, String corporationType) {
        String tmpCorporationType = "";
        if (corporationType == null || corporationType.length() <= 0) {
            return tmpCorporationType;
        }

        String securites = context.getResources().getString(R.string.receipt_type_corp);
        String personal = context.getResources().getString(R.string.receipt_type_individual);

        if (securites.equals(corporationType)) {
            tmpCorporationType = RECEIPT_HEAD_TYPE_CONRPORATION;
        } else if (personal.equals(corporationType)) {
            tmpCorporationType = RECEIPT_HEAD_TYPE_PERSONAL;
        }

        return tmpCorporationType;
    }

    /**
     * This holder class is initialized only when getInstance first reads it, and that
     * initialization creates the single instance.
     */
    static class Instance {
        private static ReceiptReportManager instance = new ReceiptReportManager();

        private Instance() {
        }
    }

}
