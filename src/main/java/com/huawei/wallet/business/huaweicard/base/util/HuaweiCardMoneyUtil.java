/*
 * Converts money amounts held as decimal strings between fen (hundredths) and yuan, and builds
 * display text with an optional ¥ prefix, grouping commas or fixed decimals. Most methods first
 * test the input against one of the two amount regexes. When that test fails they return "", "0",
 * 0 or a caller default instead of throwing. Fen formatters go through fenToYuan, which divides by
 * 100 with BigDecimal and pads to two decimals through twoDecimalFormat; that text is then
 * reparsed with a Locale.ROOT NumberFormat and given a DecimalFormat pattern. Instance methods are
 * reached through the lazily created instance from getInstance.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.text.TextUtils;

import com.huawei.wallet.util.LanguageUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Pattern;

public class HuaweiCardMoneyUtil {
    // Non-negative amount with at most two decimal places
    public static final String unsignedAmountRegex = "^([0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$";
    // Same as unsignedAmountRegex, but an optional leading minus is allowed
    public static final String signedAmountRegex = "^([-]?[0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$";
    public static final String logTag = "HuaweiCardMoneyUtil";
    public static final int centsPerYuan = 100;
    /**
     * The first character may be a digit or a minus sign, and a fraction part, if present, needs
     * at least one digit.
     */
    public static final Pattern numberPattern = Pattern.compile("^[\\-\\d]\\d*(\\.\\d+)?$");
    /**
     * Pads to exactly two decimals ("1" → "1.00") using the default locale's symbols; this one
     * object is shared by every formatDecimalAmount call.
     */
    public static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    /**
     * The nested holder is initialized only when getInstance first touches it, so the JVM's class
     * initialization creates the instance lazily and once.
     */
    public static class HuaweiCardMoneyUtilInstance {
        public static final HuaweiCardMoneyUtil instance = new HuaweiCardMoneyUtil();
    }

    public static HuaweiCardMoneyUtil getInstance() {
        return HuaweiCardMoneyUtilInstance.instance;
    }

    /**
     * -1234 fen → "-¥" + fenToYuan("1234") → "-¥12.34". For Integer.MIN_VALUE, Math.abs stays
     * negative, the unsigned regex rejects it, and only "-¥" comes back.
     */
    public static String formatYuanFromInt(int fen) {
        if (fen < 0) {
            return "-¥" + getInstance().fenToYuan("" + Math.abs(fen));
        }
        return "¥" + getInstance().fenToYuan("" + Math.abs(fen));
    }

    /**
     * Unboxing a null Long throws NullPointerException; Long.MIN_VALUE gives "-¥" for the same
     * Math.abs reason as the int form.
     */
    public static String formatYuanFromLong(Long fen) {
        if (fen.longValue() < 0) {
            return "-¥" + getInstance().fenToYuan("" + Math.abs(fen.longValue()));
        }
        return "¥" + getInstance().fenToYuan("" + Math.abs(fen.longValue()));
    }

    /**
     * Takes fen and gives whole yuan, rounded HALF_EVEN by DecimalFormat: "1234" → "12.34" →
     * "¥12", "1250" → "¥12", "1350" → "¥14". Negative or invalid fen gives "", and a
     * ParseException returns the padded yuan text unformatted.
     */
    public String formatCashWholeYuan(String str) {
        String fenToYuan = fenToYuan(str);
        // The regex runs on fenToYuan's output, so it only passes when twoDecimalFormat wrote a
        // dot as the decimal separator.
        if (!TextUtils.isEmpty(fenToYuan) && fenToYuan.matches(unsignedAmountRegex)) {
            NumberFormat instance = NumberFormat.getInstance(Locale.ROOT);
            try {
                fenToYuan = new DecimalFormat("¥###").format(instance.parse(fenToYuan));
            } catch (ParseException e) {
                LogHuaweiCard.warn("HuaweiCardMoneyUtil", "Hit ParseException while formatCashThousand", false);
            }
            return fenToYuan;
        }
        return "";
    }

    /**
     * Same steps and result as formatCashWholeYuan.
     */
    public String formatCashWholeYuanAlt(String str) {
        String fenToYuan = fenToYuan(str);
        if (!TextUtils.isEmpty(fenToYuan) && fenToYuan.matches(unsignedAmountRegex)) {
            NumberFormat instance = NumberFormat.getInstance(Locale.ROOT);
            try {
                fenToYuan = new DecimalFormat("¥###").format(instance.parse(fenToYuan));
            } catch (ParseException e) {
                LogHuaweiCard.warn("HuaweiCardMoneyUtil", "Hit ParseException while formatCashThousand", false);
            }
            return fenToYuan;
        }
        return "";
    }

    /**
     * Empty or non-matching text also maps to 0 fen, so "abc" or "-5" counts as zero.
     */
    public boolean isZeroAmount(String str) {
        return yuanToFenInt(str) == 0;
    }

    /**
     * Each operand becomes fen before summing, with invalid ones counting as 0: "1.5" + "2.25" →
     * 150 + 225 = 375 → "3.75".
     */
    public String addAmounts(String first, String second) {
        long yuanToFenLong = yuanToFenLong(first) + yuanToFenLong(second);
        return fenToYuan(String.valueOf(yuanToFenLong));
    }

    /**
     * An empty first counts as "0"; an empty second returns first exactly as given, not
     * reformatted.
     */
    public String subtractAmounts(String first, String second, boolean exact) {
        if (TextUtils.isEmpty(first)) {
            first = "0";
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        if (exact) {
            // The exact path keeps BigDecimal scale and sign: "5" − "1.25" → "3.75", "1" − "2" →
            // "-1". Non-numeric text throws NumberFormatException.
            BigDecimal bigDecimal = new BigDecimal(first);
            return bigDecimal.subtract(new BigDecimal(second)).toString();
        }
        // The fen path: "1" − "2.25" → 100 − 225 = -125, which the unsigned regex in fenToYuan
        // rejects, so any negative difference gives "".
        return fenToYuan(String.valueOf(yuanToFenLong(first) - yuanToFenLong(second)));
    }

    public String fenToYuan(String str) {
        return fenToYuanFormatted(str, false);
    }

    /**
     * signed picks the regex for both the fen input and the yuan output: "-1234" gives "-12.34"
     * when signed is true and "" when false. Fen with a fraction can leave more than two yuan
     * decimals ("1234.5" → "12.345"), which formatDecimalAmount rejects as "".
     */
    public String fenToYuanFormatted(String str, boolean signed) {
        if (!TextUtils.isEmpty(str)) {
            if (str.matches(signed ? signedAmountRegex : unsignedAmountRegex)) {
                // Dividing by 100 always terminates, so divide without a MathContext cannot throw;
                // the quotient keeps only the decimals it needs ("1200" → "12").
                return formatDecimalAmount(new BigDecimal(str).divide(new BigDecimal(100)).toString(), signed);
            }
        }
        return "";
    }

    /**
     * Fen to grouped yuan with ¥: "123456789" → "1234567.89" → "¥1,234,567.89".
     */
    public String formatFenAsCurrency(String str) {
        if (!TextUtils.isEmpty(str) && str.matches(unsignedAmountRegex)) {
            return formatCashCurrencyGrouped(new BigDecimal(str).divide(new BigDecimal(100)).toString());
        }
        return "";
    }

    /**
     * intValue truncates toward zero ("199" → 1.99 → "1") and keeps only the low 32 bits when the
     * yuan value exceeds int range.
     */
    public String fenToYuanIntegerString(String str) {
        if (!TextUtils.isEmpty(str) && str.matches(unsignedAmountRegex)) {
            return String.valueOf(new BigDecimal(str).divide(new BigDecimal(100)).intValue());
        }
        return "";
    }

    /**
     * No padding is applied: "1200" → "12", "1230" → "12.3".
     */
    public String fenToYuanPlain(String str) {
        return (TextUtils.isEmpty(str) || !str.matches(unsignedAmountRegex)) ? "" : new BigDecimal(str).divide(new BigDecimal(100)).toString();
    }

    public String fenToYuanWithSymbol(String str) {
        return (TextUtils.isEmpty(str) || !str.matches(unsignedAmountRegex)) ? "" : "¥" + new BigDecimal(str).divide(new BigDecimal(100)).toString();
    }

    public int yuanToFenInt(String str) {
        if (!TextUtils.isEmpty(str) && str.matches(unsignedAmountRegex)) {
            // Multiplying raises the scale ("12.34" × 100 = 1234.00), and intValue drops it to
            // 1234. Values past int range wrap.
            return new BigDecimal(str).multiply(new BigDecimal(100)).intValue();
        }
        return 0;
    }

    /**
     * The 64-bit form of yuanToFenInt; invalid input also returns 0, so callers cannot tell it
     * from a real zero amount.
     */
    public long yuanToFenLong(String str) {
        if (!TextUtils.isEmpty(str) && str.matches(unsignedAmountRegex)) {
            return new BigDecimal(str).multiply(new BigDecimal(100)).longValue();
        }
        return 0L;
    }

    /**
     * defaultValue comes back only for empty or non-matching input; "3.5" always gives 350.
     */
    public long yuanToFenOrDefault(String str, long defaultValue) {
        if (!TextUtils.isEmpty(str) && str.matches(unsignedAmountRegex)) {
            defaultValue = new BigDecimal(str).multiply(new BigDecimal(100)).longValue();
        }
        return defaultValue;
    }

    public String yuanToFenString(String str) {
        return (TextUtils.isEmpty(str) || !str.matches(unsignedAmountRegex)) ? "0" : String.valueOf(new BigDecimal(str).multiply(new BigDecimal(100)).intValue());
    }

    public boolean isFirstAmountGreater(String first, String second) {
        return yuanToFenLong(first) > yuanToFenLong(second);
    }

    /**
     * Unlike isFirstAmountGreater, any invalid operand makes this false; compareTo ignores scale,
     * so "1.0" against "1" is not greater.
     */
    public boolean isFirstAmountGreaterValidated(String first, String second) {
        return !TextUtils.isEmpty(first) && first.matches(unsignedAmountRegex) && !TextUtils.isEmpty(second) && second.matches(unsignedAmountRegex) && new BigDecimal(first).compareTo(new BigDecimal(second)) > 0;
    }

    /**
     * NumberFormat.parse reads only the leading number ("12abc" → 12). Empty text, a null format
     * or a ParseException all return str unchanged.
     */
    public String formatWithPattern(String str, DecimalFormat decimalFormat) {
        if (!TextUtils.isEmpty(str) && decimalFormat != null) {
            try {
                return decimalFormat.format(NumberFormat.getInstance(Locale.ROOT).parse(str));
            } catch (ParseException e) {
                LogHuaweiCard.info("HuaweiCardMoneyUtil", "ParseException", false);
            }
        }
        return str;
    }

    /**
     * Input is already in yuan: "1234567.8" → "1,234,567.80". Grouping and decimal symbols follow
     * the default locale.
     */
    public String formatCashThousandSeparated(String str) {
        if (!TextUtils.isEmpty(str) && str.matches(unsignedAmountRegex)) {
            NumberFormat instance = NumberFormat.getInstance(Locale.ROOT);
            try {
                str = new DecimalFormat("#,##0.00").format(instance.parse(str));
            } catch (ParseException e) {
                LogHuaweiCard.warn("HuaweiCardMoneyUtil", "Hit ParseException while formatCashThousand", false);
            }
            return str;
        }
        return "";
    }

    public String formatCashCurrencyGrouped(String str) {
        if (!TextUtils.isEmpty(str) && str.matches(unsignedAmountRegex)) {
            NumberFormat instance = NumberFormat.getInstance(Locale.ROOT);
            try {
                str = new DecimalFormat("¥#,##0.00").format(instance.parse(str));
            } catch (ParseException e) {
                LogHuaweiCard.warn("HuaweiCardMoneyUtil", "Hit ParseException while formatCashThousand", false);
            }
            return str;
        }
        return "";
    }

    public String formatYuanWithZero(String str) {
        return (TextUtils.isEmpty(str) || !str.matches(unsignedAmountRegex)) ? "" : new DecimalFormat("¥#0.00").format(new BigDecimal(str));
    }

    /**
     * Rounds HALF_EVEN to whole yuan: "12.5" → "¥12", "13.5" → "¥14".
     */
    public String formatYuanWholeNumber(String str) {
        return (TextUtils.isEmpty(str) || !str.matches(unsignedAmountRegex)) ? "" : new DecimalFormat("¥#0").format(new BigDecimal(str));
    }

    /**
     * The regex already limits yuan to two decimals, so padding never rounds: "12." → "12.00",
     * "3.5" → "3.50".
     */
    public String formatDecimalAmount(String str, boolean signed) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (!str.matches(signed ? signedAmountRegex : unsignedAmountRegex)) {
            return "";
        }
        return twoDecimalFormat.format(new BigDecimal(str));
    }

    public String formatCashThousandNoSymbol(String str) {
        String fenToYuan = fenToYuan(str);
        if (!TextUtils.isEmpty(fenToYuan) && fenToYuan.matches(unsignedAmountRegex)) {
            NumberFormat instance = NumberFormat.getInstance(Locale.ROOT);
            try {
                fenToYuan = new DecimalFormat("#,##0.00").format(instance.parse(fenToYuan));
            } catch (ParseException e) {
                LogHuaweiCard.warn("HuaweiCardMoneyUtil", "Hit ParseException while formatCashThousand", false);
            }
            return fenToYuan;
        }
        return "";
    }

    /**
     * Takes fen and rounds HALF_EVEN to whole yuan: "123456" → 1234.56 → "1,235".
     */
    public String formatCashThousandInteger(String str) {
        String fenToYuan = fenToYuan(str);
        if (!TextUtils.isEmpty(fenToYuan) && fenToYuan.matches(unsignedAmountRegex)) {
            NumberFormat instance = NumberFormat.getInstance(Locale.ROOT);
            try {
                fenToYuan = new DecimalFormat("#,##0").format(instance.parse(fenToYuan));
            } catch (ParseException e) {
                LogHuaweiCard.warn("HuaweiCardMoneyUtil", "Hit ParseException while formatCashThousand", false);
            }
            return fenToYuan;
        }
        return "";
    }

    /**
     * Takes fen: "123456" → "¥1,234.56". formatCashWithRtlMark and several aliases below build on
     * it.
     */
    public String formatCashCurrencySymbol(String str) {
        String fenToYuan = fenToYuan(str);
        if (!TextUtils.isEmpty(fenToYuan) && fenToYuan.matches(unsignedAmountRegex)) {
            NumberFormat instance = NumberFormat.getInstance(Locale.ROOT);
            try {
                fenToYuan = new DecimalFormat("¥#,##0.00").format(instance.parse(fenToYuan));
            } catch (ParseException e) {
                LogHuaweiCard.warn("HuaweiCardMoneyUtil", "Hit ParseException while formatCashThousand", false);
            }
            return fenToYuan;
        }
        return "";
    }

    /**
     * On invalid input the result is the mark alone, not "".
     */
    public String formatCashWithRtlMark(String str) {
        // Left-to-right mark keeps the currency sign in place in RTL layouts
        return "\u200e" + formatCashCurrencySymbol(str);
    }

    /**
     * Only ratios strictly between 0 and 1 are formatted, and others return "". For Chinese or
     * Tibetan the ratio is scaled by 10 (0.85 → "8.5"). Other languages get 100 − ratio × 100
     * (0.85 → "15"), rounded to at most two decimals.
     */
    public static String formatInstallmentDiscount(double ratio) {
        NumberFormat instance = NumberFormat.getInstance(Locale.ROOT);
        if (ratio > 0.0d && ratio < 1.0d) {
            try {
                DecimalFormat decimalFormat = new DecimalFormat("##.##");
                if (LanguageUtil.isChinese() || LanguageUtil.isTibetan()) {
                    return decimalFormat.format(instance.parse(String.valueOf(ratio * 10.0d)));
                }
                return decimalFormat.format(instance.parse(String.valueOf(100.0d - (ratio * 100.0d))));
            } catch (ParseException e) {
                LogHuaweiCard.warn("HuaweiCardMoneyUtil", "Hit ParseException while formatInstallmentDiscount", false);
            }
        }
        return "";
    }

    // The forms below are the names and short forms that callers use for the methods above.
    public static String formatDiscount(double ratio) {
        return formatInstallmentDiscount(ratio);
    }

    public String cashFen2Yuan(String fen) {
        return fenToYuan(fen);
    }

    public String cashFen2YuanWithCNY(String fen) {
        return fenToYuanWithSymbol(fen);
    }

    public String formatAmount(String fen) {
        return formatCashThousandNoSymbol(fen);
    }

    public String formatMoney(String fen) {
        return formatCashThousandNoSymbol(fen);
    }

    public String formatFenCashThousand(String fen) {
        return formatCashThousandNoSymbol(fen);
    }

    public String formatLimit(String fen) {
        return formatCashThousandNoSymbol(fen);
    }

    public String formatLimitAmount(String fen) {
        return formatCashThousandNoSymbol(fen);
    }

    public String formatFenCashThousandWithUnit(String fen) {
        return formatCashCurrencySymbol(fen);
    }

    public String formatCashWithSymbol(String fen) {
        return formatCashCurrencySymbol(fen);
    }

    /**
     * Unlike formatFenCashThousandWithUnit, this method takes its input already in yuan.
     */
    public String formatCashThousandWithUnit(String yuan) {
        return formatCashCurrencyGrouped(yuan);
    }

    public long cashYuan2FenLong(String yuan) {
        return yuanToFenLong(yuan);
    }

    public long yuanToFen(String yuan, long defaultValue) {
        return yuanToFenOrDefault(yuan, defaultValue);
    }

    public String formatDisplayAmount(String yuan) {
        return formatCashThousandSeparated(yuan);
    }

    public String formatCashBackAmount(String fen) {
        return formatCashThousandNoSymbol(fen);
    }

    public String editTrailingAmount(String fen) {
        return fenToYuanPlain(fen);
    }

    public boolean isGreaterThan(String first, String second) {
        return isFirstAmountGreater(first, second);
    }

    /**
     * Drops grouping commas and blanks so the amount passes the amount regex: "1,000 " → "1000".
     */
    public String normalizeAmount(String amount) {
        // trim() runs after the spaces are removed, so it only strips other whitespace, such as
        // tabs or line breaks, at either end.
        return TextUtils.isEmpty(amount) ? "" : amount.replace(",", "").replace(" ", "").trim();
    }

    public String toAmount(String amount) {
        return normalizeAmount(amount);
    }
}
