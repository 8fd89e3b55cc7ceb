/*
 * Maps server and wallet return codes to user-facing text. It holds a fixed set of recognised
 * codes, builds localized lock and retry messages for payment-password and quiz failures, and
 * looks up error descriptions by resource name. getErrorMessage(Context, RequestResponseBase)
 * forwards to getReturnMessage, which picks the localized or English server description and passes
 * it to getErrorMessage(Context, String, String). There, a bundled string resource named after the
 * code takes precedence. Every member is static, and the only state is the set built when the
 * class loads.
 */
package com.huawei.pay.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.R;
import com.huawei.pay.server.payapi.iface.IServerReturnCode;
import com.huawei.pay.server.payapi.iface.IWalletReturnCode;
import com.huawei.pay.server.payapi.iface.PayPassResponseBase;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashSet;

public class ReturnCodeStatus implements IServerReturnCode, IWalletReturnCode {
    public static final String TAG = ReturnCodeStatus.class.getSimpleName();

    /**
     * Filled once, when the class loads, by an instance initializer in an anonymous HashSet
     * subclass; the serialVersionUID is there because HashSet is Serializable. Lookups go through
     * isKnownReturnCode and match exact strings, so a code with extra whitespace or a different
     * format is not found.
     */
    public static final HashSet<String> KNOWN_RETURN_CODES = new HashSet<String>() {
        private static final long serialVersionUID = -5601289263249416904L;

        {
            add("900231");
            add("900237");
            add("900234");
            add("900235");
            add("900236");
            add("900233");
            add("900009");
            add("900010");
            add("900218");
            add("600020");
            add("600041");
            add("600043");
            add("600045");
            add("600046");
            add("600047");
            add("600048");
            add("600049");
            add("600051");
            add("600053");
            add("600073");
            add("600074");
            add("600075");
            add("600076");
            add("600049");
            add("600090");
            add("600091");
            add("600092");
            add("600093");
            add("600094");
            add("600095");
            add("600096");
            add("600097");
            add("600098");
            add("600099");
            add("600100");
            add("600101");
            add("600102");
            add("600103");
            add("600104");
            add("600105");
            add("600106");
            add("600107");
            add("600108");
            add("600109");
            add("600110");
            add("600111");
            add("600112");
            add("600114");
            add("600115");
            add("600116");
            add("600117");
            add("600118");
            add("600119");
            add("80001");
            add("80002");
            add("80005");
            add("80003");
            add("411104");
            add("411201");
            add("4112011");
            add("411202");
            add("411203");
            add("411205");
            add("411208");
            add("411210");
            add("411211");
            add("411212");
            add("411213");
            add("411214");
            add("411219");
            add("411222");
            add("411221");
            add("411223");
            add("411913");
            add("411915");
            add("910101");
            add("910201");
            add("910202");
            add("910203");
            add("910204");
            add("910205");
            add("910206");
            add("910207");
            add("910208");
            add("910209");
            add("910210");
            add("910211");
            add("910212");
            add("910299");
            add("80007");
            add("80008");
            add("911001");
            add("911002");
            add("911205");
            add("911301");
            add("911103");
            add("900032");
        }
    };

