/*
 * Builds the hint text shown before the app moves to a bank's own page, and recognizes hotline
 * links. The two hint methods find a bank code, either passed in or taken from a URL's host, and
 * fill the going_to_the_page_of_bank string with the bank name from HuaweiCardUiUtil. Both return
 * an empty string when no bank applies.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Optional;

public class HuaweiCardUrlToastUtil {
    public static final String TAG = "HuaweiCardUrlToastUtil";

    public static volatile HuaweiCardUrlToastUtil instance = null;

    /**
     * A null activity, an empty code or "UNION" gives ""; "LITE" is shown under CGB's name.
     */
    public static String getGoingToBankPageHint(Activity paramActivity, String paramString) {
        String str = "";
        if (paramActivity != null) {
            if (TextUtils.equals("LITE", paramString))
                paramString = "CGB";
            if (!TextUtils.isEmpty(paramString) && !TextUtils.equals(paramString, "UNION"))
                str = paramActivity.getString(R.string.going_to_the_page_of_bank,
                        HuaweiCardUiUtil.getBankNameBody(paramActivity, paramString));
        }
        return str;
    }

    public static String getBankPageHintFromUrl(Activity paramActivity, String paramString) {
        String str = "";
        if (!TextUtils.isEmpty(paramString)) {
            // Only the host is examined, lowercased, and "cgb" is checked before "citic". A URL
            // with no host becomes "about:blank", which matches neither, so the result is "".
            paramString = Optional.ofNullable(Uri.parse(paramString)).map(Uri::getHost).orElse("about:blank");
            if (paramString.toLowerCase(Locale.ROOT).contains("cgb")) {
                str = paramActivity.getString(R.string.going_to_the_page_of_bank,
                        HuaweiCardUiUtil.getBankNameBody(paramActivity,
                                "CGB"));
            } else if (paramString.toLowerCase(Locale.ROOT).contains("citic")) {
                str = paramActivity.getString(R.string.going_to_the_page_of_bank,
                        HuaweiCardUiUtil.getBankNameBody(paramActivity,
                                "CITIC"));
            }
        }
        return str;
    }

    /**
     * True when the digits 95516 appear anywhere in the parsed URI text; empty or unparsable input
     * gives false.
     */
    public static boolean isHotlineUrl(String paramString) {
        boolean bool = false;
        if (TextUtils.isEmpty(paramString))
            return false;
        URI uRI = null;
        try {
            uRI = new URI(paramString);
        } catch (URISyntaxException uRISyntaxException) {
            LogHuaweiCard.info("HuaweiCardUrlToastUtil", "URI is exception", false);
        }
        if (uRI == null) {
            LogHuaweiCard.info("HuaweiCardUrlToastUtil", "uri is null", false);
            return false;
        }
        if (uRI.toString().matches("(.*)(?i)95516(.*)"))
            bool = true;
        return bool;
    }
}
