/*
 * Formats analytics records for invoice screens and sends them through WalletHiAnalytics under one
 * of four categories: save, click, show and QR scan. Each report method logs and returns when
 * context is null. Otherwise it starts from buildBaseInfo, appends the event id after a pipe, and
 * for saves also appends a head type tag from getHeadType. A single instance exists, created by
 * the nested Instance holder when getInstance first touches it.
 */
package com.huawei.wallet.pass.ticket.receipt.report;

import android.content.Context;
import android.os.Build;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.report.WalletHiAnalytics;

/**
 * 电子发票的上报管理器
 */
public class ReceiptReportManager {
    public static final String TAG = "ReceiptReportManager";

    /**
     * Event ids written as the third pipe-separated field of a record.
     */
    public static final String EVENT_CLICK_RECEIPT = "receipt_click_event_click_receipt";

    public static final String EVENT_CLICK_RECEIPT_HEAD = "receipt_click_event_click_receipt_head";

    public static final String EVENT_SAVE_SUCCESS = "receipt_click_event_save_receipt_success";

    public static final String EVENT_SAVE_FAIL_NETWORK_ERROR =
        "receipt_click_event_save_receipt_fail1_network_error";

    public static final String EVENT_SAVE_FAIL_CONNECT_SERVER =
        "receipt_click_event_save_receipt_fail1_connect_server_fail";

    public static final String EVENT_SAVE_FAIL_MAX_LIMIT =
        "receipt_click_event_save_receipt_fail1_max_receipt_limit";

    public static final String EVENT_SAVE_FAIL_UNKNOWN =
        "receipt_click_event_save_receipt_fail1_unknown_error";

    public static final String EVENT_SAVE_FAIL_SIGN_PASS =
        "receipt_click_event_save_receipt_fail1_sign_pass_error";

    public static final String EVENT_SAVE_FAIL_ACCOUNT =
        "receipt_click_event_save_receipt_fail1_account_error";

    public static final String EVENT_SAVE_FAIL_ADD_UPDATE_PASS =
        "receipt_click_event_save_receipt_fail1_add_update_pass";

    public static final String EVENT_QR_SCAN_SUCCESS = "receipt_qr_scan_event_scan_success";

    public static final String EVENT_QR_SCAN_OPEN_FAIL = "receipt_qr_scan_event_scan_open_fail";

    public static final String EVENT_QR_SCAN_FAIL_CANCEL = "receipt_qr_scan_event_scan_fail_cancel_scan_qrcode";

    public static final String EVENT_QR_SCAN_FAIL_UNKNOWN = "receipt_qr_scan_event_scan_fail_unkonwn_error";

    public static final String EVENT_SHOW_SUCCESS = "receipt_show_event_show_receipt_success";

    /**
     * Head type tags written as the fourth field of a save record; getHeadType maps localized
     * title types onto them.
     */
    public static final String HEAD_TYPE_PERSONAL = "receipt_head_type_personal";

    public static final String HEAD_TYPE_CORPORATION = "receipt_head_type_corporation";

    public static final String CLICK_EVENT_CATEGORY = "receipt_click_event";

    public static final String SAVE_EVENT_CATEGORY = "receipt_save_event";

    public static final String QR_SCAN_EVENT_CATEGORY = "receipt_qr_scan_event";

    public static final String SHOW_EVENT_CATEGORY = "receipt_show_event";

    /**
     * Written as the fourth field when getHeadType returns an empty string.
     */
    public static final String DEFAULT_VALUE = "default";

    /**
     * Private so that the Instance holder is the only creator.
     */
    private ReceiptReportManager() {
        // Do not implement
    }

    /**
     * Holder class: sInstance is built when Instance is first initialized, which the JVM does once
     * and under a lock, so the first getInstance call creates it lazily.
     */
    public static class Instance {
        public static ReceiptReportManager sInstance = new ReceiptReportManager();

        public static ReceiptReportManager getInstance() {
            return sInstance;
        }
    }

