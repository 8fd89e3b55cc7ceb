package com.huawei.wallet.business.paychange.base.util;

import android.text.TextUtils;

import com.huawei.wallet.util.CommonUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Paychange Money Util.
 *
 */
public class PaychangeMoneyUtil {

    /**
     * Tag use for logcat.
     */
    public static final String logTag = "PaychangeMoneyUtil";

    /**
     * Matches an unsigned decimal with an optional trailing dot and at most two decimals. "12",
     * "12.", "12.5" and "12.34" match, while "-1", ".5" and "1.234" do not. A mismatch is treated
     * as empty or zero.
     */
    public static final String amountPattern = "^([0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$";

	public static final int centsPerUnit = 100;

    public static class PaychangeMoneyUtilInstance {
    	public static final PaychangeMoneyUtil instance = new PaychangeMoneyUtil();
    };

    /**
     * Return one mInstance.
     *
     * @return  PaychangeMoneyUtil instance
     */
    public static PaychangeMoneyUtil getInstance() {
        return PaychangeMoneyUtilInstance.instance;
    }

    /**
     * Convert cents to yuan and format with thousands separators and the yen sign.
     *
     * @param body
     *            cent amount
     * @return String
     */
    public String formatThousandWithUnit(String body) {
        // body is in cents: "123456" becomes "1234.56", then "¥1,234.56".
        if (TextUtils.isEmpty(body) || !body.matches(amountPattern)) {
            return "";
        }
        // Cents with a fractional part give an empty string here. The parse below then fails and
        // the empty string is returned.
        String lResult = centsToYuan(body);
        NumberFormat fmt = NumberFormat.getInstance(Locale.ROOT);
        try {
            lResult = new DecimalFormat("¥#,##0.00").format(fmt.parse(lResult));
        } catch (ParseException e) {
            LogPayChange.logDebug(logTag, "Hit ParseException while formatThousandWithUnit", false);
        }
        return lResult;
    }

    /**
     * formatThousandWithYenSign.
     *
     * @param cash
     *            the amount with thousand
     * @return String
     */
    public String formatThousandsWithYenSign(String cash) {
        String result = "";
        // Here cash is already in yuan, unlike formatThousandWithUnit.
        if (!TextUtils.isEmpty(cash) && cash.matches(amountPattern)) {
            result = cash;
            NumberFormat fmt = NumberFormat.getInstance(Locale.ROOT);
            try {
                result = new DecimalFormat("¥#,##0.00").format(fmt.parse(cash));
            } catch (ParseException e) {
                LogPayChange.logWarn(logTag, "Hit ParseException while formatCashThousand", false);
            }
            String message = result;
            result = PayChangeCommonUtil.wrapLtrUnicode(message);
        }
        return result;
    }

    /**
     * Convert quota number.
     *
     * @param context
     *            string
     * @return String
     */
    public static String convertQuotaNumber(String context) {
        double tandForChina = 10000.0;
        int centsPerHundred = 1000;
        int centsPerTenThousand = 10000;
        int lengthForTenThousand = 5;
        int lengthForHundred = 4;
        double result;
        NumberFormat resultFormat = null;
        String tmpString = context;
        String lanuage = CommonUtil.getLanguage();
        String language = lanuage.toLowerCase(Locale.ROOT);
        boolean isChina = false;
        // Chinese display applies when the language starts with zh or ends with cn.
        if (language.startsWith("zh") || language.endsWith("cn")) {
            isChina = true;
        }
        try {
            if (TextUtils.isEmpty(tmpString)) {
                return "0";
            }
            // In Chinese display, multiples of 10000 become whole units of ten thousand: "50000"
            // gives "5". Multiples of 1000 with at least four digits get one decimal: "12000"
            // gives "1.2". Anything else gets two: "12345" gives "1.23". Other languages return
            // those multiples unchanged, and give "12345.00" for "12345".
            if (tmpString.length() >= lengthForTenThousand
                    && Integer.parseInt(tmpString) % centsPerTenThousand == 0) {
                return isChina ? String.valueOf(Integer.parseInt(tmpString) / centsPerTenThousand)
                        : tmpString;
            } else if (tmpString.length() >= lengthForHundred
                    && Integer.parseInt(tmpString) % centsPerHundred == 0) {
                if (isChina) {
                    resultFormat = new DecimalFormat("0.0");
                } else {
                    return tmpString;
                }
            } else {
                resultFormat = new DecimalFormat("0.00");
            }
            if (isChina) {
                // The float cast happens before formatting, and DecimalFormat rounds half-even to
                // the pattern.
                result = (float) (Integer.parseInt(tmpString) / tandForChina);
                return resultFormat.format(result);
            }
            result = Integer.parseInt(tmpString);
            return resultFormat.format(result);
        } catch (NumberFormatException e) {
            // Non-numeric input, or a value outside the int range, gives "0".
            LogPayChange.logDebug(logTag, "quotaNumConvert parse error", false);
            return "0";
        }
    }

