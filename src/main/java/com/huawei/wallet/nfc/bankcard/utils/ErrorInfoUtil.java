/*
 * Turns bind-card and apply-card failures into ErrorInfo objects and numeric result codes for the
 * bank-card flows. checkApplyCardResponse handles a few server codes itself and hands the rest
 * down a fixed chain of switch methods. Each switch maps its own codes to a negative result,
 * usually uploading an open-card log line, and passes anything else to the next;
 * mapUnknownErrorCode ends the chain with -99. dealBindCardErrorCode then sorts such a result code
 * into a display result code on an ErrorInfo and adds tip text from string resources. Other
 * helpers build ErrorInfo from server JSON or from the ErrorUMPSCode lookup list, which holds the
 * code at index 0 and a string resource id at index 1. The class keeps no state, and many public
 * methods only delegate to others.
 */
package com.huawei.wallet.nfc.bankcard.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorUMPSCode;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑卡/申卡错误信息工具类
 *
 */
public final class ErrorInfoUtil {
    /**
     * log tag
     */
    public static final String TAG = "ErrorInfoUtil";

    /**
     * 构造connectServerResult.
     *
     * @param iRet iRet
     * @return errorInfo
     */
    public static ErrorInfo buildConnectErrorInfo(int iRet) {
        ErrorInfo errorInfo = new ErrorInfo();
        // Only 100002 gets the CPLC-query text; every other value, 0 included, gets the generic
        // cannot-connect text, and the error code is left unset either way.
        if (100002 == iRet) {
            errorInfo.setErrorTip(BaseCommonContext.getAppContext()
                    .getString(R.string.nfc_query_cplc_erro));
        } else {
            errorInfo.setErrorTip(BaseCommonContext.getAppContext()
                    .getString(R.string.unconnect_server));
        }
        return errorInfo;
    }

    /** The error of a failed CUP operator init, built like the server-connect error. */
    public static ErrorInfo getErrorInfoByCode(int iRet) {
        return buildConnectErrorInfo(iRet);
    }

    /**
     * 卡数满上限.
     *
     * @param result result
     * @param errorCode errorCode
     * @return 卡数满上限
     */
    public static boolean isCardRollLimitExceeded(ErrorInfo result, int errorCode) {
        // Any category but 15 answers false at once, so the lookup and result are touched only for
        // 15, and result must then be non-null.
        if (errorCode != 15) {
            return false;
        }
        // The result's error code text is parsed with -99 as the fallback and looked up under the
        // "nfc.cardRoll" key; the returned list needs at least three entries because index 2 is
        // read.
        List<Integer> list = ErrorUMPSCode.lookupErrorCodes("nfc.cardRoll", StringUtil.parseInt(result.getErrorCode(), -99));
        // The Integer at index 2 is unboxed for the comparison with 7, so a null entry there would
        // throw.
        return list.get(2) == 7;
    }

    /**
     * The last-step button takes the user back to correct what was entered. It is offered for the
     * retry result (2) that dealRetryErrorCode gives the wrong-input codes (card, identity or
     * verify-code details); every other failure has nothing to correct on the previous step.
     *
     * @param info bind result
     * @param issuerMode issuer mode of the card being bound; the wrong-input codes mean the same in
     *     every mode
     * @return whether the last-step button shows
     */
    public static boolean needShowLastStepButton(ErrorInfo info, int issuerMode) {
        // A null info gives false; the button depends only on result code 2, which
        // dealRetryErrorCode sets.
        return info != null && info.getResultCode() == 2;
    }

    /**
     * log.
     *
     * @param responseCode responseCode
     * @param errorMsg errorMsg
     * @param openCardInfo openCardInfo
     */
    public static void logApplyCardError(int responseCode, String errorMsg, OpenCardInfo openCardInfo) {
        // The code and message are joined into one text, e.g. code 1215 gives "InstallCupCardTask
        // responseCode: 1215,errorMsg:apply card: server error 1215".
        String props = "InstallCupCardTask responseCode: " + responseCode + ",errorMsg:" + errorMsg;
        // openCardInfo is dereferenced for its card name and open type, so every mapping method
        // that reaches a log upload needs a non-null openCardInfo.
        LogUploadOperator.getInstance(BaseCommonContext.getInstance().getContext())
                .uploadOpenCardLog(openCardInfo.getCardName(), "1", props, openCardInfo.getOpenType());
    }

