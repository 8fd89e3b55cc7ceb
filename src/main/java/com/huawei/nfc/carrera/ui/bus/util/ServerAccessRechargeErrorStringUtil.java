/*
 * Turns a numeric server error code from the card-recharge flow into a user-facing message.
 * getRechargeErrorByCode splits the code into a module (errorCode / 100000) and a sub code
 * (errorCode % 100000) and dispatches by module. The sub code is then split by thousands: 10xxx
 * for network or server limits, 12xxx for chip errors and 13xxx for order errors. Each is resolved
 * to a string resource or left as the caller's errorString. For the PIN-lock chip cases,
 * LockCardErrorUtils is asked for a more specific lock code before the text is chosen.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;

/**
 * 充值错误码
 */

public class ServerAccessRechargeErrorStringUtil {
    public static final String TAG = ServerAccessRechargeErrorStringUtil.class.getSimpleName();
    /**
     * Module number compared against in getRechargeErrorByCode to route to
     * getRechargeAmountErrorString.
     */
    public static final int APPLYAMOUNTERROR = 101;
    public static final int MODULE_CODE_102 = 102;
    public static final int SUB_CODE_1 = 1;
    public static final int SUB_CODE_2 = 2;
    public static final int SUB_CODE_3 = 3;
    public static final int SUB_CODE_4 = 4;
    public static final int SUB_CODE_5 = 5;
    public static final int SUB_CODE_6 = 6;
    public static final int SUB_CODE_7 = 7;
    public static final int SUB_CODE_8 = 8;
    public static final int SUB_CODE_9 = 9;
    public static final int SUB_CODE_11 = 11;
    public static final int SUB_CODE_99 = 99;


    /**
     * Starts from the delete-tips text, which is also what an empty cardInfo or an unlisted lock
     * code returns. Otherwise the lock code from LockCardErrorUtils selects the text.
     */
    public static String getPinLockErrorString(Context context, String cardInfo) {
        String errorString = context.getString(R.string.transportation_card_pin_lock_delete_tips_new);
        if (TextUtils.isEmpty(cardInfo)) {
            return errorString;
        }
        // Lock codes are full eight-digit values such as 16116983, unlike the five-digit sub codes
        // used elsewhere in this class.
        int errorCode = LockCardErrorUtils.getLockCardErrorCode(context, cardInfo);
        switch (errorCode) {
            case 16116983:
                errorString = context.getString(R.string.transportation_card_pin_lock_delete_tips_new);
                break;
            case 16116984:
                errorString = context.getString(R.string.transportation_card_pin_lock_tips_new);
                break;
            case 18112005:
                errorString = context.getString(R.string.nfc_traffic_apply_order_chip_amount_error);
                break;
            default:
                break;
        }
        return errorString;
    }

    /**
     * Covers 13xxx order errors for recharge. Besides the codes it shares with the card-issuing
     * table, it maps the amount and count limits 13008, 13009, 13011 and 13012. Unlisted codes
     * return errorString unchanged.
     */
    public static String getRechargeOrderErrorString(Context mContext, int errorCode, String errorString) {
        String showErrorString;
        switch (errorCode) {
            case 13006:
                showErrorString = mContext.getString(R.string.transportation_model_not_support);
                break;
            case 13003:
                showErrorString = mContext.getString(R.string.transportation_city_not_support);
                break;
            case 13005:
                showErrorString = mContext.getString(R.string.nfc_traffic_apply_order_unfinish);
                break;
            case 13001:
                showErrorString = mContext.getString(R.string.nfc_traffic_apply_order_nfc_closed);
                break;
            case 13029:
            case 13033:
                showErrorString = mContext.getString(R.string.nfc_traffic_version_low);
                break;
            case 13018: //create order coupon lock failed
                showErrorString = mContext.getString(R.string.transportation_create_order_coupon_locked);
                break;
            case 13019: //coupon pre lock failed
                showErrorString = mContext.getString(R.string.transportation_coupon_locked_pre_order);
                break;
            case 13010:
                showErrorString = mContext.getString(R.string.nfc_traffic_apply_order_server_close);
                break;
            case 13008:
                showErrorString = mContext.getString(R.string.nfc_traffic_apply_order_amount_max);
                break;
            case 13009:
                showErrorString = mContext.getString(R.string.nfc_traffic_apply_order_number_max);
                break;
            case 13013:
                showErrorString = mContext.getString(R.string.nfc_traffic_apply_order_campaign_end);
                break;
            case 13011:
                showErrorString = mContext.getString(R.string.nfc_traffic_apply_order_amount_limit);
                break;
            case 13012:
                showErrorString = mContext.getString(R.string.nfc_traffic_apply_order_balance_max_global);
                break;
            default:
                showErrorString = errorString;
                break;
        }
        return showErrorString;
    }

