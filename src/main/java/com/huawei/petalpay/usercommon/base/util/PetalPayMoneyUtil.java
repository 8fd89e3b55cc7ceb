/*
 * Converts and formats money amounts held as strings, between yuan and fen at 100 fen per yuan.
 * Most entry points first check the input against CASH_FORMAT and return "", "0", 0 or -1 when it
 * fails instead of throwing. Arithmetic runs on fen values as long or on BigDecimal. Results are
 * rendered with DecimalFormat patterns, with or without the ¥ sign and thousands separators.
 * Callers reach the shared object through getInstance, which returns the holder class's INSTANCE,
 * while cashFen2YuanNoDecimalWhenHundredTimes is static.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.util.SafeString;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * petal pay 金额处理类
 */
public class PetalPayMoneyUtil {
    private static final String TAG = "PetalPayMoneyUtil";

    public static final String SPLIT_FLAG = ".";

    public static final String SPLIT_FLAG_BACKSLASH = "/";

    /**
     * Matches a non-negative whole number, optionally followed by a bare dot or a dot with one or
     * two digits. "12", "12.", "0.5" and "007.25" match, while "-1", ".5" and "1.234" do not.
     */
    public static final String CASH_FORMAT = "^([0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$";

    /**
     * Fen per yuan; every conversion multiplies or divides by this.
     */
    private static final int HUNDRED = 100;

    public static PetalPayMoneyUtil getInstance() {
        return PetalPayMoneyUtilInstance.INSTANCE;
    }

    /**
     * 两个余额相减
     * @param account 被减一方
     * @param amount  减去一方
     * @param isExact 是否进行精度计算
     * @return 相减后的余额
     */
    public String balanceSubtract(String account, String amount, boolean isExact) {
        // An empty minuend counts as zero, and an empty subtrahend returns the minuend unchanged.
        if (TextUtils.isEmpty(account)) {
            account = "0";
        }
        if (TextUtils.isEmpty(amount)) {
            return account;
        }
        if (isExact) {
            // The exact path skips CASH_FORMAT, so any string BigDecimal accepts is used, and one
            // it rejects throws NumberFormatException.
            BigDecimal a = new BigDecimal(account);
            BigDecimal b = new BigDecimal(amount);
            return a.subtract(b).toString();
        } else {
            // Invalid inputs count as 0 fen here. Example: 10.50 and 3.2 give 1050 − 320 = 730
            // fen, returned as "7.30".
            long result = cashYuan2FenLong(account) - cashYuan2FenLong(amount);
            return cashFen2Yuan(String.valueOf(result));
        }
    }

    /**
     * 两个以元为单位的金额相加
     * @param oldAmount    原有金额
     * @param addAmountFen 增加的金额
     * @return 相加后的金额
     */
    public String addBalanceYuan(String oldAmount, String addAmountFen) {
        // Both arguments are read as yuan despite the second name. For example, "1.20" plus "0.3"
        // gives 120 + 30 = 150 fen, returned as "1.50".
        long oldAmountLong = cashYuan2FenLong(oldAmount);
        long addAmountFenLong = cashYuan2FenLong(addAmountFen);
        long result = oldAmountLong + addAmountFenLong;
        return cashFen2Yuan(String.valueOf(result));
    }

    /**
     * priceFenStr2Yuan 分----->元
     * @param priceFenStr 以分为单位的字符串
     * @return 返回string value元 无金额格式化的字符串 精确到小数点后2位
     */
    public String cashFen2Yuan(String priceFenStr) {
        if (TextUtils.isEmpty(priceFenStr) || !priceFenStr.matches(CASH_FORMAT)) {
            return "";
        }
        // Dividing by 100 always terminates, so the divide needs no rounding mode. For example,
        // "150" becomes 1.5 and is formatted as "1.50".
        BigDecimal res = new BigDecimal(priceFenStr).divide(new BigDecimal(HUNDRED));
        return formatCashWithoutUnit(res.toString());
    }

    /**
     * cashYuan2FenStr 元----->分
     * @param cash 以元为单位的字符串
     * @return 以分为单位的字符串
     */
    public String cashYuan2FenStr(String cash) {
        if (TextUtils.isEmpty(cash) || !cash.matches(CASH_FORMAT)) {
            return "0";
        }
        BigDecimal res = new BigDecimal(cash).multiply(new BigDecimal(HUNDRED));
        // intValue drops any fraction of a fen, so "1.5" gives "150".
        return String.valueOf(res.intValue());
    }

    /**
     * cashYuan2Fen 将元转化为分
     * @param cash 以元为单位的字符串
     * @return int型的以分为单位的值
     */
    public int cashYuan2Fen(String cash) {
        if (TextUtils.isEmpty(cash) || !cash.matches(CASH_FORMAT)) {
            return 0;
        }
        BigDecimal res1 = new BigDecimal(cash);
        BigDecimal res2 = new BigDecimal(HUNDRED);
        // For example, "12.34" gives 1234. Invalid or empty input gives 0.
        return res1.multiply(res2).intValue();
    }