    /**
     * 解析服务端返回的错误信息，解析失败时按本地错误码构造
     * @param context context
     * @param type type
     * @param errorInfo errorInfo
     * @param errorKey errorKey
     * @return 错误信息
     */
    public static ErrorInfo parseErrorInfo(Context context, @NonNull int type, String errorInfo, String errorKey) {
        ErrorInfo errorInfoBean = new ErrorInfo();
        // A null or empty server string skips parsing and goes straight to the local ErrorUMPSCode
        // table.
        if (!TextUtils.isEmpty(errorInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(errorInfo);
                // Both keys are read with getString, so a missing errorCode or desc, or text that
                // is not a JSON object, throws; the whole bean is then replaced, dropping any code
                // already set.
                errorInfoBean.setErrorCode(jsonObject.getString("errorCode"));
                errorInfoBean.setErrorDesc(jsonObject.getString("desc"));
            } catch (JSONException e) {
                // The fallback passes type as the ErrorUMPSCode code, so callers put the local
                // error code in the type parameter.
                errorInfoBean = buildErrorInfo(context, errorKey, type);
            }
        } else {
            errorInfoBean = buildErrorInfo(context, errorKey, type);
        }
        return errorInfoBean;
    }

    /**
     * 通过服务返回的errcode构造错误信息.
     *
     * @param context            context
     * @param errorKey           errorKey
     * @param errorCode          errorCode
     * @return errorInfo
     */
    public static ErrorInfo buildErrorInfo(Context context, String errorKey, int errorCode) {
        ErrorInfo info = new ErrorInfo();
        // Index 0 of the lookup list becomes the code string and index 1 the string resource id of
        // the tip; the description stays unset, so getErrorMessage falls back to this tip.
        List<Integer> list = ErrorUMPSCode.lookupErrorCodes(errorKey, errorCode);
        info.setErrorCode(String.valueOf(list.get(0)));
        info.setErrorTip(context.getString(getErrorMessageResId(list)));
        return info;
    }

    /**
     * buildErrorInfo.
     *
     * @param errorKey           errorKey
     * @param errorCode          errorCode
     * @return errorInfo
     */
    public static ErrorInfo buildErrorInfoWithDefaultContext(String errorKey, int errorCode) {
        // Same as buildErrorInfo, but with the context held by BaseCommonContext, for callers that
        // have none.
        return buildErrorInfo(BaseCommonContext.getInstance().getContext(), errorKey, errorCode);
    }

    /**
     * 将申卡返回码映射为结果码.
     *
     * @param responseCode responseCode
     * @param openCardInfo openCardInfo
     * @return 结果码
     */
    public static int mapApplyCardCodeGroupOne(int responseCode, OpenCardInfo openCardInfo) {
        // In the chain from checkApplyCardResponse this switch runs after groups two and three and
        // hands unmatched codes to group four. Calling a group directly skips the ones before it:
        // mapApplyCardCodeGroupOne(1309) never reaches group two and ends as -99.
        switch (responseCode) {
            case 1215:
                logApplyCardError(responseCode, "apply card: server error 1215", openCardInfo);
                return -34;
            case 1214:
                logApplyCardError(responseCode, "apply card: server error 1214", openCardInfo);
                return -33;
            case 3620:
                logApplyCardError(responseCode, "apply card: this bank's cards is too much. 3620", openCardInfo);
                return -35;
            case 1120:
                logApplyCardError(responseCode, "apply card: exceed limit card num in union (20)", openCardInfo);
                return -52;
            default:
                return mapApplyCardCodeGroupFour(responseCode, openCardInfo);
        }
    }

    /**
     * 将申卡返回码映射为结果码.
     *
     * @param responseCode responseCode
     * @param openCardInfo openCardInfo
     * @return 结果码
     */
    public static int mapApplyCardCodeGroupTwo(int responseCode, OpenCardInfo openCardInfo) {
        switch (responseCode) {
            // 1309, 3309, 3605 and 330901 upload the same message text but map to -7, -31, -24 and
            // -47; only the logged responseCode tells them apart.
            case 1309:
                logApplyCardError(responseCode, "apply card: exceed limit", openCardInfo);
                return -7;
            case 3309:
                logApplyCardError(responseCode, "apply card: exceed limit", openCardInfo);
                return -31;
            case 3603:
                logApplyCardError(responseCode, "apply card: apply time too much.", openCardInfo);
                return -30;
            case 3605:
                logApplyCardError(responseCode, "apply card: exceed limit", openCardInfo);
                return -24;
            case 330901:
                logApplyCardError(responseCode, "apply card: exceed limit", openCardInfo);
                return -47;
            default:
                return mapApplyCardCodeGroupThree(responseCode, openCardInfo);
        }
    }

