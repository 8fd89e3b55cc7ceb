/*
 * Static helpers for the third-party invoke flow. They pull a JSON payload out of a scanned code
 * to test its typeid, run regex checks for letters and digits and for yyyyMM months, start an
 * async login for the loan action, and report a payment-code shortcut event. The methods keep no
 * state of their own beyond constants, and getContext supplies the context from BaseCommonContext
 * for resource lookups.
 */
package com.huawei.wallet.ui.balance.thirdinvoke;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.shortcutreport.ShortCutFunctionAnalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletmain.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdInvokeActivityUtil {
    public static final String TAG = "ThirdInvokeActivityUtil";

    public static final String ACTION_PETAL_LOAN = "com.huawei.wallet.intent.action.petalloan";

    public static final String SIGN_TYPE_RSA256 = "RSA256";

    public static final String TYPE_QR = "QR";

    public static final String ALI_JIEBEI = "aliJiebei";

    public static final String ALIPAY = "Alipay";

    public static final String CONTENT_DATA = "contentData=";

    public static final String AMPERSAND = "&";

    public static final String TYPE_ID = "typeid";

    public static final String DIVERSION = "diversion";

    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    // Takes the JSON after the last "contentData=" (up to the next "&") and checks whether its typeid is "diversion".
    public static boolean isDiversion(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Null or empty input has already returned false, and trim removes surrounding whitespace
        // before the marker search.
        String source = "" + code.trim();
        StringBuilder result = new StringBuilder();
        // Example: a=1&contentData={"typeid":"diversion"}&b=2 keeps the text after the last
        // marker, cuts it at the first "&" to leave the JSON object, and returns true. Input
        // without the marker is parsed whole. JSON that itself holds "&" is cut there, fails to
        // parse and yields false.
        if (source.contains("contentData=")) {
            int startIndex = source.lastIndexOf(CONTENT_DATA) + CONTENT_DATA.length();
            result.append(source.substring(startIndex));
            if (result.toString().contains("&")) {
                int endIndex = result.indexOf("&");
                result = new StringBuilder().append("").append(result.substring(0, endIndex));
            }
        } else {
            result.append(source);
        }
        String jsons = result.toString();
        if (TextUtils.isEmpty(jsons)) {
            return false;
        }
        // optString yields an empty string when typeid is absent, so only the literal value
        // "diversion" returns true. Malformed JSON is logged and treated as not diversion.
        try {
            JSONObject jsonObject = new JSONObject(jsons);
            String type = jsonObject.optString(TYPE_ID);
            if (DIVERSION.equals(type)) {
                return true;
            }
            return false;
        } catch (JSONException e) {
            LogC.info(TAG, "isDiversion JSONException", false);
            return false;
        }
    }

    /**
     * matches() requires the whole input to fit model, not just part of it. An invalid pattern
     * throws PatternSyntaxException to the caller.
     */
    public static boolean isMatch(String input, String model) {
        Matcher mat = Pattern.compile(model).matcher(input);
        return mat.matches();
    }

    // Removes the given characters from the input and checks that only letters and digits remain.
    public static boolean isAlphanumericIgnoring(String ignoredChars, String input) {
        // ignoredChars goes into a regex character class exactly as given, so characters such as
        // ']' or '^' change the class, and a class that fails to compile returns false through the
        // catch. Example: ignoredChars "-_" and input "ab-12_c" leave "ab12c", which matches. The
        // trim also drops leading and trailing spaces.
        String charClass = "[" + ignoredChars + "]";
        try {
            if (TextUtils.isEmpty(ignoredChars) || charClass.length() <= 2) {
                return false;
            }
            if (TextUtils.isEmpty(input)) {
                return false;
            }
            return isMatch(Pattern.compile(charClass).matcher(input).replaceAll("").trim(), "^[A-Za-z0-9]+$");
        } catch (PatternSyntaxException ex) {
            return false;
        }
    }

    public static boolean isValidMonth(String month) {
        // Returns true when parsing against the yyyyMM pattern succeeds. A ParseException is
        // logged with the input and gives false.
        DateFormat fmt = new SimpleDateFormat("yyyyMM");
        try {
            fmt.parse(month);
            return true;
        } catch (ParseException e) {
            LogC.error(TAG, "parse month month is:" + month, false);
            return false;
        }
    }

    /**
     * Only the loan action can start a login. It returns false when a user id is already present
     * or when no login account name is stored. Otherwise it starts AccountManager.loginAsync with
     * no callback and returns true.
     */
    public static boolean isLoginAsync(Context context, String action) {
        if (ACTION_PETAL_LOAN.equals(action)) {
            if (!TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
                return false;
            }
            String loginMream = AccountManager.getInstance().getLoginAccountName(context);
            if (TextUtils.isEmpty(loginMream)) {
                return false;
            }
            AccountManager.getInstance().loginAsync(context, null);
            LogC.info(TAG, "isLoginAsync true", false);
            return true;
        }
        return false;
    }

    /**
     * Reports the shortcut event with the localized pay_code text as sub-detail. Any exception is
     * logged and swallowed, so callers never see a failure.
     */
    public static void onReportPaymentCodeShortCutEvent(String reportKey) {
        try {
            LogC.info(TAG, "reportKey: " + reportKey, false);
            String payCodesubDetail = getContext().getResources().getString(R.string.pay_code);
            ShortCutFunctionAnalyticsUtil.reportShortCutEvent(getContext(), reportKey, payCodesubDetail, 1, 11,
                    "eventid_shortcut_sq_code");
        } catch (Exception ex) {
            LogC.error(TAG, "Hit Exception when onReportPaymentCodeShortCutEvent", false);
        }
    }
}
