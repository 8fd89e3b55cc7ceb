/*
 * Turns currency codes into Currency objects, symbols and formatted amounts for display. Numeric
 * codes are resolved in getCurrencyByCode by scanning the JDK's available currencies, and every
 * formatting path goes through that lookup. getCurrencySymbol first turns the code into its
 * alphabetic form and also depends on the signed-in account's service country from AccountManager.
 * Several one-line aliases forward to formatWithSymbol or formatAmountWithSymbol. Lookup and parse
 * failures are logged and returned as null or an empty string rather than thrown.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.StringUtil;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyUtil {
    public static final String TAG = "CurrencyUtil";

    /**
     * Each available currency's numeric code is compared both as written and zero-padded to three
     * digits, so a currency whose numeric code is 36 matches "36" and "036". A code that matches
     * nothing, including an alphabetic one, yields the default locale's currency. An empty code
     * gives null, and so does a default locale whose country Currency.getInstance rejects with
     * IllegalArgumentException.
     */
    public static Currency getCurrencyByCode(String code) {
        try {
            if (TextUtils.isEmpty(code)) {
                LogC.infoWithFlag(TAG, "getByCode for Currency,code is null", false);
                return null;
            }
            LogC.infoWithFlag(TAG, "getByCode for Currency", false);
            // Match by numeric code, otherwise fall back to the default locale's currency
            for (Currency currency : Currency.getAvailableCurrencies()) {
                if (code.equals(String.valueOf(currency.getNumericCode()))
                        || code.equals(String.format(Locale.ROOT, "%03d", currency.getNumericCode()))) {
                    return currency;
                }
            }
            return Currency.getInstance(Locale.getDefault());
        } catch (ClassCastException e) {
            LogC.errorWithFlagRaw(TAG, "Hit ClassCastException while getByCode", false);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "Hit IllegalArgumentException while getByCode", false);
        }
        return null;
    }

    public static Currency getCurrency(String code) { return getCurrencyByCode(code); }
    /**
     * These aliases only forward: each returns the symbol, one space and the raw amount, or the
     * raw amount alone when no currency resolves.
     */
    public static String getCurrencyAmount(String amount, String currencyCode) { return formatWithSymbol(amount, currencyCode); }
    public static String formatWithCurrency(String amount, String currencyCode) { return formatWithSymbol(amount, currencyCode); }
    public static String formatAmount(String amount, String currencyCode) { return formatWithSymbol(amount, currencyCode); }
    /**
     * The amount with its currency symbol in front when withSymbol is set, else the bare amount
     * (callers that show the symbol apart).
     */
    public static String formatAmount(Context context, String amount, String currencyCode, boolean withSymbol) {
        return withSymbol ? formatAmountWithSymbol(context, amount, currencyCode, true) : MoneyUtils.getFormatAmount(amount, false);
    }
    public static String formatWithCurrency(Context context, String amount, String currencyCode, boolean flag) {
        return formatAmountWithSymbol(context, amount, currencyCode, flag);
    }
    public static String formatCurrency(Context context, String amount, String currencyCode, boolean flag) {
        return formatAmountWithSymbol(context, amount, currencyCode, flag);
    }

    /**
     * The symbol comes from getCurrencySymbol, so it is empty when there is no account or service
     * country. No space separates it from the amount that MoneyUtils formats.
     */
    public static String formatAmountWithSymbol(Context context, String amount, String currencyCode, boolean flag) {
        return getCurrencySymbol(context, currencyCode) + MoneyUtils.getFormatAmount(amount, false);
    }

    /**
     * The amount is not reformatted: with a resolved currency whose symbol is "$", amount "12.00"
     * becomes "$ 12.00".
     */
    public static String formatWithSymbol(String amount, String currencyCode) {
        return getCurrencyByCode(currencyCode) != null ? getCurrencyByCode(currencyCode).getSymbol() + " " + amount : amount;
    }

    /**
     * Converts a numeric currency code to its alphabetic code; any other code is returned unchanged.
     */
    public static String normalizeCurrencyCode(String code) {
        // Input that StringUtil.isNumeric rejects, such as an alphabetic code, passes through
        // unchanged. A numeric code that matches no currency becomes the default locale's
        // alphabetic code, because of getCurrencyByCode's fallback. The result is null only when
        // that lookup fails.
        if (!StringUtil.isNumeric(code)) {
            return code;
        }
        Currency currency = getCurrencyByCode(code);
        if (currency != null) {
            return currency.getCurrencyCode();
        }
        return null;
    }

    public static String getCurrencySymbol(String code) {
        return getCurrencySymbol(BaseCommonContext.getContext(), code);
    }

    public static String getCurrencySymbol(Context context, String code) {
        // Normalizing first lets a numeric code that resolves to CNY take the same string-resource
        // branch as "CNY" itself.
        String currencyCode = normalizeCurrencyCode(code);
        // The account checks come first, so any code, CNY included, gets an empty symbol when no
        // account info or service country is known.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo == null) {
            return "";
        }
        String serviceCountryCode = accountInfo.getServiceCountryCode();
        if (TextUtils.isEmpty(serviceCountryCode)) {
            return "";
        }
        // An empty or null code only gets a symbol when the service country is CN; for other
        // countries it falls through to the empty-string branch below.
        if ((TextUtils.isEmpty(currencyCode) && "CN".equals(serviceCountryCode)) || "CNY".equals(currencyCode)) {
            return context.getResources().getString(R.string.huaweipay_unit);
        }
        if (!TextUtils.isEmpty(currencyCode)) {
            try {
                return Currency.getInstance(currencyCode).getSymbol();
            } catch (IllegalArgumentException e) {
                LogC.errorWithFlagRaw(TAG, "The input currency code is illegal", true);
                return "";
            }
        } else {
            LogC.info(TAG, "other branch");
            return "";
        }
    }

    public static String formatMoney(String amount, String currencyCode) {
        return formatMoneyWithLocale(amount, currencyCode, Locale.getDefault());
    }

    /**
     * Amount and code must both be non-empty. The amount is parsed with Double.parseDouble, so
     * "12.5" is shown in the locale's currency pattern with the resolved currency's symbol, while
     * "abc" gives an empty string. A null locale means the default locale.
     */
    public static String formatMoneyWithLocale(String amount, String currencyCode, Locale locale) {
        try {
            if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(currencyCode)) {
                return "";
            }
            NumberFormat numberFormat = locale != null ? NumberFormat.getCurrencyInstance(locale) : NumberFormat.getCurrencyInstance(Locale.getDefault());
            if (TextUtils.isEmpty(currencyCode)) {
                LogC.errorWithFlagRaw(TAG, "moneyFormat  currencyCode is empty ", true);
            } else {
                Currency currency = getCurrencyByCode(currencyCode);
                if (currency == null) {
                    return "";
                }
                numberFormat.setCurrency(currency);
            }
            return numberFormat.format(Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "Hit NumberFormatException while moneyFormat", true);
            return "";
        }
    }
}