    /**
     * formatThousands.
     *
     * @param cash
     *            the amount with thousand
     * @return String
     */
    public String formatThousands(String cash) {
        String result = cash;
        if (TextUtils.isEmpty(cash) || !cash.matches(amountPattern)) {
            return "";
        }
        NumberFormat fmt = NumberFormat.getInstance(Locale.ROOT);
        try {
            result = new DecimalFormat("#,##0.00").format(fmt.parse(cash));
        } catch (ParseException e) {
            LogPayChange.logWarn(logTag, "Hit ParseException while formatCashThousand", false);
        }
        return result;
    }

    /**
     * Return formatted mainAmount.
     *
     * @param pattern
     *            the {@link DecimalFormat}, null exception is skipped for this object.
     * @param mainAmount
     *            the mainAmount, null exception is skipped for this object.
     * @return the formatted mainAmount
     */
    public String formatWithPattern(String mainAmount, DecimalFormat pattern) {
        if (!TextUtils.isEmpty(mainAmount) && pattern != null) {
            try {
                NumberFormat fmt = NumberFormat.getInstance(Locale.ROOT);
                // The amount is read with a dot as decimal separator, whatever the locale, and
                // only its longest numeric prefix counts.
                Number number = fmt.parse(mainAmount);
                return pattern.format(number);
            } catch (ParseException e) {
                LogPayChange.logDebug(logTag, "ParseException", false);
            }
        }
        // Empty input, a null pattern or a parse failure returns mainAmount unchanged.
        return mainAmount;
    }

    /**
     * Add two money.
     *
     * @param addendA
     *            addendA
     * @param addendB
     *            addendB
     * @return String
     */
    public String add(String addendA, String addendB) {

        // Invalid or empty addends count as 0. A negative total does not match amountPattern, so
        // centsToYuan returns an empty string.
        long resultCents = yuanToCentsLong(addendA) + yuanToCentsLong(addendB);

        return centsToYuan(String.valueOf(resultCents));
    }

    /**
     * Sum.
     *
     * @param moneyList
     *            moneyList
     * @return  String
     */
    public String sum(ArrayList<String> moneyList) {

        long resultCents = 0;
        for (String money : moneyList) {
            // Summing in long cents avoids decimal rounding. moneyList must not be null.
            resultCents = resultCents + yuanToCentsLong(money);
        }

        return centsToYuan(String.valueOf(resultCents));
    }

    /**
     * Subtract between two money.
     *
     * @param originAmount
     *            originAmount
     * @param minusAmount
     *            minusAmount
     * @param isPrecise
     *            isPrecise
     * @return String
     */
    public String subtract(String originAmount, String minusAmount, boolean isPrecise) {

        // if originAmount is null
        String originMoney = originAmount;
        if (TextUtils.isEmpty(originMoney)) {
            originMoney = "0";
        }

        // if minusAmount is null
        if (TextUtils.isEmpty(minusAmount)) {
            return originMoney;
        }

        // The precise path skips amountPattern. Non-numeric text throws NumberFormatException, and
        // the result may be negative or keep the inputs' scale.
        if (isPrecise) {
            BigDecimal l = new BigDecimal(originMoney);
            BigDecimal r = new BigDecimal(minusAmount);
            return l.subtract(r).toString();
        }

        // If minusAmount is larger, the negative cents give an empty string.
        long originCents = yuanToCentsLong(originMoney) - yuanToCentsLong(minusAmount);

        return centsToYuan(String.valueOf(originCents));
    }

    /**
     * CentsToYuan.
     *
     * @param cents
     *            cents
     * @return String
     */
    public String centsToYuan(String cents) {

        // null checking and validation
        if (TextUtils.isEmpty(cents) || !cents.matches(amountPattern)) {
            return "";
        }
        // Dividing by 100 always terminates, so the exact divide cannot throw. "150" gives 1.5,
        // which becomes "1.50". "150.5" gives 1.505, which fails amountPattern in
        // formatTwoDecimals and returns an empty string.
        return formatTwoDecimals(new BigDecimal(cents).divide(new BigDecimal(centsPerUnit))
                .toString());
    }

    /**
     *
     * YuanToCents.
     *
     * @param yuan
     *            yuan
     * @return String
     */
    public String yuanToCents(String yuan) {

        // null checking and validation
        if (TextUtils.isEmpty(yuan) || !yuan.matches(amountPattern)) {
            return "0";
        }
        // amountPattern caps the decimals at two, so multiplying by 100 is always whole and
        // longValue drops nothing.
        return String.valueOf(new BigDecimal(yuan).multiply(new BigDecimal(centsPerUnit))
                .longValue());

    }


	 /**
     *
     * YuanToCentsInt.
     *
     * @param yuan yuan
     * @return int
     */
    public int yuanToCentsInt(String yuan) {

        // null checking and validation
        if (TextUtils.isEmpty(yuan) || !yuan.matches(amountPattern)) {
            return 0;
        }
        // intValue keeps only the low 32 bits: "21474836.48" yuan is 2147483648 cents and comes
        // back as -2147483648.
        return new BigDecimal(yuan).multiply(new BigDecimal(centsPerUnit)).intValue();

    }