    /**
     * cashYuan2FenLong 将元转化为分
     * @param cash 以元为单位的字符串
     * @return long型的以分为单位的值
     */
    public long cashYuan2FenLong(String cash) {
        if (TextUtils.isEmpty(cash) || !cash.matches(CASH_FORMAT)) {
            return 0;
        }
        BigDecimal res1 = new BigDecimal(cash);
        BigDecimal res2 = new BigDecimal(HUNDRED);
        // The long variant feeds balanceSubtract, addBalanceYuan and compareAmount.
        return res1.multiply(res2).longValue();
    }

    /**
     * priceFen2Yuan
     * @param priceFen 分为单位
     * @param hasUnit  是否带¥符号
     * @return 以元为单位的金额，精确到小数点后2位，整元时不带小数
     */
    public static String cashFen2YuanNoDecimalWhenHundredTimes(String priceFen, boolean hasUnit) {
        BigDecimal res;
        DecimalFormat df;
        if (TextUtils.isEmpty(priceFen) || !priceFen.matches(CASH_FORMAT)) {
            return "";
        }
        res = new BigDecimal(priceFen).divide(new BigDecimal(HUNDRED));
        df = new DecimalFormat(hasUnit ? "¥#0.00" : "#0.00");
        // The quotient keeps scale 0 only when the fen string has no decimals and is a multiple of
        // 100. For example, "500" gives "5" (or "¥5"), while "150" gives "1.50".
        if (res.scale() == 0) {
            df = new DecimalFormat(hasUnit ? "¥#0" : "#0");
        }
        return df.format(res);
    }

    /**
     * 去掉金额符号  +   -   ¥
     * @param price 带符号的金额
     * @return 不带符号的金额
     */
    public String removeAmountSignal(String price) {
        // Removes every occurrence of the three characters, not just leading ones: "-¥1,000"
        // becomes "1,000". A null or empty string is returned as is.
        return !TextUtils.isEmpty(price) ? price.replace("-", "").replace("+", "").replace("¥", "") : price;
    }

    /**
     * formatThousandWithUnit
     * @param price 分为单位
     * @return 返回String value元 ¥12,345,678.93的格式 ，精确到小数点后2位
     */
    public String formatThousandWithUnit(String price) {
        String regex = CASH_FORMAT;
        if (TextUtils.isEmpty(price) || !price.matches(regex)) {
            return "";
        }
        // The input is fen. For example, "1234567" becomes "12345.67" and then "¥12,345.67". If
        // parsing fails, the unformatted yuan string is returned.
        String priceYuan = cashFen2Yuan(price);
        NumberFormat nf = NumberFormat.getInstance(Locale.ROOT);
        DecimalFormat df = new DecimalFormat("¥#,##0.00");
        try {
            Number number = nf.parse(priceYuan);
            priceYuan = df.format(number);
        } catch (ParseException e) {
            LogPetalPay.error(TAG, "Hit ParseException while formatThousandWithUnit", false);
        }
        return priceYuan;
    }

    /**
     * formatCashThousandWithUnit
     * @param price 金额
     * @return 返回String value ¥12,345,678.93的格式 ，精确到小数点后2位
     */
    public String formatCashThousandWithUnit(String price) {
        String regex = CASH_FORMAT;
        if (TextUtils.isEmpty(price) || !price.matches(regex)) {
            return "";
        }

        NumberFormat nf = NumberFormat.getInstance(Locale.ROOT);
        // The input is already yuan, so "1234.5" gives "¥1,234.50". The pattern is built without a
        // locale and uses default-locale symbols, while parsing uses Locale.ROOT.
        DecimalFormat df = new DecimalFormat("¥#,##0.00");
        try {
            Number number = nf.parse(price);
            price = df.format(number);
        } catch (ParseException e) {
            LogPetalPay.info(TAG, "Hit ParseException while formatCashThousand", false);
        }
        return price;
    }

    /**
     * formatCashThousand
     * @param price 金额
     * @return 返回String value 12,345,678.93的格式 ，精确到小数点后2位
     */
    public String formatCashThousand(String price) {
        String regex = CASH_FORMAT;
        if (TextUtils.isEmpty(price) || !price.matches(regex)) {
            return "";
        }

        NumberFormat nf = NumberFormat.getInstance(Locale.ROOT);
        // Same as the version with the ¥ sign, but without the currency sign: "1234.5" gives
        // "1,234.50".
        DecimalFormat df = new DecimalFormat("#,##0.00");
        try {
            Number number = nf.parse(price);
            price = df.format(number);
        } catch (ParseException e) {
            LogPetalPay.info(TAG, "Hit ParseException while formatCashThousand", false);
        }
        return price;
    }

