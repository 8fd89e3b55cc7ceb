/*
 * Turns a numeric server error code from the card-issuing flow into the message shown to the user.
 * getErrorString splits the code into a module (errorCode / 100000) and a five-digit sub code
 * (errorCode % 100000), then routes to a helper for that module. Most helpers split the sub code
 * again by thousands (10xxx, 12xxx, 13xxx) and pick a string resource, falling back to the
 * caller's errorStr when nothing matches. The class keeps no state of its own and every method is
 * static.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;

/**
 * 发卡错误
 */
public class ServerAccessOpenCardErrorStringUtil {
    public static final String TAG = ServerAccessOpenCardErrorStringUtil.class.getSimpleName();

    /**
     * 根据errorcode获取显示的错误信息
     *
     * @param context   上下文对象
     * @param cardInfo  卡信息
     * @param errorCode errorCode
     * @param errorStr  errorStr
     * @return 错误信息字符串
     */
    public static String getErrorString(Context context, String cardInfo, int errorCode, String errorStr) {
        // Only this entry point tolerates a null context. The helpers below call context.getString
        // directly and need a non-null one.
        if (context == null) {
            return errorStr;
        }
        LogC.info(TAG, "ServerAccessOpenCardErrorStringUtil errorCode = " + errorCode);
        // Example: 15112003 gives moudle 151 and error 12003, so getOpenCardErrorString runs and
        // getRefundErrorString returns the no-space tip. A negative code gives a negative module
        // and falls to the default, which returns errorStr unchanged.
        int moudle = errorCode / 100000;
        int error = errorCode % 100000;
        String showError = errorStr;
        switch (moudle) {
            case 101:
                showError = getTrafficUserLimitString(context, error, errorStr);
                break;
            case 111:
                showError = getApplyOrderErrorString(context, cardInfo, error, errorStr);
                break;
            case 151:
                showError = getOpenCardErrorString(context, error, errorStr);
                break;
            case 161:
                showError = getRefundTipString(context, error, errorStr);
                break;
            // Modules 191 and 370 receive the full errorCode, not the remainder, because their
            // helpers switch on full eight-digit codes such as 19114001 or 37001004.
            case 191:
                showError = getRefundLimitString(context, errorCode, errorStr);
                break;
            case 370:
                showError = getCouponErrorString(context, errorCode, errorStr);
                break;
            // Modules 141 and 142 share one mapping.
            case 141:
            case 142:
                showError = getCommonErrorString(context, error, errorStr);
                break;
            // An unknown module leaves showError as errorStr, which may be null.
            default:
                break;
        }

        return showError;
    }

    /**
     * 获取发卡出错后显示的errorString
     *
     * @param context 上下文对象
     * @param errCode errCode
     * @param errStr  errStr
     * @return 错误信息字符串
     */
    public static String getOpenCardErrorString(Context context, int errCode, String errStr) {
        // Sub codes are grouped by thousands. 10xxx goes to the network mapping, 12xxx goes to
        // getRefundErrorString, and 13xxx is resolved here; anything else returns errStr.
        int module = errCode / 1000;
        if (module == 10) {
            return getNetworkErrorString(context, errCode, errStr);
        } else if (module == 12) {
            // 12xxx回退错误
            return getRefundErrorString(context, errCode);
        } else if (module == 13) {
            // Here 13001 to 13003 map to the one-key repair tip and 13004 to the sp repair tip.
            // getRefundTipString assigns 13003 and 13004 the other way round, so a change to one
            // table does not carry over to the other.
            switch (errCode) {
                case 13001:
                case 13002:
                case 13003:
                    // Each refund string in this method is formatted with the literal 2 as its
                    // argument.
                    return context.getString(R.string.transportation_onekey_repare_refund, 2);
                case 13004:
                    return context.getString(R.string.transportation_sp_repare_refund, 2);
                default:
                    return context.getString(R.string.transprotation_refund_default_tip, 2);
            }
        }
        return errStr;
    }

    /**
     * 获取回退提示语
     *
     * @param context 上下文对象
     * @param errCode errCode
     * @param errStr  errStr
     * @return 错误信息字符串
     */
    public static String getRefundTipString(Context context, int errCode, String errStr) {
        // Reached for module 161, with the same thousands grouping as getOpenCardErrorString. Only
        // the 13xxx table differs.
        int module = errCode / 1000;
        if (module == 10) {
            return getNetworkErrorString(context, errCode, errStr);
        } else if (module == 12) {
            return getRefundErrorString(context, errCode);
        } else if (module == 13) {
            switch (errCode) {
                case 13001:
                case 13002:
                case 13004:
                    return context.getString(R.string.transportation_onekey_repare_refund, 2);
                case 13003:
                    return context.getString(R.string.transportation_sp_repare_refund, 2);
                default:
                    return context.getString(R.string.transprotation_refund_default_tip, 2);
            }
        }
        return errStr;
    }