    /**
     * YuanToCentsLong.
     *
     * @param yuan
     *            yuan
     * @return long
     */
    public long yuanToCentsLong(String yuan) {

        // null checking and validation
        if (TextUtils.isEmpty(yuan) || !yuan.matches(amountPattern)) {
            return 0;
        }
        return new BigDecimal(yuan).multiply(new BigDecimal(centsPerUnit)).longValue();

    }

    /**
     * YuanToCentsString.
     *
     * @param yuan
     *            yuan
     * @return String
     */
    public String yuanToCentsString(String yuan) {

        // null checking and validation
        if (TextUtils.isEmpty(yuan) || !yuan.matches(amountPattern)) {
            return "0";
        }
        // Wraps in the same way as yuanToCentsInt.
        return String.valueOf(new BigDecimal(yuan).multiply(new BigDecimal(centsPerUnit))
                .intValue());

    }



    /**
     * Compare original mainAmount and current mainAmount.
     *
     * @param orig
     *            the original mainAmount.
     * @param toBeComp
     *            the current mainAmount.
     * @return boolean
     */
    public boolean isGreaterThan(String orig, String toBeComp) {

        // Invalid input counts as 0, so any valid positive orig is greater than an invalid
        // toBeComp.
        if (yuanToCentsLong(orig) > yuanToCentsLong(toBeComp)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compare orig and toBeComp.
     *
     * @param orig
     *            orig
     * @param toBeComp
     *            toBeComp
     * @return int
     */
    public int compareAmounts(String orig, String toBeComp) {
        // An invalid orig or toBeComp gives -1, the same value as orig being smaller.
        if (TextUtils.isEmpty(orig) || !orig.matches(amountPattern)) {
            return -1;
        }
        if (!TextUtils.isEmpty(toBeComp) && toBeComp.matches(amountPattern)) {
            BigDecimal origin = new BigDecimal(orig);
            BigDecimal tration = new BigDecimal(toBeComp);
            return origin.compareTo(tration);
        } else {
            return -1;
        }
    }

    /**
     * formatTwoDecimals.
     * 
     * @param orig orig
     * @return String
     */
    public String formatTwoDecimals(String orig) {
        if (TextUtils.isEmpty(orig)) {
            return "";
        }
        if (!orig.matches(amountPattern)) {
            return "";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // The input has at most two decimals, so the pattern only pads: "5" gives "5.00".
        return df.format(new BigDecimal(orig));
    }

    /**
     * Format a cent-based amount String as a yuan amount with two decimals.
     * Any fractional part of the input is dropped. E.g. "100" gives "1.00".
     *
     * @param amount
     *            The cent-based amount to be formatted.
     * @return Yuan-based amount String, presented in 2-decimal format pattern.
     */
    public String formatCentsAsYuan(String amount) {

        // Works on characters only and expects unsigned digits. "7" gives "0.07", "45" gives
        // "0.45" and "12345" gives "123.45".
        if (TextUtils.isEmpty(amount)) {
            return "0.00";
        }

        String formattedAmount;

        // Use trimmed integer part as cent-based mainAmount
        if (amount.contains(".")) {
            // The fraction is cut, not rounded: "12.9" becomes "12", then "0.12".
            amount = amount.substring(0, amount.indexOf("."));
        }

        // Convert the cent-based mainAmount String to a Yuan-based formatted mainAmount String
        int amountLength = amount.length();
        StringBuilder formattedAmountBuilder = new StringBuilder();

        if (amountLength == 1) {
            formattedAmountBuilder.append("0.0");
            formattedAmountBuilder.append(amount);
        } else if (amountLength == 2) {
            formattedAmountBuilder.append("0.");
            formattedAmountBuilder.append(amount);
        } else {
            formattedAmountBuilder.append(amount.substring(0, amount.length() - 2));
            formattedAmountBuilder.append(".");
            formattedAmountBuilder.append(amount.substring(amount.length() - 2));
        }

        formattedAmount = formattedAmountBuilder.toString();
        return formattedAmount;
    }

    /**
     * formatThousands.
     * 
     * @param cash
     *            the amount with thousand
     * @return String
     */
    public String formatWholeThousands(String cash) {
        return formatWithPattern(cash, new DecimalFormat("#,##0"));
    }

    /** isZeroAmount.
     * 
     * @param cash cash
     * @return boolean
     */
    public boolean isZeroAmount(String cash) {
        // Empty or invalid input also counts as zero.
        return yuanToCentsInt(cash) == 0;
    }
    
    /** formatYenAmount.
     * 
     * @param amount
     *            String
     * @return String
     */
    public String formatYenAmount(String amount) {
        if (TextUtils.isEmpty(amount) || !amount.matches(amountPattern)) {
            return "";
        }
        // No grouping separators are added: "1234.5" gives "¥1234.50".
        DecimalFormat mFormat = new DecimalFormat("¥#0.00");
        return PayChangeCommonUtil.wrapLtrUnicode(mFormat.format(new BigDecimal(amount)));
    }

    /**
     * Drops thousands separators and blanks from an amount, so "1,234.50" becomes "1234.50".
     * Null gives an empty string.
     *
     * @param amount amount
     * @return String
     */
    public String filterAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        return amount.replace(",", "").replace(" ", "").trim();
    }
}
