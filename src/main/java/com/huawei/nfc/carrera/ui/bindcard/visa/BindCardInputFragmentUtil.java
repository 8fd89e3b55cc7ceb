/*
 * Validation helpers for the card-binding form. The is* checks test a TextView or string against a
 * fixed pattern and treat a null view as valid, because the field is absent from the form. The
 * check* methods copy a field's text into OpenCardInfo, show an error tip on the matching
 * HwErrorTipTextLayout when the text is empty, and clear the tip otherwise. Many public methods
 * are one-line aliases that delegate to a single implementation.
 */
package com.huawei.nfc.carrera.ui.bindcard.visa;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.pay.util.EditTextUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.regex.Pattern;

public final class BindCardInputFragmentUtil {
    public static final int SMS_CODE_LENGTH = 6;
    public static final String TAG = "BindCardInputFragmentUtil";
    /**
     * Used by isPhoneValid outside the isChina2 case; PHONE_PATTERN is used inside it, and
     * String.matches-style full matching applies through Matcher.matches.
     */
    public static final Pattern NUMBER_PATTERN = Pattern.compile("[0-9]+");
    public static final Pattern PHONE_PATTERN = Pattern.compile("[1]{1}\\d{10}");

    public static void clearErrorTip(HwErrorTipTextLayout textLayout) {
        LogC.i(TAG, "setErrorIconDismiss", false);
        if (textLayout != null) {
            textLayout.setError(null);
        }
    }

    public static void showErrorResId(Context context, int id, HwErrorTipTextLayout textLayout) {
        textLayout.setError(context.getResources().getString(id));
    }

    public static void showErrorMessage(String message, HwErrorTipTextLayout textLayout) {
        textLayout.setError(message);
    }

    /**
     * A field counts as valid only when EditTextUtil.matchViewText returns the exact string "YES"
     * for a three-digit pattern.
     */
    public static boolean isCvvFormatValid(TextView cvvView) {
        if (cvvView == null) {
            return true;
        }
        return "YES".equals(EditTextUtil.matchViewText(cvvView, "\\d{3}"));
    }

    public static boolean isValidDateFormat(TextView validDateView) {
        if (validDateView == null) {
            return true;
        }
        // The pattern expects the MM/YY shape that ValidDateListener writes, such as "03/27".
        return "YES".equals(EditTextUtil.matchViewText(validDateView, "\\d{2}/\\d{2}"));
    }

    public static boolean isIdNumberValid(String text) {
        // Accepts 15 digits, or 17 digits followed by a digit or X/x; "12345678901234567X" passes,
        // while a 16-digit string does not.
        return "YES".equals(EditTextUtil.matchRegex(text, "\\d{15}|\\d{17}[0-9Xx]"));
    }

    public static boolean isIdNumberFormat(TextView idNumberView) {
        if (idNumberView == null) {
            return true;
        }
        return "YES".equals(EditTextUtil.matchViewText(idNumberView, "\\d{15}|\\d{17}[0-9Xx]"));
    }

    /**
     * Under isChina2 the number must be a 1 followed by ten digits; elsewhere any run of digits is
     * accepted.
     */
    public static boolean isPhoneFormat(TextView phoneView) {
        if (phoneView == null) {
            return true;
        }
        if (!AccountComonUtil.isChina2()) {
            return "YES".equals(EditTextUtil.matchViewText(phoneView, "[0-9]+"));
        }
        return "YES".equals(EditTextUtil.matchViewText(phoneView, "[1]{1}\\d{10}"));
    }

    public static boolean checkPhone(Activity activity, OpenCardInfo cardinfo, EditText phoneText, HwErrorTipTextLayout phoneTextLayout) {
        if (phoneText == null) {
            return true;
        }
        // The text is stored in cardinfo before the emptiness test, so even an empty entry
        // overwrites the earlier phone number.
        cardinfo.setPhoneNumber(phoneText.getText().toString());
        if (StringUtil.isEmpty(cardinfo.getPhoneNumber(), true)) {
            phoneTextLayout.setError(activity.getResources().getString(R.string.nfc_input_legal_phone_toast));
            return false;
        }
        clearErrorTip(phoneTextLayout);
        return true;
    }

    public static boolean checkCvv(Activity activity, OpenCardInfo cardinfo, EditText cvvText, HwErrorTipTextLayout cvvTextLayout) {
        if (cvvText == null) {
            return true;
        }
        cardinfo.setCvv2(cvvText.getText().toString());
        if (StringUtil.isEmpty(cardinfo.getCvv2(), true)) {
            cvvTextLayout.setError(activity.getResources().getString(R.string.nfc_input_legal_cvvcode_toast));
            return false;
        }
        clearErrorTip(cvvTextLayout);
        return true;
    }

