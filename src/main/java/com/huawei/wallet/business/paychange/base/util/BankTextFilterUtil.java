/*
 * Puts a localized bank name, chosen by bank code, into the %1$s placeholder of a template string.
 * Five codes are recognized, compared after upper-casing. For any other code, fillBankName returns
 * an empty result, while fillShortBankName substitutes an empty name and also strips the bank
 * suffix from known names. A blank template gives an empty string from both methods.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

public abstract class BankTextFilterUtil {

    /**
     * str is the bank code and str2 the template. For example, code "icbc" with template "%1$s
     * card" gives the ICBC resource string followed by " card".
     */
    public static String fillBankName(Context context, String str, String str2) {
        String str3 = "";
        if (StringUtil.isEmpty(str2, true)) {
            return str3;
        }
        String string;
        // Locale.ENGLISH keeps upper-casing independent of the device language, so a code such as
        // "citic" still becomes "CITIC" on any device.
        if ("CGB".equals(str.toUpperCase(Locale.ENGLISH))) {
            string = context.getResources().getString(R.string.paychange_open_account_cbg);
            str = str2.replace("%1$s", string);
        } else if ("ICBC".equals(str.toUpperCase(Locale.ENGLISH))) {
            string = context.getResources().getString(R.string.paychange_open_account_icbc);
            str = str2.replace("%1$s", string);
        } else if ("CMBC".equals(str.toUpperCase(Locale.ENGLISH))) {
            string = context.getResources().getString(R.string.paychange_open_account_cmbc);
            str = str2.replace("%1$s", string);
        } else if ("CITIC".equals(str.toUpperCase(Locale.ENGLISH))) {
            string = context.getResources().getString(R.string.paychange_open_account_bbva);
            str = str2.replace("%1$s", string);
        } else if ("CMB".equals(str.toUpperCase(Locale.ENGLISH))) {
            string = context.getResources().getString(R.string.paychange_open_account_cmb);
            str = str2.replace("%1$s", string);
        } else {
            LogPayChange.info("BankTextFilterUtil", "donothing", false);
            str = str3;
        }
        return str;
    }

    public static String fillShortBankName(Context context, String str, String str2) {
        String str3 = "";
        if (StringUtil.isEmpty(str2, true)) {
            return str3;
        }
        String string;
        if ("CGB".equals(str.toUpperCase(Locale.ENGLISH))) {
            string = context.getResources().getString(R.string.paychange_open_account_cbg);
        } else if ("ICBC".equals(str.toUpperCase(Locale.ENGLISH))) {
            string = context.getResources().getString(R.string.paychange_open_account_icbc);
        } else if ("CMBC".equals(str.toUpperCase(Locale.ENGLISH))) {
            string = context.getResources().getString(R.string.paychange_open_account_cmbc);
        } else if ("CITIC".equals(str.toUpperCase(Locale.ENGLISH))) {
            string = context.getResources().getString(R.string.paychange_open_account_bbva);
        } else if ("CMB".equals(str.toUpperCase(Locale.ENGLISH))) {
            string = context.getResources().getString(R.string.paychange_open_account_cmb);
        } else {
            string = str3;
            LogPayChange.info("BankTextFilterUtil", "donothing", false);
        }
        // Removes both 银行 and 銀行 from the resolved name before substitution. For an unknown code
        // the name is empty, so the placeholder simply disappears from the template.
        string = string.replace("银行", "");
        return str2.replace("%1$s", string.replace("銀行", ""));
    }

}