    /**
     * 将申卡返回码映射为结果码.
     *
     * @param responseCode responseCode
     * @param openCardInfo openCardInfo
     * @return 结果码
     */
    public static int mapApplyCardCodeGroupThree(int responseCode, OpenCardInfo openCardInfo) {
        switch (responseCode) {
            // -1 becomes -3 with no log upload, and dealBindCardErrorCode shows -3 with the
            // no-network tip.
            case -1:
                return -3;// 没网络
            case 330902:
                logApplyCardError(responseCode, "apply card: CITICIB exceed limit Every month/day", openCardInfo);
                return -54;
            case 360502:
                logApplyCardError(responseCode, "apply card: CITICIB exceed limit annually.", openCardInfo);
                return -53;
            default:
                return mapApplyCardCodeGroupOne(responseCode, openCardInfo);
        }
    }

    /**
     * 将申卡返回码映射为结果码.
     *
     * @param responseCode responseCode
     * @param openCardInfo openCardInfo
     * @return 结果码
     */
    public static int mapApplyCardCodeGroupFour(int responseCode, OpenCardInfo openCardInfo) {
        switch (responseCode) {
            // 3601 and 3602 give -9 and the six-digit 360101 and 360201 give -46;
            // dealRetryErrorCode turns both results into result code 2.
            case 3601:
            case 3602:
                logApplyCardError(responseCode, "apply card: input info error", openCardInfo);
                return -9;
            case 360101:
            case 360201:
                logApplyCardError(responseCode, "apply card: input info error", openCardInfo);
                return -46;
            default:
                return mapApplyCardCodeGroupFive(responseCode, openCardInfo);
        }
    }

    /**
     * checkApplyCardResponse.
     *
     * @param responseCode responseCode
     * @param openCardInfo openCardInfo
     * @return check ApplyCard Response
     */
    public static int checkApplyCardResponse(int responseCode, OpenCardInfo openCardInfo) {
        // retCode stays 0 only for response 0; every other path, here or down the chain, returns a
        // negative value.
        int retCode = 0;// 成功
        LogC.i(TAG, "checkApplyCardResponse responseCode: "
                + responseCode, false);
        // Worked trace: 9966 matches none of these cases and passes through groups two, three,
        // one, four and five and the server-overload, TSM and card-state switches.
        // mapVerifyCardErrorCode then catches it, uploads one log and returns -42.
        switch (responseCode) {
            case 1317:
            case 3317:
                logApplyCardError(responseCode, "apply card: repeated", openCardInfo);
                retCode = -8;// 重复申卡
                break;
            case 1:
            case 3:
            case 4:
                logApplyCardError(responseCode, "apply card: server error", openCardInfo);
                retCode = -26;
                break;
            // -2 becomes -4 without a log upload, the same result the chain gives for -4 itself,
            // but only the chain's -4 also reports an event.
            case -2:
                retCode = -4;
                break;
            case 0:// 成功
                break;
            default:
                retCode = mapApplyCardCodeGroupTwo(responseCode, openCardInfo);
        }
        return retCode;
    }

    /**
     * 将申卡返回码映射为结果码.
     *
     * @param responseCode responseCode
     * @param openCardInfo openCardInfo
     * @return 结果码
     */
    public static int mapApplyCardCodeGroupFive(int responseCode, OpenCardInfo openCardInfo) {
        switch (responseCode) {
            // 3608 and the six-digit 360801 upload the same permission text but give -11 and -32;
            // dealFailureStateCode turns both into result code 4.
            case 3608:
                logApplyCardError(responseCode, "apply card: has no application permission", openCardInfo);
                return -11;
            case 3609:
                logApplyCardError(responseCode, "apply card: account info invalid", openCardInfo);
                return -12;
            case 3610:
                logApplyCardError(responseCode, "apply card: has no phone number", openCardInfo);
                return -13;
            case 1901:
            case 9938:
                logApplyCardError(responseCode, "apply card: on risk and refuse to trade", openCardInfo);
                return -20;
            case 360801:
                logApplyCardError(responseCode, "apply card: has no application permission", openCardInfo);
                return -32;
            default:
                return mapServerOverloadCode(responseCode, openCardInfo);
        }
    }