    /**
     * 获取支付密码错误/锁定的错误描述
     * @param context Context
     * @param passResponse PayPassResponseBase
     * @return String
     */
    public static String getPwdLockedMessage(Context context, PayPassResponseBase passResponse) {
        // Returns an empty string when either argument is null. Returns null when the code matches
        // no branch, or when a last-attempt lock is shorter than one minute. Otherwise it returns
        // a plural or formatted resource chosen by the code and filled with the counts carried in
        // passResponse.
        String pwdLockedMsg = null;
        if (context == null || passResponse == null) {
            LogC.errorWithFlag(TAG, "convertPwdLockedMessage context or passResponse is null.", false);
            return "";
        }
        String errorCode = passResponse.getReturnCode();
        String formerErrorCode = "900230";
        // Code 900230 with exactly one attempt left warns about the coming lock using its
        // duration; with any other remaining count it reports how many attempts are left.
        if (formerErrorCode.equals(errorCode)) {
            if (passResponse.getRemainingAttempts() == 1) {
                int lockDuration = passResponse.getPayPassObj().getLockDuration();
                // Splits the duration in seconds into whole hours, then leftover minutes. For
                // example, 5400 s gives hour 1, other 1800, minute 30, and only the hour message
                // is used. 90 s gives hour 0 and minute 1, so the minute message is used. 30 s
                // gives 0 and 0 and falls through to the null return.
                int hour = lockDuration / 3600;
                int other = lockDuration - hour * 3600;
                int minute = other / 60;
                if(hour >= 1) {
                    pwdLockedMsg = context.getResources().getQuantityString(R.plurals.hwpay_error_pay_pass_last_time_hour, hour,
                        hour);
                }else if(minute >= 1) {
                    pwdLockedMsg = context.getResources().getQuantityString(R.plurals.hwpay_error_pay_pass_last_time_minute,
                        minute, minute);
                }else{
                    return null;
                }
            } else {
                pwdLockedMsg = context.getResources().getQuantityString(R.plurals.hwpay_error_pay_pass,
                    passResponse.getRemainingAttempts(), passResponse.getRemainingAttempts());
            }
        } else if ("900231".equals(errorCode)) {
            // Uses the coarsest unit needed: seconds only when hours and minutes are both zero,
            // minutes when only hours are zero, otherwise a combined string built from an hour
            // plural and a minute plural. For example, 0 h 0 m 45 s gives the seconds text, while
            // 2 h 0 m gives the combined text with a zero-minute unit.
            if (passResponse.getLockHours() == 0 && passResponse.getLockMinutes() == 0) {
                pwdLockedMsg = context.getResources().getQuantityString(R.plurals.bankcard_hwpay_error_pay_pass_locked_s,
                    passResponse.getLockSeconds(), passResponse.getLockSeconds());
            } else if (passResponse.getLockHours() == 0) {
                pwdLockedMsg = context.getResources().getQuantityString(R.plurals.bankcard_hwpay_error_pay_pass_locked_m,
                    passResponse.getLockMinutes(), passResponse.getLockMinutes());
            } else {
                pwdLockedMsg = context.getString(R.string.bankcard_hwpay_error_pay_pass_locked_h_m,
                    context.getResources().getQuantityString(R.plurals.unit_hour, passResponse.getLockHours(),
                        passResponse.getLockHours()),
                    context.getResources().getQuantityString(R.plurals.unit_minute, passResponse.getLockMinutes(),
                        passResponse.getLockMinutes()));
            }
        } else if ("900235".equals(errorCode)) {
            int remainingAttempts = passResponse.getRemainingAttempts();
            pwdLockedMsg =
                context.getResources().getQuantityString(R.plurals.hwpay_error_quiz, remainingAttempts, remainingAttempts);
        } else if ("9000246".equals(errorCode)) {
            if (passResponse.getLockHours() == 0 && passResponse.getLockMinutes() == 0) {
                pwdLockedMsg = context.getResources().getQuantityString(R.plurals.hwpay_error_quiz_locked_s,
                    passResponse.getLockSeconds(),
                    passResponse.getLockSeconds());
            } else if (passResponse.getLockHours() == 0) {
                pwdLockedMsg = context.getResources().getQuantityString(R.plurals.hwpay_error_quiz_locked_m,
                    passResponse.getLockMinutes(),
                    passResponse.getLockMinutes());
            } else {
                pwdLockedMsg = context.getString(R.string.hwpay_error_quiz_locked_h_m,
                    context.getResources().getQuantityString(R.plurals.unit_hour, passResponse.getLockHours(),
                        passResponse.getLockHours()),
                    context.getResources().getQuantityString(R.plurals.unit_minute, passResponse.getLockMinutes(),
                        passResponse.getLockMinutes()));
            }
        }
        return pwdLockedMsg;
    }

    /**
     * 根据语言获取接口处理返回信息
     */
    public static String getReturnMessage(Context context, RequestResponseBase res) {
        // Null input yields an empty string rather than null.
        if (res == null || context == null) {
            return "";
        }
        // Util.isLanguageSupported picks the server's localized description or its English one;
        // the chosen text becomes the fallback message passed on.
        return Util.isLanguageSupported(context) ? getErrorMessage(context, res.getReturnCode(), res.getReturnDesc())
            : getErrorMessage(context, res.getReturnCode(), res.getReturnDescEn());
    }

    /**
     * Delegates directly to getReturnMessage, so both methods give the same result for the same
     * response.
     */
    public static String getErrorMessage(Context context, RequestResponseBase res) {
        return getReturnMessage(context, res);
    }

    /**
     * 根据errorCode获取对应的errorMsg
     */
    public static String getErrorMessage(Context context, String errorCode, String errorMsg) {
        LogC.infoWithFlag(TAG, "errorCode=" + errorCode, false);
        // With no context or an empty code, the code itself is returned, and it may be null or
        // empty, instead of any message text.
        if (context == null || TextUtils.isEmpty(errorCode)) {
            return errorCode;
        }
        // Resource names cannot contain a hyphen, so each "-" is spelled "zero"; for example, code
        // "-1" is looked up as the resource name returnCodezero1des.
        String returnCode =
            errorCode.contains("-") ? errorCode.replace("-", "zero")
                : errorCode;
        int stringIdByString = ResourceUtil.getStringId(context, "returnCode" + returnCode + "des");
        // A bundled resource takes precedence over the server text. The generic returnCode30099des
        // message is used only when no resource exists and the server text is empty. Otherwise the
        // passed errorMsg is returned unchanged.
        if (stringIdByString > 0) {
            errorMsg = context.getString(stringIdByString);
        } else if (TextUtils.isEmpty(errorMsg)) {
            String defaultErrorMsg = context.getString(R.string.returnCode30099des);
            errorMsg = defaultErrorMsg;
        }
        LogC.infoWithFlag(TAG, "errorMsg=" + errorMsg, false);
        return errorMsg;
    }

    /**
     * Exact membership test against KNOWN_RETURN_CODES; null yields false because the set holds no
     * null entry.
     */
    public static boolean isKnownReturnCode(String returnCode) {
        return KNOWN_RETURN_CODES.contains(returnCode);
    }

    /**
     * 特殊错误码
     */
    public static boolean isSpecialReturnCode(String errorCode) {
        // Each comparison calls equals on the literal, so a null errorCode yields false rather
        // than throwing.
        return "x841013".equals(errorCode) || "x841014".equals(errorCode)
            || "x842012".equals(errorCode) ||
            "x842014".equals(errorCode) || "x843012".equals(errorCode)
            || "x843014".equals(errorCode);
    }
}
