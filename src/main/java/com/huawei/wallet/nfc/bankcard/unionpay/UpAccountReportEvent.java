package com.huawei.wallet.nfc.bankcard.unionpay;

import android.content.Context;

import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Analytics events of the UnionPay account (cloud flash pay) authorisation flow; each event id
 * is its own name in lower case.
 */
public final class UpAccountReportEvent {
    public static final String CANCEL_AUTH = "cancel_auth";
    public static final String CANCEL_AUTH_EVENT = "cancel_auth_event";
    public static final String CANCEL_AUTH_PETAL = "cancel_auth_petal";
    public static final String CANCEL_CANCEL_AUTH = "cancel_cancel_auth";
    public static final String CLICK_CONFIRM = "click_confirm";
    public static final String CLICK_CONFIRM_PETAL = "click_confirm_petal";
    public static final String CONFIRM_CANCEL_AUTH = "confirm_cancel_auth";
    public static final String DURATION_EVENT_ID = "duration_event_id";
    public static final String EDIT_ID_CARD = "edit_id_card";
    public static final String EDIT_ID_CARD_PETAL = "edit_id_card_petal";
    public static final String EDIT_NAME = "edit_name";
    public static final String EDIT_NAME_PETAL = "edit_name_petal";
    public static final String EDIT_PHONE = "edit_phone";
    public static final String EDIT_PHONE_PETAL = "edit_phone_petal";
    public static final String EVENT_APPEAL = "event_appeal";
    public static final String EVENT_AUTH_ACCOUNT = "event_auth_account";
    public static final String EVENT_AUTH_RESULT = "event_auth_result";
    public static final String EVENT_BACK = "event_back";
    public static final String EVENT_BACKGROUND_DEVICE_AUTH = "event_background_device_auth";
    public static final String EVENT_CANCEL_AUTH = "event_cancel_auth";
    public static final String EVENT_EXCEED_QUANTITY_CANCEL = "event_exceed_quantity_cancel";
    public static final String EVENT_EXCEED_QUANTITY_HANDLE = "event_exceed_quantity_handle";
    public static final String EVENT_GET_PHONE_NO = "event_get_phone_no";
    public static final String EVENT_GET_VERIFY_CODE = "event_get_verify_code";
    public static final String EVENT_MODIFY_PHONE = "event_modify_phone";
    public static final String INIT_UP_TSM = "init_up_tsm";
    public static final String INPUT_PHONE = "input_phone";
    public static final String PHONE_ERROR = "phone_error";
    public static final String PHONE_FROM_SECURITY_PHONE = "phone_from_security_phone";
    public static final String PHONE_FROM_SERVICE = "phone_from_service";
    public static final String PHONE_FROM_SIM = "phone_from_sim";
    public static final String PHONE_FROM_UNION_PAY = "phone_from_union_pay";
    public static final String SELECT_DEBIT_CARD = "select_debit_card";
    public static final String SELECT_OTHER_CARD = "select_other_card";
    public static final String SIGN_IN_RESULT = "sign_in_result";

    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_RESULT_CODE = "resultCode";
    public static final String KEY_RESULT_DESC = "resultDesc";

    private static final String KEY_FROM_TYPE = "fromType";

    private UpAccountReportEvent() {
    }

    /** Reports the event with the given extras and the page the flow was started from. */
    public static void report(String eventId, String tag, Map<String, String> extras, String fromType) {
        LinkedHashMap<String, String> params = extras == null ? new LinkedHashMap<>() : new LinkedHashMap<>(extras);
        params.put(KEY_FROM_TYPE, fromType);
        LogC.i(tag, "report " + eventId, false);
        WalletHiAnalytics.reportEvent(0, eventId, params);
    }

    public static void reportEvent(String eventId, String tag, Map<String, String> extras, String fromType) {
        report(eventId, tag, extras, fromType);
    }

    /** Reports the event with the common user and device parameters. */
    public static void startReport(Context context, String eventId, Map<String, String> extras) {
        if (context == null) {
            return;
        }
        LinkedHashMap<String, String> params = BankCardPackageReportUtil.buildCommonParams(context);
        if (extras != null) {
            params.putAll(extras);
        }
        WalletHiAnalytics.reportEvent(0, eventId, params);
    }
}
