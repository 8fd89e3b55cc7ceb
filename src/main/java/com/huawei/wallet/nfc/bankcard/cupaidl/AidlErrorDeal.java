/*
 * Turns integer error codes into string resources or finished messages through chains of switch
 * statements, where each method handles some codes and hands the rest to the next. The bind chain
 * runs getBindCardErrorRes, then getActiveCardErrorRes, then getBindCardFailRes. The identify
 * chain runs getIdentifyErrorMessage, getCupTsmErrorMessage, getUnionErrorMessage and
 * getOtherErrorRes, recording an English description through InputCardNumCupUtil.recordErrorInfo.
 * The SMS chain runs getSmsErrorRes, getSmsCodeErrorRes and getSmsCodeOtherErrorRes. One code can
 * map differently in each chain, so callers must pick the chain, and entering a chain midway skips
 * the earlier cases.
 */
package com.huawei.wallet.nfc.bankcard.cupaidl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.UnionApkUtil;
import com.huawei.wallet.platform.RomVersionUtil;

public class AidlErrorDeal {
    public static final String TAG = "CUPAidlService";
 
    /**
     * Covers -1 to -7 except -5, with -2 and -6 sharing the connection-failed text. Other codes
     * walk down the chain: -5 matches nothing here, in getActiveCardErrorRes or in
     * getBindCardFailRes, so it ends at the unknown-errors string.
     */
    public static int getBindCardErrorRes(int errorCode) {
        switch (errorCode) {
            case -1:
                return R.string.nfc_bindcard_error_no_network_failed;
            case -2:
                return R.string.nfc_bindcard_error_connection_failed;
            case -3:
                return R.string.nfc_detail_active_card_entrance_auth_overtime;
            case -4:
                return R.string.nfc_detail_active_card_entrance_auto_notmatch;
            case -6:
                return R.string.nfc_bindcard_error_connection_failed;
            case -7:
                return R.string.nfc_personlize_card_err;
            default:
                break;
        }
        return getActiveCardErrorRes(errorCode);
    }
 
    /**
     * Handles -9 to -12 and -19. Called directly, it skips the -1 to -7 mappings, so for example
     * -2 falls through to the unknown-errors default.
     */
    public static int getActiveCardErrorRes(int errorCode) {
        switch (errorCode) {
            case -9:
                return R.string.nfc_detail_active_card_entrance_delete;
            case -10:
                return R.string.bankcard_cup_card_verify_error;
            case -11:
                return R.string.nfc_detail_active_card_reach_time_limits;
            case -12:
                return R.string.nfc_detail_active_card_no_permission_new;
            case -19:
                return R.string.bankcard_bind_card_fail_try_later;
            default:
                return getBindCardFailRes(errorCode);
        }
    }
 
    public static int getBindCardFailRes(int errorCode) {
        // Fallback for every code that no earlier link matched, including 0 and all positive
        // values.
        int resId = R.string.nfc_detail_active_card_entrance_unknown_errors;
        switch (errorCode) {
            case -20:
                return R.string.bankcard_bind_card_fail_response_timeout;
            case -18:
                return R.string.bankcard_bind_card_fail_down_version;
            case -8:
                return R.string.nfc_activate_card_fail_retry_later_or_contact_bank;
            case -17:
            // -13 through -17 all map to the same network-error text.
            case -16:
            case -15:
            case -14:
            case -13:
                return R.string.bankcard_active_card_fail_network_error;
            default:
                break;
        }
        return resId;
    }
 