    public static boolean checkValidDate(Activity activity, OpenCardInfo cardinfo, EditText validDateText, HwErrorTipTextLayout dateTextLayout) {
        if (validDateText == null) {
            return true;
        }
        // Unlike the other check* methods, cardinfo is overwritten only for non-empty text, so an
        // empty field leaves any earlier valid date in place and the check below then passes.
        String data = validDateText.getText().toString();
        if (!StringUtil.isEmpty(data, true)) {
            // Drops the slash from MM/YY: "12/34" becomes "1234"; the substrings assume at least
            // five characters with the slash at index 2.
            cardinfo.setValidDate(data.substring(0, 2) + data.substring(3, 5));
        }
        if (StringUtil.isEmpty(cardinfo.getValidDate(), true)) {
            dateTextLayout.setError(activity.getResources().getString(R.string.nfc_input_legal_date_toast));
            // Invokes the field's click listener, so whatever the field does on a tap runs again
            // after the error is shown.
            validDateText.callOnClick();
            return false;
        }
        clearErrorTip(dateTextLayout);
        return true;
    }

    public static boolean checkIdNumber(Activity activity, OpenCardInfo cardinfo, EditText idNumberText, HwErrorTipTextLayout idNumberTextLayout) {
        if (idNumberText == null) {
            return true;
        }
        String data = idNumberText.getText().toString();
        cardinfo.setIdNumber(data);
        if (StringUtil.isEmpty(cardinfo.getIdNumber(), true)) {
            idNumberTextLayout.setError(activity.getResources().getString(R.string.hwpay_idcard_error));
            return false;
        }
        clearErrorTip(idNumberTextLayout);
        return true;
    }

    /**
     * Only tests that the country code field is non-empty; nothing is written to a card info
     * object.
     */
    public static boolean checkCountryCode(Activity activity, EditText countryCodeText, HwErrorTipTextLayout countryCodeLayout) {
        if (countryCodeText == null) {
            return true;
        }
        if (StringUtil.isEmpty(countryCodeText.getText().toString(), true)) {
            countryCodeLayout.setError(activity.getResources().getString(R.string.bankcard_umps_input_legal_countrycode_toast));
            return false;
        }
        clearErrorTip(countryCodeLayout);
        return true;
    }

    /**
     * Both branches require exactly 11 characters: "13800000000" passes under isChina2, and any 11
     * digits pass otherwise, while a 10-digit string fails either way.
     */
    public static boolean isPhoneValid(String text) {
        if (TextUtils.isEmpty(text) || 11 != text.length()) {
            return false;
        }
        if (AccountComonUtil.isChina2()) {
            return PHONE_PATTERN.matcher(text).matches();
        }
        return NUMBER_PATTERN.matcher(text).matches();
    }

    /**
     * Checks only that the text is exactly SMS_CODE_LENGTH characters long; whether those
     * characters are digits is not tested here.
     */
    public static boolean isSmsCodeLengthValid(TextView smsStateView) {
        if (smsStateView == null) {
            return true;
        }
        String smsCode = smsStateView.getText().toString();
        if (StringUtil.isEmpty(smsCode, true) || smsCode.length() != SMS_CODE_LENGTH) {
            return false;
        }
        return true;
    }

    /**
     * This and the following methods down to isPasswordValid are aliases that pass straight
     * through to one implementation each, so behaviour changes belong in the target method.
     */
    public static boolean isCvvValid(TextView cvvView) {
        return isCvvFormatValid(cvvView);
    }

    public static boolean isCvv2Valid(TextView cvvView) {
        return isCvvFormatValid(cvvView);
    }

    public static boolean isDateValid(TextView validDateView) {
        return isValidDateFormat(validDateView);
    }

    public static boolean isIdNumValid(TextView idNumberView) {
        return isIdNumberFormat(idNumberView);
    }

    public static boolean isIdCardValid(String text) {
        return isIdNumberValid(text);
    }

    public static boolean isPhoneNumValid(String text) {
        return isPhoneValid(text);
    }

    public static boolean isValidPhone(String text) {
        return isPhoneValid(text);
    }

    public static void showError(Context context, int id, HwErrorTipTextLayout textLayout) {
        showErrorResId(context, id, textLayout);
    }

    public static void showErrorText(Context context, int id, HwErrorTipTextLayout textLayout) {
        showErrorResId(context, id, textLayout);
    }

    public static void showErrorTip(Context context, int id, HwErrorTipTextLayout textLayout) {
        showErrorResId(context, id, textLayout);
    }

    public static void showErrorText(String message, HwErrorTipTextLayout textLayout) {
        showErrorMessage(message, textLayout);
    }

    /** The bank card PIN: six digits (a card that asks for none has no PIN field). */
    public static boolean isPwdValid(TextView pwdView) {
        // String.matches requires the whole text to match, so "123456" passes and "1234567" or
        // "12345a" do not.
        return pwdView == null || pwdView.getText().toString().matches("\\d{6}");
    }

    public static boolean isPasswordValid(TextView pwdView) {
        return isPwdValid(pwdView);
    }
}