    public static int mapTsmErrorCode(int responseCode, OpenCardInfo openCardInfo) {
        // Reached from mapServerOverloadCode; five codes share result -38, 1310 and 9967 share
        // -39, and unmatched codes go to mapCardStateErrorCode.
        switch (responseCode) {
            case 1102:
                logApplyCardError(responseCode, "apply card: tsm system error", openCardInfo);
                return -45;
            case 1301:
            case 3110:
            case 1617:
            case 9962:
            case 9968:
                logApplyCardError(responseCode, "apply card: tsm error apply not exist", openCardInfo);
                return -38;
            case 9961:
                logApplyCardError(responseCode, "apply card: card number invalid", openCardInfo);
                return -37;
            case 1310:
            case 9967:
                logApplyCardError(responseCode, "apply card: tsm error apply wrong password exceed limit",
                        openCardInfo);
                return -39;
            default:
                return mapCardStateErrorCode(responseCode, openCardInfo);
        }
    }

    public static int mapCardStateErrorCode(int responseCode, OpenCardInfo openCardInfo) {
        // 3585 gives -55 and 3606 gives -48; only -48 is listed in dealFailureStateCode, so -55
        // falls through to the generic result code 1 in dealBindCardErrorCode.
        switch (responseCode) {
            case 9963:
                logApplyCardError(responseCode, "apply card: card state wrong", openCardInfo);
                return -40;
            case 9973:
                logApplyCardError(responseCode, "apply card: card account is expired", openCardInfo);
                return -44;
            case 360501:
                logApplyCardError(responseCode, "apply card: exceed limit or CVV wrong times more than three times",
                        openCardInfo);
                return -51;
            case 3585:
                logApplyCardError(responseCode, "apply card: The child account is not authorized",
                        openCardInfo);
                return -55;
            case 3606:
                logApplyCardError(responseCode, "apply card: the bank account is not open",
                        openCardInfo);
                return -48;
            default:
                return mapVerifyCardErrorCode(responseCode, openCardInfo);
        }
    }

    public static int mapServerOverloadCode(int responseCode, OpenCardInfo openCardInfo) {
        switch (responseCode) {
            case 3621:
                logApplyCardError(responseCode, "apply card: on risk and refuse apply card", openCardInfo);
                return -36;
            case 3604:
                logApplyCardError(responseCode, "apply card: on risk and account un-exist", openCardInfo);
                return -22;
            case 3611:
                logApplyCardError(responseCode, "apply card: on risk and account in black list", openCardInfo);
                return -23;
            case 3114:
            case 3112:
            case 3115:
            case 3102:
            case 9903:
            case 3104:
                logApplyCardError(responseCode, "apply card: bank system error", openCardInfo);
                return -21;
            // -4 is the only code here that reports a LogC event instead of uploading an open-card
            // log, and it keeps its own value as the result.
            case -4:
                Map<String, String> errorMap = new HashMap<>(5);
                errorMap.put("fail_reason", "InstallCupCardTask server overload 503");
                LogC.reportEvent(TAG, 907125826, errorMap,
                        "checkApplyCardResponse retrun code server overload", false, false);
                return -4;
            default:
                return mapTsmErrorCode(responseCode, openCardInfo);
        }
    }

    public static int mapVerifyCardErrorCode(int responseCode, OpenCardInfo openCardInfo) {
        switch (responseCode) {
            case 9971:
                logApplyCardError(responseCode, "apply card: verify code wrong", openCardInfo);
                return -43;
            case 9966:
                logApplyCardError(responseCode, "apply card: card identity info wrong", openCardInfo);
                return -42;
            case 1121:
                logApplyCardError(responseCode, "apply card: failed to bind card more than 9 times", openCardInfo);
                return -57;
            case 3586:
                logApplyCardError(responseCode, "apply card: Authorization operation timed out", openCardInfo);
                return -56;
            // 99 shares result -26 with codes 1, 3 and 4 from checkApplyCardResponse, so
            // dealBindCardErrorCode shows all of them with the connection-failed tip.
            case 99:
                logApplyCardError(responseCode, "apply card: down client version error", openCardInfo);
                return -26;
            default:
                return mapUnknownErrorCode(responseCode, openCardInfo);
        }
    }

