/*
 * Static helpers that turn wallet and NFC card events into analytics reports. Most methods take
 * one of two paths: they join fields with "|" into a single string row for
 * WalletHiAnalytics.reportBaseEvent, or they fill a LinkedHashMap of named fields for
 * WalletHiAnalytics.reportBiEvent or WalletReportUtil.reportBIEvent. Many rows start with the
 * current epoch time and the user id read from preferences, with "default" written when that id is
 * empty. Shared builders add device, version and user fields to these rows. Class-wide static
 * state holds the open-bank-card and open-traffic-card sessions, a pending add-card map and an
 * issue start time, each set and cleared by paired calls. Page-track and scene reports are posted
 * to the report Handler from WalletHandlerManager and run later on that handler.
 */
package com.huawei.nfc.carrera.logic.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hms.framework.wlac.WLACManager;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ReportBiTransIdManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class NfcHianalyticsUtil {
    /**
     * Card-id column value used by reportCardOpenAction and reportCredictCardOpen when the card id
     * is null or empty, so those rows keep a fixed column count.
     */
    public static final String AXXX_PLACEHOLDER = "Axxx";

    public static final String ACCESS_CARD_ISSUE_PROCESS = "access_card_issue_process";

    public static final String BANK_APP_OPEN = "bank_app_open";

    public static final String BANK_CARD_ISSUE_PROCESS = "bank_card_issue_process";

    public static final String BIND_NON_PAY_PAYCHANGE_CARD = "bind_non_pay_paychange_card";

    /**
     * Holds the same string as ISSUE_FAILED, so both constants name one event key;
     * reportPersonalizeFail sends it with a desc field.
     */
    public static final String CARD_ISSUE_FAILED = "issue_failed";

    /**
     * Holds the same string as ISSUE_SUCCESS; reportIssueSuccess and reportOpenCardSuccess send
     * under it.
     */
    public static final String CARD_ISSUE_SUCCESS = "issue_success";

    public static final String CARD_SELECTED = "card_selected";

    public static final String C8_FILE_ABNORMAL = "c8_file_abnormal";

    public static final String DEFAULT_CARD_CHANGE = "default_card_change";

    /**
     * Fallback for an empty issuer-id column. Some methods also use it for other empty columns:
     * the name column in reportCardIssueProcessWithExtra, the code column in reportBankAppOpen and
     * the device-id column in reportBindNonPayCard.
     */
    public static final String DEF_ISSUE_ID = "def_issue_id";

    /**
     * Fallback for an empty card or bank name. reportCardIssueProcessWithExtra also writes it for
     * an empty cardId.
     */
    public static final String DEF_NAME = "def_name";

    /**
     * Written for an empty user id in the pipe rows. buildUserFieldMap and
     * reportEventWithCommonFields use the literal "default", which is the same text.
     */
    public static final String DEFAULT_VALUE = "default";

    public static final String GET_ISSUE_COST_CANCELED = "get_issue_cost_canceled";

    public static final String GET_ISSUE_COST_FAILED = "get_issue_cost_failed";

    public static final String INTELLIGENT_LOCATION_BASED_SWITCH_STATUS = "intelligent_location_based_switch_status";

    public static final String INTELLIGENT_SWIPE = "intelligent_swipe";

    public static final String INTELLIGENT_SWITCH_STATUS = "intelligent_switch_status";

    public static final String LOG_TAG = "NfcHianalyticsUtil";

    public static final String NFC_CARD_OPENED = "nfc_card_opened";

    public static final String NFC_OPEN = "nfc_open";

    public static final String NFC_ONE_KEY_RECOVERY_CLICKED = "nfc_one_key_recovery_clicked";

    public static final String QUICK_START_GUIDE = "quick_start_guide";

    public static final String REPAIR_RESULT = "repair_result";

    public static final String SCAN_PAYFORM = "scan_payform";

    public static final String TRAFFIC_CARD_ISSUE_PROCESS = "traffic_card_issue_process";

    public static final String TRAFFIC_CARD_VIRTUAL_PROCESS = "traffic_card_virtual_process";

    public static final String USER_LOGOUT_CARD_OPERATION = "user_logout_card_operation";

    public static final String VERIFY_PAY_PASSWORD = "verify_pay_password";

    public static final String WALLET_CARD_AREA = "wallet_card_area";

    public static final String WALLET_CARD_PACKAGE = "wallet_card_package";

    public static final String WALLET_MY_SERVICE = "wallet_my_service";

    public static final String WHITE_CARD_ISSUE_PROCESS = "white_card_issue_process";

    public static final String EVENT_LOAN_MORE_PRODUCT = "event_loan_more_product";

    public static final String CLICK_TO_BANKCARD_FAQ = "click_to_bankcard_faq";

    public static final String UPFASTAPP_CLICK_TO_ADD_CARD = "upfastapp_click_to_add_card";

    public static final String CLICK_TO_BANKCARD_EXIT_CARD_DETAIL = "click_to_bankcard_exit_card_detail";

    public static final String CARD_REMOVE = "card_remove";

    public static final String UPFASTAPP_ADD_CARD_FAIL = "upfastapp_add_card_fail";

    public static final String CLICK_TO_BANKCARD_CLOSEQRCODE = "click_to_bankcard_closeqrcode";

    public static final String UPFASTAPP_ADD_CARD_CANCLE = "upfastapp_add_card_cancle";

    public static final String CARD_REMOVE_TAEXIST = "card_remove_taexist";

    public static final String UPFASTAPP_CLICK_TO_REAL_NAME_CANCLE = "upfastapp_click_to_real_name_cancle";

    public static final String UPFASTAPP_CLICK_TO_REAL_NAME_SUCCESS = "upfastapp_click_to_real_name_success";

    public static final String DEFAULT_CARD_SETTING = "default_card_setting";

    public static final String CLICK_TO_BANKCARD_HOT_LINE = "click_to_bankcard_hot_line";

    public static final String CARD_REMOVE_SPACELIMIT = "card_remove_spacelimit";

    public static final String UPFASTAPP_CLICK_TO_REAL_NAME_FAIL = "upfastapp_click_to_real_name_fail";

    public static final String USER_EVENT = "user_event";

    public static final String CARD_SPACELIMIT = "card_spacelimit";

    public static final String CLICK_TO_BANKCARD_OPENQRCODE = "click_to_bankcard_openqrcode";

    public static final String CARD_REMOVE_PAYCANCEL = "card_remove_paycancel";

    public static final String CARD_REMOVE_PAYFAIL = "card_remove_payfail";

    public static final String ALIPAY_PAYCODE_EVENT = "alipay_paycode_event";

    public static final String CLICK_TO_BANKCARD_MENU_QUICK_PAY = "click_to_bankcard_menu_quick_pay";

    public static final String CLICK_TO_BANKCARD_MENU_INTELLIGENT_SERVICE = "click_to_bankcard_menu_intelligent_service";

    public static final String CLICK_TO_BANKCARD_MENU_BANK_CARD = "click_to_bankcard_menu_bank_card";

    public static final String CLICK_TO_BANKCARD_BIND_CARD = "click_to_bankcard_bind_card";

    public static final String CREDICT_CARD_OPEN = "credict_card_open";

    public static final String REMOVE_ALL_BANK_CARD_CANCELED = "remove_all_bank_card_canceled";

    public static final String CLICK_TO_BANKCARD_ADD_MENU = "click_to_bankcard_add_menu";

    public static final String CLICK_TO_BANKCARD_SET_DEFAULT = "click_to_bankcard_set_default";

    public static final String BACK_KEY_PRESS = "back_key_press";

    public static final String OVER_COUNT = "over_count";

    public static final String OVER_COUNT_CANCELED = "over_count_canceled";

    public static final String SAFE_LOCK_ENTER_SETTING_KEY = "safe_lock_enter_setting_key";

    public static final String SAFE_LOCK_CLICK_CLOSE_KEY = "safe_lock_click_close_key";

    public static final String SAFE_LOCK_CLICK_OPEN_KEY = "safe_lock_click_open_key";

    public static final String SAFE_LOCK_SETTING_FAIL_KEY = "safe_lock_setting_fail_key";

    public static final String CLICK_TO_TRAFFIC_CARD_RECHARGE = "click_to_traffic_card_recharge";

    public static final String CLICK_TO_TRAFFIC_CARD_TRADE_DETAIL = "click_to_traffic_card_trade_detail";

    public static final String SAFE_LOCK_SETTING_SUCCESS_KEY = "safe_lock_setting_success_key";

    public static final String SWIPE_FP_PWD_VERIFY_FAILED = "swipe_fp_pwd_verify_failed";

    public static final String ISSUE_OVER_COUNT = "issue_over_count";

    public static final String CARD_INFO_ERROR = "card_info_error";

    public static final String PAY_FAILED = "pay_failed";

    public static final String IDENTIFY_FAILED = "identify_failed";

    public static final String PAY_CANCELED = "pay_canceled";

    public static final String APPLY_PAY_ORDER_FAILED = "apply_pay_order_failed";

    public static final String ISSUE_SUCCESS = "issue_success";

    public static final String CLICK_TO_TRAFFIC_CARD_FAQ = "click_to_traffic_card_faq";

    public static final String FP_PWD_SET_CANCELED = "fp_pwd_set_canceled";

    public static final String FP_PWD_SET_FAILED = "fp_pwd_set_failed";

    public static final String OPEN_CARD_FAILED = "open_card_failed";

    public static final String ISSUE_FAILED = "issue_failed";

    /**
     * The event key keeps a capital B, so anything matching on it must use that exact case.
     */
    public static final String ROLLBACK_FAILED = "rollBack_failed";

    public static final String BEGIN_ADD_CARD_FROM_OOBE = "begin_add_card_from_oobe";

    public static final String ACTIVATE_CARD_FAILED = "activate_card_failed";

    public static final String ACTIVATE_CARD_SUCCESS = "activate_card_success";

    public static final String HUAWEI_CARD_ADDBANKORBUSCARD_TO_ACTIVE = "huawei_card_addbankorbuscard_to_active";

    public static final String HUAWEI_CARD_ADDBANKORBUSCARD_TO_ADDPAY = "huawei_card_addbankorbuscard_to_addpay";

    public static final String HUAWEI_CARD_ADDBANKORBUSCARD_NO_OPEN = "huawei_card_addbankorbuscard_no_open";

    public static final String USER_LOGOUT = "user_logout";

    public static final String CLICK_TO_BANKCARD_ALL_TRANSACTION = "click_to_bankcard_all_transaction";

    /**
     * The key actually sent is remove_all_bank_card_agreed; match on the value, not the constant's
     * name.
     */
    public static final String REMOVE_ALL_BANK_CARD_SUCCESS = "remove_all_bank_card_agreed";

    public static final String CLICK_TO_BANKCARD_TRANSACTION = "click_to_bankcard_transaction";

    public static final String CLICK_TO_BANKCARD_ADD_CARD = "click_to_bankcard_add_card";

    public static final String CLICK_TO_BANKCARD_INFORMATION = "click_to_bankcard_information";

    public static final String CLICK_TO_BANKCARD_INFO_MORE = "click_to_bankcard_info_more";

    public static final String CLICK_TO_BANKCARD_PAYMENT_CODE = "click_to_bankcard_payment_code";

    public static final String CLICK_TO_BANKCARD_TRANSACTION_DETAIL = "click_to_bankcard_transaction_detail";

    public static final String CLICK_TO_BANKCARD_APPLAY_CREDIT = "click_to_bankcard_applay_credit";

    public static final String DEFAULT_CARD_CHANGE_BY_POS_CHANGE = "default_card_change_by_pos_change";

    public static final String CLICK_TO_BANKCARD_SEND_CARD_TO_UNIONPAY = "click_to_bankcard_send_card_to_unionpay";

    public static final String SWIPE_ACTIVITY_LAUNCH = "swipe_activity_launch";

    public static final String NFC_SWIPE_FAILED = "nfc_swipe_failed";

    public static final String SWIPE_VERIFY_RESULT = "swipe_verify_result";

    public static final String NFC_SWIPE_FINISH = "nfc_swipe_finish";

    public static final String CROSS_DEVICE_RESULT = "cross_device_result";

    public static final String CLICK_TO_BANKCARD_SWIPE = "click_to_bankcard_swipe";

    public static final String WALLET_SWIPE_CARD = "wallet_swipe_card";

    public static final String PAY_FINGER_PRINT_STATUS = "pay_finger_print_status";

    public static final String SHARED_PAGE = "shared_page";

    public static final String TCIS_NO_SUPPORT = "tcis_no_support";

    public static final String TCIS_SIGN_RETURN_1 = "tcis_sign_return_1";

    public static final String TCIS_DECRYPT_FAIL = "tcis_decrypt_fail";

    public static final String TCIS_SIGN_FAIL = "tcis_sign_fail";

    public static final String TCIS_NO_LOGIN = "tcis_no_login";

    public static final String TCIS_NO_LOGIN_FOUR_TIMES = "tcis_no_login_four_times";

    public static final String RECHARGE_CONTACRLESS_SUCCESS = "recharge_contacrless_success";

    public static final String RECHARGE_CONTACTLESS_FAILED = "recharge_contactless_failed";

    public static final String RECHARGE_FAILED = "recharge_failed";

    public static final String VIRTUAL_CARD_FAILED = "virtual_card_failed";

    public static final String CHECK_VIRTUAL_FAILED = "check_virtual_failed";

    public static final String CLICK_TO_BANKCARD_ACTIVE_CARD = "click_to_bankcard_active_card";

    public static final String SHARE_TYPE = "share_type";

    public static final String TRAFFIC_CARD_RECHARGE_CLICK_TO_PAY = "traffic_card_recharge_click_to_pay";

    public static final String LIVE_DETECT_IDENTIFY_FAIL = "live_detect_identify_fail";

    public static final String LIVE_DETECT_IDENTIFY_SUCCESS = "live_detect_identify_success";

    public static final String OCR_IDENTIFY_FAIL = "ocr_identify_fail";

    public static final String OCR_IDENTIFY_SUCCESS = "ocr_identify_success";

    public static final String TRANSPORTATION_BUSINESS_COUPON = "transportation_business_coupon";

    public static final String DOUBLE_CLICK_POWER_SWITCH_STATUS = "double_click_power_switch_status";

    public static final String CLICK_DOUBLE_CLICK_POWER_CLOSE_TIPS = "click_double_click_power_close_tips";

    /**
     * Sent as appId by fillCommonFields only. reportTransportCoupon sends PackageUtil.getAppId()
     * under the same key instead.
     */
    public static final String APP_ID = "C10217244";

    public static final String DOUBLE_CLICK_POWER_SWITCH_DEFAULT_OPEN = "double_click_power_switch_default_open";

    public static final String DOUBLE_CLICK_POWER_SWITCH_STATUS_BY_MAP = "double_click_power_switch_status_by_map";

    public static final String CLICK_TO_FEEDBACK_H5_FAQ = "click_to_feedback_h5_faq";

    public static final String SWIPE_CHANGECARD_BY_CARDOFFER = "swipe_changecard_by_cardoffer";

    public static final String SWIPE_ACTIVITY_EXIT = "swipe_activity_exit";

    public static final String SERVICE_CARD_EXPOSURE = "service_card_exposure";

    public static final String CARD_LIST_CLICK_TO_CARD_DETAIL = "card_list_click_to_card_detail";

    public static final String CLICK_TO_CARD_DETAIL = "click_to_card_detail";

    public static final String UPFASTAPP_ADD_CARD_SUCCESS = "upfastapp_add_card_success";

    public static final String UPFASTAPP_CLICK_TO_REAL_NAME = "upfastapp_click_to_real_name";

    /**
     * One shared zero-length array. Having no elements, it cannot be changed by anyone who holds
     * it.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static final String DOWNLOAD_UNIONPAY_CANCELED = "download_unionpay_canceled";

    public static final int ZERO_VALUE = 0;

    public static final int ONE_VALUE = 1;

    /**
     * Open-bank-card session. setBankCardInfo creates it and clearBankCardInfo drops it, and the
     * record/report helpers do nothing while it is null. It is a plain static field with no
     * synchronization. Each helper copies it to a local before the null test, so a clear on
     * another thread between the test and the call cannot cause a NullPointerException.
     */
    public static HianalyticsOpenBankCardInfo bankCardInfo;

    /**
     * Open-traffic-card session, handled like bankCardInfo. setTrafficCardInfo sets it, and both
     * clearTrafficCardInfo and clearIssueProcess null it.
     */
    public static HianalyticsOpenTrafficCardInfo trafficCardInfo;

    /**
     * Holder class whose field is set when the class is first initialized, which the JVM does
     * once, on the first getTransactionId call. From then on the value stays fixed for the
     * process, even if ExpandReportUtil later returns a different device id. buildBaseFieldMap and
     * buildTrackParams read it through getTransactionId.
     */
    public static class TransacTionId {
        public static final String transactionId = ExpandReportUtil.getInstance().getDeviceId();

        public static String getTransactionId() {
            return transactionId;
        }
    }

    /**
     * Adds the shared fields to the caller's map in place and overwrites any keys of the same
     * name. reportIntelligentSwitchCard, reportCloseDoubleClickTips,
     * reportDoubleClickSwitchStatusWithMap and reportEventAsJson use it. context must not be null,
     * because it is read for the version code, package name and device id; map must not be null
     * either.
     */
    public static void fillCommonFields(Context context, HashMap<String, String> map) {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between threads. The value is local time with milliseconds, in the pattern's yyyy-MM-dd
        // HH:mm:ss.SSS form.
        map.put("eventHappenedTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Long.valueOf(System.currentTimeMillis())));
        map.put("app_ver", String.valueOf(PackageUtil.getVersionCode(context)));
        map.put("appId", APP_ID);
        map.put("package_name", context.getPackageName());
        // The default UDID is tried first. getUdidValue is consulted only when that returns null
        // or empty, and the chosen id is masked with WalletReportUtil.maskMiddle before it goes in
        // the map.
        String deviceId = PhoneDeviceUtil.getUdidDefault(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PhoneDeviceUtil.getUdidValue(context);
        }
        map.put("deviceId", WalletReportUtil.maskMiddle(deviceId));
        map.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        // The user id from the account's in-memory info wins. When it is null or empty, the id
        // from getCurrentUserId(context) is written instead.
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getUserId())) {
            map.put("userId", AccountManager.getInstance().getCurrentUserId(context));
        } else {
            map.put("userId", AccountManager.getInstance().getAccountInfo2().getUserId());
        }
        map.put("productForm", "1");
        // Session transaction id from ReportBiTransIdManager, the same manager that initReport and
        // refreshSession act on.
        map.put("transId", ReportBiTransIdManager.getTransId());
        // True only when the stored preference equals 2. With no stored value the default 1
        // applies, so the field becomes "false".
        boolean isHuaweiPayPhone =
                2 == NFCPreferences.getInstance(context).getInt("support_huaweipay_value", 1);
        map.put("isHuaweiPayPhone", String.valueOf(isHuaweiPayPhone));
    }

    /**
     * A null context ends the call with a log line and nothing is sent. A null map is replaced by
     * a new one. Fields are added to the caller's map in place, so a caller that reuses the map
     * will find clientVersion, appId and deviceType in it afterwards.
     */
    public static void reportTransportCoupon(Context context, LinkedHashMap<String, String> map) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportTransportCoupon, context is null.", false);
            return;
        }
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        map.put("clientVersion", String.valueOf(PackageUtil.getVersionCode(context)));
        map.put("appId", PackageUtil.getAppId());
        map.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        WalletHiAnalytics.reportBiEvent(0, TRANSPORTATION_BUSINESS_COUPON, map);
        LogC.infoWithFlag(LOG_TAG, "onReportTransportCoupon: success", false);
    }

    /**
     * Sends the row time|cardCode|cardName|phone model|userId|deviceType|result. For example,
     * cardCode A1, an empty name, no stored user and result 0 give
     * time|A1|def_name|model|default|deviceType|0. The deviceType argument lands in the sixth
     * column, apart from the phone model in the fourth.
     */
    public static void reportCardOpened(Context context, String cardCode, String cardName, String deviceType,
            int result) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForCardOpened.context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        // Each row starts with the current epoch time in milliseconds; concatenating with "" only
        // turns the long into text.
        value.append("" + System.currentTimeMillis());
        value.append("|");
        value.append(cardCode);
        value.append("|");
        value.append(TextUtils.isEmpty(cardName) ? DEF_NAME : cardName);
        String deviceTyep = PhoneDeviceUtil.getDefaultPhoneModel();
        value.append("|");
        value.append(deviceTyep);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(deviceType);
        value.append("|");
        value.append(result);
        LogC.infoWithFlag(LOG_TAG, "onReportForCardOpened success.", false);
        WalletHiAnalytics.reportBaseEvent(0, NFC_CARD_OPENED, value.toString());
    }

    /**
     * Two columns only: the time and the stored user id, or "default" when none is stored.
     */
    public static void reportOneKeyRecoveryClicked(Context context) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForOneKeyRecoveryClicked.context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        LogC.infoWithFlag(LOG_TAG, "onReportForOneKeyRecoveryClicked success.", false);
        WalletHiAnalytics.reportBaseEvent(0, NFC_ONE_KEY_RECOVERY_CLICKED, value.toString());
    }

    /**
     * Row time|issuerId or def_issue_id|phone model|userId or default.
     */
    public static void reportQuickStartClick(Context context, String issuerId) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForClickQuickStart: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        value.append("|");
        value.append(TextUtils.isEmpty(issuerId) ? DEF_ISSUE_ID : issuerId);
        String trackValue = PhoneDeviceUtil.getDefaultPhoneModel();
        value.append("|");
        value.append(trackValue);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        WalletHiAnalytics.reportBaseEvent(0, QUICK_START_GUIDE, value.toString());
        LogC.infoWithFlag(LOG_TAG, "onReportForClickQuickStart: success", false);
    }

    /**
     * Row time|cardSource|position|userId. cardSource is appended as given, so a null source
     * becomes the text null.
     */
    public static void reportCardSelected(Context context, String cardSource, int position) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForSelectCard.context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        value.append("|");
        value.append(cardSource);
        value.append("|");
        value.append(position);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        LogC.infoWithFlag(LOG_TAG, "onReportForSelectCard success.", false);
        WalletHiAnalytics.reportBaseEvent(0, CARD_SELECTED, value.toString());
    }

    /**
     * Row time|userId|userAction|start source|device id|phone model|UDID. The local named
     * transactionId actually holds ExpandReportUtil.getStartSource(), and the UDID goes in as
     * getUdidValue returns it.
     */
    public static void reportUserAction(Context context, String userAction) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForUsrAction: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(userAction);
        String transactionId = ExpandReportUtil.getInstance().getStartSource();
        value.append("|");
        value.append(transactionId);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        value.append("|");
        value.append(deviceId);
        String deviceType = PhoneDeviceUtil.getDefaultPhoneModel();
        value.append("|");
        value.append(deviceType);
        String deviceInfo = PhoneDeviceUtil.getUdidValue(context);
        value.append("|");
        value.append(deviceInfo);
        LogC.infoWithFlag(LOG_TAG, "onReportForUsrAction success.", false);
        WalletHiAnalytics.reportBaseEvent(0, USER_EVENT, value.toString());
    }

    /**
     * Sends under the caller's event key the row time|userId|cardId or def_issue_id|name or
     * def_name|type. The key is passed to reportBaseEvent without any check of its own.
     */
    public static void reportDefaultCardChangeForEvent(Context context, String cardId, String name, int type,
            String eventTye) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForDefaultCardChange: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(TextUtils.isEmpty(cardId) ? DEF_ISSUE_ID : cardId);
        value.append("|");
        value.append(TextUtils.isEmpty(name) ? DEF_NAME : name);
        value.append("|");
        value.append(type);
        LogC.infoWithFlag(LOG_TAG, "onReportForDefaultCardChange eventKey=" + eventTye, false);
        WalletHiAnalytics.reportBaseEvent(0, eventTye, value.toString());
    }

    /**
     * Row time|userId|operation, where operation is appended as given.
     */
    public static void reportUserLogoutOperation(Context context, String operation) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForUserLogoutOperation: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(operation);
        WalletHiAnalytics.reportBaseEvent(0, USER_LOGOUT_CARD_OPERATION, value.toString());
        LogC.infoWithFlag(LOG_TAG, "onReportForUserLogoutOperation success.", false);
    }

    /**
     * Builds and sends the same row as reportDefaultCardChangeForEvent, under the caller's key and
     * with the same fallbacks.
     */
    public static void reportDefaultCardChangeWithKey(Context context, String cardId, String name, int type,
            String eventTye) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForDefaultCardChange: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(TextUtils.isEmpty(cardId) ? DEF_ISSUE_ID : cardId);
        value.append("|");
        value.append(TextUtils.isEmpty(name) ? DEF_NAME : name);
        value.append("|");
        value.append(type);
        LogC.infoWithFlag(LOG_TAG, "onReportForDefaultCardChange eventKey=" + eventTye, false);
        WalletHiAnalytics.reportBaseEvent(0, eventTye, value.toString());
    }

    /**
     * The body comes from buildReportBody: seven columns that start with the time and user id and
     * end with the UDID.
     */
    public static void reportPaymentCodeActivityLaunch(Context context, String trackValue) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForPaymentCodeActivityLaunch: context is null.", false);
            return;
        }
        WalletHiAnalytics.reportBaseEvent(0, "action_enter_payment_code_activity",
                buildReportBody(context, trackValue));
    }

    /**
     * Row time|userId|cardId|deviceId. The deviceId here is the caller's argument, not a value
     * looked up by this method.
     */
    public static void reportSwipeChangeCardByCardOffer(Context context, String cardId, String deviceId) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForSwipeActivityCardChangeByCardOffer: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(cardId);
        value.append("|");
        value.append(deviceId);
        WalletHiAnalytics.reportBaseEvent(0, SWIPE_CHANGECARD_BY_CARDOFFER, value.toString());
        LogC.infoWithFlag(LOG_TAG, "onReportForSwipeActivityCardChangeByCardOffer success.", false);
    }

    /**
     * Sent under the user_event key, which reportUserAction also uses. The row is
     * time|userId|targetId|targetSn|flag, and the boolean is appended as the text true or false.
     */
    public static void reportDefaultCardChangeByPosChange(Context context, String targetId, String targetSn,
            boolean trustListConsistency) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForDefaultCardChangeByPosChange: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(targetId);
        value.append("|");
        value.append(targetSn);
        value.append("|");
        value.append(trustListConsistency);
        LogC.infoWithFlag(LOG_TAG, "onReportForUsrAction success.", false);
        WalletHiAnalytics.reportBaseEvent(0, USER_EVENT, value.toString());
    }

    /**
     * This method has no null-context test; the context goes straight to getUserIdFromPreferences
     * and getUdidValue. Row: time|cardId|cardName|deviceId or def_issue_id|phone
     * model|userId|start source|ExpandReportUtil device id|result code|masked UDID.
     */
    public static void reportBindNonPayCard(Context context, String cardId, String cardName, String deviceId,
            int code) {
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        value.append("|");
        value.append(cardId);
        value.append("|");
        value.append(TextUtils.isEmpty(cardName) ? DEF_NAME : cardName);
        value.append("|");
        value.append(TextUtils.isEmpty(deviceId) ? DEF_ISSUE_ID : deviceId);
        String deviceTyep = PhoneDeviceUtil.getDefaultPhoneModel();
        value.append("|");
        value.append(deviceTyep);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        String transactionId = ExpandReportUtil.getInstance().getStartSource();
        value.append("|");
        value.append(transactionId);
        String deviceID = ExpandReportUtil.getInstance().getDeviceId();
        value.append("|");
        value.append(deviceID);
        // A code of 0 leaves the column empty. For example, code 0 gives ...|device id||masked
        // UDID, while 1005 gives ...|device id|1005|masked UDID.
        String resultCode = code == 0 ? "" : String.valueOf(code);
        value.append("|");
        value.append(resultCode);
        String deviceInfo = PhoneDeviceUtil.getUdidValue(context);
        value.append("|");
        value.append(WalletReportUtil.maskMiddle(deviceInfo));
        WalletHiAnalytics.reportBaseEvent(0, BIND_NON_PAY_PAYCHANGE_CARD, value.toString());
    }

    /**
     * Same report as reportCardIssueProcessWithExtra, with an empty ext0 column.
     */
    public static void reportCardIssueProcess(Context context, long transactionId, String viewId, String actionId,
            String cardId, String cardName, String groupType, String name, int type) {
        reportCardIssueProcessWithExtra(context, transactionId, viewId, actionId, cardId, cardName, groupType, name,
                type, "");
    }

    /**
     * Builds a 14-column row: transactionId|time|viewId|actionId|cardId or
     * def_name|cardName|groupType|name or def_issue_id|model|userId|start source|device
     * id|ext0|UDID. cardName and groupType are appended unguarded, so null becomes the text null.
     */
    public static void reportCardIssueProcessWithExtra(Context context, long transactionId, String viewId,
            String actionId, String cardId, String cardName, String groupType, String name, int type,
            String ext0) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForCardIssueProcess: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + transactionId);
        value.append("|");
        value.append("" + System.currentTimeMillis());
        value.append("|");
        value.append(viewId);
        value.append("|");
        value.append(actionId);
        value.append("|");
        value.append(TextUtils.isEmpty(cardId) ? DEF_NAME : cardId);
        value.append("|");
        value.append(cardName);
        value.append("|");
        value.append(groupType);
        value.append("|");
        value.append(TextUtils.isEmpty(name) ? DEF_ISSUE_ID : name);
        String deviceType = PhoneDeviceUtil.getDefaultPhoneModel();
        value.append("|");
        value.append(deviceType);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        String startSource = ExpandReportUtil.getInstance().getStartSource();
        value.append("|");
        value.append(startSource);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        value.append("|");
        value.append(deviceId);
        value.append("|");
        value.append(ext0);
        String deviceInfo = PhoneDeviceUtil.getUdidValue(context);
        value.append("|");
        value.append(deviceInfo);
        LogC.infoWithFlag(LOG_TAG, "onReportForCardIssueProcess success.", false);
        // Only type 6 is sent, under white_card_issue_process. With any other type the method
        // returns without sending, whereas reportCardIssueProcessByGroup also maps 1, 2 and 4.
        if (6 == type) {
            WalletHiAnalytics.reportBaseEvent(0, WHITE_CARD_ISSUE_PROCESS, value.toString());
        }
    }

    /**
     * Routes a prepared map of card-issue fields. When AccountComonUtil.isChina2() is true, the
     * map goes to the pipe-row builder reportCardIssueProcessByGroup; otherwise its values go to
     * the named-field report, where viewId is sent as pageName.
     */
    public static void reportCardIssueProcessFromMap(Context context, LinkedHashMap<String, String> map) {
        if (context == null || map == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForCardIssueProcess: context or param is null.", false);
            return;
        }
        if (AccountComonUtil.isChina2()) {
            reportCardIssueProcessByGroup(context, map);
        } else {
            // A missing or non-numeric cardRequestId leaves 0. Long.valueOf(null) also throws
            // NumberFormatException, so a missing key is caught as well.
            Long transactionId = 0L;
            try {
                transactionId = Long.valueOf(map.get("cardRequestId"));
            } catch (NumberFormatException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "NumberFormatException", false);
            }
            // cardGroupType and cardType are parsed with no catch, so each must hold an int
            // string; otherwise the NumberFormatException reaches the caller and nothing is sent.
            reportCardIssueProcessViaReportUtil(transactionId, map.get("viewId"), map.get("actionId"),
                    map.get("cardName"), map.get("issuerId"), Integer.parseInt(map.get("cardGroupType")),
                    Integer.parseInt(map.get("cardType")));
        }
    }

    /**
     * Sends actionId and viewId through WalletReportUtil.reportBIEvent. No context is needed, and
     * the call has no null checks.
     */
    public static void reportAlipayEvent(String actionId, String viewId) {
        LogC.infoWithFlag(LOG_TAG, "onReportForAlipayEvent actionId = " + actionId, false);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("actionId", actionId);
        map.put("viewId", viewId);
        WalletReportUtil.reportBIEvent(ALIPAY_PAYCODE_EVENT, map);
    }

    /**
     * The user id comes from the argument, not from preferences, and is replaced by "default" when
     * empty.
     */
    public static void reportUserLogout(Context context, String userId) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForUserLogout: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        WalletHiAnalytics.reportBaseEvent(0, USER_LOGOUT, value.toString());
        LogC.infoWithFlag(LOG_TAG, "onReportForUserLogout success.", false);
    }

    /**
     * The event key is the caller's actionId. buildUserFieldMap supplies userId, masked deviceId,
     * time and deviceType, shareType is added, and the map is sent with 1 as reportBiEvent's first
     * argument.
     */
    public static void reportShareTypeClick(Context context, String actionId, String shareType) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportClickShareType, context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = buildUserFieldMap(context);
        map.put("shareType", shareType);
        WalletHiAnalytics.reportBiEvent(1, actionId, map);
        LogC.infoWithFlag(LOG_TAG, "onReportClickShareType: success", false);
    }

    /**
     * Same pattern as reportShareTypeClick, under the fixed event_loan_more_product key. The
     * product id is sent under linkType.
     */
    public static void reportLoanMoreProductClick(Context context, String loanMoreProductId) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportClickLoanMoreProduct, context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = buildUserFieldMap(context);
        map.put("linkType", loanMoreProductId);
        WalletHiAnalytics.reportBiEvent(1, EVENT_LOAN_MORE_PRODUCT, map);
        LogC.infoWithFlag(LOG_TAG, "onReportClickLoanMoreProduct: success", false);
    }

    /**
     * User fields plus securityLockType, sent under the caller's actionId.
     */
    public static void reportSafeLockResult(Context context, String actionId, String securityLockType) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportSafeLockResult, context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = buildUserFieldMap(context);
        map.put("securityLockType", securityLockType);
        WalletHiAnalytics.reportBiEvent(1, actionId, map);
        LogC.infoWithFlag(LOG_TAG, "onReportSafeLockResult: success", false);
    }

    /**
     * Sends only the four user fields from buildUserFieldMap under the caller's actionId.
     */
    public static void reportSafeLockClick(Context context, String actionId) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportClickSafeLock, context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = buildUserFieldMap(context);
        WalletHiAnalytics.reportBiEvent(1, actionId, map);
        LogC.infoWithFlag(LOG_TAG, "onReportClickSafeLock: success", false);
    }

    /**
     * The flag is sent as "1" for true and "0" for false, next to the user fields.
     */
    public static void reportPaychangeSymbol(Context context, String actionId, boolean isPaychangeSymbol) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportPaychangeSymbol, context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = buildUserFieldMap(context);
        map.put("isPaychangeSymbol", isPaychangeSymbol ? "1" : "0");
        WalletHiAnalytics.reportBiEvent(1, actionId, map);
        LogC.infoWithFlag(LOG_TAG, "onReportPaychangeSymbol: success", false);
    }

    /**
     * The issuer id goes under the key issureID, the same spelling used in reportHeartEvent and
     * reportBankCardUserEvent. resultCode is sent as its decimal text, and clientVersion is added
     * last.
     */
    public static void reportCrossDeviceResult(Context context, String issuerId, String operType, int resultCode,
            String resultDesc, String userOperType) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportCrossDeviceResult: context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = buildUserFieldMap(context);
        map.put("issureID", issuerId);
        map.put("operType", operType);
        map.put("resultCode", String.valueOf(resultCode));
        map.put("resultDesc", resultDesc);
        map.put("userOperType", userOperType);
        map.put("clientVersion", String.valueOf(PackageUtil.getVersionCode(context)));
        LogC.infoWithFlag(LOG_TAG, "onReportCrossDeviceResult success.", false);
        WalletHiAnalytics.reportBiEvent(0, CROSS_DEVICE_RESULT, map);
    }

    /**
     * Makes three reports from one call: an immediate log line through BaseHianalyticsUtil, a BI
     * event with the common fields, and a scene sent asynchronously through HianalyticsManage.
     * There is no context null check, and fillCommonFields dereferences the context. For example,
     * isOpen true, isSuccess false and desc "x" give info "open|x|false", map open=0 and
     * result=-1, and a scene with status fail, error -1 and result "-1".
     */
    public static void reportIntelligentSwitchCard(Context context, boolean isOpen, boolean isSuccess,
            String desc) {
        String info = new StringBuilder().append(isOpen ? "open|" : "close|").append(desc).append("|")
                .append(isSuccess).toString();
        BaseHianalyticsUtil.reportLogImmediately("IntelligentSwitchCard", info);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        fillCommonFields(context, map);
        // The encoding is inverted from the boolean: open is "0" when the switch is opened and "1"
        // when closed.
        map.put("open", isOpen ? "0" : "1");
        map.put("result", isSuccess ? "0" : "-1");
        WalletHiAnalytics.reportBiEvent(0, "IntelligentSwitchCard", map);
        // The scene fields mirror the BI result. Success gives status success, error 0 and result
        // "0"; failure gives fail, -1 and "-1". The joined info string becomes the result
        // description, and the end time is taken just before the async send.
        HianalyticsSceneInfo sceneInfo = HianalyticsManage.getInstance().createSceneInfo("Wallet_1043001", "", 10);
        sceneInfo.setStatusInfo(isSuccess ? "success" : "fail");
        sceneInfo.setErrorCode(!isSuccess ? -1 : 0);
        sceneInfo.setResultCode(isSuccess ? "0" : "-1");
        sceneInfo.setResultDesc(info);
        sceneInfo.setResultType("0");
        sceneInfo.setEndTime(System.currentTimeMillis());
        HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
    }

    /**
     * User fields plus isSymbolType, which carries the caller's text, sent under actionId.
     */
    public static void reportSymbolType(Context context, String actionId, String symbolType) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportSymbolType, context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = buildUserFieldMap(context);
        map.put("isSymbolType", symbolType);
        WalletHiAnalytics.reportBiEvent(1, actionId, map);
        LogC.infoWithFlag(LOG_TAG, "onReportSymbolType: success", false);
    }

    /**
     * User fields plus sharedPage and title, both as given, sent under actionId.
     */
    public static void reportSharedPage(Context context, String actionId, String sharedPage, String title) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportSharedPage, context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = buildUserFieldMap(context);
        map.put("sharedPage", sharedPage);
        map.put("title", title);
        WalletHiAnalytics.reportBiEvent(1, actionId, map);
        LogC.infoWithFlag(LOG_TAG, "onReportSharedPage: success", false);
    }

    /**
     * addCommonFields writes deviceType and clientVersion into the caller's map and returns that
     * same map, or a new one when map is null. That map is sent under key.
     */
    public static void reportCardFaceShop(Context context, String key, LinkedHashMap<String, String> map) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForCardFaceShop, context is null.", false);
            return;
        }
        LinkedHashMap<String, String> linkedMap = addCommonFields(context, map);
        WalletHiAnalytics.reportBiEvent(0, key, linkedMap);
        LogC.infoWithFlag(LOG_TAG, "onReportForCardFaceShop: success,eventKey=" + key, false);
    }

    /**
     * Sends actionId and pageName under user_event through WalletReportUtil. There is no context
     * or null check.
     */
    public static void reportUserEventWithPage(String actionId, String pageName) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("actionId", actionId);
        map.put("pageName", pageName);
        WalletReportUtil.reportBIEvent(USER_EVENT, map);
    }

    /**
     * Row time|userId|cardCode|code or def_issue_id|deviceCode. cardCode and deviceCode are
     * appended as given.
     */
    public static void reportBankAppOpen(Context context, String cardCode, String code, String deviceCode) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForBankAppOpen: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(cardCode);
        value.append("|");
        value.append(TextUtils.isEmpty(code) ? DEF_ISSUE_ID : code);
        value.append("|");
        value.append(deviceCode);
        LogC.infoWithFlag(LOG_TAG, "onReportForBankAppOpen success.", false);
        WalletHiAnalytics.reportBaseEvent(0, BANK_APP_OPEN, value.toString());
    }

    /**
     * The description is sent under the viewId key and the code under resultCode, alongside
     * actionId.
     */
    public static void reportAlipayEventWithResult(String eventName, String des, String code) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("actionId", eventName);
        map.put("viewId", des);
        map.put("resultCode", code);
        WalletReportUtil.reportBIEvent(ALIPAY_PAYCODE_EVENT, map);
    }

    /**
     * Row transactionId|time|pageName|actionId|cardName or def_name|name or
     * def_issue_id|model|userId|start source|device id, sent under traffic_card_virtual_process.
     */
    public static void reportCardVirtualProcess(Context context, long transactionId, String pageName,
            String actionId, String cardName, String name) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForCardVirtualProcess: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + transactionId);
        value.append("|");
        value.append("" + System.currentTimeMillis());
        value.append("|");
        value.append(pageName);
        value.append("|");
        value.append(actionId);
        value.append("|");
        value.append(TextUtils.isEmpty(cardName) ? DEF_NAME : cardName);
        value.append("|");
        value.append(TextUtils.isEmpty(name) ? DEF_ISSUE_ID : name);
        String deviceType = PhoneDeviceUtil.getDefaultPhoneModel();
        value.append("|");
        value.append(deviceType);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        String startSource = ExpandReportUtil.getInstance().getStartSource();
        value.append("|");
        value.append(startSource);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        value.append("|");
        value.append(deviceId);
        LogC.infoWithFlag(LOG_TAG, "onReportForCardVirtualProcess success.", false);
        WalletHiAnalytics.reportBaseEvent(0, TRAFFIC_CARD_VIRTUAL_PROCESS, value.toString());
    }

    /**
     * Starts from buildBaseFieldMap, then adds the raw UDID as deviceID and the current time as
     * operateTime. A null bean still sends those base fields. There is no context null check, so
     * the context must be usable.
     */
    public static void reportHeartEvent(Context context, WalletHeartReportBean bean, String eventKey) {
        LinkedHashMap<String, String> map = buildBaseFieldMap(context);
        String deviceinfo = PhoneDeviceUtil.getUdidValue(context);
        map.put("deviceID", deviceinfo);
        long time = System.currentTimeMillis();
        map.put("operateTime", String.valueOf(time));
        if (bean != null) {
            String currentActivity = bean.getCurrentActivity();
            // currentActivity, resultCode and resultDesc are put even when null. LinkedHashMap
            // accepts null values, so those keys are present with null.
            map.put("currentActivity", currentActivity);
            String resultCode = bean.getResultCode();
            map.put("resultCode", resultCode);
            String resultDesc = bean.getResultDesc();
            map.put("resultDesc", resultDesc);
            String cardType = bean.getCardType();
            // From here on, empty values are left out, so the key is absent rather than blank.
            if (!TextUtils.isEmpty(cardType)) {
                map.put("cardType", cardType);
            }
            String issureID = bean.getIssuerId();
            // The bean's issuer id goes under issureID, the spelling shared with the other reports
            // here.
            if (!TextUtils.isEmpty(issureID)) {
                map.put("issureID", issureID);
            }
            String defaultCardType = bean.getDefaultCardType();
            if (!TextUtils.isEmpty(defaultCardType)) {
                map.put("defaultCardType", defaultCardType);
            }
            String channel = bean.getChannel();
            if (!TextUtils.isEmpty(channel)) {
                map.put("channel", channel);
            }
            String switchAfterCardType = bean.getSwitchAfterCardType();
            if (!TextUtils.isEmpty(switchAfterCardType)) {
                map.put("switchAfterCardType", switchAfterCardType);
            }
            String switchAfterIssuerId = bean.getSwitchAfterIssuerId();
            if (!TextUtils.isEmpty(switchAfterIssuerId)) {
                // The value goes under switchAfterIssureID, matching the issureID spelling,
                // although the getter is switchAfterIssuerId.
                map.put("switchAfterIssureID", switchAfterIssuerId);
            }
            String passTypeId = bean.getPassTypeId();
            if (!TextUtils.isEmpty(passTypeId)) {
                map.put("passTypeId", passTypeId);
            }
            String qrCodeType = bean.getQrCodeType();
            if (!TextUtils.isEmpty(qrCodeType)) {
                map.put("qrCodeType", qrCodeType);
            }
            String leaveActivity = bean.getLeaveActivity();
            if (!TextUtils.isEmpty(leaveActivity)) {
                map.put("leaveActivity", leaveActivity);
            }
            String actionCode = bean.getActionCode();
            if (!TextUtils.isEmpty(actionCode)) {
                map.put("actionCode", actionCode);
            }
            String actionDesc = bean.getActionDesc();
            if (!TextUtils.isEmpty(actionDesc)) {
                map.put("actionDesc", actionDesc);
            }
            String passId = bean.getPassId();
            if (!TextUtils.isEmpty(passId)) {
                map.put("passId", passId);
            }
            String uid = bean.getUid();
            if (!TextUtils.isEmpty(uid)) {
                map.put("uid", uid);
            }
            String cardArtId = bean.getCardArtId();
            if (!TextUtils.isEmpty(cardArtId)) {
                map.put("cardArtId", cardArtId);
            }
            String cardArtType = bean.getCardArtType();
            if (!TextUtils.isEmpty(cardArtType)) {
                map.put("cardArtType", cardArtType);
            }
        }
        // The event key is passed to reportBiEvent as given, with no check of its own.
        WalletHiAnalytics.reportBiEvent(0, eventKey, map);
    }

    /**
     * The size log goes out immediately under thirdPartyCode even when no event is sent. For
     * example, a null map gives info ending in null, and a map of 3 entries gives info ending in
     * 3. A null or empty map, or a code that StringUtil.isEmpty(code, true) rejects, then ends the
     * call after a local log.
     */
    public static void reportFailedResultActivityEvent(LinkedHashMap<String, String> map, String thirdPartyCode) {
        StringBuilder info = new StringBuilder("onReportFailedResultActivityEvent hashMap is ");
        // The size is boxed so that both sides of the conditional are objects and append(Object)
        // prints either "null" or the number.
        info.append(map == null ? "null" : Integer.valueOf(map.size()));
        BaseHianalyticsUtil.reportLogImmediately(thirdPartyCode, info.toString());
        if (map == null || map.isEmpty() || StringUtil.isEmpty(thirdPartyCode, true)) {
            LogC.infoWithFlag(LOG_TAG, info.toString(), false);
            return;
        }
        WalletHiAnalytics.reportBiEvent(0, thirdPartyCode, map);
        LogC.infoWithFlag(LOG_TAG, "onReportFailedResultActivityEvent: success", false);
    }

    /**
     * Row time|failReason|seChannel|userId|errorCode|start source|device id. The user id is
     * resolved before the row is built, so the fallback applies once.
     */
    public static void reportSwipeFailed(Context context, String failReason, int seChannel, int errorCode) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForSwipeFailed.context is null.", false);
            return;
        }
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        if (TextUtils.isEmpty(userId)) {
            userId = DEFAULT_VALUE;
        }
        // The initial capacity of 128 only reduces buffer growth; longer rows still grow as
        // needed.
        StringBuilder value = new StringBuilder(128);
        String transactionId = ExpandReportUtil.getInstance().getStartSource();
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        value.append(System.currentTimeMillis());
        value.append("|");
        value.append(failReason);
        value.append("|");
        value.append(seChannel);
        value.append("|");
        value.append(userId);
        value.append("|");
        value.append(errorCode);
        value.append("|");
        value.append(transactionId);
        value.append("|");
        value.append(deviceId);
        LogC.infoWithFlag(LOG_TAG, "onReportForSwipeFailed.", false);
        WalletHiAnalytics.reportBaseEvent(0, NFC_SWIPE_FAILED, value.toString());
    }

    /**
     * The first column is the caller's startTime, and the second is the fixed 1. Row:
     * startTime|1|transactionCode|cardName|model|userId|appName|functionId|costTime|now|start
     * source|device id. For example, startTime 1000 and costTime 250 put 1000 first and 250 in the
     * ninth column, followed by the current time.
     */
    public static void reportSwipeFinish(Context context, String transactionCode, String cardName,
                                         String appName, int functionId, long startTime, long costTime) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForSwipeFinish.context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder(256);
        value.append(startTime);
        value.append("|");
        value.append("1");
        value.append("|");
        value.append(transactionCode);
        value.append("|");
        value.append(TextUtils.isEmpty(cardName) ? DEF_NAME : cardName);
        value.append("|");
        value.append(PhoneDeviceUtil.getDefaultPhoneModel());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(appName);
        value.append("|");
        value.append(functionId);
        value.append("|");
        value.append(costTime);
        value.append("|");
        value.append(System.currentTimeMillis());
        value.append("|");
        value.append(ExpandReportUtil.getInstance().getStartSource());
        value.append("|");
        value.append(ExpandReportUtil.getInstance().getDeviceId());
        LogC.infoWithFlag(LOG_TAG, "onReportForSwipeFinish success.", false);
        WalletHiAnalytics.reportBaseEvent(0, NFC_SWIPE_FINISH, value.toString());
    }

    /**
     * Starts from buildUserFieldMap, then adds reportSource set to the start source and
     * transactionId set to ExpandReportUtil's device id. cardType and issureID are added only when
     * the bean has non-empty values, and clientVersion and actionId are added last. The map is
     * sent under user_event.
     */
    public static void reportBankCardUserEvent(Context context, WalletHeartReportBean bean, String actionId) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onBankCardReportForUserEvent, context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = buildUserFieldMap(context);
        map.put("reportSource", ExpandReportUtil.getInstance().getStartSource());
        map.put("transactionId", ExpandReportUtil.getInstance().getDeviceId());
        if (bean != null) {
            String cardType = bean.getCardType();
            if (!TextUtils.isEmpty(cardType)) {
                map.put("cardType", cardType);
            }
            String issuerId = bean.getIssuerId();
            if (!TextUtils.isEmpty(issuerId)) {
                map.put("issureID", issuerId);
            }
        }
        map.put("clientVersion", String.valueOf(PackageUtil.getVersionCode(context)));
        map.put("actionId", actionId);
        WalletHiAnalytics.reportBiEvent(0, USER_EVENT, map);
        LogC.infoWithFlag(LOG_TAG, "onBankCardReportUserEvent: success", false);
    }

    /**
     * Row time|userId|ExpandReportUtil device id|isFinsh|isCancel|model|masked
     * UDID|verifyType|code, sent under swipe_verify_result.
     */
    public static void reportSwipeVerifyFpPwdFace(Context context, String isFinsh, String isCancel, String verifyType,
            int code) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForSwipeVerifyfpAndPwdAndFace: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        String transactionId = ExpandReportUtil.getInstance().getDeviceId();
        value.append("|");
        value.append(transactionId);
        value.append("|");
        value.append(isFinsh);
        value.append("|");
        value.append(isCancel);
        String deviceinfo = PhoneDeviceUtil.getDefaultPhoneModel();
        value.append("|");
        value.append(deviceinfo);
        // The same local is reused: it first held the phone model and now holds the UDID, which is
        // masked before it is appended.
        deviceinfo = PhoneDeviceUtil.getUdidValue(context);
        value.append("|");
        value.append(WalletReportUtil.maskMiddle(deviceinfo));
        value.append("|");
        value.append(verifyType);
        value.append("|");
        value.append(code);
        LogC.infoWithFlag(LOG_TAG, "onReportForSwipeVerifyfpAndPwdAndFace success.", false);
        WalletHiAnalytics.reportBaseEvent(0, SWIPE_VERIFY_RESULT, value.toString());
    }

    /**
     * Note the column order: actionCode comes before resultCode and resultDesc, although the
     * parameters list it last. The row ends with the start source, device id, model, UDID and the
     * version code.
     */
    public static void reportQrCodePayResult(Context context, String resultCode, String resultDesc, String actionCode) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForQrCodePayResult: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(actionCode);
        value.append("|");
        value.append(resultCode);
        value.append("|");
        value.append(resultDesc);
        String transactionId = ExpandReportUtil.getInstance().getStartSource();
        value.append("|");
        value.append(transactionId);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        value.append("|");
        value.append(deviceId);
        String trackValue = PhoneDeviceUtil.getDefaultPhoneModel();
        value.append("|");
        value.append(trackValue);
        String deviceInfo = PhoneDeviceUtil.getUdidValue(context);
        value.append("|");
        value.append(deviceInfo);
        int version = PackageUtil.getVersionCode(context);
        value.append("|");
        value.append(version);
        LogC.infoWithFlag(LOG_TAG, "onReportForQrCodePayResult success.", false);
        WalletHiAnalytics.reportBaseEvent(0, "qr_code_pay_result", value.toString());
    }

    /**
     * The local named launchTime holds the whole seven-column body from buildReportBody, not only
     * a time.
     */
    public static void reportQrcodeScanLaunch(Context context, String trackValue) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForQrcodeScanLaunch: context is null.", false);
            return;
        }
        String launchTime = buildReportBody(context, trackValue);
        LogC.infoWithFlag(LOG_TAG, "onReportForQrcodeScanLaunch success.", false);
        WalletHiAnalytics.reportBaseEvent(0, "action_enter_qrcode_scan", launchTime);
    }

    /**
     * Row time|userId|trackValue|start source|device id|phone model|UDID. It has no null-context
     * test of its own; both callers in this class test the context first.
     */
    public static String buildReportBody(Context context, String trackValue) {
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(trackValue);
        String startSource = ExpandReportUtil.getInstance().getStartSource();
        value.append("|");
        value.append(startSource);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        value.append("|");
        value.append(deviceId);
        value.append("|");
        value.append(PhoneDeviceUtil.getDefaultPhoneModel());
        value.append("|");
        value.append(PhoneDeviceUtil.getUdidValue(context));
        return value.toString();
    }

    /**
     * Row time|cardId or Axxx|packageName|cardName or def_name|userId|result|start source|device
     * id, sent under nfc_open.
     */
    public static void reportCardOpenAction(Context context, String cardId, String cardName, String packageName,
            int result, String deviceType) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForCardOpenAction.context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        value.append("|");
        value.append(TextUtils.isEmpty(cardId) ? AXXX_PLACEHOLDER : cardId);
        value.append("|");
        value.append(packageName);
        value.append("|");
        value.append(TextUtils.isEmpty(cardName) ? DEF_NAME : cardName);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(result);
        String transactionId = ExpandReportUtil.getInstance().getStartSource();
        value.append("|");
        value.append(transactionId);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        value.append("|");
        value.append(deviceId);
        LogC.infoWithFlag(LOG_TAG, "onReportForCardOpenAction success.", false);
        WalletHiAnalytics.reportBaseEvent(0, NFC_OPEN, value.toString());
    }

    /**
     * The parameters are (cardName, cardId), but the row writes cardId first: time|cardId or
     * Axxx|cardName or def_name|userId|model|start source|device id.
     */
    public static void reportCredictCardOpen(Context context, String cardName, String cardId) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForCardOpenAction.context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        value.append("|");
        value.append(TextUtils.isEmpty(cardId) ? AXXX_PLACEHOLDER : cardId);
        value.append("|");
        value.append(TextUtils.isEmpty(cardName) ? DEF_NAME : cardName);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        String deviceType = PhoneDeviceUtil.getDefaultPhoneModel();
        value.append("|");
        value.append(deviceType);
        String transactionId = ExpandReportUtil.getInstance().getStartSource();
        value.append("|");
        value.append(transactionId);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        value.append("|");
        value.append(deviceId);
        LogC.infoWithFlag(LOG_TAG, "onReportForCredictCardOpenAction success.", false);
        WalletHiAnalytics.reportBaseEvent(0, CREDICT_CARD_OPEN, value.toString());
    }

    /**
     * Row time|userId|status|beacon fence AID|switch card AID, both AIDs read from
     * IntelligentSwitchCardUtil at call time.
     */
    public static void reportIntelligentSwitchStatus(Context context, int status) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForIntelligentSwitchStatus.context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(status);
        String beaconInfo = IntelligentSwitchCardUtil.getBeaconFenceAid(context);
        value.append("|");
        value.append(beaconInfo);
        String switchAid = IntelligentSwitchCardUtil.getSwitchCardAid(context);
        value.append("|");
        value.append(switchAid);
        LogC.infoWithFlag(LOG_TAG, "onReportForIntelligentSwitchStatus success.", false);
        WalletHiAnalytics.reportBaseEvent(0, INTELLIGENT_SWITCH_STATUS, value.toString());
    }

    /**
     * Row time|userId|status, sent under intelligent_location_based_switch_status.
     */
    public static void reportIntelligentLocationSwitchStatus(Context context, int intelligentSwitchCardStatus) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForIntelligentLocationBasedSwitchStatus.context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(intelligentSwitchCardStatus);
        LogC.infoWithFlag(LOG_TAG, "onReportForIntelligentLocationBasedSwitchStatus success.", false);
        WalletHiAnalytics.reportBaseEvent(0, INTELLIGENT_LOCATION_BASED_SWITCH_STATUS, value.toString());
    }

    /**
     * Each of the eleven string flags is written as given, or as an empty column when
     * StringUtil.isEmpty(value, true) holds, so the row keeps its column count. Four more columns
     * follow: the switch card AID, the fence AID, whether a beacon AID is set, and the beacon AID.
     */
    public static void reportIntelligentSwipe(Context context, String isNfcOpen, String isLocationOpen,
            String isWalletAddCard, String isIntelligentSwitchCardOpen, String isWalletForeground,
            String isMatchCardMapOrAutoSwitchCard, String operType, String responseCode,
            String isOverlayPermission, String ratio, String seid) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForIntelligentSwipe.context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(!StringUtil.isEmpty(isNfcOpen, true) ? isNfcOpen : "");
        value.append("|");
        value.append(!StringUtil.isEmpty(isLocationOpen, true) ? isLocationOpen : "");
        value.append("|");
        value.append(!StringUtil.isEmpty(isWalletAddCard, true) ? isWalletAddCard : "");
        value.append("|");
        value.append(!StringUtil.isEmpty(isIntelligentSwitchCardOpen, true) ? isIntelligentSwitchCardOpen : "");
        value.append("|");
        value.append(!StringUtil.isEmpty(isWalletForeground, true) ? isWalletForeground : "");
        value.append("|");
        value.append(!StringUtil.isEmpty(isMatchCardMapOrAutoSwitchCard, true) ? isMatchCardMapOrAutoSwitchCard : "");
        value.append("|");
        value.append(!StringUtil.isEmpty(operType, true) ? operType : "");
        value.append("|");
        value.append(!StringUtil.isEmpty(responseCode, true) ? responseCode : "");
        value.append("|");
        value.append(!StringUtil.isEmpty(isOverlayPermission, true) ? isOverlayPermission : "");
        value.append("|");
        value.append(!StringUtil.isEmpty(ratio, true) ? ratio : "");
        value.append("|");
        value.append(!StringUtil.isEmpty(seid, true) ? seid : "");
        // The fence AID is read straight from NFCPreferences, falling back to
        // switch_to_default_aid. The switch card AID from IntelligentSwitchCardUtil is written
        // before it.
        String fenceAid = NFCPreferences.getInstance(context).getString(
                "key_intelligent_switch_fence_aid_sp", "switch_to_default_aid");
        String switchCardAid = IntelligentSwitchCardUtil.getSwitchCardAid(context);
        value.append("|");
        value.append(switchCardAid);
        value.append("|");
        value.append(fenceAid);
        String beaconAid = IntelligentSwitchCardUtil.getBeaconAid(context);
        // True for any beacon AID other than the exact switch_to_default_aid text, including null
        // or empty, because TextUtils.equals matches only equal strings. For example,
        // switch_to_default_aid gives false|switch_to_default_aid.
        boolean isBeaconAidSupport = !TextUtils.equals("switch_to_default_aid", beaconAid);
        value.append("|");
        value.append(isBeaconAidSupport);
        value.append("|");
        value.append(beaconAid);
        LogC.infoWithFlag(LOG_TAG, "onReportForIntelligentSwipe success.", false);
        WalletHiAnalytics.reportBaseEvent(0, INTELLIGENT_SWIPE, value.toString());
    }

    /**
     * Row time|userId|payInfo, with payInfo appended as given.
     */
    public static void reportScanPay(Context context, String payInfo) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForScanPay.context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(payInfo);
        LogC.infoWithFlag(LOG_TAG, "onReportForScanPay success.", false);
        WalletHiAnalytics.reportBaseEvent(0, SCAN_PAYFORM, value.toString());
    }

    /**
     * Authorization is written as 1 or 0 after the time and user id.
     */
    public static void reportPayFingerPrintStatus(Context context, boolean isAuthorized) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForFingerPrintStatus: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(isAuthorized ? 1 : 0);
        LogC.infoWithFlag(LOG_TAG, "onReportForFingerPrintStatus success.", false);
        WalletHiAnalytics.reportBaseEvent(0, PAY_FINGER_PRINT_STATUS, value.toString());
    }

    /**
     * Row time|userId|seChannelNo|start source|device id|model|UDID.
     */
    public static void reportSwipeActivityLaunch(Context context, int seChannelNo) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForSwipeActivityLaunch: context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(seChannelNo);
        String transactionId = ExpandReportUtil.getInstance().getStartSource();
        value.append("|");
        value.append(transactionId);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        value.append("|");
        value.append(deviceId);
        String deviceType = PhoneDeviceUtil.getDefaultPhoneModel();
        value.append("|");
        value.append(deviceType);
        String deviceInfo = PhoneDeviceUtil.getUdidValue(context);
        value.append("|");
        value.append(deviceInfo);
        LogC.infoWithFlag(LOG_TAG, "onReportForSwipeActivityLaunch success.", false);
        WalletHiAnalytics.reportBaseEvent(0, SWIPE_ACTIVITY_LAUNCH, value.toString());
    }

    /**
     * The time is taken on the caller's thread before posting, so both the elapsed value given to
     * shouldReportApi and the scene's end time measure up to this call, not up to when the handler
     * runs. When ExpandReportUtil.shouldReportApi returns true, the scene is dropped. info must
     * not be null, because its start time is read before anything else.
     */
    public static void postSceneInfoReport(final HianalyticsSceneInfo info,
            final boolean isSucess, final int errorCode, final String identify) {
        final long currentTime = System.currentTimeMillis();
        if (ExpandReportUtil.shouldReportApi(identify, isSucess, currentTime - info.getStartTime())) {
            return;
        }
        // The filling and sending run later as a task on the report handler; the result of post is
        // not checked.
        Handler handler = WalletHandlerManager.getInstance().getReportHandler();
        handler.post(new Runnable() {
            public void run() {
                NfcHianalyticsUtil.fillSceneInfoAndReport(info, isSucess, errorCode, currentTime, identify);
            }
        });
    }

    /**
     * Fills the outcome and environment fields and sends the scene asynchronously. The result type
     * is "0" on success and "001" on failure. The cost time is counted from LogC.startTime rather
     * than from the scene's own start: for example, LogC.startTime 1000 and currentTime 4500 give
     * "3500".
     */
    public static void fillSceneInfoAndReport(HianalyticsSceneInfo info,
            boolean isSucess, int errorCode, long currentTime,
            String identify) {
        Context context = BaseCommonContext.getInstance().getContext();
        info.setStatusInfo("0");
        String resultType = "0";
        if (!isSucess) {
            resultType = "001";
        }
        info.setResultType(resultType);
        info.setErrorCode(errorCode);
        info.setEndTime(currentTime);
        info.setCostTime(String.valueOf(currentTime - LogC.startTime));
        // The status written earlier is replaced here by the WLACManager status as text, so this
        // value is the one sent.
        info.setStatusInfo(String.valueOf(WLACManager.getInstance().getWlacStatus()));
        // With no active network, the state is the empty string; otherwise it is the DetailedState
        // enum name, such as CONNECTED.
        NetworkInfo networkInfo = NetworkUtil.getActiveNetworkInfo(context);
        String networkStatus = "";
        if (networkInfo != null) {
            networkStatus = networkInfo.getDetailedState().name();
        }
        info.setNetworkState(networkStatus);
        info.setIdentify(identify);
        info.setNetworkType(NetworkUtil.getNetworkTypeName(context));
        HianalyticsManage.getInstance().sendReportAsync(info);
    }

    /**
     * A null info is ignored. Otherwise the app and package fields are filled on the report
     * handler; nothing here sends the scene.
     */
    public static void postSwipeSceneInfo(final HianalyticsSceneInfo info) {
        if (info == null) {
            return;
        }
        WalletHandlerManager.getInstance().getReportHandler().post(new Runnable() {
            public void run() {
                NfcHianalyticsUtil.fillSwipeAppInfo(info);
            }
        });
    }

    /**
     * When the foreground package is the wallet package named in the check, or no caller app name
     * is set, the app name comes from SwipeCardBaseUtil.getAppName. Otherwise the caller's app
     * name is used. The package field is always the foreground package.
     */
    public static void fillSwipeAppInfo(HianalyticsSceneInfo info) {
        Context context = BaseCommonContext.getInstance().getContext();
        String currentActivity = SwipeCardBaseUtil.getForegroundPackageName(context);
        if ("com.huawei.wallet".equals(currentActivity)
                || TextUtils.isEmpty(SwipeCardBaseUtil.getCallerAppName())) {
            info.setAppName(SwipeCardBaseUtil.getAppName(context));
        } else {
            info.setAppName(SwipeCardBaseUtil.getCallerAppName());
        }
        info.setPackageName(currentActivity);
    }

    /**
     * All four parts must be non-empty and the context non-null. The TextUtils.isEmpty tests come
     * first so that trim() is never called on null, and the trimmed values then catch text made
     * only of spaces, such as a province of "  ".
     */
    public static boolean isAddressComplete(Context context, String detailAddress, String province, String city,
            String nameCommunity) {
        return (!TextUtils.isEmpty(detailAddress) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)
                && !TextUtils.isEmpty(nameCommunity) && context != null
                && !StringUtil.isAnyEmpty(true, detailAddress.trim(), province.trim(), city.trim(),
                nameCommunity.trim()));
    }

    /**
     * Requires a complete address through isAddressComplete. Appending "" turns a null optional
     * field into the text null, so the district, town, street and poiId keys are present even when
     * not given. The map is sent under the same key as reportDetailAddress.
     */
    public static void reportDetailAddressFields(Context context, String detailAddress, String nameCommunity,
            String province, String city, String district, String town, String street, String districtId,
            String poiId) {
        if (!isAddressComplete(context, detailAddress, province, city, nameCommunity)) {
            LogC.info(LOG_TAG, "onReportDetailAddress.context or address is null.");
            return;
        }
        LogC.info(LOG_TAG, "onReportDetailAddress begin:");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("detailAddress", detailAddress + "");
        map.put("nameCommunity", nameCommunity + "");
        map.put("province", province + "");
        map.put("city", city + "");
        map.put("district", district + "");
        map.put("town", town + "");
        map.put("street", street + "");
        map.put("poiId", poiId + "");
        WalletHiAnalytics.reportBiEvent(0, "onReport_commnity_AccessCard_Address", map);
        LogC.info(LOG_TAG, "onReportDetailAddress Success.");
    }

    /**
     * A null address or an incomplete one stops the report. The Address's ad name is sent under
     * district, and operType is sent as text. The map has no town or street keys.
     */
    public static void reportDetailAddress(Context context, Address address, int operType) {
        if (address == null) {
            LogC.info(LOG_TAG, "onReportDetailAddress address is null.");
            return;
        }
        if (!isAddressComplete(context, address.getAddress(), address.getProvinceName(),
                address.getCityName(), address.getCommunityName())) {
            LogC.info(LOG_TAG, "onReportDetailAddress.context or address is null.");
            return;
        }
        LogC.info(LOG_TAG, "operType :" + operType);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("detailAddress", address.getAddress() + "");
        map.put("nameCommunity", address.getCommunityName() + "");
        map.put("province", address.getProvinceName() + "");
        map.put("city", address.getCityName() + "");
        map.put("district", address.getAdName() + "");
        map.put("poiId", address.getPoiId() + "");
        map.put("operType", operType + "");
        WalletHiAnalytics.reportBiEvent(0, "onReport_commnity_AccessCard_Address", map);
    }

    /**
     * Map of userId or default, issueId or def_issue_id, cardType, deviceType and settingType,
     * sent under default_card_setting.
     */
    public static void reportDefaultCardSetting(Context context, String issuerId, String transactionCode, int cardType,
            int settingType) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForDefaultCardChange: context is null.", false);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "onReportForDefaultCardSeeting seetingType=" + settingType, false);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        map.put("userId", TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        map.put("issueId", TextUtils.isEmpty(issuerId) ? DEF_ISSUE_ID : issuerId);
        map.put("cardType", String.valueOf(cardType));
        map.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        map.put("settingType", String.valueOf(settingType));
        WalletHiAnalytics.reportBiEvent(0, DEFAULT_CARD_SETTING, map);
    }

    /**
     * Row time|userId, sent under c8_file_abnormal.
     */
    public static void reportC8FileAbnormal(Context context) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForC8FileAbnormal.context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        LogC.infoWithFlag(LOG_TAG, "onReportForC8FileAbnormal success.", false);
        WalletHiAnalytics.reportBaseEvent(0, C8_FILE_ABNORMAL, value.toString());
    }

    /**
     * Common fields plus a fixed English eventDes, sent under click_double_click_power_close_tips.
     */
    public static void reportCloseDoubleClickTips(Context context) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForCloseDoubleClickTips.context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        fillCommonFields(context, map);
        map.put("eventDes", "click the tip to close double-click power switch");
        WalletHiAnalytics.reportBiEvent(0, CLICK_DOUBLE_CLICK_POWER_CLOSE_TIPS, map);
        LogC.infoWithFlag(LOG_TAG, "onReportForCloseDoubleClickTips success.", false);
    }

    /**
     * Only issuerId is sent; no user or device fields are added, and a null issuerId is sent as a
     * null value.
     */
    public static void reportCloudCard(Context context, String eventKey, String issuerId) {
        if (context == null) {
            LogC.info(LOG_TAG, "onReportForCloudCard, context is null.");
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("issuerId", issuerId);
        WalletHiAnalytics.reportBiEvent(1, eventKey, map);
        LogC.infoWithFlag(LOG_TAG, "onReportForCloudCard: success", false);
    }

    /**
     * eventTime, domainName and result, sent under the caller's eventKey with 1 as the first
     * argument.
     */
    public static void reportOcrOrGarraDorEvent(Context context, String domainName, String result, String eventKey) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForOcrOrGarraDorEvent: context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("eventTime", "" + System.currentTimeMillis());
        map.put("domainName", domainName);
        map.put("result", result);
        WalletHiAnalytics.reportBiEvent(1, eventKey, map);
        LogC.infoWithFlag(LOG_TAG, "onReportForOcrOrGarraDorEvent: success", false);
    }

    /**
     * Goes through reportTrafficEvent, so the null-context and empty-key checks apply and the
     * common fields are added after issue_id.
     */
    public static void reportTrafficEventWithIssueId(Context context, String key, String id) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("issue_id", id);
        reportTrafficEvent(context, key, map);
    }

    /**
     * The central map path that most of the helpers below end in. A null context is checked first
     * and an empty key second; either one logs and returns without sending. Otherwise deviceType
     * and clientVersion are written into the given map, or into a new map when it is null, before
     * it is sent.
     */
    public static void reportTrafficEvent(Context context, String key, LinkedHashMap<String, String> map) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportTrafficEvent, context is null.", false);
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogC.infoWithFlag(LOG_TAG, "onReportTrafficEvent, key is null.", false);
            return;
        }
        LinkedHashMap<String, String> linkedMap = addCommonFields(context, map);
        WalletHiAnalytics.reportBiEvent(0, key, linkedMap);
        LogC.infoWithFlag(LOG_TAG, "onReportTrafficEvent: success, eventKey=" + key, false);
    }

    /**
     * resultCode is written into the caller's map, or into a new one when it is null, before
     * reportEventWithCommonFields checks the context. So the map is changed even when nothing is
     * sent.
     */
    public static void reportResultCodeEvent(Context context, String eventKey, String key, int resultCode,
            LinkedHashMap<String, String> map) {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        map.put("resultCode", String.valueOf(resultCode));
        reportEventWithCommonFields(context, eventKey, key, map);
    }

    /**
     * Reports through the current bank-card session and does nothing when none is set.
     */
    public static void reportOpenBankCardInfo(Context context) {
        HianalyticsOpenBankCardInfo info = bankCardInfo;
        if (info != null) {
            info.report(context);
        }
    }

    /**
     * Marks the session's start; it does nothing without a session.
     */
    public static void recordOpenBankCardStartTime() {
        HianalyticsOpenBankCardInfo info = bankCardInfo;
        if (info != null) {
            info.recordStartTime();
        }
    }

    /**
     * Marks the verify step in the current session, if one exists.
     */
    public static void recordOpenBankCardVerifyTime() {
        HianalyticsOpenBankCardInfo info = bankCardInfo;
        if (info != null) {
            info.recordVerifyTime();
        }
    }

    /**
     * Marks the pay step in the current session, if one exists.
     */
    public static void recordOpenBankCardPayTime() {
        HianalyticsOpenBankCardInfo info = bankCardInfo;
        if (info != null) {
            info.recordPayTime();
        }
    }

    /**
     * Stores the result code on the session for the later report; it is ignored when no session
     * exists.
     */
    public static void setOpenBankCardResultCode(String resultCode) {
        HianalyticsOpenBankCardInfo info = bankCardInfo;
        if (info != null) {
            info.setResultCode(resultCode);
        }
    }

    /**
     * Marks the session's end; markBindCardEnd calls this too.
     */
    public static void recordOpenBankCardEndTime() {
        HianalyticsOpenBankCardInfo info = bankCardInfo;
        if (info != null) {
            info.recordEndTime();
        }
    }

    /**
     * Replaces any previous session. The old one is not reported, so its recorded times are lost
     * unless reportOpenBankCardInfo ran first.
     */
    public static void setBankCardInfo(Context context, String viewId, String actionId, String key) {
        bankCardInfo = new HianalyticsOpenBankCardInfo(context, viewId, actionId, key);
    }

    /**
     * After this, every bank-card record and report call is a no-op until setBankCardInfo runs
     * again.
     */
    public static void clearBankCardInfo() {
        bankCardInfo = null;
    }

    /**
     * Reports through the current traffic-card session via reportOpenSlot; it does nothing when
     * none is set.
     */
    public static void reportOpenTrafficCardInfo(Context context) {
        HianalyticsOpenTrafficCardInfo info = trafficCardInfo;
        if (info != null) {
            info.reportOpenSlot(context);
        }
    }

    /**
     * Sets the session's first action time; it does nothing without a session.
     */
    public static void recordOpenTrafficCardStartTime() {
        HianalyticsOpenTrafficCardInfo info = trafficCardInfo;
        if (info != null) {
            info.setFirstActionTime();
        }
    }

    /**
     * Sets the session's second action time; it does nothing without a session.
     */
    public static void recordOpenTrafficCardEndTime() {
        HianalyticsOpenTrafficCardInfo info = trafficCardInfo;
        if (info != null) {
            info.setSecondActionTime();
        }
    }

    /**
     * Replaces any previous traffic-card session without reporting it.
     */
    public static void setTrafficCardInfo(Context context, String viewId, String actionId, String key) {
        trafficCardInfo = new HianalyticsOpenTrafficCardInfo(context, viewId, actionId, key);
    }

    /**
     * clearIssueProcess also calls this, so ending an issue process drops the traffic-card
     * session.
     */
    public static void clearTrafficCardInfo() {
        trafficCardInfo = null;
    }

    /**
     * Row time|name2 or def_issue_id|name1 or def_name|userId|model|start source|device id|name3.
     * name2 comes before name1, and name3 is appended unguarded, so null becomes the text null.
     */
    public static void reportRepairResult(Context context, String name1, String name2, String name3) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForCardOpenAction.context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        value.append("|");
        value.append(TextUtils.isEmpty(name2) ? DEF_ISSUE_ID : name2);
        value.append("|");
        value.append(TextUtils.isEmpty(name1) ? DEF_NAME : name1);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        String deviceType = PhoneDeviceUtil.getDefaultPhoneModel();
        value.append("|");
        value.append(deviceType);
        String transactionId = ExpandReportUtil.getInstance().getStartSource();
        value.append("|");
        value.append(transactionId);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        value.append("|");
        value.append(deviceId);
        value.append("|");
        value.append(name3);

        WalletHiAnalytics.reportBaseEvent(0, REPAIR_RESULT, value.toString());
        LogC.infoWithFlag(LOG_TAG, "onReportForRepairResult success.", false);
    }

    /**
     * User fields plus payType, set to key, and the flag as "1" or "0", sent under eventKey with 1
     * as the first argument.
     */
    public static void reportPaychangeCardAndCodePayType(Context context, String eventKey, String key ,
            boolean isPaychangeSymbol) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportPaychangeCardandCodePayType, context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = buildUserFieldMap(context);
        map.put("payType", key);
        map.put("isPaychangeSymbol", isPaychangeSymbol ? "1" : "0");
        WalletHiAnalytics.reportBiEvent(1, eventKey, map);
        LogC.infoWithFlag(LOG_TAG, "onReportPaychangeCardandCodePayType: success", false);
    }

    /**
     * The common fields are written into the caller's HashMap in place, then the whole map is
     * serialized to a JSON object string and sent through reportBaseEventLegacy. params and
     * context must not be null, because fillCommonFields writes to and reads from them.
     */
    public static void reportEventAsJson(Context context, String identification, HashMap<String, String> params) {
        fillCommonFields(context, params);
        JSONObject jsonObject = new JSONObject(params);
        WalletHiAnalytics.reportBaseEventLegacy(0, identification, jsonObject.toString());
    }

    public static void onPauseForUserClientOperationTrack(Context context, final String pageName) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onPauseForUserClientOperationTrack: context is null.", false);
            return;
        }
        // The queued task holds only the application context, so it does not keep the given
        // Activity or other short-lived context reachable until it runs.
        final Context applicationContext = context.getApplicationContext();
        WalletHandlerManager.getInstance().getReportHandler().post(new Runnable() {
            public void run() {
                NfcHianalyticsUtil.pauseTrack(pageName, applicationContext);
            }
        });
    }

    /**
     * The params map is captured by reference, not copied. Changes the caller makes before the
     * task runs are included in the pause report.
     */
    public static void onPauseForUserClientOperationTrackWithParams(Context context, final String pageName,
            final Map<String, String> params) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onPauseForUserClientOperationTrack: context is null.", false);
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        WalletHandlerManager.getInstance().getReportHandler().post(new Runnable() {
            public void run() {
                NfcHianalyticsUtil.pauseTrackWithParams(pageName, applicationContext, params);
            }
        });
    }

    /**
     * Posts resumeTrack to the report handler with the application context; a null context is
     * logged and ignored.
     */
    public static void onResumeForUserClientOperationTrack(Context context, final String pageName) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onResumeForUserClientOperationTrack: context is null.", false);
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        WalletHandlerManager.getInstance().getReportHandler().post(new Runnable() {
            public void run() {
                NfcHianalyticsUtil.resumeTrack(pageName, applicationContext);
            }
        });
    }

    /**
     * As with the pause variant, params is read only when the task runs, so later changes by the
     * caller are seen.
     */
    public static void onResumeForUserClientOperationTrackWithParams(Context context, final String pageName,
            final Map<String, String> params) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onResumeForUserClientOperationTrack: context is null.", false);
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        WalletHandlerManager.getInstance().getReportHandler().post(new Runnable() {
            public void run() {
                NfcHianalyticsUtil.resumeTrackWithParams(pageName, applicationContext, params);
            }
        });
    }

    /**
     * Runs on the calling thread. postPauseTrack calls it directly, so despite that name no
     * posting happens on that path.
     */
    public static void pauseTrack(String pageName, Context context) {
        WalletHiAnalytics.onPause(0, pageName, buildBaseFieldMap(context));
        LogC.infoWithFlag(LOG_TAG, "onPauseForUserClientOperationTrack success.", false);
    }

    /**
     * The page-pause event carries the fields from buildTrackParams with the caller's params
     * merged in.
     */
    public static void pauseTrackWithParams(String pageName, Context context, Map<String, String> params) {
        WalletHiAnalytics.onPause(0, pageName, buildTrackParams(context, params));
        LogC.infoWithFlag(LOG_TAG, "onPauseForUserClientOperationTrack success.", false);
    }

    /**
     * Runs on the calling thread; postResumeTrack calls it directly without posting.
     */
    public static void resumeTrack(String pageName, Context context) {
        WalletHiAnalytics.onResume(0, pageName, buildBaseFieldMap(context));
        LogC.infoWithFlag(LOG_TAG, "onResumeForUserClientOperationTrack success.", false);
    }

    /**
     * reportPageResume calls this directly, so that path runs on the caller's thread.
     */
    public static void resumeTrackWithParams(String pageName, Context context, Map<String, String> params) {
        WalletHiAnalytics.onResume(0, pageName, buildTrackParams(context, params));
        LogC.infoWithFlag(LOG_TAG, "onResumeForUserClientOperationTrack success.", false);
    }

    /**
     * The transaction id is the fixed value from the TransacTionId holder, read once per process,
     * followed by the phone model and version code.
     */
    public static LinkedHashMap<String, String> buildBaseFieldMap(Context context) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("transactionId", getTransactionId());
        map.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        map.put("clientVersion", String.valueOf(PackageUtil.getVersionCode(context)));
        return map;
    }

    /**
     * The caller's params are put last, so they replace built-in keys of the same name. For
     * example, params holding clientVersion=x send x instead of the real version. A null params
     * map sends only the five built-in fields.
     */
    public static LinkedHashMap<String, String> buildTrackParams(Context context, Map<String, String> params) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("transactionId", getTransactionId());
        map.put("deviceID", PhoneDeviceUtil.getUdidValue(context));
        map.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        map.put("clientVersion", String.valueOf(PackageUtil.getVersionCode(context)));
        map.put("productForm", "1");
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }

    /**
     * Reading this the first time initializes TransacTionId, which fixes the value for later
     * calls.
     */
    public static String getTransactionId() {
        return TransacTionId.getTransactionId();
    }

    /**
     * A null context gives an empty map, so callers still send their own fields without the user
     * ones. Otherwise the map holds userId or "default", a device id from getDeviceIdWithFallback
     * masked in the middle, the current time and the phone model.
     */
    public static LinkedHashMap<String, String> buildUserFieldMap(Context context) {
        if (context == null) {
            return new LinkedHashMap<>();
        }
        LinkedHashMap<String, String> userFieldMap = new LinkedHashMap<>();
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        userId = TextUtils.isEmpty(userId) ? "default" : userId;
        String deviceId = PhoneDeviceUtil.getDeviceIdWithFallback(context);
        String deviceType = PhoneDeviceUtil.getDefaultPhoneModel();
        userFieldMap.put("userId", userId);
        userFieldMap.put("deviceId", WalletReportUtil.maskMiddle(deviceId));
        userFieldMap.put("time", "" + System.currentTimeMillis());
        userFieldMap.put("deviceType", deviceType);
        return userFieldMap;
    }

    /**
     * The operation goes under the key opreation, spelled as it stands here, and the issuer id
     * goes under issue_id; sent with 1 as the first argument.
     */
    public static void reportSmartAssistant(Context context, String eventKey, String operation,
            String isSupportHuaweiPay, String targetAid, String issuerId) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForSmartAssistant, context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        map.put("opreation", operation);
        map.put("isSupportHuaweiPay", isSupportHuaweiPay);
        map.put("targetAid", targetAid);
        map.put("issue_id", issuerId);
        WalletHiAnalytics.reportBiEvent(1, eventKey, map);
        LogC.infoWithFlag(LOG_TAG, "onReportForSmartAssistant: success", false);
    }

    /**
     * The map must not be null: deviceType is written into the caller's map before it is sent.
     */
    public static void reportSmartAssistantEvent(String eventKey, LinkedHashMap<String, String> map) {
        map.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        WalletHiAnalytics.reportBiEvent(1, eventKey, map);
        LogC.infoWithFlag(LOG_TAG, "onReportForSmartAssistant: success", false);
    }

    /**
     * Row time|userId|status, sent under double_click_power_switch_status.
     */
    public static void reportDoubleClickSwitchStatus(Context context, int status) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForDoubleClickSwitchStatus.context is null.", false);
            return;
        }
        StringBuilder value = new StringBuilder();
        value.append("" + System.currentTimeMillis());
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        value.append("|");
        value.append(status);
        LogC.infoWithFlag(LOG_TAG, "onReportForDoubleClickSwitchStatus success.", false);
        WalletHiAnalytics.reportBaseEvent(0, DOUBLE_CLICK_POWER_SWITCH_STATUS, value.toString());
    }

    /**
     * Sends nothing unless LicenseCommonUtil reports the agreement as accepted. romStatus and
     * uiStatus come from getPowerBtnStatus with false and true respectively, and are sent next to
     * the common fields and eventDes under the caller's key.
     */
    public static void reportDoubleClickSwitchStatusWithMap(Context context, String key, String eventDes) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForDoubleClickSwitchStatus.context is null.", false);
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.errorWithFlagRaw(LOG_TAG, "has not accepted agreement, fail to reportDoubleClickPowerBtnSwitchStatus", false);
            return;
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        fillCommonFields(context, map);
        int romStatus = DoubleClickPowerBtnUtil.getPowerBtnStatus(context, false);
        int uiStatus = DoubleClickPowerBtnUtil.getPowerBtnStatus(context, true);
        map.put("romStatus", romStatus + "");
        map.put("uiStatus", uiStatus + "");
        map.put("eventDes", eventDes);
        WalletHiAnalytics.reportBiEvent(0, key, map);
        LogC.infoWithFlag(LOG_TAG, "onReportForDoubleClickSwitchStatus success.", false);
    }

    /**
     * Passes 0 as the second type. That makes the cardType column empty on both paths: "0" is
     * mapped to empty in the pipe row, and 0 to "" in the named-field map.
     */
    public static void reportCardIssueProcessSimple(Context context, long transactionId, String name1, String name2,
            String name3, String name4, int type) {
        reportCardIssueProcessByAccount(context, transactionId, name1, name2, name3, name4, type, 0);
    }

    /**
     * When AccountComonUtil.isChina2() is true, the fields are packed into a map for the pipe-row
     * builder; otherwise they go to the named-field report. A null context stops both paths.
     */
    public static void reportCardIssueProcessByAccount(Context context, long transactionId, String name1, String name2,
            String name3, String name4, int type, int type2) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportForCardIssueProcess: context is null.", false);
            return;
        }
        if (AccountComonUtil.isChina2()) {
            buildCardIssueMapAndReport(context, transactionId, name1, name2, name3, name4, type, type2);
        }
        else {
            reportCardIssueProcessViaReportUtil(transactionId, name1, name2, name3, name4, type, type2);
        }
    }

    /**
     * Maps the positional names to keys: name1 viewId, name2 actionId, name3 cardName, name4
     * issuerId, type as cardGroupType and type2 as cardType. sourceOpenCard, convergenceSelect and
     * activityContent are not set, so those columns become the text null.
     */
    public static void buildCardIssueMapAndReport(Context context, long transactionId, String name1, String name2,
            String name3, String name4, int type, int type2) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("cardRequestId", String.valueOf(transactionId));
        map.put("viewId", name1);
        map.put("actionId", name2);
        map.put("cardName", name3);
        map.put("issuerId", name4);
        map.put("cardType", String.valueOf(type2));
        map.put("cardGroupType", String.valueOf(type));
        reportCardIssueProcessByGroup(context, map);
    }

    /**
     * Builds a 16-column row:
     * cardRequestId|time|viewId|actionId|cardName|issuerId|model|userId|start source|device
     * id|cardType|UDID|sourceOpenCard|convergenceSelect|upload info|activityContent. Keys that are
     * absent are appended as the text null. map must not be null.
     */
    public static void reportCardIssueProcessByGroup(Context context, LinkedHashMap<String, String> map) {
        StringBuilder value = new StringBuilder();
        value.append(map.get("cardRequestId"));
        value.append("|");
        value.append(System.currentTimeMillis());
        value.append("|");
        value.append(map.get("viewId"));
        value.append("|");
        value.append(map.get("actionId"));
        value.append("|");
        value.append(TextUtils.isEmpty(map.get("cardName")) ? DEF_NAME : map.get("cardName"));
        value.append("|");
        value.append(TextUtils.isEmpty(map.get("issuerId")) ? DEF_ISSUE_ID : map.get("issuerId"));
        String deviceType = PhoneDeviceUtil.getDefaultPhoneModel();
        value.append("|");
        value.append(deviceType);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        value.append("|");
        value.append(TextUtils.isEmpty(userId) ? DEFAULT_VALUE : userId);
        ExpandReportUtil instance = ExpandReportUtil.getInstance();
        String transactionId = instance.getStartSource();
        value.append("|");
        value.append(transactionId);
        ExpandReportUtil expreportUtil = ExpandReportUtil.getInstance();
        String deviceId = expreportUtil.getDeviceId();
        value.append("|");
        value.append(deviceId);
        // A cardType of "0" gives an empty column. A missing cardType does not equal "0", so the
        // lookup's null is appended as the text null.
        String cardTypeTemp = TextUtils.equals(map.get("cardType"), "0") ? "" : map.get("cardType");
        value.append("|");
        value.append(cardTypeTemp);
        String deviceInfo = PhoneDeviceUtil.getUdidValue(context);
        value.append("|");
        value.append(deviceInfo);
        LogC.infoWithFlag(LOG_TAG, "onReportForCardIssueProcess success.", false);
        // A missing or non-numeric cardGroupType leaves type 0, which matches no branch below, so
        // the row is built but not sent.
        int type = 0;
        try {
            type = Integer.parseInt(map.get("cardGroupType"));
        }
        catch (NumberFormatException e) {
            LogC.infoWithFlag(LOG_TAG, "NumberFormatException", false);
        }
        // Empty or absent optional fields are written as the text null, so the row keeps its
        // width.
        final String sourceOpenCardTemp = TextUtils.isEmpty(map.get("sourceOpenCard")) ? "null" : map.get("sourceOpenCard");
        value.append("|");
        value.append(sourceOpenCardTemp);
        value.append("|");
        final String convergenceSelectTemp = TextUtils.isEmpty(map.get("convergenceSelect")) ?
                "null" : map.get("convergenceSelect");
        value.append(convergenceSelectTemp);
        value.append("|");
        // The upload info from LogUploadOperator is appended as returned.
        value.append(LogUploadOperator.getInstance(context).getUploadInfo());
        value.append("|");
        final String activityContentTemp = !TextUtils.isEmpty(map.get("activityContent")) ?
                map.get("activityContent") : "null";

        value.append(activityContentTemp);
        // 2 traffic card, 1 bank card, 4 access card, 6 white card
        if (2 == type) {
            WalletHiAnalytics.reportBaseEvent(0, TRAFFIC_CARD_ISSUE_PROCESS, value.toString());
        } else if (1 == type) {
            WalletHiAnalytics.reportBaseEvent(0, BANK_CARD_ISSUE_PROCESS, value.toString());
        } else if (4 == type) {
            // This literal holds the same text as ACCESS_CARD_ISSUE_PROCESS, and the one below the
            // same as WHITE_CARD_ISSUE_PROCESS.
            WalletHiAnalytics.reportBaseEvent(0, "access_card_issue_process", value.toString());
        } else if (6 == type) {
            WalletHiAnalytics.reportBaseEvent(0, "white_card_issue_process", value.toString());
        }
    }

    /**
     * Named-field form of the card-issue report, sent through WalletReportUtil. name1 goes under
     * pageName, and a zero type2 gives an empty cardType. For example, type 2 and type2 0 send
     * traffic_card_issue_process with cardType "".
     */
    public static void reportCardIssueProcessViaReportUtil(long transactionId, String name1, String name2, String name3,
            String name4, int type, int type2) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("cardRequestId", "" + transactionId);
        map.put("pageName", name1);
        map.put("actionId", name2);
        map.put("cardName", TextUtils.isEmpty(name3) ? DEF_NAME : name3);
        map.put("issuerId", TextUtils.isEmpty(name4) ? DEF_ISSUE_ID : name4);
        map.put("cardType", type2 != 0 ? String.valueOf(type2) : "");
        String cardIssueKey;
        if (2 == type) {
            cardIssueKey = TRAFFIC_CARD_ISSUE_PROCESS;
        } else if (1 == type) {
            cardIssueKey = BANK_CARD_ISSUE_PROCESS;
        } else if (4 == type) {
            cardIssueKey = "access_card_issue_process";
        } else if (6 == type) {
            cardIssueKey = "white_card_issue_process";
        } else {
            // Any group type other than 1, 2, 4 or 6 is still sent, under defaultkey. For example,
            // type 3 reaches defaultkey, whereas the pipe-row path sends nothing for it.
            cardIssueKey = "defaultkey";
        }
        WalletReportUtil.reportBIEvent(cardIssueKey, map);
    }

    /**
     * Returns quietly, with no log, on a null context or a blank event key. The common fields
     * overwrite same-named keys in the caller's map: uid is the stored user or "default", deviceID
     * is the raw UDID, and transactionId is ExpandReportUtil's device id.
     */
    public static void reportEventWithCommonFields(Context context,
            String eventKey, String issueId, LinkedHashMap<String, String> map) {
        if (context == null || StringUtil.isEmpty(eventKey, true)) {
            return;
        }
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        String model = PhoneDeviceUtil.getDefaultPhoneModel();
        map.put("deviceType", model);
        String userId =  AccountManager.getInstance().getUserIdFromPreferences(context);
        map.put("uid", TextUtils.isEmpty(userId) ? "default" : userId);
        String deviceId = PhoneDeviceUtil.getUdidValue(context);
        map.put("deviceID", deviceId);
        String transId = ExpandReportUtil.getInstance().getDeviceId();
        map.put("transactionId", transId);
        map.put("clientVersion", String.valueOf(PackageUtil.getVersionCode(context)));
        // issue_id is added only for a non-blank issuer id, so a blank one leaves any issue_id
        // already in the map untouched.
        if (!StringUtil.isEmpty(issueId, true)) {
            map.put("issue_id", issueId);
        }
        WalletHiAnalytics.reportBiEvent(0, eventKey, map);
    }

    /**
     * Returns the same map it was given, after writing deviceType and clientVersion into it, or a
     * new map when it is null. It has no context check of its own; reportCardFaceShop and
     * reportTrafficEvent check first, while addCommonParams passes the context through as given.
     */
    public static LinkedHashMap<String, String> addCommonFields(Context context, LinkedHashMap<String,
            String> map) {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        String model = PhoneDeviceUtil.getDefaultPhoneModel();
        map.put("deviceType", model);
        map.put("clientVersion", String.valueOf(PackageUtil.getVersionCode(context)));
        return map;
    }
    /**
     * Same as reportCardFaceShop, including the in-place change to the caller's map.
     */
    public static void onReportForCardFaceShop(Context context, String key, LinkedHashMap<String, String> map) {
        reportCardFaceShop(context, key, map);
    }

    /**
     * The caller's LinkedHashMap is changed in place by reportTrafficEvent.
     */
    public static void reportEvent(Context context, String key, LinkedHashMap<String, String> map) {
        reportTrafficEvent(context, key, map);
    }

    public static void reportEvent(Context context, String key, HashMap<String, String> map) {
        // The HashMap is copied first, so the caller's map is left unchanged and the field order
        // follows HashMap iteration. A null map throws here; reportEventWithMap accepts null.
        reportTrafficEvent(context, key, new LinkedHashMap<>(map));
    }

    /** Reports a traffic event from any map; the entries keep the map's own order. */
    public static void reportEventWithMap(Context context, String key, Map<String, String> map) {
        reportTrafficEvent(context, key, map == null ? new LinkedHashMap<>() : new LinkedHashMap<>(map));
    }

    /**
     * The HashMap overload of reportEvent is chosen at compile time, so the map is copied before
     * sending.
     */
    public static void reportBiEvent(Context context, String key, HashMap<String, String> map) {
        reportEvent(context, key, map);
    }

    /** Reports the event with desc under "desc". */
    public static void reportEvent(Context context, String key, String desc) {
        // A null desc is still put, as a null value under "desc".
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("desc", desc);
        reportTrafficEvent(context, key, map);
    }

    /**
     * Sends only deviceType and clientVersion under the key.
     */
    public static void reportEvent(Context context, String key) {
        reportTrafficEvent(context, key, new LinkedHashMap<>());
    }

    /**
     * Same as reportEvent with only a key.
     */
    public static void reportClickEvent(Context context, String key) {
        reportEvent(context, key);
    }

    /**
     * Sends desc under "desc" through reportEvent.
     */
    public static void reportClickEvent(Context context, String key, String desc) {
        reportEvent(context, key, desc);
    }

    /**
     * Sends the issuer id under issue_id through reportTrafficEventWithIssueId.
     */
    public static void onReportTrafficEvent(Context context, String key, String issuerId) {
        reportTrafficEventWithIssueId(context, key, issuerId);
    }

    /**
     * Runs resumeTrackWithParams on the calling thread, not on the report handler.
     */
    public static void reportPageResume(Context context, String pageName, Map<String, String> params) {
        resumeTrackWithParams(pageName, context, params);
    }

    /**
     * Runs pauseTrackWithParams on the calling thread.
     */
    public static void reportPagePause(Context context, String pageName, Map<String, String> params) {
        pauseTrackWithParams(pageName, context, params);
    }

    /**
     * Calls resumeTrack directly; no handler post is made here.
     */
    public static void postResumeTrack(Context context, String pageName) {
        resumeTrack(pageName, context);
    }

    /**
     * Calls pauseTrack directly on the calling thread.
     */
    public static void postPauseTrack(Context context, String pageName) {
        pauseTrack(pageName, context);
    }

    /**
     * Same as reportHeartEvent; a null bean still sends the base fields.
     */
    public static void reportHeartBeat(Context context, WalletHeartReportBean bean, String eventKey) {
        reportHeartEvent(context, bean, eventKey);
    }

    /**
     * Same as reportTransportCoupon; the caller's map gains the added fields.
     */
    public static void reportCouponEvent(Context context, LinkedHashMap<String, String> map) {
        reportTransportCoupon(context, map);
    }

    /**
     * Same as addCommonFields, which returns the given map after changing it.
     */
    public static LinkedHashMap<String, String> addCommonParams(Context context, LinkedHashMap<String, String> map) {
        return addCommonFields(context, map);
    }

    /**
     * Goes to reportCardIssueProcess, so only type 6 results in a report.
     */
    public static void reportOpenCardResult(Context context, long transactionId, String viewId, String actionId,
            String cardId, String cardName, String groupType, String name, int type) {
        reportCardIssueProcess(context, transactionId, viewId, actionId, cardId, cardName, groupType, name, type);
    }

    /**
     * Same as reportCrossDeviceResult.
     */
    public static void reportCrossDevice(Context context, String issuerId, String operType, int resultCode,
            String resultDesc, String userOperType) {
        reportCrossDeviceResult(context, issuerId, operType, resultCode, resultDesc, userOperType);
    }

    /**
     * Same as reportCrossDeviceResult; nothing is posted to a handler.
     */
    public static void reportCrossDeviceTask(Context context, String issuerId, String operType, int resultCode,
            String resultDesc, String userOperType) {
        reportCrossDeviceResult(context, issuerId, operType, resultCode, resultDesc, userOperType);
    }

    /**
     * User fields come first, then issureID when the issuer id is not null. The caller's params
     * are put last, so they can replace userId, deviceId, time or deviceType.
     */
    public static void reportTransportationBi(Context context, String eventId, String issuerId,
            LinkedHashMap<String, String> params) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "reportTransportationBi: context is null.", false);
            return;
        }
        LinkedHashMap<String, String> map = buildUserFieldMap(context);
        if (issuerId != null) {
            map.put("issureID", issuerId);
        }
        if (params != null) {
            map.putAll(params);
        }
        WalletHiAnalytics.reportBiEvent(0, eventId, map);
    }

    /** The add-card report being built: initAddCardReport starts it, reportAddCardEvent sends it. */
    private static LinkedHashMap<String, String> addCardReport;

    /** Time of the first recorded step of the current issue process; 0 when none is tracked. */
    private static long issueStartTime;

    /** Reports the event with the issuer id under "issue_id" next to the caller's fields. */
    public static void reportBiEvent(Context context, String key, String issuerId, LinkedHashMap<String, String> map) {
        // A copy is made, so the caller's map is not changed; a null issuerId is still put, as a
        // null value.
        LinkedHashMap<String, String> reportMap = map == null ? new LinkedHashMap<>() : new LinkedHashMap<>(map);
        reportMap.put("issue_id", issuerId);
        reportTrafficEvent(context, key, reportMap);
    }

    /** The intelligent-switch state seen at a swipe, one column per value. */
    public static void reportIntelligentSwitchStatus(Context context, String eventResult, String fieldDetected,
            String switchStatus, String locationSwitchStatus, String isSupportAiSelectCard, String swipeType,
            String aid, String uploadAid, String openCardAid, String aiSelectCardAid, String switchCardFailed) {
        // The string overload shares the intelligent_switch_status key with the int overload, but
        // it goes through the map path with deviceType and clientVersion added, not a pipe row.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("event_result", eventResult);
        map.put("field_detected", fieldDetected);
        map.put("intelligentSwitchStatus", switchStatus);
        map.put("intelligentLocationBasedSwitchStatus", locationSwitchStatus);
        map.put("isSupportAiSelectCard", isSupportAiSelectCard);
        map.put("swipe_type", swipeType);
        map.put("AID", aid);
        map.put("intelligentSwitchUploadAid", uploadAid);
        map.put("intelligentSwitchOpenCardAid", openCardAid);
        map.put("aiSelectCardAid", aiSelectCardAid);
        map.put("intelligentSwitchCardFailed", switchCardFailed);
        reportTrafficEvent(context, INTELLIGENT_SWITCH_STATUS, map);
    }

    /**
     * Sent under nfc_card_opened, the same key reportCardOpened uses for its pipe row; empty names
     * and issuer ids get the usual fallbacks.
     */
    public static void reportOpenCardResult(Context context, String aid, String cardName, String issuerId, int type,
            String cityCode) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("aid", aid);
        map.put("cardName", TextUtils.isEmpty(cardName) ? DEF_NAME : cardName);
        map.put("issue_id", TextUtils.isEmpty(issuerId) ? DEF_ISSUE_ID : issuerId);
        map.put("type", String.valueOf(type));
        map.put("cityCode", cityCode);
        reportTrafficEvent(context, NFC_CARD_OPENED, map);
    }

    /**
     * Sends aid, issue_id and cardName under bind_card; the longer overload uses the same key with
     * bank fields.
     */
    public static void reportBindCard(Context context, String aid, String issuerId, String cardName) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("aid", aid);
        map.put("issue_id", TextUtils.isEmpty(issuerId) ? DEF_ISSUE_ID : issuerId);
        map.put("cardName", TextUtils.isEmpty(cardName) ? DEF_NAME : cardName);
        reportTrafficEvent(context, "bind_card", map);
    }

    /**
     * Sent under bind_card with the bank fields built by reportBankBindEvent.
     */
    public static void reportBindCard(Context context, String aid, String bankName, String issuerId, int cardType,
            String extra) {
        reportBankBindEvent(context, "bind_card", aid, bankName, issuerId, cardType, extra);
    }

    /**
     * Same fields as reportBindCard, under bind_card_start.
     */
    public static void reportBindCardStart(Context context, String aid, String bankName, String issuerId,
            int cardType, String extra) {
        reportBankBindEvent(context, "bind_card_start", aid, bankName, issuerId, cardType, extra);
    }

    /**
     * Empty bank names and issuer ids get DEF_NAME and DEF_ISSUE_ID. cardType is sent as text and
     * extra as given.
     */
    private static void reportBankBindEvent(Context context, String key, String aid, String bankName,
            String issuerId, int cardType, String extra) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("aid", aid);
        map.put("bankName", TextUtils.isEmpty(bankName) ? DEF_NAME : bankName);
        map.put("issue_id", TextUtils.isEmpty(issuerId) ? DEF_ISSUE_ID : issuerId);
        map.put("cardType", String.valueOf(cardType));
        map.put("extra", extra);
        reportTrafficEvent(context, key, map);
    }

    /** Ends the tracked issue process; the open-traffic-card session goes with it. */
    public static void clearIssueProcess() {
        // Resetting to 0 lets the next recordIssueStep take a fresh start time.
        issueStartTime = 0L;
        clearTrafficCardInfo();
    }

    /** Records the first step of an issue process; later steps keep that start time. */
    public static void recordIssueStep() {
        // 0 marks that no process is tracked. For example, calls at 1000 and 5000 leave 1000 until
        // clearIssueProcess runs.
        if (issueStartTime == 0L) {
            issueStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Sends only the common fields under issue_success.
     */
    public static void reportIssueSuccess(Context context) {
        reportEvent(context, CARD_ISSUE_SUCCESS);
    }

    /** Gives the reports that follow a transaction id, creating one when none is set. */
    public static void initReport() {
        // The returned id is not kept here.
        ReportBiTransIdManager.getTransId();
    }

    /**
     * Same as initReport.
     */
    public static void prepareReport() {
        initReport();
    }

    /** Starts a new report session: the next session id read is a fresh one. */
    public static void refreshSession() {
        ReportBiTransIdManager.setSessionTransId(null);
    }

    /** Sends the cached events now. */
    public static void flushEvents() {
        WalletHiAnalytics.flushEvents();
    }

    /** The bind-card flow has ended: the open-bank-card session records its end time. */
    public static void markBindCardEnd() {
        // Does nothing when no bank-card session is set.
        recordOpenBankCardEndTime();
    }

    public static void reportBackEvent() {
        // The context comes from BaseCommonContext. If it is null, reportTrafficEvent logs the
        // fact and nothing is sent.
        reportEvent(BaseCommonContext.getContext(), BACK_KEY_PRESS);
    }

    public static void reportPersonalizeFail() {
        // Sent under issue_failed with desc "personalize failed"; a null static context drops it.
        reportEvent(BaseCommonContext.getContext(), CARD_ISSUE_FAILED, "personalize failed");
    }

    /**
     * Any pending add-card map is discarded without being sent.
     */
    public static void initAddCardReport() {
        addCardReport = new LinkedHashMap<>();
    }

    /**
     * Starts the pending map if none exists, then overwrites earlier values of the same keys. An
     * empty issuer id gets def_issue_id.
     */
    public static void fillAddCardReport(Context context, String aid, String productId, String issuerId,
            int cardType) {
        LinkedHashMap<String, String> map = addCardReport;
        if (map == null) {
            map = new LinkedHashMap<>();
            addCardReport = map;
        }
        map.put("aid", aid);
        map.put("productId", productId);
        map.put("issue_id", TextUtils.isEmpty(issuerId) ? DEF_ISSUE_ID : issuerId);
        map.put("cardType", String.valueOf(cardType));
    }

    /**
     * Only updates a pending report; without one, the product id is dropped.
     */
    public static void setReportProductId(String productId) {
        LinkedHashMap<String, String> map = addCardReport;
        if (map != null) {
            map.put("productId", productId);
        }
    }

    /** Sends the add-card report built since initAddCardReport; nothing is sent when none was started. */
    public static void reportAddCardEvent(Context context) {
        // The pending map is detached before the send, so it is gone even when reportTrafficEvent
        // drops it for a null context. A second call sends nothing.
        LinkedHashMap<String, String> map = addCardReport;
        addCardReport = null;
        if (map != null) {
            reportTrafficEvent(context, "add_card", map);
        }
    }

    /**
     * Independent of the pending add-card map; it sends at once under the same add_card key.
     */
    public static void reportAddCard(Context context, String aid, String productId, String cardType, int groupType) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("aid", aid);
        map.put("productId", productId);
        map.put("cardType", cardType);
        map.put("groupType", String.valueOf(groupType));
        reportTrafficEvent(context, "add_card", map);
    }

    /** Reports the caller's map under key, with the sub-event under "event" when one is given. */
    public static void onReportEvent(Context context, String key, String event, LinkedHashMap<String, String> map) {
        // A copy is made, so the caller's map is not changed; a null event adds no "event" key.
        LinkedHashMap<String, String> reportMap = map == null ? new LinkedHashMap<>() : new LinkedHashMap<>(map);
        if (event != null) {
            reportMap.put("event", event);
        }
        reportTrafficEvent(context, key, reportMap);
    }

    /**
     * The card token is masked in the middle before sending; the package name and state are sent
     * as given.
     */
    public static void reportAppState(Context context, String packageName, String cardToken, String appState) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("packageName", packageName);
        map.put("cardToken", WalletReportUtil.maskMiddle(cardToken));
        map.put("appState", appState);
        reportTrafficEvent(context, "card_app_state", map);
    }

    /**
     * Sends refId with fallbacks for an empty bank name and issuer id, under card_added.
     */
    public static void reportCardAdded(Context context, String refId, String bankName, String issuerId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("refId", refId);
        map.put("bankName", TextUtils.isEmpty(bankName) ? DEF_NAME : bankName);
        map.put("issue_id", TextUtils.isEmpty(issuerId) ? DEF_ISSUE_ID : issuerId);
        reportTrafficEvent(context, "card_added", map);
    }

    /**
     * Sent under issue_success, the same key reportIssueSuccess uses, with refId, issue_id and
     * productId.
     */
    public static void reportOpenCardSuccess(Context context, String refId, String issuerId, String productId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("refId", refId);
        map.put("issue_id", TextUtils.isEmpty(issuerId) ? DEF_ISSUE_ID : issuerId);
        map.put("productId", productId);
        reportTrafficEvent(context, CARD_ISSUE_SUCCESS, map);
    }

    /**
     * Sends issue_id and cardType as text under card_info.
     */
    public static void reportCardInfo(Context context, String issuerId, int cardType) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("issue_id", TextUtils.isEmpty(issuerId) ? DEF_ISSUE_ID : issuerId);
        map.put("cardType", String.valueOf(cardType));
        reportTrafficEvent(context, "card_info", map);
    }

    /** The default traffic card moved from one issuer's card to another's; isByCity marks a city change. */
    public static void reportChangeDefaultCard(Context context, String fromIssuerId, String toIssuerId,
            boolean isByCity) {
        // The city flag is sent as "1" or "0"; the issuer ids are sent as given, with no fallback.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("fromIssuerId", fromIssuerId);
        map.put("toIssuerId", toIssuerId);
        map.put("byCity", isByCity ? "1" : "0");
        reportTrafficEvent(context, DEFAULT_CARD_CHANGE, map);
    }

    /**
     * code, msg and extra are sent as given under error_event.
     */
    public static void reportErrorEvent(Context context, String code, String msg, String extra) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("extra", extra);
        reportTrafficEvent(context, "error_event", map);
    }

    /** The flag is sent as "1" for true and "0" for false, as in reportPaychangeSymbol. */
    public static void reportOpenCard(Context context, String actionId, boolean isCardFlag) {
        // Sent under the caller's actionId, which must be non-empty for reportTrafficEvent to
        // send.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("cardFlag", isCardFlag ? "1" : "0");
        reportTrafficEvent(context, actionId, map);
    }

    /**
     * The nickname flag is sent as "1" or "0" under the caller's actionId.
     */
    public static void reportOpenCardLabel(Context context, String actionId, boolean isShowNickName) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("isShowNickName", isShowNickName ? "1" : "0");
        reportTrafficEvent(context, actionId, map);
    }

    /** Whether the swipe page opened the trade channel. */
    public static void reportOpenChannelResult(Context context, boolean isSuccess) {
        // The result goes in the desc field as "1" or "0".
        reportEvent(context, "swipe_open_channel", isSuccess ? "1" : "0");
    }

    /**
     * The swipe type goes in the desc field as its decimal text.
     */
    public static void reportSwipeEvent(Context context, int swipeType) {
        reportEvent(context, "swipe_event", String.valueOf(swipeType));
    }
}