    /**
     * formatAmount 将分为单位的整数金额转为元，保留两位小数
     * @param amount  金额
     * @return 以元为单位的金额，不足两位的小数部分补0
     */
    public String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0.00";
        }
        //截取小数点前的字符，相当于整数
        if (amount.contains(SPLIT_FLAG)) {
            amount = SafeString.substring(amount, 0, amount.indexOf(SPLIT_FLAG));
        }
        int len = amount.length();
        StringBuilder strB = new StringBuilder();
        // One digit pads to "0.0x" ("5" gives "0.05"), and two digits give "0.xx" ("42" gives
        // "0.42"). Longer strings get a dot before the last two digits ("12345" gives "123.45").
        if (len == 1) {
            strB.append("0.0");
        } else if (len == 2) {
            strB.append("0.");
        } else {
            strB.append(SafeString.substring(amount, 0, amount.length() - 2));
            strB.append(SPLIT_FLAG);
            amount = SafeString.substring(amount, amount.length() - 2);
        }
        strB.append(amount);
        return strB.toString();
    }

    /**
     * formatCash
     * @param cash     金额
     * @param decimalFormatStyle 小数格式
     * @return 按传入格式格式化后的金额，解析失败时原样返回
     */
    public String formatCash(String cash, DecimalFormat decimalFormatStyle) {
        // An empty cash string or a null style returns cash unchanged, and so does a
        // ParseException. NumberFormat.parse reads only the leading number, so trailing text is
        // dropped.
        if (!TextUtils.isEmpty(cash) && (decimalFormatStyle != null)) {
            NumberFormat nf = NumberFormat.getInstance(Locale.ROOT);
            try {
                Number number = nf.parse(cash);
                cash = decimalFormatStyle.format(number);
            } catch (ParseException e) {
                LogPetalPay.error(TAG, "ParseException", false);
            }
        }
        return cash;
    }

    /**
     * formatCashWithOutDecimal
     * @param cash 金额
     * @return 返回String value 12,345,678的格式，并且不要小数
     */
    public String formatCashWithOutDecimal(String cash) {
        // DecimalFormat rounds half-even by default: "12345.67" gives "12,346", and "1234.5" gives
        // "1,234".
        DecimalFormat decimalFormatStyle = new DecimalFormat("#,##0");
        return formatCash(cash, decimalFormatStyle);
    }

    /**
     * formatCashWithUnit 金额格式化 ¥10.00
     * @param cash 金额
     * @return 返回String value格式化¥10.00
     */
    public String formatCashWithUnit(String cash) {
        if (TextUtils.isEmpty(cash) || !cash.matches(CASH_FORMAT)) {
            return "";
        }
        DecimalFormat decimalFormatStyle = new DecimalFormat("¥#0.00");
        return decimalFormatStyle.format(new BigDecimal(cash));
    }

    /**
     * formatCashWithoutUnit 金额格式化 10.00
     * @param cashYuan 元为单位
     * @return 返回String value格式化10.00
     */
    public String formatCashWithoutUnit(String cashYuan) {
        if (TextUtils.isEmpty(cashYuan)) {
            return "";
        }
        // Also returns "" for a yuan value with three or more decimals, such as one produced from
        // fen with decimals.
        if (!cashYuan.matches(CASH_FORMAT)) {
            return "";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(new BigDecimal(cashYuan));
    }

    /**
     * judge_zero 判断是否等于零
     * @param sourceAmount 金额
     * @return 是否等于零
     */
    public boolean isZero(String sourceAmount) {
        // Empty or invalid strings also count as zero, since cashYuan2Fen returns 0 for them;
        // "0.00" and "abc" both give true.
        return (cashYuan2Fen(sourceAmount) == 0);
    }

    /**
     * compare_amount 比较两个交易金额 是否前者大于后者
     * @param amount1 金额1
     * @param amount2 金额2
     * @return 前者是否大于后者
     */
    public boolean compareAmount(String amount1, String amount2) {
        // This is a strict comparison in whole fen: "1.5" against "1.50" gives false, and invalid
        // input counts as 0.
        return cashYuan2FenLong(amount1) > cashYuan2FenLong(amount2);
    }

    /**
     * compareFenAmountEqual 比较两个交易金额
     * @param amount1 金额1
     * @param amount2 金额2
     * @return 比较结果，格式不合法时返回-1
     */
    public int compareFenAmountEqual(String amount1, String amount2) {
        if (!TextUtils.isEmpty(amount1) && amount1.matches(CASH_FORMAT) && !TextUtils.isEmpty(amount2)
            && amount2.matches(CASH_FORMAT)) {
            BigDecimal big1 = new BigDecimal(amount1);
            BigDecimal big2 = new BigDecimal(amount2);
            // compareTo ignores scale, so "1.5" and "1.50" give 0. The -1 for invalid input looks
            // the same as a smaller first amount.
            return big1.compareTo(big2);
        } else {
            return -1;
        }
    }

    public static class PetalPayMoneyUtilInstance {
        /**
         * The holder class is initialized, and so INSTANCE created, only on first access, which
         * the JVM makes thread-safe.
         */
        public static final PetalPayMoneyUtil INSTANCE = new PetalPayMoneyUtil();

        private PetalPayMoneyUtilInstance() {

        }
    }
}
