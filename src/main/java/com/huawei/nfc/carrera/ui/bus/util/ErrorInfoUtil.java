/*
 * Turns integer result codes into a TrafficErrorInfo whose reason, detail and suggestion texts
 * come from Android string and plural resources. buildErrorInfoFull splits a code into a stage
 * (code / 100000) and a sub-code (code % 100000), picks a stage filler, and the filler sets a
 * stage reason and branches on the sub-code's thousands group: 10 goes to the common table, 12 to
 * the chip table and 13 to a stage-specific table. Unmatched cases end in either the generic
 * texts, which keep the reason, or the no-network texts, which replace it. Several branches return
 * null instead. The only shared state is the static constants and one value read from NFC
 * preferences; every other entry point funnels into buildErrorInfoFull or buildNoNetworkErrorInfo.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.util.ErrorCodeConstant;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ErrorInfoUtil {
    public static final String LOG_TAG = ErrorInfoUtil.class.getSimpleName();
    /**
     * A few of these names serve as case labels below (191, 251, 271, 333 and the 13001-13006
     * group). A name whose value equals a stage is matched against errorCode / 100000, never
     * against a whole code, so ERROR_CODE_333 selects codes 33300000 to 33399999 rather than the
     * code 333.
     */
    public static final int ERROR_CODE_41019999 = 41019999;
    public static final int ERROR_CODE_41013038 = 41013038;
    public static final int ERROR_CODE_11113007 = 11113007;
    public static final int ERROR_CODE_41014 = 41014;
    public static final int ERROR_CODE_11113033 = 11113033;
    public static final int ERROR_CODE_11113034 = 11113034;
    public static final int ERROR_CODE_333 = 333;
    public static final int ERROR_CODE_13001 = 13001;
    public static final int ERROR_CODE_13002 = 13002;
    public static final int ERROR_CODE_13003 = 13003;
    public static final int ERROR_CODE_13005 = 13005;
    public static final int ERROR_CODE_13006 = 13006;
    public static final int ERROR_CODE_3 = 3;
    public static final int ERROR_CODE_5 = 5;
    public static final int ERROR_CODE_2 = 2;
    /**
     * Inserted as the format argument of the pin-lock suggestion in fillChipErrorInfo, and only
     * for the two component ids that branch compares against.
     */
    public static final String PIN_LOCK_SERVICE_NUMBER = "01096066";
    public static final int ERROR_CODE_20113010 = 20113010;
    public static final int ERROR_CODE_20113011 = 20113011;
    public static final int ERROR_CODE_20113012 = 20113012;
    public static final int ERROR_CODE_20113013 = 20113013;
    public static final int ERROR_CODE_20113014 = 20113014;
    public static final int ERROR_CODE_10001 = 10001;
    public static final int ERROR_CODE_13018 = 13018;
    public static final int ERROR_CODE_13019 = 13019;
    public static final int ERROR_CODE_13026 = 13026;
    public static final int ERROR_CODE_13027 = 13027;
    public static final int ERROR_CODE_13028 = 13028;
    public static final int ERROR_CODE_101 = 101;
    public static final int ERROR_CODE_13029 = 13029;
    public static final int ERROR_CODE_111 = 111;
    public static final int ERROR_CODE_13033 = 13033;
    public static final int ERROR_CODE_131 = 131;
    public static final int ERROR_CODE_13034 = 13034;
    public static final int ERROR_CODE_132 = 132;
    public static final int ERROR_CODE_13035 = 13035;
    public static final int ERROR_CODE_141 = 141;
    public static final int ERROR_CODE_13036 = 13036;
    public static final int ERROR_CODE_142 = 142;
    public static final int ERROR_CODE_13037 = 13037;
    public static final int ERROR_CODE_151 = 151;
    public static final int ERROR_CODE_13103 = 13103;
    public static final int ERROR_CODE_161 = 161;
    public static final int ERROR_CODE_13038 = 13038;
    public static final int ERROR_CODE_171 = 171;
    public static final int ERROR_CODE_13999 = 13999;
    public static final int ERROR_CODE_181 = 181;
    public static final int ERROR_CODE_370 = 370;
    public static final int ERROR_CODE_191 = 191;
    public static final int ERROR_CODE_37001004 = 37001004;
    public static final int ERROR_CODE_201 = 201;
    public static final int ERROR_CODE_211 = 211;
    public static final int ERROR_CODE_221 = 221;
    public static final int ERROR_CODE_310 = 310;
    public static final int ERROR_CODE_231 = 231;
    /**
     * Has the same value as ERROR_CODE_13001 and ERROR_CODE_AUTO_RECHARGE_CANCEL, and OPENING
     * equals ERROR_CODE_13002. The open filler (stage 310) and the cancel filler (stage 319)
     * therefore both react to sub-code 13001, told apart only by their stage.
     */
    public static final int ERROR_CODE_AUTO_RECHARGE_AMOUNT = 13001;
    public static final int ERROR_CODE_241 = 241;
    public static final int ERROR_CODE_AUTO_RECHARGE_OPENING = 13002;
    public static final int ERROR_CODE_251 = 251;
    public static final int ERROR_CODE_319 = 319;
    public static final int ERROR_CODE_261 = 261;
    public static final int ERROR_CODE_AUTO_RECHARGE_CANCEL = 13001;
    public static final int ERROR_CODE_271 = 271;
    public static final int ERROR_CODE_240 = 240;
    public static final int ERROR_CODE_222 = 222;
    public static final int ERROR_CODE_392 = 392;
    public static final int ERROR_CODE_393 = 393;
    public static final int ERROR_CODE_410 = 410;
    public static final int ERROR_CODE_4101 = 4101;
    /**
     * Built with an anonymous ArrayList subclass whose instance initializer adds the two codes.
     * The field is public and not final, and the list itself stays modifiable.
     */
    public static List<Integer> SPECIAL_ERROR_CODES = new ArrayList<Integer>() {
        {
            add(Integer.valueOf(16114099));
            add(Integer.valueOf(16113010));
        }
    };
    /**
     * Collections.unmodifiableList returns a view: writes through it throw, but any later change
     * to SPECIAL_ERROR_CODES shows through it. NORETRY_ERRORCODE below refers to this same view
     * object.
     */
    public static final List<Integer> SPECIAL_ERROR_CODES_READONLY = Collections.unmodifiableList(SPECIAL_ERROR_CODES);
    /**
     * The server result codes after which an opening is not retried and the local card is
     * deleted: the same list as SPECIAL_ERROR_CODES.
     */
    public static final List<Integer> NORETRY_ERRORCODE = SPECIAL_ERROR_CODES_READONLY;

    /**
     * Every matched branch gets a fresh TrafficErrorInfo of type 1 that carries the full code. The
     * string parameters are routed by position. color becomes the component-name argument of the
     * 151, 161 and 181 fillers. loseCardByCrossDeviceNumber fills the color slot of
     * buildErrorInfoByStage, which only stage 333 reads. foregroundServiceComponentName reaches
     * only stage 241 and stage 240. Example: 16112005 gives stage 161 and sub-code 12005, then
     * goes through fillPersonalErrorInfo and group 12 to fillChipErrorInfo's pin-lock branch,
     * which compares color.
     */
    public static TrafficErrorInfo buildErrorInfoFull(Context context, int errorCode, String color, String loseCardByCrossDeviceNumber, String foregroundServiceComponentName) {
        if (context == null) {
            return null;
        }
        // the leading digits name the failed stage, the last five digits the cause
        int errStage = errorCode / 100_000;
        // Java's % keeps the sign of the dividend, so a negative code gives a negative stage and
        // sub-code, matches no case and ends in the no-network default of buildErrorInfoByStage.
        // Any code below 100000 gives stage 0 with the whole code as sub-code.
        int subCode = errorCode % 100_000;
        LogC.info(LOG_TAG, "ErrorInfoUtil errorCode = " + errorCode + "errStage=" + errStage);
        switch (errStage) {
            case 141:
            case 142:
                return fillSsdErrorInfo(context, errStage, subCode, new TrafficErrorInfo(errorCode, 1));
            case 151:
                return fillDownloadAppErrorInfo(context, errStage, subCode, new TrafficErrorInfo(errorCode, 1), color);
            case 161:
                return fillPersonalErrorInfo(context, errStage, subCode, new TrafficErrorInfo(errorCode, 1), color);
            case 171:
                // createUnsupportedErrorInfo ignores its arguments and returns null, so every
                // stage-171 code produces null here.
                return createUnsupportedErrorInfo(context, subCode, new TrafficErrorInfo(errorCode, 1));
            case 181:
                return fillRechargeErrorInfo(context, errStage, subCode, new TrafficErrorInfo(errorCode, 1), color);
            case ERROR_CODE_191:
                // Only stage 191 passes the whole code instead of the sub-code, because
                // fillTaErrorInfo's table lists complete codes (19114001 / 100000 = 191). A 191
                // code outside that table returns null.
                return fillTaErrorInfo(context, errorCode, new TrafficErrorInfo(errorCode, 1));
            case 211:
                return fillTransferOutOrderErrorInfo(context, errStage, subCode, new TrafficErrorInfo(errorCode, 1));
            case 221:
                return fillTransferOutBackupErrorInfo(context, errStage, subCode, new TrafficErrorInfo(errorCode, 1));
            case 241:
                return fillTransferInOrderErrorInfo(context, errStage, subCode, new TrafficErrorInfo(errorCode, 1), foregroundServiceComponentName);
            case ERROR_CODE_251:
                return fillTransferRestoreErrorInfo(context, errStage, subCode, new TrafficErrorInfo(errorCode, 1));
            case 261:
                return fillRemoveCardErrorInfo(context, errStage, subCode, new TrafficErrorInfo(errorCode, 1));
            // Stages 240, 271, 310, 319, 333, 222 and 410 are resolved in buildErrorInfoByStage,
            // and any other stage ends there with the no-network texts.
            // loseCardByCrossDeviceNumber lands in that method's color parameter.
            default:
                return buildErrorInfoByStage(context, errStage, subCode, errorCode, loseCardByCrossDeviceNumber, foregroundServiceComponentName);
        }
    }

    /**
     * Also callable on its own, with a ready stage and sub-code. One type-1 TrafficErrorInfo is
     * built up front and shared by most branches; stage 271 builds its own and stage 222 builds a
     * type-2 one instead. The color argument is read only by the 333 branch, and
     * foregroundServiceComponentName only by the 240 branch.
     */
    public static TrafficErrorInfo buildErrorInfoByStage(Context context, int errStage, int subCode, int errorCode, String color, String foregroundServiceComponentName) {
        TrafficErrorInfo trafficErrorInfo = new TrafficErrorInfo(errorCode, 1);
        switch (errStage) {
            case 240:
                return fillApplyTransferInErrorInfo(context, subCode, trafficErrorInfo, foregroundServiceComponentName);
            case ERROR_CODE_271:
                // A fresh object is passed here. When the sub-code is not 10001,
                // fillCrossDeviceNoNetworkInfo sets nothing, so the result carries only the code
                // and type.
                return fillCrossDeviceNoNetworkInfo(context, subCode, new TrafficErrorInfo(errorCode, 1));
            case 310:
                return fillAutoRechargeOpenErrorInfo(context, errStage, subCode, trafficErrorInfo);
            case 319:
                return fillAutoRechargeCancelErrorInfo(context, errStage, subCode, trafficErrorInfo);
            case ERROR_CODE_333:
                return fillWearDeviceBleErrorInfo(context, trafficErrorInfo, color);
            case 222:
                // Uses type 2 instead of 1, ignores the sub-code and sets only the reason, so
                // detail and suggestion stay at whatever TrafficErrorInfo starts with.
                TrafficErrorInfo trafficErrorInfo2 = new TrafficErrorInfo(errorCode, 2);
                trafficErrorInfo2.setErrorReason(context.getString(R.string.transportation_card_balance_empty_new));
                return trafficErrorInfo2;
            case 410:
                // Stage 410: sub-code 13006 blanks the three texts and anything else becomes
                // no-network.
                return fillOrClearErrorInfo(context, subCode, trafficErrorInfo);
            default:
                // Stage 0 (codes below 100000), negative stages and every unlisted stage reach
                // this branch and get the no-network texts and button type "-1".
                fillNoNetworkErrorInfo(context, trafficErrorInfo);
                return trafficErrorInfo;
        }
    }

    /**
     * Passes no reason, so for stage-333 codes the wearable BLE texts are formatted with a null
     * argument. customError4 becomes the component name seen by the chip table.
     */
    public static TrafficErrorInfo buildErrorInfo(Context context, int errorCode, String customError4) {
        return buildErrorInfoWithReason(context, errorCode, customError4, null);
    }

    /**
     * reason travels into buildErrorInfoFull's fourth parameter and from there into the color slot
     * of buildErrorInfoByStage, where only stage 333 uses it. No foreground component name is
     * passed, so stages 240 and 241 get null for it.
     */
    public static TrafficErrorInfo buildErrorInfoWithReason(Context context, int errorCode, String customError4, String reason) {
        return buildErrorInfoFull(context, errorCode, customError4, reason, null);
    }

    /**
     * Skips stage parsing altogether: any code, including zero or a negative one, comes back with
     * type 1 and the no-network texts. It uses the context from BaseCommonContext.getInstance()
     * instead of one from the caller.
     */
    public static TrafficErrorInfo buildNoNetworkErrorInfo(int errorCode) {
        TrafficErrorInfo trafficErrorInfo = new TrafficErrorInfo(errorCode, 1);
        fillNoNetworkErrorInfo(BaseCommonContext.getInstance(), trafficErrorInfo);
        return trafficErrorInfo;
    }

    /**
     * Shorter form used by most stage fillers; it supplies an empty component name to the detailed
     * table.
     */
    public static TrafficErrorInfo fillCommonErrorInfo(Context context, int errorCode, int subCode, TrafficErrorInfo trafficErrorInfo) {
        return fillCommonErrorInfoWithDetail(context, errorCode, subCode, trafficErrorInfo, "");
    }

    /**
     * errorCode here is the stage number (for example 161), not the full code. The suggestion
     * helpers switch on it, choosing the open/recharge wording for stages 141 to 181 and the
     * transfer wording for 211 to 261, and returning null for any stage they do not list. Example:
     * stage 211 with sub-code 10007 gets the transfer change-account text, while stage 241 with
     * 10007 gets a null suggestion.
     */
    public static TrafficErrorInfo fillCommonErrorInfoWithDetail(Context context, int errorCode, int subCode, TrafficErrorInfo trafficErrorInfo, String foregroundServiceComponentName) {
        switch (subCode) {
            case 10001:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_params_error));
                // The try-again string is only the custom text that getRetrySuggestion hands back
                // for transfer stages. For stages 141 to 181 it is ignored in favour of the
                // retry-refund plural.
                trafficErrorInfo.setErrorSuggest(getRetrySuggestion(context, errorCode, context.getString(R.string.transportation_error_transfer_tryagain)));
                break;
            case 10002:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_ST_error));
                // Same retry pattern, but with the account-timeout text as the transfer-stage
                // suggestion.
                trafficErrorInfo.setErrorSuggest(getRetrySuggestion(context, errorCode, context.getString(R.string.transportation_error_transferout_accounttimeout)));
                break;
            case 10003:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_service_errir));
                trafficErrorInfo.setErrorSuggest(getRetrySuggestion(context, errorCode, context.getString(R.string.transportation_error_transfer_tryagain)));
                break;
            case 10004:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_no_authority));
                trafficErrorInfo.setErrorSuggest(getRetrySuggestion(context, errorCode, context.getString(R.string.transportation_error_transfer_tryagain)));
                break;
            case 10005:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_operation_failed));
                trafficErrorInfo.setErrorSuggest(getRetrySuggestion(context, errorCode, context.getString(R.string.transportation_error_transfer_tryagain)));
                break;
            case 10006:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_external_dependency_error));
                trafficErrorInfo.setErrorSuggest(getRetrySuggestion(context, errorCode, context.getString(R.string.transportation_error_transfer_tryagain)));
                break;
            case 10007:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_user_no_authority));
                trafficErrorInfo.setErrorSuggest(getChangeAccountSuggestion(context, errorCode));
                break;
            case 10008:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_system_limit));
                trafficErrorInfo.setErrorSuggest(getTryAgainSuggestion(context, errorCode));
                break;
            case 10009:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_u_license_reach_threshold));
                trafficErrorInfo.setErrorSuggest(getRetrySuggestion(context, errorCode, context.getString(R.string.transportation_error_transfer_tryagain)));
                break;
            case 10011:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_timeout));
                trafficErrorInfo.setErrorSuggest(getRetrySuggestion(context, errorCode, context.getString(R.string.transportation_error_transfer_tryagain)));
                break;
            case 10099:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_apk_down_version));
                trafficErrorInfo.setErrorSuggest(getUpdateSuggestion(context, errorCode));
                break;
            case 10101:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_no_network));
                // The only listed branch whose suggestion does not depend on the stage.
                trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_suggest_no_network));
                break;
            case 10102:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_not_connect));
                trafficErrorInfo.setErrorSuggest(getNotConnectSuggestion(context, errorCode));
                break;
            default:
                // The stage reason set earlier survives only on the server-error path.
                // fillNoNetworkErrorInfo overwrites reason, detail and suggestion alike.
                if (!StringUtil.isEmpty(foregroundServiceComponentName)) {
                    fillServerErrorInfo(context, trafficErrorInfo, foregroundServiceComponentName);
                    break;
                } else {
                    fillNoNetworkErrorInfo(context, trafficErrorInfo);
                    break;
                }
        }
        return trafficErrorInfo;
    }

    /**
     * Leaves reason and detail as the caller set them and fills the two-stage fields instead. The
     * suggestion resource is looked up by name at run time through ResourceUtil.getStringId and
     * formatted with the component name, then 1, then 2; tips get a fixed string.
     */
    public static void fillServerErrorInfo(Context context, TrafficErrorInfo trafficErrorInfo, String foregroundServiceComponentName) {
        trafficErrorInfo.setTwoStage(true);
        trafficErrorInfo.setSuggestNew(context.getString(ResourceUtil.getStringId(context, "bankcard_pos_server_error"), foregroundServiceComponentName, 1, 2));
        trafficErrorInfo.setTips(context.getString(R.string.transportation_transfer_in_default_suggest));
    }

    /**
     * Stage 221; errorCode is the stage. The reason is set first so later branches keep it, unless
     * a no-network fill from the common handler replaces it. Chip group 10 goes to the common
     * handler, 13010 gets the chip texts and other codes get the generic texts.
     */
    public static TrafficErrorInfo fillTransferOutBackupErrorInfo(Context context, int errorCode, int subCode, TrafficErrorInfo trafficErrorInfo) {
        // Thousands group of the sub-code, e.g. 13010 / 1000 = 13 and 10005 / 1000 = 10. Groups
        // 11, 12 and 14 upward take the generic texts here.
        int chipCode = subCode / 1000;
        trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_reason_transferoutbackup_error));
        if (chipCode == 10) {
            return fillCommonErrorInfo(context, errorCode, subCode, trafficErrorInfo);
        }
        if (chipCode == 13 && subCode == 13010) {
            trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_chip_other_error));
            trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_suggest_reboot_device));
            return trafficErrorInfo;
        }
        fillGenericErrorInfo(context, trafficErrorInfo);
        return trafficErrorInfo;
    }

    /**
     * Stage 241, and the only stage-filler that forwards the component name. Group 10 goes to the
     * detailed common table, so its unlisted sub-codes can reach the server-error texts. Group 13
     * shares fillTransferInErrorInfo with stage 211. Other groups get server-error texts when a
     * name is present and the generic texts otherwise.
     */
    public static TrafficErrorInfo fillTransferInOrderErrorInfo(Context context, int errorCode, int subCode, TrafficErrorInfo trafficErrorInfo, String foregroundServiceComponentName) {
        int chipCode = subCode / 1000;
        trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_reason_transferinorder_error));
        if (chipCode == 10) {
            return fillCommonErrorInfoWithDetail(context, errorCode, subCode, trafficErrorInfo, foregroundServiceComponentName);
        }
        if (chipCode == 13) {
            return fillTransferInErrorInfo(context, subCode, trafficErrorInfo);
        }
        if (!StringUtil.isEmpty(foregroundServiceComponentName)) {
            fillServerErrorInfo(context, trafficErrorInfo, foregroundServiceComponentName);
            return trafficErrorInfo;
        }
        fillGenericErrorInfo(context, trafficErrorInfo);
        return trafficErrorInfo;
    }

    /**
     * Reached by stages 211 and 241 for sub-codes 13000 to 13999. 13001 and 13004 keep the
     * caller's reason, 13103 replaces it with the cloud-card reason, and every other sub-code
     * replaces it through the no-network fill.
     */
    public static TrafficErrorInfo fillTransferInErrorInfo(Context context, int subCode, TrafficErrorInfo trafficErrorInfo) {
        if (subCode != 13001) {
            if (subCode == 13004) {
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_transferin_order_already_exist));
                trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_transfer_tryagain));
                return trafficErrorInfo;
            } else if (subCode != 13103) {
                fillNoNetworkErrorInfo(context, trafficErrorInfo);
                return trafficErrorInfo;
            } else {
                trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_cloud_card_not_exit_reason));
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_cloud_card_not_exit_des));
                trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_cloud_card_not_exit_suggestion));
                return trafficErrorInfo;
            }
        } else {
            trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_reason_transferinorder_error));
            trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_transfer_in_created_order_failed));
            return trafficErrorInfo;
        }
    }

    /**
     * The parameter named errorCode receives the sub-code, as buildErrorInfoByStage passes it for
     * stage 240, so chipCode is its thousands group. Example: 24013003 gives sub-code 13003 and
     * group 13, and the detail becomes the terminal-no-space text formatted with the component
     * name.
     */
    public static TrafficErrorInfo fillApplyTransferInErrorInfo(Context context, int errorCode, TrafficErrorInfo trafficErrorInfo, String foregroundServiceComponentName) {
        int chipCode = errorCode / 1000;
        trafficErrorInfo.setErrorReason(context.getString(R.string.nfc_bus_card_apply_transfer_in_failed));
        if (chipCode == 13) {
            return fillCardManageTransferInErrorInfo(context, errorCode, trafficErrorInfo, foregroundServiceComponentName);
        }
        fillGenericErrorInfo(context, trafficErrorInfo);
        return trafficErrorInfo;
    }

    /**
     * Each listed sub-code sets its own detail plus the same try-again suggestion, and only 13003
     * formats its detail with the component name. Unlisted sub-codes fall to the no-network fill,
     * which replaces the apply-transfer-in reason.
     */
    public static TrafficErrorInfo fillCardManageTransferInErrorInfo(Context context, int subCode, TrafficErrorInfo trafficErrorInfo, String foregroundServiceComponentName) {
        switch (subCode) {
            case ERROR_CODE_13003:
                trafficErrorInfo.setErrorDetail(context.getResources().getString(R.string.transportation_cardmanage_transferin_terminal_nospace, foregroundServiceComponentName));
                trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_transfer_tryagain));
                break;
            case 13004:
                trafficErrorInfo.setErrorDetail(context.getResources().getString(R.string.transportation_cardmanage_transferin_limit));
                trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_transfer_tryagain));
                break;
            case ERROR_CODE_13005:
                trafficErrorInfo.setErrorDetail(context.getResources().getString(R.string.transportation_cardmanage_transferin_oneunion));
                trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_transfer_tryagain));
                break;
            case 13011:
                trafficErrorInfo.setErrorDetail(context.getResources().getString(R.string.transportation_error_reason_transferrestore_error));
                trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_transfer_tryagain));
                break;
            case 13010:
                trafficErrorInfo.setErrorDetail(context.getResources().getString(R.string.transportation_cancel_restore_success));
                trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_transfer_tryagain));
                break;
            case ERROR_CODE_13001:
                trafficErrorInfo.setErrorDetail(context.getResources().getString(R.string.transportation_cardmanage_transferin_isexit));
                trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_transfer_tryagain));
                break;
            case ERROR_CODE_13002:
                trafficErrorInfo.setErrorDetail(context.getResources().getString(R.string.transportation_cardmanage_transferin_conflict));
                trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_transfer_tryagain));
                break;
            default:
                fillNoNetworkErrorInfo(context, trafficErrorInfo);
                break;
        }
        return trafficErrorInfo;
    }

    /**
     * Stage 251, built the same way as the transfer-out backup filler and differing only in the
     * reason string. Group 10 goes to the common table and 13010 gets the chip texts.
     */
    public static TrafficErrorInfo fillTransferRestoreErrorInfo(Context context, int errorCode, int subCode, TrafficErrorInfo trafficErrorInfo) {
        int chipCode = subCode / 1000;
        trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_reason_transferrestore_error));
        if (chipCode == 10) {
            return fillCommonErrorInfo(context, errorCode, subCode, trafficErrorInfo);
        }
        if (chipCode == 13 && subCode == 13010) {
            trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_chip_other_error));
            trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_suggest_reboot_device));
            return trafficErrorInfo;
        }
        fillGenericErrorInfo(context, trafficErrorInfo);
        return trafficErrorInfo;
    }

    /**
     * Stage 261. Group 13 goes to fillNoRechargeRecordErrorInfo, so only 13991 and 13992 keep the
     * remove-card reason. In group 10, sub-codes 10007 and 10008 get a null suggestion, because
     * those suggestion helpers do not list stage 261.
     */
    public static TrafficErrorInfo fillRemoveCardErrorInfo(Context context, int errorCode, int subCode, TrafficErrorInfo trafficErrorInfo) {
        int chipCode = subCode / 1000;
        trafficErrorInfo.setErrorReason(context.getString(R.string.remove_traffic_card_fail));
        if (chipCode == 10) {
            return fillCommonErrorInfo(context, errorCode, subCode, trafficErrorInfo);
        }
        if (chipCode == 13) {
            return fillNoRechargeRecordErrorInfo(context, subCode, trafficErrorInfo);
        }
        fillGenericErrorInfo(context, trafficErrorInfo);
        return trafficErrorInfo;
    }

    /**
     * 13991 and 13992 each set a detail and a suggestion. Every other group-13 sub-code goes to
     * the no-network fill.
     */
    public static TrafficErrorInfo fillNoRechargeRecordErrorInfo(Context context, int subCode, TrafficErrorInfo trafficErrorInfo) {
        if (subCode == 13991) {
            trafficErrorInfo.setErrorDetail(context.getString(R.string.remove_traffic_card_failure_accout));
            trafficErrorInfo.setErrorSuggest(context.getString(R.string.withdraw_traffic_card_failure_accouttryagain));
            return trafficErrorInfo;
        } else if (subCode != 13992) {
            fillNoNetworkErrorInfo(context, trafficErrorInfo);
            return trafficErrorInfo;
        } else {
            trafficErrorInfo.setErrorDetail(context.getString(R.string.nfc_has_no_recharge_record_remove));
            trafficErrorInfo.setErrorSuggest(context.getString(R.string.nfc_has_no_recharge_record_removetry));
            return trafficErrorInfo;
        }
    }

    /**
     * Stage 211. Group 13 goes through the same table as stage 241, so both stages show identical
     * detail and suggestion for 13001, 13004 and 13103.
     */
    public static TrafficErrorInfo fillTransferOutOrderErrorInfo(Context context, int errorCode, int subCode, TrafficErrorInfo trafficErrorInfo) {
        int chipCode = subCode / 1000;
        trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_reason_transferoutorder_error));
        if (chipCode == 10) {
            return fillCommonErrorInfo(context, errorCode, subCode, trafficErrorInfo);
        }
        if (chipCode == 13) {
            return fillTransferInErrorInfo(context, subCode, trafficErrorInfo);
        }
        fillGenericErrorInfo(context, trafficErrorInfo);
        return trafficErrorInfo;
    }

    /**
     * Switches on the complete code rather than a sub-code. The plural suggestions are resolved
     * with quantity 2 and format argument 2. Codes outside the six listed return null, which
     * buildErrorInfoFull passes straight to its caller.
     */
    public static TrafficErrorInfo fillTaErrorInfo(Context context, int errorCode, TrafficErrorInfo trafficErrorInfo) {
        switch (errorCode) {
            case 19114001:
                trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_reason_ta_error));
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_ta_reach_limit));
                trafficErrorInfo.setErrorSuggest(context.getResources().getQuantityString(R.plurals.transportation_error_suggest_delete_card, 2, 2));
                break;
            case 19114002:
                trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_reason_ta_error));
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_tee_system_error));
                trafficErrorInfo.setErrorSuggest(context.getResources().getQuantityString(R.plurals.transportation_error_suggest_delete_card, 2, 2));
                break;
            case 19114003:
                trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_reason_ta_error));
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_card_existed));
                trafficErrorInfo.setErrorSuggest(context.getResources().getQuantityString(R.plurals.transportation_error_suggest_delete_card, 2, 2));
                break;
            case 19114004:
                Object[] objArr = new Object[1];
                // The card limit is read from NFC preferences with 8 as the default, and the same
                // number picks the plural form and fills it. With nothing stored, the reason is
                // the quantity-8 plural formatted with 8.
                int n = NFCPreferences.getInstance(context).getInt("com.huawei.nfc.carrera.lifecycle.aidlservice.CARD_LIMIT_TOTAL", 8);
                objArr[0] = Integer.valueOf(n);
                trafficErrorInfo.setErrorReason(context.getResources().getQuantityString(R.plurals.transportation_error_reason_card_cnt_reach_limit, n, objArr));
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_cnt_reach_limit));
                trafficErrorInfo.setErrorSuggest(context.getResources().getQuantityString(R.plurals.transportation_error_suggest_cnt_reach_limit, 2, 2));
                break;
            case 19114005:
                trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_reason_ta_error));
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_del_tmp_card_tee_error));
                trafficErrorInfo.setErrorSuggest(context.getResources().getQuantityString(R.plurals.transportation_error_suggest_reboot, 2, 2));
                break;
            case 19114006:
                trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_reason_ta_error));
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_add_card_tee_error));
                trafficErrorInfo.setErrorSuggest(context.getResources().getQuantityString(R.plurals.transportation_error_suggest_reboot, 2, 2));
                break;
            default:
                return null;
        }
        return trafficErrorInfo;
    }

    /**
     * Stages 141 and 142. Group 13 goes to fillServiceOperatorErrorInfo, which sets one detail for
     * every group-13 sub-code.
     */
    public static TrafficErrorInfo fillSsdErrorInfo(Context context, int errorCode, int subCode, TrafficErrorInfo trafficErrorInfo) {
        int chipCode = subCode / 1000;
        trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_reason_ssd));
        if (chipCode == 10) {
            return fillCommonErrorInfo(context, errorCode, subCode, trafficErrorInfo);
        }
        if (chipCode == 13) {
            return fillServiceOperatorErrorInfo(context, subCode, trafficErrorInfo);
        }
        fillGenericErrorInfo(context, trafficErrorInfo);
        return trafficErrorInfo;
    }

    /**
     * Stage 161. Group 12 can return null for sub-codes the chip table lacks, while group 13 falls
     * back to no-network. Example: 16113005 gives sub-code 13005, which maps to the repeat-open
     * detail.
     */
    public static TrafficErrorInfo fillPersonalErrorInfo(Context context, int errorCode, int subCode, TrafficErrorInfo trafficErrorInfo, String foregroundServiceComponentName) {
        int chipCode = subCode / 1000;
        trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_reason_personal_error));
        if (chipCode == 10) {
            return fillCommonErrorInfo(context, errorCode, subCode, trafficErrorInfo);
        }
        if (chipCode == 12) {
            // The component name here is the color argument of buildErrorInfoFull; it matters only
            // for sub-code 12005.
            return fillChipErrorInfo(context, subCode, trafficErrorInfo, foregroundServiceComponentName);
        }
        if (chipCode == 13) {
            return fillPersonalOrderErrorInfo(context, subCode, trafficErrorInfo);
        }
        fillGenericErrorInfo(context, trafficErrorInfo);
        return trafficErrorInfo;
    }

    /**
     * Stage 181. Unlike the personal filler, the group-13 recharge table returns null for unlisted
     * sub-codes; e.g. 18113005 gives sub-code 13005 and yields null from buildErrorInfoFull.
     */
    public static TrafficErrorInfo fillRechargeErrorInfo(Context context, int errorCode, int subCode, TrafficErrorInfo trafficErrorInfo, String foregroundServiceComponentName) {
        int chipCode = subCode / 1000;
        trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_reason_recharge_error));
        if (chipCode == 10) {
            return fillCommonErrorInfo(context, errorCode, subCode, trafficErrorInfo);
        }
        if (chipCode == 12) {
            return fillChipErrorInfo(context, subCode, trafficErrorInfo, foregroundServiceComponentName);
        }
        if (chipCode == 13) {
            return fillRechargeOrderErrorInfo(context, subCode, trafficErrorInfo);
        }
        fillGenericErrorInfo(context, trafficErrorInfo);
        return trafficErrorInfo;
    }

    /**
     * Stage 310. Sub-code 13001 is the amount error and 13002 reuses one string for both detail
     * and suggestion; any other sub-code gets no-network. The stage argument is not consulted.
     */
    public static TrafficErrorInfo fillAutoRechargeOpenErrorInfo(Context context, int errorCode, int subCode, TrafficErrorInfo trafficErrorInfo) {
        if (subCode == ERROR_CODE_AUTO_RECHARGE_AMOUNT) {
            trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_auto_recharge_open_failed));
            trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_auto_recharge_amount_error));
            trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_auto_recharge_amount_error_suggest));
            return trafficErrorInfo;
        } else if (subCode != ERROR_CODE_AUTO_RECHARGE_OPENING) {
            fillNoNetworkErrorInfo(context, trafficErrorInfo);
            return trafficErrorInfo;
        } else {
            trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_auto_recharge_open_failed));
            trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_auto_recharge_opening));
            trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_auto_recharge_opening));
            return trafficErrorInfo;
        }
    }

    /**
     * Stage 319. Only sub-code 13001 gets the cancel texts, where one string serves as both detail
     * and suggestion; everything else gets no-network.
     */
    public static TrafficErrorInfo fillAutoRechargeCancelErrorInfo(Context context, int errorCode, int subCode, TrafficErrorInfo trafficErrorInfo) {
        if (subCode != ERROR_CODE_AUTO_RECHARGE_CANCEL) {
            fillNoNetworkErrorInfo(context, trafficErrorInfo);
            return trafficErrorInfo;
        }
        trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_auto_recharge_cancel_failed));
        trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_auto_recharge_cancel_error));
        trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_auto_recharge_cancel_error));
        return trafficErrorInfo;
    }

    /**
     * The string parameter is only a format argument for detail and suggestion. Through
     * buildErrorInfoFull it is that method's fourth argument, which is the reason of
     * buildErrorInfoWithReason.
     */
    public static TrafficErrorInfo fillWearDeviceBleErrorInfo(Context context, TrafficErrorInfo trafficErrorInfo, String foregroundServiceComponentName) {
        trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_wear_device_ble_error_reason));
        trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_wear_device_ble_error_detail, foregroundServiceComponentName));
        trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_wear_device_ble_error_suggest, foregroundServiceComponentName));
        return trafficErrorInfo;
    }

    /**
     * Linear scan of ErrorCodeConstant.ERROR_CODE_LIST. Returns false when the array is empty.
     */
    public static boolean isKnownErrorCode(int errorCode) {
        int[] intErrorCodes = ErrorCodeConstant.ERROR_CODE_LIST;
        // Compares whole codes, not stages or sub-codes; the first match returns, so duplicates in
        // the list change nothing.
        for (int erroCode : intErrorCodes) {
            if (erroCode == errorCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by stages 151, 161 and 181 for group-12 sub-codes, and returns null for sub-codes it
     * does not list. The component name matters only for 12005: two listed ids get the suggestion
     * formatted with PIN_LOCK_SERVICE_NUMBER and one gets its own text. Any other id, null
     * included, ends in the no-network fill, which also replaces the pin-lock detail just set.
     */
    public static TrafficErrorInfo fillChipErrorInfo(Context context, int subCode, TrafficErrorInfo trafficErrorInfo, String foregroundServiceComponentName) {
        switch (subCode) {
            case 12001:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_transation_error));
                trafficErrorInfo.setErrorSuggest(context.getResources().getQuantityString(R.plurals.transportation_error_suggest_retry_refund, 2, 2));
                break;
            case 12002:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_apdu_excu_error));
                trafficErrorInfo.setErrorSuggest(getOneKeyRecoverSuggestion(context));
                break;
            case 12003:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_ese_no_space));
                trafficErrorInfo.setErrorSuggest(context.getResources().getQuantityString(R.plurals.transportation_error_suggest_retry_refund, 2, 2));
                break;
            case 12004:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_chip_key_error));
                trafficErrorInfo.setErrorSuggest(getOneKeyRecoverSuggestion(context));
                break;
            case 12005:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_pin_lock));
                if ("t_ls_beijing".equals(foregroundServiceComponentName) || "t_hg_beijing_mot".equals(foregroundServiceComponentName)) {
                    trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_suggest_pin_lock, PIN_LOCK_SERVICE_NUMBER));
                    break;
                } else if ("t_vfc_xian".equals(foregroundServiceComponentName)) {
                    trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_suggest_pin_lock_xian));
                    break;
                } else {
                    fillNoNetworkErrorInfo(context, trafficErrorInfo);
                    break;
                }
            case 12009:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_chip_other_error));
                trafficErrorInfo.setErrorSuggest(getOneKeyRecoverSuggestion(context));
                break;
            case 13010:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_chip_other_error));
                trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_suggest_reboot_device));
                break;
            default:
                return null;
        }
        return trafficErrorInfo;
    }

    /**
     * Ignores every argument and returns null, so callers get no error object for stage 171.
     */
    public static TrafficErrorInfo createUnsupportedErrorInfo(Context context, int subCode, TrafficErrorInfo trafficErrorInfo) {
        return null;
    }

    /**
     * Stage 151. It routes group 10 to the common table, group 12 to the chip table and group 13
     * to fillOrderErrorInfo, the same layout as the personal and recharge fillers, under a
     * download-app reason.
     */
    public static TrafficErrorInfo fillDownloadAppErrorInfo(Context context, int errorCode, int subCode, TrafficErrorInfo trafficErrorInfo, String foregroundServiceComponentName) {
        int chipCode = subCode / 1000;
        trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_reason_no_download_app));
        if (chipCode == 10) {
            return fillCommonErrorInfo(context, errorCode, subCode, trafficErrorInfo);
        }
        if (chipCode == 12) {
            return fillChipErrorInfo(context, subCode, trafficErrorInfo, foregroundServiceComponentName);
        }
        if (chipCode == 13) {
            return fillOrderErrorInfo(context, subCode, trafficErrorInfo);
        }
        fillGenericErrorInfo(context, trafficErrorInfo);
        return trafficErrorInfo;
    }

    /**
     * 13001 to 13003 suggest one-key recovery and 13004 the retry-refund plural. Unlisted
     * sub-codes replace the download-app reason through the no-network fill.
     */
    public static TrafficErrorInfo fillOrderErrorInfo(Context context, int subCode, TrafficErrorInfo trafficErrorInfo) {
        switch (subCode) {
            case ERROR_CODE_13001:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_order_no_exist));
                trafficErrorInfo.setErrorSuggest(getOneKeyRecoverSuggestion(context));
                break;
            case ERROR_CODE_13002:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_order_status_error));
                trafficErrorInfo.setErrorSuggest(getOneKeyRecoverSuggestion(context));
                break;
            case 13003:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_ssd_no_exist));
                trafficErrorInfo.setErrorSuggest(getOneKeyRecoverSuggestion(context));
                break;
            case 13004:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_server_error));
                trafficErrorInfo.setErrorSuggest(context.getResources().getQuantityString(R.plurals.transportation_error_suggest_retry_refund, 2, 2));
                break;
            default:
                fillNoNetworkErrorInfo(context, trafficErrorInfo);
                break;
        }
        return trafficErrorInfo;
    }

    /**
     * 13003 gets the server-error detail and the retry-refund plural, while the other listed
     * sub-codes suggest one-key recovery. Unlisted sub-codes return null instead of falling back.
     */
    public static TrafficErrorInfo fillRechargeOrderErrorInfo(Context context, int subCode, TrafficErrorInfo trafficErrorInfo) {
        switch (subCode) {
            case ERROR_CODE_13001:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_recharge_order_no_exist));
                trafficErrorInfo.setErrorSuggest(getOneKeyRecoverSuggestion(context));
                return trafficErrorInfo;
            case ERROR_CODE_13002:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_recharge_order_status_error));
                trafficErrorInfo.setErrorSuggest(getOneKeyRecoverSuggestion(context));
                return trafficErrorInfo;
            case 13003:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_server_error));
                trafficErrorInfo.setErrorSuggest(context.getResources().getQuantityString(R.plurals.transportation_error_suggest_retry_refund, 2, 2));
                return trafficErrorInfo;
            case 13004:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_apply_no_exist));
                trafficErrorInfo.setErrorSuggest(getOneKeyRecoverSuggestion(context));
                return trafficErrorInfo;
            default:
                return null;
        }
    }

    /**
     * Extends the order table with 13005 and 13006, both using the not-connect suggestion.
     * Unlisted sub-codes get no-network, replacing the personalisation reason.
     */
    public static TrafficErrorInfo fillPersonalOrderErrorInfo(Context context, int subCode, TrafficErrorInfo trafficErrorInfo) {
        switch (subCode) {
            case ERROR_CODE_13001:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_order_no_exist));
                trafficErrorInfo.setErrorSuggest(getOneKeyRecoverSuggestion(context));
                break;
            case ERROR_CODE_13002:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_order_status_error));
                trafficErrorInfo.setErrorSuggest(getOneKeyRecoverSuggestion(context));
                break;
            case 13003:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_server_error));
                trafficErrorInfo.setErrorSuggest(context.getResources().getQuantityString(R.plurals.transportation_error_suggest_retry_refund, 2, 2));
                break;
            case 13004:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_apply_no_exist));
                trafficErrorInfo.setErrorSuggest(getOneKeyRecoverSuggestion(context));
                break;
            case ERROR_CODE_13005:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_repeat_open));
                trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_suggest_not_connect));
                break;
            case ERROR_CODE_13006:
                trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_repeat_apply));
                trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_suggest_not_connect));
                break;
            default:
                fillNoNetworkErrorInfo(context, trafficErrorInfo);
                break;
        }
        return trafficErrorInfo;
    }

    /**
     * Builds a nested string: the plural for quantity 2, formatted with 2, becomes the third
     * argument of the outer template, after 1 and 2.
     */
    public static String getOneKeyRecoverSuggestion(Context context) {
        Object[] objArr = new Object[3];
        objArr[0] = Integer.valueOf(1);
        objArr[1] = Integer.valueOf(2);
        objArr[2] = context.getResources().getQuantityString(R.plurals.transportation_error_suggest_one_key_recover_plurals, 2, 2);
        return context.getString(R.string.transportation_error_suggest_one_key_recover_new, objArr);
    }

    /**
     * errorCode is a stage number. Stages 141 to 181 ignore custom and get the retry-refund
     * plural, stages 211 to 261 get custom back unchanged, and every other stage gets null.
     */
    public static String getRetrySuggestion(Context context, int errorCode, String custom) {
        switch (errorCode) {
            case 141:
            case 142:
            case 151:
            case 161:
            case 181:
                return context.getResources().getQuantityString(R.plurals.transportation_error_suggest_retry_refund, 2, 2);
            case 211:
            case 221:
            case 241:
            case 251:
            case 261:
                return custom;
            default:
                return null;
        }
    }

    /**
     * Stage 261 is absent here, so for that stage the result is null, like any other unlisted
     * stage.
     */
    public static String getTryAgainSuggestion(Context context, int errorCode) {
        switch (errorCode) {
            case 141:
            case 142:
            case 151:
            case 161:
            case 181:
                return context.getString(R.string.transportation_nfc_traffic_card_open_user_too_more);
            case 211:
            case 221:
            case 241:
            case 251:
                return context.getString(R.string.transportation_error_transfer_tryagain);
            default:
                return null;
        }
    }

    /**
     * Only stages 211 and 221 get the transfer change-account text. Stages 241, 251 and 261 fall
     * to null along with any unlisted stage.
     */
    public static String getChangeAccountSuggestion(Context context, int errorCode) {
        switch (errorCode) {
            case 141:
            case 142:
            case 151:
            case 161:
            case 181:
                return context.getResources().getQuantityString(R.plurals.transportation_error_suggest_retry_refund, 2, 2);
            case 211:
            case 221:
                return context.getString(R.string.transportation_error_transferout_changeaccount);
            default:
                return null;
        }
    }

    /**
     * Covers the same ten stages as getRetrySuggestion, choosing the update-version plural or the
     * transfer update text.
     */
    public static String getUpdateSuggestion(Context context, int errorCode) {
        switch (errorCode) {
            case 141:
            case 142:
            case 151:
            case 161:
            case 181:
                return context.getResources().getQuantityString(R.plurals.transportation_error_suggest_update_version, 2, 2);
            case 211:
            case 221:
            case 241:
            case 251:
            case 261:
                return context.getString(R.string.transportation_error_transferout_update);
            default:
                return null;
        }
    }

    /**
     * Stages 141 to 181 get the not-connect text and stages 211 to 261 the transfer try-again
     * text; others get null.
     */
    public static String getNotConnectSuggestion(Context context, int errorCode) {
        switch (errorCode) {
            case 141:
            case 142:
            case 151:
            case 161:
            case 181:
                return context.getString(R.string.transportation_error_suggest_not_connect);
            case 211:
            case 221:
            case 241:
            case 251:
            case 261:
                return context.getString(R.string.transportation_error_transfer_tryagain);
            default:
                return null;
        }
    }

    /**
     * Stage 271. Only sub-code 10001 sets texts: the same no-network string as reason and detail,
     * and a suggestion formatted with 1 and 2. Any other sub-code returns the object with no texts
     * set.
     */
    public static TrafficErrorInfo fillCrossDeviceNoNetworkInfo(Context context, int subCode, TrafficErrorInfo trafficErrorInfo) {
        if (subCode == 10001) {
            trafficErrorInfo.setErrorReason(context.getString(R.string.transportation_error_detail_no_network));
            trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_no_network));
            trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_cross_devices_transfer_not_net_tips, 1, 2));
        }
        return trafficErrorInfo;
    }

    /**
     * Fallback used by most branches. It overwrites the reason as well, so a stage-specific reason
     * set before the call is lost, and it is the only filler that also sets tips and the button
     * type.
     */
    public static void fillNoNetworkErrorInfo(Context context, TrafficErrorInfo trafficErrorInfo) {
        trafficErrorInfo.setErrorReason(context.getString(R.string.hwpay_common_no_network_error));
        trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_no_network));
        trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_suggest_no_network));
        trafficErrorInfo.setTips(context.getString(R.string.nfc_transfer_result_failed_des));
        trafficErrorInfo.setButtonType("-1");
    }

    /**
     * Sets only detail and suggestion, so the reason chosen by the calling stage filler stays in
     * place.
     */
    public static void fillGenericErrorInfo(Context context, TrafficErrorInfo trafficErrorInfo) {
        trafficErrorInfo.setErrorDetail(context.getString(R.string.nfc_response_error));
        trafficErrorInfo.setErrorSuggest(context.getString(R.string.transportation_error_transfer_tryagain));
    }

    /**
     * Sub-code 13006 sets the three texts to empty strings instead of leaving them unset; every
     * other sub-code gets the no-network texts.
     */
    public static TrafficErrorInfo fillOrClearErrorInfo(Context context, int subCode, TrafficErrorInfo trafficErrorInfo) {
        if (subCode != 13006) {
            fillNoNetworkErrorInfo(context, trafficErrorInfo);
        } else {
            trafficErrorInfo.setErrorReason("");
            trafficErrorInfo.setErrorDetail("");
            trafficErrorInfo.setErrorSuggest("");
        }
        return trafficErrorInfo;
    }

    /**
     * Sets one detail for every group-13 sub-code. Only 13003 changes the suggestion, to one-key
     * recovery; all others use the retry-refund plural.
     */
    public static TrafficErrorInfo fillServiceOperatorErrorInfo(Context context, int subCode, TrafficErrorInfo trafficErrorInfo) {
        trafficErrorInfo.setErrorDetail(context.getString(R.string.transportation_error_detail_service_operator_failed));
        if (subCode == 13003) {
            trafficErrorInfo.setErrorSuggest(getOneKeyRecoverSuggestion(context));
        } else {
            trafficErrorInfo.setErrorSuggest(context.getResources().getQuantityString(R.plurals.transportation_error_suggest_retry_refund, 2, 2));
        }
        return trafficErrorInfo;
    }

    /**
     * Same call as buildErrorInfo; customError4 ends up as the component name of the chip table.
     */
    public static TrafficErrorInfo getErrorInfo(Context context, int errorCode, String customError4) {
        return buildErrorInfo(context, errorCode, customError4);
    }

    /**
     * Body identical to getErrorInfo with a context; no local-only handling happens here.
     */
    public static TrafficErrorInfo getLocalErrorInfo(Context context, int errorCode, String customError4) {
        return buildErrorInfo(context, errorCode, customError4);
    }

    /**
     * Takes the context from BaseCommonContext.getContext() and passes no component name. A
     * pin-lock code such as 16112005 therefore ends in the no-network texts, and if that context
     * is null the result is null.
     */
    public static TrafficErrorInfo getErrorInfo(int errorCode) {
        return buildErrorInfo(com.huawei.wallet.logic.down.BaseCommonContext.getContext(), errorCode, null);
    }

    /**
     * Delegates unchanged to getErrorInfo(int), so it keeps the same null and no-component-name
     * behaviour.
     */
    public static TrafficErrorInfo getDefaultErrorInfo(int errorCode) {
        return getErrorInfo(errorCode);
    }

    /**
     * Delegates to buildNoNetworkErrorInfo, so the code is stored but never split into stage and
     * sub-code.
     */
    public static TrafficErrorInfo createNoNetworkErrorInfo(int errorCode) {
        return buildNoNetworkErrorInfo(errorCode);
    }
}