    public static int mapUnknownErrorCode(int responseCode, OpenCardInfo openCardInfo) {
        switch (responseCode) {
            case 1912:
                logApplyCardError(responseCode, "apply card: face check time out.", openCardInfo);
                return -59;
            case 1124:
                logApplyCardError(responseCode, "apply card: this device has failed to bind card more than 30 times, today.",
                        openCardInfo);
                return -61;
            case 1910:
                logApplyCardError(responseCode, "apply card: up name not mach.", openCardInfo);
                return -60;
            case 9965:
                logApplyCardError(responseCode, "apply card: card info wrong", openCardInfo);
                return -41;
            // End of the chain: any code matched nowhere is logged as unknown and becomes -99, so
            // every call returns.
            default:
                logApplyCardError(responseCode, "apply card: unknown error", openCardInfo);
                return -99;
        }

    }

    /**
     * dealBindCardErrorCode
     *
     * @param context   context
     * @param errorCode errorCode
     * @param errorInfo errorInfo
     * @return ErrorInfo
     */
    public static ErrorInfo dealBindCardErrorCode(Context context, int errorCode, ErrorInfo errorInfo) {
        // The caller's ErrorInfo is changed in place and returned. Only when it is null is a new
        // one made, carrying errorCode as its result code and "-99" as its error code until a
        // handler below overwrites them.
        ErrorInfo result = errorInfo;
        if (errorInfo == null) {
            result = new ErrorInfo();
            result.setResultCode(errorCode);
            result.setErrorCode(String.valueOf(-99));
        }
        int errorCodeTmp = errorCode;
        // Without a network every code except -62 is treated as -3, so the no-network tip wins.
        // -62 keeps its value so that setRebindErrorState can give it its own title and reason.
        if (!Util.isNetworkAvailable(context)
                && errorCode != -62) {
            errorCodeTmp = -3;
        }
        LogC.e(TAG, "dealBindCardErrorCode, before deal, resultCode = "
                + errorCodeTmp, false);
        // The four handlers match disjoint code sets, so at most one of them changes result; each
        // returns true when it matched.
        if (dealBindCardNoticeCode(context, errorCodeTmp, result)) {
            LogC.e(TAG, "dealBindCardErrorCode, "
                    + "getErrorInfoTerminal. resultCode = " + result.getResultCode(), false);
            return result;
        }
        if (dealTerminalErrorCode(errorCodeTmp, result)) {
            return result;
        }
        if (dealFailureStateCode(errorCodeTmp, result)) {
            return result;
        }
        if (dealRetryErrorCode(errorCodeTmp, result)) {
            return result;
        }
        // Anything unmatched ends here with result code 1, e.g. -8 for a repeated apply or -99 for
        // an unknown code.
        setRebindErrorState(context, errorCodeTmp, result);
        return result;
    }