    /**
     * Returns resolved text, not a resource id. Each code listed here records its description and
     * then looks up a plain string; for example -110 is not listed, so it moves on to
     * getCupTsmErrorMessage.
     */
    public static String getIdentifyErrorMessage(Context context, int errorCode) {
        int resId;
        switch (errorCode) {
            case -104:
                resId = R.string.no_network;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "No Internet connection. Please check your network settings.");
                break;
            case -101:
                resId = R.string.nfc_identify_error_illegal_num;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "The bank card number you entered is incorrect. Please check it and try again.");
                break;
            case -115:
                resId = R.string.bankcard_check_card_number_wrong;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "This card is not supported, card number is wrong.");
                break;
            case -105:
                resId = R.string.nfc_common_wifi_error_suggestion;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "Unable to connect to the server, please try again later");
                break;
            case -102:
                resId = R.string.nfc_identify_error_unsupported_card;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "This card is not supported.");
                break;
            default:
                return getCupTsmErrorMessage(context, errorCode);
        }
        return context.getString(resId);
    }
 
    public static String getCupTsmErrorMessage(Context context, int errorCode) {
        int resId;
        switch (errorCode) {
            case -110:
                // -110 is also logged as an error before its description is recorded.
                LogC.error(TAG, "InputCardNumActivity dealIdentifyResult card is in Device.", false);
                resId = R.string.nfc_bind_card_fail_open_reach_bank_limit;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "You are unable to add this card. You have reached the maximum amount allowed for this type of bank card (1). Remove one and try again.");
                break;
            case -111:
                resId = R.string.nfc_st_check_fail;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "HUAWEI ID login timed out. Please log in again.");
                break;
            case -113:
                // -113 is the only code in this method whose text takes an argument, the CUP app
                // name, so it returns its own formatted string instead of breaking to the shared
                // plain lookup.
                LogC.e(TAG, "checkcard error " + errorCode);
                resId = R.string.nfc_bind_bank_card_cup_server_error;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "CUP TsmAddon Init error");
                return context.getString(resId, InputCardNumCupUtil.getCupAppName());
            case -112:
                resId = R.string.nfc_identify_error_cup_tsm_no_net;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "CUP Trusted Service Network error. Please uninstall the CUP Trusted Service Security Components in Apps, then return to Wallet and add the card.");
                break;
            default:
                return getUnionErrorMessage(context, errorCode);
        }
        return context.getString(resId);
    }
 
    public static String getUnionErrorMessage(Context context, int errorCode) {
        int resId;
        switch (errorCode) {
            case -121:
                InputCardNumCupUtil.recordErrorInfo(errorCode, "exceed limit card num in union (20)");
                resId = R.string.bankcard_bind_card_fail_apply_repeat_reason;
                break;
            case -109:
                InputCardNumCupUtil.recordErrorInfo(errorCode, "This card has already been added to Huawei Pay.");
                resId = R.string.nfc_bank_card_has_been_applied;
                break;
            // 900004 is the only positive code handled in any chain.
            case 900004:
                InputCardNumCupUtil.recordErrorInfo(errorCode, "Suspension of the banking system.");
                resId = R.string.bankcard_addcard_stop_service_message;
                break;
            case -106:
                InputCardNumCupUtil.recordErrorInfo(errorCode, "Failed to bind cup service");
                // -106 picks one of two formatted strings by RomVersionUtil.isNewRomVersion, each
                // filled with the union app name, and returns early for the same reason as -113.
                if (!RomVersionUtil.isNewRomVersion()) {
                    resId = R.string.nfc_input_card_num_open_uptsm_80;
                    return context.getString(resId, new Object[]{UnionApkUtil.getUnionAppName()});
                }
                resId = R.string.nfc_input_card_num_open_uptsm;
                return context.getString(resId, new Object[]{UnionApkUtil.getUnionAppName()});
            default:
                // Nothing is recorded here for unlisted codes, because getOtherErrorRes records
                // them itself; each code is therefore recorded exactly once along the identify
                // chain.
                resId = getOtherErrorRes(errorCode);
                break;
        }
        return context.getString(resId);
    }
 
    /**
     * Last link of the identify chain; unlike the links above it, it returns an id, which
     * getUnionErrorMessage turns into text. -121 above and -122 here record the same description
     * but map to different strings.
     */
    public static int getOtherErrorRes(int errorCode) {
        int resId;
        switch (errorCode) {
            case -123:
                resId = R.string.bankcard_bind_card_fail_time_today_morethan_9times;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "failed to bind card more than 9 times");
                break;
            case -107:
                LogC.error(TAG, "InputCardNumActivity dealIdentifyResult checkESE error.", false);
                resId = R.string.nfc_identify_error_ese_init_err;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "Security chip error. Please contact Wallet customer service.");
                break;
            case -114:
                resId = R.string.nfc_identify_error_other_error;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "CUP TsmAddon execute cmd error");
                break;
            case -108:
                LogC.e(TAG, "checkcard error " + errorCode);
                resId = R.string.nfc_query_cplc_erro;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "Failed to add card. Please disable NFC, then re-enable it and try again.");
                break;
            case -122:
                resId = R.string.bankcard_cardroll_1120_error;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "exceed limit card num in union (20)");
                break;
            default:
                // Unlisted codes, for example -999, record the generic recognition failure and
                // share the other-error string with -114, whose recorded description differs.
                resId = R.string.nfc_identify_error_other_error;
                InputCardNumCupUtil.recordErrorInfo(errorCode, "Failed to recognize card number.");
                break;
        }
        return resId;
    }
 
    /**
     * Separate SMS chain in which -1 to -5 map differently than in getBindCardErrorRes; for
     * example, -4 gives nfc_detail_active_card_entrance_delete here but ..._auto_notmatch there.
     * The context is only passed along, for the -11 case further down.
     */
    public static int getSmsErrorRes(Context context, int errorCode) {
        int errorRes;
        switch (errorCode) {
            case -4:
                // This resource comes from com.huawei.nfc.R, not this module's R, unlike the other
                // cases here.
                errorRes = com.huawei.nfc.R.string.nfc_detail_active_card_entrance_delete;
                break;
            case -3:
                errorRes = R.string.nfc_request_sms_code_servererror;
                break;
            case -2:
                errorRes = R.string.nfc_bindcard_error_no_network_failed;
                break;
            case -1:
                errorRes = R.string.nfc_request_sms_code_overcount;
                break;
            case -5:
                errorRes = R.string.nfc_card_allready_activited;
                break;
            default:
                errorRes = getSmsCodeErrorRes(context, errorCode);
                break;
        }
        return errorRes;
    }
 
    public static int getSmsCodeErrorRes(Context context, int errorCode) {
        int errorRes;
        // -7 also resolves through com.huawei.nfc.R; every other code continues to
        // getSmsCodeOtherErrorRes.
        if (errorCode == -7) {
            errorRes = com.huawei.nfc.R.string.nfc_personlize_card_err;
        } else {
            errorRes = getSmsCodeOtherErrorRes(context, errorCode);
        }
        return errorRes;
    }
 
    public static int getSmsCodeOtherErrorRes(Context context, int errorCode) {
        // Kept for -11 when a CPLC can be read and used for every unlisted code, so -11 with a
        // readable CPLC and, say, -99 give the same string.
        int errorRes = R.string.nfc_request_sms_code_otherreason;
        switch (errorCode) {
            // The secure element is queried through ESEApiFactory.createESEApi(context) only for
            // -11.
            case -11:
                // no CPLC readable from the secure element: ask the user to retry with NFC
                if (ESEApiFactory.createESEApi(context).getCplc() == null) {
                    errorRes = R.string.nfc_request_sms_code_nfc_retry;
                }
                break;
            case -10:
                errorRes = R.string.nfc_bind_card_fail_bank_system_err;
                break;
            default:
                errorRes = R.string.nfc_request_sms_code_otherreason;
                break;
        }
        return errorRes;
    }
}