    /**
     * 获取单例实例
     *
     * @return ReceiptReportManager
     */
    public static ReceiptReportManager getInstance() {
        return ReceiptReportManager.Instance.getInstance();
    }

    /**
     * 获取基础信息：时间戳和机型
     *
     * @return 基础信息
     */
    public final StringBuilder buildBaseInfo() {
        // Example: a clock reading of 1234 ms on model M1 gives "1234|M1". A new builder is
        // returned each time so callers can append to it.
        return new StringBuilder().append(System.currentTimeMillis()).append("|")
                .append(Build.MODEL);
    }

    /**
     * Compares headType with the localized corporate and individual strings from resources,
     * corporate first. The match is exact, so text saved under another language maps to an empty
     * string, as do null, empty and unknown values.
     */
    public final String getHeadType(Context context, String headType) {
        if (headType != null && headType.length() > 0) {
            String corpType = context.getResources().getString(R.string.receipt_type_corp);
            String individualType = context.getResources().getString(R.string.receipt_type_individual);
            if (corpType.equals(headType)) {
                return HEAD_TYPE_CORPORATION;
            }
            if (individualType.equals(headType)) {
                return HEAD_TYPE_PERSONAL;
            }
        }
        return "";
    }

    /**
     * 此方法上报信息有：时间戳、机型、eventId、抬头类型
     *
     * @param eventId eventId
     * @param context context
     * @param headType headType
     */
    public void reportReceiptSave(String eventId, Context context, String headType) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportForUsrAction: context is null.", false);
            return;
        }

        // Example:
        // "1234|M1|receipt_click_event_save_receipt_success|receipt_head_type_corporation", or the
        // same ending in "|default" when the head type is not recognized.
        StringBuilder builder = buildBaseInfo().append("|").append(eventId);
        String headTypeStr = getHeadType(context, headType);
        builder.append("|").append(headTypeStr.length() == 0 ? DEFAULT_VALUE : headTypeStr);
        LogC.infoWithFlag(TAG, "ReceiptReportManager reportReceiptSave actionId is " + eventId, false);
        WalletHiAnalytics.reportEvent(0, SAVE_EVENT_CATEGORY, builder.toString());
    }

    /**
     * 此方法上报信息有：时间戳、机型、eventId
     *
     * @param eventId eventId
     * @param context context
     */
    public void reportClick(String eventId, Context context) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportForUsrAction: context is null.", false);
            return;
        }

        // Click records stop at three fields, e.g. "1234|M1|receipt_click_event_click_receipt".
        StringBuilder builder = buildBaseInfo().append("|").append(eventId);
        WalletHiAnalytics.reportEvent(0, CLICK_EVENT_CATEGORY, builder.toString());
    }

    /**
     * 此方法上报信息有：时间戳、机型、eventId
     *
     * @param eventId eventId
     * @param context context
     */
    public void reportReceiptShow(String eventId, Context context) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportForUsrAction: context is null.", false);
            return;
        }

        // Same three-field layout as reportClick, sent under SHOW_EVENT_CATEGORY.
        StringBuilder builder = buildBaseInfo().append("|").append(eventId);
        LogC.infoWithFlag(TAG, "ReceiptReportManager reportReceiptShow actionId " + eventId, true);
        WalletHiAnalytics.reportEvent(0, SHOW_EVENT_CATEGORY, builder.toString());
    }

    /**
     * 此方法上报信息有：时间戳、机型、eventId
     *
     * @param eventId eventId
     * @param context context
     */
    public void reportQrScan(String eventId, Context context) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportForUsrAction: context is null.", false);
            return;
        }

        // Same three-field layout, sent under QR_SCAN_EVENT_CATEGORY.
        StringBuilder builder = buildBaseInfo().append("|").append(eventId);
        LogC.infoWithFlag(TAG, "ReceiptReportManager reportQrScan actionId " + eventId, true);
        WalletHiAnalytics.reportEvent(0, QR_SCAN_EVENT_CATEGORY, builder.toString());
    }
}