    public static String getChipErrorString(Context mContext, String cardInfo, int errorCode, String errorString) {
        String showString;
        // Only the PIN-lock group (12005, 12009, 12010) uses cardInfo, because
        // getPinLockErrorString looks up the lock code from it. All other chip codes ignore it.
        switch (errorCode) {
            case 12001:
            case 12002:
            case 12003:
                showString = mContext.getString(R.string.transportation_onekey_repare);
                break;
            case 12006:
            case 12007:
            case 12008:
                showString = mContext.getString(R.string.transportation_apply_order_chip_info_error_fmt_new);
                break;
            case 12004:
                showString = mContext.getString(R.string.nfc_traffic_apply_order_chip_status_error);
                break;
            case 12005:
            case 12009:
            case 12010:
                showString = getPinLockErrorString(mContext, cardInfo);
                break;
            default:
                showString = errorString;
                break;
        }
        return showString;
    }

    public static String getRechargeErrorString(Context mContext, String cardNfo, int errorCode, String errorString) {
        String showString;
        // Expects the five-digit sub code, not the full code. For 11113006, getRechargeErrorByCode
        // passes 13006, which gives module 13 and the model-not-supported text.
        int moudle = errorCode / 1000;
        // 10xxx goes to BusCardCommonUtil.getServerErrorString with the recharge too-many-users
        // text as its fallback argument. Any other thousands group, including 11xxx, returns
        // errorString.
        if (moudle == 10) {
            showString = BusCardCommonUtil.getServerErrorString(mContext, errorCode,
                    mContext.getString(R.string.transportation_nfc_traffic_card_recharge_user_too_more));
            return showString;
        } else if (moudle == 12) {
            showString = getChipErrorString(mContext, cardNfo, errorCode, errorString);
            return showString;
        } else if (moudle == 13) {
            showString = getRechargeOrderErrorString(mContext, errorCode, errorString);
            return showString;
        } else {
            showString = errorString;
        }

        return showString;
    }

    /**
     * 根据errorcode获取充值失败时显示的错误信息
     *
     * @param context:上下文对象
     * @param cardInfo:卡信息
     * @param errorCode :错误码
     * @param errorString :errorString
     */
    public static String getRechargeErrorByCode(Context context, String cardInfo,
                                                int errorCode, String errorString) {
        // Only this entry point tolerates a null context.
        if (context == null) {
            return errorString;
        }
        LogC.info(TAG, "ServerAccessRechargeErrorStringUtil errorCode = " + errorCode);
        // Example: 10113002 gives moudle 101 and error 13002. getRechargeAmountErrorString then
        // cuts 13002 down to 2 and returns the amount error text.
        int moudle = errorCode / 100000;
        int error = errorCode % 100000;
        String showError = errorString;
        switch (moudle) {
            case APPLYAMOUNTERROR:
                showError = getRechargeAmountErrorString(context, error, errorString);
                break;
            case 111:
                showError = getRechargeErrorString(context, cardInfo, error, errorString);
                break;
            // Module 171 always shows the script-failure text, whatever the sub code.
            case 171:
                showError = context.getString(R.string.nfc_recharge_script_fail);
                break;
            case 181:
                showError = getRechargeFailString(context, error, errorString);
                break;
            // Module 370 gets the full code, because the coupon mapping switches on 37001004.
            case 370:
                showError = getCouponErrorString(context, errorCode, errorString);
                break;
            default:
                break;
        }
        return showError;
    }