    /**
     * 获取通用错误提示语
     *
     * @param context 上下文对象
     * @param errCode errCode
     * @param errStr  errStr
     * @return 错误信息字符串
     */
    public static String getCommonErrorString(Context context, int errCode, String errStr) {
        // Used for modules 141 and 142. 10xxx uses the network mapping, any 12xxx gives the reboot
        // tip, any 13xxx gives the default refund tip, and every other sub code keeps errStr.
        int module = errCode / 1000;
        if (module == 10) {
            return getNetworkErrorString(context, errCode, errStr);
        } else if (module == 12) {
            return context.getString(R.string.transportation_reboot_tip);
        } else if (module == 13) {
            return context.getString(R.string.transprotation_refund_default_tip, 2);
        }
        return errStr;
    }

    /**
     * 12xxx回退错误提示语
     *
     * @param context   上下文对象
     * @param errorCode errorCode
     * @return 错误信息
     */
    public static String getRefundErrorString(Context context, int errorCode) {
        // Always returns a resource string: 12001 and all unlisted codes resolve to the same
        // default refund tip.
        String showError = "";
        switch (errorCode) {
            case 12001:
                showError = context.getString(R.string.transprotation_refund_default_tip, 2);
                break;
            // 没有空间
            case 12003:
                showError = context.getString(R.string.transportation_no_space_refund, 2);
                break;
            case 12002:
            case 12004:
            case 12009:
                showError = context.getString(R.string.transportation_onekey_repare_refund, 2);
                break;
            default:
                showError = context.getString(R.string.transprotation_refund_default_tip, 2);
                break;
        }
        return showError;
    }

    /**
     * Maps the three known network sub codes. Every other code gets the default refund tip, so
     * errorString is never returned.
     */
    public static String getNetworkErrorString(Context context, int errorCode, String errorString) {
        String showError;
        switch (errorCode) {
            // 连接失败
            case 10102:
                showError = context.getString(R.string.nfc_traffic_connect_fail);
                break;
            // 无网络
            case 10101:
                showError = context.getString(R.string.nfc_traffic_no_network);
                break;
            // 版本过低
            case 10099:
                showError = context.getString(R.string.transportation_version_too_low, 2);
                break;
            default:
                showError = context.getString(R.string.transprotation_refund_default_tip, 2);
                break;
        }
        return showError;
    }


    /**
     * 获取申请订单出错后的错误
     *
     * @param context   : 上下文对象
     * @param cardInfo  :卡信息
     * @param errorCode :错误码
     * @param errorStr  :错误信息
     */
    public static String getApplyOrderErrorString
            (Context context, String cardInfo, int errorCode, String errorStr) {
        // 10xxx sub codes are handed to BusCardCommonUtil.getServerErrorString, with the
        // too-many-users message as its third argument. Codes outside the 10xxx and 13xxx groups
        // return errorStr.
        int module = errorCode / 1000;
        String showError;
        if (module == 10) {
            showError = BusCardCommonUtil.getServerErrorString(context, errorCode,
                    context.getString(R.string.transportation_nfc_traffic_card_open_user_too_more));
            return showError;
        } else if (module == 13) {
            switch (errorCode) {
                // 未开通NFC
                case 13001:
                    showError = context.getString(R.string.nfc_traffic_apply_order_nfc_closed);
                    break;
                case 13002:
                    showError = context.getString(R.string.nfc_traffic_apply_order_open_sold_out);
                    break;
                // 非热点城市
                case 13003:
                    showError = context.getString(R.string.transportation_city_not_support);
                    break;
                case 13005:
                    showError = context.getString(R.string.nfc_traffic_apply_order_unfinish);
                    break;
                case 13006:
                    showError = context.getString(R.string.transportation_model_not_support);
                    break;
                case 13007:
                    showError = context.getString(R.string.transportation_order_reapply);
                    break;
                case 13010:
                    showError = context.getString(R.string.nfc_traffic_apply_order_server_close);
                    break;
                // 促销活动结束
                case 13013:
                    showError = context.getString(R.string.nfc_traffic_apply_order_campaign_end);
                    break;
                case 13014:
                    showError = context.getString(R.string.transportation_nfc_traffic_apply_order_out_of_stock);
                    break;
                case 13015:
                    showError = context.getString(R.string.transportation_nfc_traffic_apply_order_personalized);
                    break;
                case 13016:
                    showError = context.getString(R.string.transportation_nfc_traffic_apply_order_personalize_success);
                    break;
                default:
                    // 13xxx codes not listed above go on to getOrderErrorString, which covers the
                    // coupon, version and reopen-limit codes.
                    showError = getOrderErrorString(context, cardInfo, errorStr, errorCode);
                    break;
            }
            return showError;
        }
        return errorStr;
    }

