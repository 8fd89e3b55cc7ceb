/*
 * Helpers for the OTP flow: pulling a verification code out of an SMS text with regexes looked up
 * in the assets constants, checking through the account managers whether the payment account is
 * open and the ID image uploaded, and filling a name field's hint with the masked customer name.
 * parseSmsCode(Context, String) calls the three-argument overload up to twice, first with the
 * primary regex key and then with the backup key. All methods are static and share no state.
 */
package com.huawei.petalpay.usercommon.base.otp.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.huawei.petalpay.userapi.impl.common.util.AssetsReadUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Some util function
 *
 */
public class PetalPayCommonUtil {
    /**
     * different OTP_CODE_REGEX
     */
    public static final String OTP_CODE_REGEX = "OtpCodeRegex";
    /**
     * different OTP_CODE_REGEX_BACKUP
     */
    public static final String OTP_CODE_REGEX_BACKUP = "OtpCodeRegexBackUp";

    /**
     * Value getIdImageStatus must return for the ID image to count as uploaded in
     * isAccountOpenAndCardUpload.
     */
    private static final int ID_CARD_IS_UPLOAD_STATUS = 1;

    private static final String TAG = "PetalPayCommonUtil";

    /**
     * parse Sms Code From message
     *
     * @param context        context
     * @param smsContent     message content
     */
    public static String parseSmsCode(Context context, String smsContent) {
        // The backup regex is tried only when the primary attempt gives an empty result, which
        // covers both a missing regex entry and no match; if both attempts fail, the empty string
        // is returned.
        String result = parseSmsCode(context, smsContent, OTP_CODE_REGEX);
        if (TextUtils.isEmpty(result)) {
            LogPetalPay.info(TAG, "parseSmsCode smsRegex is " + OTP_CODE_REGEX_BACKUP, false);
            result = parseSmsCode(context, smsContent, OTP_CODE_REGEX_BACKUP);
        }
        return result;
    }

    /**
     * parse Sms Code From assets string to get message
     *
     * @param context        context
     * @param smsContent     message content
     * @param codeRegex      codeRegex
     */
    public static String parseSmsCode(Context context, String smsContent, String codeRegex) {
        // codeRegex is a key into the assets constants, not a pattern itself; the actual pattern
        // text is looked up here.
        String smsRegex = AssetsReadUtil.readConstantProp(context, codeRegex);
        if (TextUtils.isEmpty(smsRegex)) {
            LogPetalPay.error(TAG, "smsRegex is null !", false);
            return "";
        }
        LogPetalPay.info(TAG, "smsRegex is " + codeRegex, false);
        Pattern pattern = Pattern.compile(smsRegex);
        Matcher matcher = pattern.matcher(smsContent);
        String code = "";
        // Only the first capturing group of the first match is returned, so the configured pattern
        // must have at least one group, or the result stays empty. For example, a pattern code
        // (\d{6}) applied to "your code 123456" returns "123456".
        if (matcher.groupCount() > 0) {
            try {
                if (matcher.find()) {
                    LogPetalPay.info(TAG, "start match", false);
                    code = matcher.group(1);
                }
            } catch (IndexOutOfBoundsException e) {
                // An out-of-range group access is logged and swallowed, leaving the empty result.
                LogPetalPay.info(TAG, "parseSmsCode: IndexOutOfBoundsException", false);
            }
        } else {
            LogPetalPay.error(TAG, "have no smsRegex group !", false);
        }
        return code;
    }

    /**
     * Accumulated Account Opening and ID card upload, otherwise false
     *
     * @param context        context
     */
    public static boolean isAccountOpenAndCardUpload(Context context) {
        if (context == null) {
            return false;
        }
        // Both conditions must hold: the payment account status string must equal "1" and the ID
        // image status must equal ID_CARD_IS_UPLOAD_STATUS; any other value of either gives false.
        String paymentAccountStatus = PetalPayAccountManager.getInstance(context).getPaymentAccountStatus();
        int status = PetalPayAccountManage.getInstance().getIdImageStatus();
        return "1".equals(paymentAccountStatus)
                && ID_CARD_IS_UPLOAD_STATUS == status;
    }

    /**
     * Set input hint
     *
     * @param context        context
     * @param editText       editText
     */
    public static void setNameInputHint(Context context, EditText editText) {
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo();
        // The hint is left unchanged when there is no account info or no masked name.
        if (accountInfo == null) {
            LogPetalPay.error(TAG, "setNameInputHint: petalPayAccountInfo is null", false);
            return;
        }
        String custNameMask = accountInfo.getCustNameMask();
        if (TextUtils.isEmpty(custNameMask)) {
            LogPetalPay.error(TAG, "setNameInputHint: custNameMask is empty", false);
            return;
        }
        // The hint is the masked name followed by the localized hint text in parentheses; for
        // example, a mask of "*an" gives "*an (" + hint text + ")".
        String hint = custNameMask + " (" + context.getResources().getString(R.string.petalpay_common_forget_realname_name_hint) + ")";
        editText.setHint(hint);
    }
}