    /**
     * Same mapping as the method of this name in the card-issuing class.
     */
    public static String getCouponErrorString(Context context, int errorCode, String errorString) {
        String showError = errorString;
        switch (errorCode) {
            case 37001004:
                showError = context.getString(R.string.transportation_current_coupon_used);
                break;
            default:
                break;
        }
        return showError;
    }

    public static String getRechargeAmountErrorString(Context context, int error, String errorString) {
        String showError;
        int module = error / 1000;
        // 10xxx goes through BusCardCommonUtil.getUserLimitErrorString with the recharge
        // too-many-users text as its fallback.
        if (module == 10) {
            showError = BusCardCommonUtil.getUserLimitErrorString(context, error,
                    context.getString(R.string.transportation_nfc_traffic_card_recharge_user_too_more));
            return showError;
        } else if (module == 13) {
            // The error parameter is reused and cut to its last three digits. So 13001 and 13002
            // become 1 and 2 and share the amount error text.
            error = error % 1000;
            switch (error) {
                case 1:
                case 2:
                    showError = context.getString(R.string.nfc_traffic_apply_amount_recharge_error);
                    break;
                default:
                    showError = errorString;
                    break;
            }
            return showError;
        }
        return errorString;
    }

    /**
     * Handles module 181. 10xxx goes through the recharge network mapping, 12xxx and 13xxx through
     * the tables below, and any other group keeps errorString.
     */
    public static String getRechargeFailString(Context context, int error, String errorString) {
        String showError;
        int module = error / 1000;
        if (module == 10) {
            showError = getRechargeNetworkErrorString(context, error, errorString);
            return showError;
        } else if (module == 12) {
            // Within 12xxx, unlisted codes fall to the reboot text rather than errorString, so
            // this group always yields a resource string.
            switch (error) {
                case 12005:
                    showError = context.getString(R.string.nfc_traffic_recharge_pin_locked_msg);
                    break;
                case 12003:
                    showError = context.getString(R.string.transportation_recharge_no_space);
                    break;
                case 12001:
                    showError = context.getString(R.string.transportation_recharge_refund_default, 2);
                    break;
                default:
                    showError = context.getString(R.string.transportation_recharge_reboot, 2);
                    break;
            }
            return showError;
        } else if (module == 13) {
            // Within 13xxx, 13159 selects the blocked-card recharge text, and unlisted codes keep
            // errorString.
            switch (error) {
                case 13001:
                case 13002:
                case 13003:
                    showError = context.getString(R.string.transportation_recharge_onekey_repare_refund, 2);
                    break;
                case 13004:
                    showError = context.getString(R.string.transportation_recharge_sp_repare_refund, 2);
                    break;
                case 13159:
                    showError = context.getString(R.string.transportation_recharge_fail_as_block_new);
                    break;
                default:
                    showError = errorString;
                    break;
            }
            return showError;
        }
        return errorString;
    }

    /**
     * 充值网络异常
     *
     * @param context     上下文对象
     * @param error       错误码
     * @param errorString 错误信息
     * @return 错误提示语
     */
    public static String getRechargeNetworkErrorString(Context context, int error, String errorString) {
        String showError;
        // Same three network codes as the card-issuing version, but the default is the recharge
        // refund text, so errorString is never returned.
        switch (error) {
            case 10102:
                showError = context.getString(R.string.nfc_traffic_connect_fail);
                break;
            case 10101:
                showError = context.getString(R.string.nfc_traffic_no_network);
                break;
            case 10099:
                showError = context.getString(R.string.transportation_version_too_low, 2);
                break;
            default:
                showError = context.getString(R.string.transportation_recharge_refund_default, 2);
                break;
        }
        return showError;
    }

    /**
     * Delegates to getRechargeErrorString, not getRechargeErrorByCode. The caller must therefore
     * pass the five-digit sub code and a non-null context.
     */
    public static String getErrorMessage(Context context, String cardInfo, int errorCode, String errorString) {
        return getRechargeErrorString(context, cardInfo, errorCode, errorString);
    }

    /**
     * Same delegation and preconditions as getErrorMessage.
     */
    public static String getErrorString(Context context, String cardInfo, int errorCode, String errorString) {
        return getRechargeErrorString(context, cardInfo, errorCode, errorString);
    }
}