    /**
     * Last stop for 13xxx order errors. When no code matches it prefers the server's errorStr, and
     * uses the generic apply-failed text only if errorStr is null or empty.
     */
    public static String getOrderErrorString(Context context, String cardInfo, String errorStr, int errorCode) {
        String showError;
        switch (errorCode) {
            case 13019:
                showError = context.getString(R.string.transportation_coupon_locked_pre_order);
                break;
            case 13018:
                showError = context.getString(R.string.transportation_create_order_coupon_locked);
                break;
            case 13029:
            case 13033:
                showError = context.getString(R.string.nfc_traffic_version_low);
                break;
            case 13999:
                // Reads the card's cardReopenTimeLimit issuer value and passes it to
                // TransportNumberUtil.parseInt with 7 as the fallback argument. The resulting
                // number and the fixed name "nol Card" fill the message.
                String reopenTimeLimit = BusCardCommonUtil.getIssuerExtraValue(context, cardInfo, "cardReopenTimeLimit");
                showError = context.getString(R.string.transportation_reopen_time_limit_global,
                        TransportNumberUtil.parseInt(reopenTimeLimit, 7), "nol Card");
                break;
            default:
                if (!TextUtils.isEmpty(errorStr)) {
                    showError = errorStr;
                } else {
                    showError = context.getString(R.string.transportation_apply_order_fail_fmt_new);
                }
                break;
        }

        return showError;
    }

    public static String getTrafficUserLimitString(Context context, int errorCode, String errorString) {
        // Only the 10xxx group is translated, through getUserLimitMessage. Any other sub code
        // returns errorString as given.
        int moudle = errorCode / 1000;
        String showMsg;
        switch (moudle) {
            case 10:
                showMsg = getUserLimitMessage(context, errorCode, errorString);
                break;
            default:
                showMsg = errorString;
        }
        return showMsg;
    }

    public static String getUserLimitMessage(Context context, int errorCode, String errorString) {
        // errorString is not used here: the fallback handed to BusCardCommonUtil is always the
        // too-many-users text.
        String showError = BusCardCommonUtil.getUserLimitErrorString(context, errorCode,
                context.getString(R.string.transportation_nfc_traffic_card_open_user_too_more));
        return showError;
    }

    /**
     * 回退显示弹框
     *
     * @param context   上下文对象
     * @param errorCode 错误码
     * @param errorStr  错误信息
     * @return 回退提示语
     */
    public static String getRefundLimitString(Context context, int errorCode, String errorStr) {
        String showError;
        // Switches on the full code (module 191 with sub codes 14xxx). Unknown codes and
        // 19114002/3/5/6 all share the reboot tip, so errorStr is never returned.
        switch (errorCode) {
            case 19114001:
                showError = context.getString(R.string.transportation_delete_nouse_refund, 2);
                break;
            case 19114002:
            case 19114003:
            case 19114005:
            case 19114006:
                showError = context.getString(R.string.transportation_reboot_refund, 2);
                break;
            case 19114004:
                // For 19114004 the card-count limit is read from NFCPreferences, with 8 passed as
                // the default. It is turned into text before being formatted into the message.
                int noFpdCardNum = NFCPreferences.getInstance(context)
                        .getInt("com.huawei.nfc.carrera.lifecycle.aidlservice.CARD_LIMIT_TOTAL", 8);
                showError = context.getString(R.string.transportation_max_card_refund, String.valueOf(noFpdCardNum), 2);
                break;
            default:
                showError = context.getString(R.string.transportation_reboot_refund, 2);
                break;
        }
        return showError;
    }

    /**
     * Receives the full code. Only 37001004 is mapped; every other code keeps errorString.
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

    /**
     * Same result as getErrorString, including the shortcut for a null context.
     */
    public static String getErrorMessage(Context context, String cardInfo, int errorCode, String errorStr) {
        return getErrorString(context, cardInfo, errorCode, errorStr);
    }
}