    /**
     * get Error Message
     *
     * @param errorInfo
     * @return Error Message
     */
    public static String getErrorMessage(ErrorInfo errorInfo) {
        // The server description comes first, then the tip, then a generic server-error string; a
        // null errorInfo gets the generic string.
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getErrorDesc())) {
            return errorInfo.getErrorDesc();
        }
        return getDefaultErrorMessage(errorInfo);
    }

    public static String getDefaultErrorMessage(ErrorInfo errorInfo) {
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getErrorTip())) {
            return errorInfo.getErrorTip();
        }
        return BaseCommonContext.getAppContext()
                .getString(R.string.bankcard_pos_server_error);
    }

    /**
     * buildOtherErrorInfo
     *
     * @return ErrorInfo object
     */
    public static ErrorInfo buildOtherErrorInfo() {
        ErrorInfo errorInfo = new ErrorInfo();
        // These are the same code and text that parseErrorInfoFromObject returns for malformed
        // JSON.
        errorInfo.setErrorCode(String.valueOf(-99));
        errorInfo.setErrorTip(BaseCommonContext.getInstance().getContext().getString(R.string.umps_retrun_other_error));
        return errorInfo;
    }

    /**
     * parseErrorInfoFromObject
     *
     * @param response
     * @return ErrorInfo
     */
    public static ErrorInfo parseErrorInfoFromObject(Object response) {
        // Null is returned for null input, for types other than String and JSONObject, and for
        // JSON with no "errorInfo" key; only malformed JSON gives the non-null fallback.
        if (response == null) {
            return null;
        }
        JSONObject jsonObject;

        try {
            if (response instanceof String) {
                jsonObject = new JSONObject((String) response);
            } else if (response instanceof JSONObject) {
                jsonObject = (JSONObject) response;
            } else {
                return null;
            }
            if (jsonObject.has("errorInfo")) {
                ErrorInfo result = ErrorInfo.fromJson(jsonObject.getJSONObject("errorInfo"));
                // A code that StringUtil.parseInt turns into an int other than -99 is written back
                // as that int's decimal string; a -99 result leaves the text as it was.
                if (!TextUtils.isEmpty(result.getErrorCode())) {
                    int responseCode = StringUtil.parseInt(result.getErrorCode(), -99);
                    if (responseCode != -99) {
                        result.setErrorCode(String.valueOf(responseCode));
                    }
                }
                return result;
            }
        } catch (JSONException e) {
            // Bad JSON text, or an "errorInfo" value that is not an object, ends up here.
            LogC.e(TAG, "JSONException, get ErrorInfo error.", false);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(String.valueOf(-99));
            errorInfo.setErrorTip(BaseCommonContext.getInstance().getContext().getString(R.string.umps_retrun_other_error));

            return errorInfo;
        }

        return null;
    }

    public static void setRebindErrorState(Context context, int errorCode, ErrorInfo result) {
        // Every code gets result code 1; only -62 also gets the quick-bind network title, reason
        // and suggestion.
        if (errorCode != -62) {
            result.setResultCode(1);
            return;
        }
        result.setResultCode(1);
        result.setTitle(context.getString(R.string.nfc_bind_card_fail));
        result.setReason(context.getString(R.string.bankcard_unionpay_quick_bind_net_error));
        result.setErrorTip(context.getString(R.string.bankcard_unionpay_quick_bind_net_error_suggestion));
    }

    public static boolean dealRetryErrorCode(int resultCode, ErrorInfo result) {
        // These five results come from wrong-input codes in the chain, e.g. 9971 gives -43 and
        // 9965 gives -41; result code 2 is the value needShowLastStepButton checks for.
        switch (resultCode) {
            case -46:
            case -43:
            case -42:
            case -41:
            case -9:
                result.setResultCode(2);
                return true;
            default:
                break;
        }
        return false;
    }

    public static boolean dealFailureStateCode(int resultCode, ErrorInfo result) {
        // These results come from permission, account, risk, card-state and bank-system codes,
        // e.g. 3608 gives -11 and 3611 gives -23; result code 4 is set and the existing tip is
        // kept.
        switch (resultCode) {
            case -48:
            case -44:
            case -40:
            case -37:
            case -36:
            case -32:
            case -23:
            case -22:
            case -21:
            case -13:
            case -12:
            case -11:
                result.setResultCode(4);
                return true;
            default:
                break;
        }
        return false;
    }

    public static boolean dealBindCardNoticeCode(Context context, int resultCode, ErrorInfo result) {
        boolean isSet = true;
        switch (resultCode) {
            case -50:
            case -49:
            case -29:
                result.setResultCode(6);
                // Only these three codes also overwrite the error code, e.g. -29 is stored as
                // "-29".
                result.setErrorCode(resultCode + "");
                result.setErrorTip(context.getString(R.string.bankcard_push_fail_network_error));
                break;
            case -28:
                result.setResultCode(6);
                result.setErrorTip(context.getString(R.string.bankcard_dowload_install_personalize_error));
                break;
            case -19:
                result.setResultCode(5);
                result.setErrorTip(context.getString(com.huawei.nfc.R.string.nfc_rebind_fail_add_again));
                break;
            case -25:
                result.setResultCode(7);
                result.setErrorTip(context.getString(com.huawei.nfc.R.string.nfc_bindcard_security_domain_personalize_failed));
                break;
            case -26:
                result.setResultCode(1);
                result.setErrorTip(context.getString(R.string.error_connection_failed));
                break;
            case -3:
                result.setResultCode(3);
                result.setErrorTip(context.getString(R.string.nfc_bindcard_error_no_network_failed));
                break;
            case -4:
                result.setResultCode(3);
                result.setErrorTip(context.getString(R.string.bankcard_umps_retrun_error_17_message));
                break;
            case -5:
                result.setResultCode(1);
                result.setErrorTip(context.getString(R.string.bankcard_bind_card_fail_cup_not_installed));
                break;
            case -6:
                result.setResultCode(1);
                // The over-count text is formatted with the CARD_LIMIT_TOTAL preference, or 8 when
                // it is unset, under Locale.ROOT.
                result.setErrorTip(String.format(Locale.ROOT,
                        context.getString(R.string.nfc_bind_card_fail_open_overcount),
                        NFCPreferences.getInstance(context).getInt("com.huawei.nfc.carrera.lifecycle.aidlservice.CARD_LIMIT_TOTAL", 8)));
                break;
            default:
                // Unmatched codes leave result untouched and return false, so the caller tries the
                // next handler.
                isSet = false;
                break;
        }
        return isSet;
    }
    public static boolean dealTerminalErrorCode(int resultCode, ErrorInfo result) {
        // -34, -30 and -20 (from 1215, 3603 and 1901/9938) get result code 6, the same as the
        // network notice codes, but keep whatever tip they had.
        switch (resultCode) {
            case -34:
            case -30:
            case -20:
                result.setResultCode(6);
                return true;
            default:
                break;
        }
        return false;
    }

    public static int getErrorMessageResId(List<Integer> list) {
        // Index 1 of an ErrorUMPSCode lookup list is a string resource id, so the list needs at
        // least two entries.
        return list.get(1);
    }


    /**
     * VISA task errors: the server's "errorInfo" text of the reply when there is one, else the
     * local text for errorKey and the code.
     */
    public static ErrorInfo buildVisaErrorInfo(Context context, JSONObject reply, String errorKey, int errorCode) {
        // optString with a null fallback gives null when the key is absent, so parseErrorInfo uses
        // the local table; a present value is parsed for errorCode and desc.
        String serverError = reply == null ? null : reply.optString("errorInfo", null);
        return parseErrorInfo(context, errorCode, serverError, errorKey);
    }

    public static ErrorInfo buildVisaErrorInfo(String errorKey, int errorCode) {
        // With no reply, this overload always builds the local error text for errorKey and
        // errorCode.
        return buildVisaErrorInfo(BaseCommonContext.getInstance().getContext(), null, errorKey, errorCode);
    }

    public static ErrorInfo getErrorInfo(Context context, String errorKey, int errorCode) {
        return buildErrorInfo(context, errorKey, errorCode);
    }

    public static ErrorInfo createErrorInfo(Context context, String errorKey, int errorCode) {
        return buildErrorInfo(context, errorKey, errorCode);
    }

    public static ErrorInfo getDefaultErrorInfo() {
        return buildOtherErrorInfo();
    }

    public static String getDisplayMessage(ErrorInfo errorInfo) {
        return getErrorMessage(errorInfo);
    }

    public static ErrorInfo convertErrorInfo(Context context, int errorCode, ErrorInfo errorInfo) {
        return dealBindCardErrorCode(context, errorCode, errorInfo);
    }

    /**
     * These three convert methods all run the same apply-card mapping, including its log uploads.
     */
    public static int convertErrorCode(int responseCode, OpenCardInfo openCardInfo) {
        return checkApplyCardResponse(responseCode, openCardInfo);
    }

    public static int convertOpenCardErrorCode(int responseCode, OpenCardInfo openCardInfo) {
        return checkApplyCardResponse(responseCode, openCardInfo);
    }

    public static int convertInstallErrorCode(int responseCode, OpenCardInfo openCardInfo) {
        return checkApplyCardResponse(responseCode, openCardInfo);
    }

    /**
     * All five resource-id getters return index 1 of the lookup list.
     */
    public static int getMessageResId(List<Integer> list) {
        return getErrorMessageResId(list);
    }

    public static int getErrorTipResId(List<Integer> list) {
        return getErrorMessageResId(list);
    }

    public static int getErrorTextID(List<Integer> list) {
        return getErrorMessageResId(list);
    }

    public static int getErrorStringResId(List<Integer> list) {
        return getErrorMessageResId(list);
    }

    public static int getErrorMsgResId(List<Integer> list) {
        return getErrorMessageResId(list);
    }
}
