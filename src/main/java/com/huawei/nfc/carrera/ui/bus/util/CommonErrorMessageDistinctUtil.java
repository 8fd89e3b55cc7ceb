/*
 * Maps numeric error codes from card flows to localized messages. getErrorMessage resolves codes
 * shared across flows and falls back to getRechargeErrorMessage for recharge codes, so a code
 * unknown to both yields null. getOpenCardErrorMessage is a separate table for card-opening codes
 * with no fallback. getCoinPayErrorMessage reads an error JSON from a Bundle. The instance methods
 * are reached through the one shared instance held by the nested Instance class, and several
 * static wrappers forward to the five-argument getErrorMessage.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.os.Bundle;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonErrorMessageDistinctUtil {

    /**
     * Repeat-order code, the only code in these tables given a named constant.
     */
    public static final int REPEAT_ORDER_ERROR_CODE = 1002;

    /**
     * Instances come only from the shared Instance holder.
     */
    private CommonErrorMessageDistinctUtil() {

    }

    /**
     * getInstance
     *
     * @return CommonErrorMessageDistinctUtil
     */
    public static CommonErrorMessageDistinctUtil getInstance() {
        // Returns the single instance created when Instance is initialized.
        return Instance.getSharedInstance();
    }

    /**
     * Short form: not an open-apply flow and no logo or applet name, so codes 23, 1026 and
     * 11100023 give the balance error.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        return getErrorMessage(context, errorCode, false, null, null);
    }

    /** The message for a code that all card flows share, or null for the caller's own codes. */
    public String getCommonErrorMessage(Context context, int errorCode) {
        // Delegates to the static two-argument form, returning null when neither the common nor
        // the recharge table knows the code.
        return getErrorMessage(context, errorCode);
    }

    /**
     * getErrorMessage
     *
     * @param context context
     * @param errorCode errorCode
     * @param isTCOpenApply isTCOpenApply
     * @param appletLogo appletLogo
     * @param outAppletName outAppletName
     * @return String
     */
    public static String getErrorMessage(Context context, int errorCode, boolean isTCOpenApply, String appletLogo, String outAppletName) {
        String errorMessage;
        // Codes matched here take precedence over the recharge table, which is consulted only from
        // default. For example, 24 misses every case here, reaches getRechargeErrorMessage and
        // gets the overdraft message.
        switch (errorCode) {
            case 10:
                errorMessage = context.getString(R.string.nfc_bus_offline_read_card_failed_new);
                break;
            case 20:
                errorMessage = context.getString(R.string.nfc_bus_offline_read_card_failed_new);
                break;
            case 21:
            case 22:
                errorMessage = context.getString(R.string.nfc_bus_offline_card_in_blacklist_new);
                break;
            case 23:
                // Codes 23, 1026 and 11100023 all branch on isTCOpenApply: the apply-order chip
                // amount message for open-apply, the offline balance message otherwise.
                if (isTCOpenApply) {
                    errorMessage = context.getString(R.string.nfc_traffic_apply_order_chip_amount_error);
                } else {
                    errorMessage = context.getString(R.string.nfc_bus_offline_card_balance_error_new);
                }
                break;
            case 100:
                // Same retry message as 1302, 1303 and 1399.
                errorMessage = context.getString(R.string.nfc_recharge_fail_retry_no_need_pay);
                break;
            case 1001:
                errorMessage = context.getString(R.string.nfc_balance_reach_limit);
                break;
            case REPEAT_ORDER_ERROR_CODE:
                errorMessage = context.getString(R.string.nfc_repeat_order_new);
                break;
            case 1003:
                errorMessage = context.getString(R.string.nfc_recharge_amount_less_than_overdraft);
                break;
            case 1007:
                errorMessage = context.getString(R.string.nfc_recharge_amount_error);
                break;
            case 1026:
                if (isTCOpenApply) {
                    errorMessage = context.getString(R.string.nfc_traffic_apply_order_chip_amount_error);
                } else {
                    errorMessage = context.getString(R.string.nfc_bus_offline_card_balance_error_new);
                }
                break;
            case 1039:
                errorMessage = context.getString(R.string.nfc_bus_offline_read_card_failed_new);
                break;
            // 1301 and 1304 share the customer service message.
            case 1301:
            case 1304:
                errorMessage = context.getString(R.string.nfc_recharge_fail_customer_service_fmt_new);
                break;
            case 1302:
            case 1303:
            case 1399:
                errorMessage = context.getString(R.string.nfc_recharge_fail_retry_no_need_pay);
                break;
            case 11100023:
                if (isTCOpenApply) {
                    errorMessage = context.getString(R.string.nfc_traffic_apply_order_chip_amount_error);
                } else {
                    errorMessage = context.getString(R.string.nfc_bus_offline_card_balance_error_new);
                }
                break;
            default:
                // Unmatched codes go to the recharge table, which may return null.
                errorMessage = getRechargeErrorMessage(context, errorCode, appletLogo, outAppletName);
        }
        return errorMessage;
    }

    /**
     * getOpenCardErrorMessage
     *
     * @param context context
     * @param errorCode errorCode
     * @return String
     */
    public String getOpenCardErrorMessage(Context context, int errorCode) {
        // No fallback here: codes outside this table give null.
        String errorMessage;
        switch (errorCode) {
            case -2:
            case -1:
            case 11:
                // -2, -1 and 11 all map to no network, read from the com.huawei.nfc resources, as
                // are the messages for 12, 14 and 25.
                errorMessage = context.getString(com.huawei.nfc.R.string.nfc_no_network_connection);
                break;
            case 6:
            case 8:
                errorMessage = context.getString(R.string.nfc_open_bus_card_apply_order_sp_return_flow_control);
                break;
            case 12:
                errorMessage = context.getString(com.huawei.nfc.R.string.nfc_nfc_not_open);
                break;
            case 13:
                errorMessage = context.getString(R.string.nfc_query_cplc_erro_new);
                break;
            case 14:
                errorMessage = context.getString(com.huawei.nfc.R.string.nfc_st_check_fail);
                break;
            case 25:
                errorMessage = context.getString(com.huawei.nfc.R.string.nfc_common_wifi_error_suggestion);
                break;
            case 1004:
                // 1004 and 1103 share the city lookup failure message.
                errorMessage = context.getString(R.string.nfc_get_city_failed);
                break;
            case 1006:
                errorMessage = context.getString(R.string.nfc_sp_out_of_service);
                break;
            case 1099:
                errorMessage = context.getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed);
                break;
            case 1101:
                errorMessage = context.getString(R.string.nfc_bind_card_fail_open_overcount);
                break;
            case 1103:
                errorMessage = context.getString(R.string.nfc_get_city_failed);
                break;
            case 1104:
                errorMessage = context.getString(R.string.nfc_ssd_install_failed_new);
                break;
            case 1126:
                errorMessage = context.getString(R.string.nfc_open_bus_card_apply_order_sp_return_operate_frequent);
                break;
            default:
                errorMessage = null;
        }
        return errorMessage;
    }

    /**
     * getRechargeErrorMessage
     *
     * @param context context
     * @param errorCode errorCode
     * @param appletLogo appletLogo
     * @param outAppletName outAppletName
     * @return String
     */
    public static String getRechargeErrorMessage(Context context, int errorCode, String appletLogo, String outAppletName) {
        // Returns null for unknown codes, and getErrorMessage passes that on to its caller.
        switch (errorCode) {
            case 24:
                return context.getString(R.string.nfc_overdraft_negative_new);
            case 27:
                // appletLogo is parsed as the plural quantity, with 1 passed as the parse default.
                // It is also the first format argument, followed by 3 and 5.
                return context.getResources().getQuantityString(R.plurals.nfc_recharge_failed_retry_delay_new,
                        TransportNumberUtil.parseInt(appletLogo, 1), appletLogo, 3, 5);
            case 1020:
            case 1021:
            case 1022:
                return context.getString(R.string.nfc_bus_offline_card_date_error_new);
            case 1027:
                // Same message as code 24.
                return context.getString(R.string.nfc_overdraft_negative_new);
            case 1028:
                return context.getString(R.string.nfc_sp_recharge_reach_limit);
            case 1029:
                return context.getString(R.string.transportation_sp_recharge_reach_times_limit);
            case 735088:
                return context.getString(R.string.transportation_dubai_open_limit);
            case 1305:
                // Same limit message as 1028.
                return context.getString(R.string.nfc_sp_recharge_reach_limit);
            case 1306:
                return context.getString(R.string.nfc_recharge_script_fail);
            case 1307:
                // 1307 and 1308 fill their messages with the fixed values 3 and 5.
                return context.getString(R.string.nfc_recharge_failed_refund_success, 3, 5);
            case 1308:
                return context.getString(R.string.nfc_recharge_failed_no_coupon, 3, 5);
            default:
                return null;
        }
    }

    /**
     * getCoinPayErrorMessage
     *
     * @param context context
     * @param bundle bundle
     * @return String
     */
    public String getCoinPayErrorMessage(Context context, Bundle bundle) {
        // Starts from the generic coin-pay account error and returns it unless the result JSON
        // names error code 20003.
        String message = context.getString(R.string.transportation_coin_pay_account_err_global);
        // Needs a bundle with a non-blank "resultStr"; otherwise control falls through to a
        // warning and the default.
        if (bundle != null && !StringUtil.isEmpty(bundle.getString("resultStr"), true)) {
            String resultStr = bundle.getString("resultStr");
            try {
                JSONObject resultJson = new JSONObject(resultStr);
                if (resultJson.has("errors")) {
                    // The errors value is read as a string and reparsed as an array; an empty
                    // array keeps the default.
                    JSONArray resultArray = new JSONArray(resultJson.getString("errors"));
                    if (resultArray.length() <= 0) {
                        return message;
                    }
                    JSONObject errorObject = (JSONObject) resultArray.get(0);
                    // Only the first error is checked, with its code string parsed as an int, so
                    // {"errors":[{"errorCode":"20003"}]} gives the balance message.
                    if (errorObject.has("errorCode") && Integer.parseInt(errorObject.getString("errorCode")) == 20003) {
                        return context.getString(R.string.transportation_account_balance_not_enough);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON or a non-numeric code is logged and the default returned.
                LogC.error("getCoinPayErrorMessage", "JSONException parse result str", false);
            } catch (NumberFormatException e2) {
                LogC.error("getCoinPayErrorMessage", "NumberFormatException parse result str", false);
            }
            return message;
        }
        LogC.warn("getCoinPayErrorMessage", "bundle is null", false);
        return message;
    }

    /**
     * Holds the shared instance, created when this nested class is first initialized.
     */
    public static class Instance {
        public static CommonErrorMessageDistinctUtil sharedInstance = new CommonErrorMessageDistinctUtil();

        /**
         * getSharedInstance
         *
         * @return CommonErrorMessageDistinctUtil
         */
        public static CommonErrorMessageDistinctUtil getSharedInstance() {
            return sharedInstance;
        }
    }

    /**
     * Alias of the five-argument getErrorMessage.
     */
    public static String getErrorMsg(Context context, int errorCode, boolean isTCOpenApply, String appletLogo, String outAppletName) {
        return getErrorMessage(context, errorCode, isTCOpenApply, appletLogo, outAppletName);
    }

    /**
     * Same mapping as getErrorMsg, under an issue-flow name.
     */
    public static String getIssueErrorMessage(Context context, int errorCode, boolean isTCOpenApply, String appletLogo, String outAppletName) {
        return getErrorMessage(context, errorCode, isTCOpenApply, appletLogo, outAppletName);
    }
}
