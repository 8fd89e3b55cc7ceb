package com.huawei.pay.util.common;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.UIUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class MoneyUtils {
    public static final String TAG = "MoneyUtils";
    public static final int CENT_RATE = 100;
    public static final String AMOUNT_REGEX = "";
    public static final String AMOUNT_FORMAT = "";

    public static String addAmount(String firstAmount, String secondAmount) {
        return centsToYuan(String.valueOf(yuanToCentsLong(firstAmount) + yuanToCentsLong(secondAmount)));
    }

    public static String centsToYuan(String cents) {
        if (TextUtils.isEmpty(cents) || !cents.matches("")) {
            return "";
        }
        return formatTwoDecimals(new BigDecimal(cents).divide(new BigDecimal(100)).toString());
    }

    public static int standardToCashValue(String amount, String rate) {
        if (TextUtils.isEmpty(amount) || !amount.matches("") || TextUtils.isEmpty(rate)) {
            return 0;
        }
        int multiplier = 1;
        try {
            multiplier = Integer.parseInt(rate);
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "NumberFormatException: cashValue2Standard ", true);
        }
        return new BigDecimal(amount).multiply(new BigDecimal(multiplier)).intValue();
    }

    public static String cashValueToStandard(String amount, String rate) {
        if (TextUtils.isEmpty(amount) || !amount.matches("") || TextUtils.isEmpty(rate)) {
            return "";
        }
        int divisor = 1;
        try {
            divisor = Integer.parseInt(rate);
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "NumberFormatException: cashValue2Standard ", true);
        }
        return formatTwoDecimals(new BigDecimal(amount).divide(new BigDecimal(divisor)).toString());
    }

    public static int yuanToCentsInt(String yuan) {
        if (yuan == null || !yuan.matches("")) {
            return 0;
        }
        return new BigDecimal(yuan).multiply(new BigDecimal(100)).intValue();
    }

    public static long yuanToCentsLong(String yuan) {
        if (yuan == null || !yuan.matches("")) {
            return 0;
        }
        return new BigDecimal(yuan).multiply(new BigDecimal(100)).longValue();
    }

    public static String yuanToCentsString(String yuan) {
        if (TextUtils.isEmpty(yuan) || !yuan.matches("")) {
            return "0";
        }
        return String.valueOf(new BigDecimal(yuan).multiply(new BigDecimal(100)).intValue());
    }

    public static String yuanToCentsRounded(String yuan) {
        try {
            return String.valueOf(Math.round(Double.parseDouble(yuan) * 100.0d));
        } catch (NumberFormatException e) {
            LogC.info(TAG, "NumberFormatException", false);
            return "";
        }
    }

    public static String formatMoney(String amount) {
        if (TextUtils.isEmpty(amount) || !amount.matches("")) {
            return "";
        }
        return new DecimalFormat("").format(new BigDecimal(amount));
    }

    public static String formatTwoDecimals(String amount) {
        if (!amount.matches("")) {
            return "";
        }
        return new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(new BigDecimal(amount));
    }

    public static String getCurrencySymbol(String currencyCode) {
        if (!(TextUtils.isEmpty(currencyCode) || Currency.getInstance(Locale.CHINA).getCurrencyCode().equalsIgnoreCase(currencyCode))) {
            try {
                return Currency.getInstance(currencyCode).getSymbol(Locale.CHINA);
            } catch (IllegalArgumentException e) {
                String defaultSymbol = Currency.getInstance(Locale.getDefault()).getSymbol();
                LogC.error(TAG, "getCurrencySymbol occur IllegalArgumentException");
                return defaultSymbol;
            }
        }
        return "";
    }

    public static String getFormatAmount(String amount) {
        return getFormatAmountWithGrouping(amount, true);
    }

    public static String getFormatAmountWithGrouping(String amount, boolean useGrouping) {
        try {
            double value = Double.parseDouble(amount);
            DecimalFormat roundFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            roundFormat.applyPattern("0.00");
            value = Double.parseDouble(roundFormat.format(value));
            NumberFormat localFormat = NumberFormat.getInstance();
            localFormat.setMaximumFractionDigits(2);
            localFormat.setMinimumFractionDigits(2);
            localFormat.setGroupingUsed(useGrouping);
            return localFormat.format(value);
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "NumberFormatException: getFormatAmount failed.", false);
            return UIUtil.getDefaultAmountText();
        }
    }

    public static String getFormatAmount(String amount, boolean useGrouping) {
        return getFormatAmountWithGrouping(amount, useGrouping);
    }

    public static String getFormatAmountFromCents(long cents) {
        if (cents >= 0) {
            try {
                double yuan = new BigDecimal(cents).divide(new BigDecimal(100.0d)).doubleValue();
                NumberFormat localFormat = NumberFormat.getInstance();
                localFormat.setMaximumFractionDigits(2);
                localFormat.setMinimumFractionDigits(2);
                return localFormat.format(yuan);
            } catch (NumberFormatException e) {
                LogC.warn(TAG, "NumberFormatException: getFormatAmount failed", true);
            }
        }
        return UIUtil.getDefaultAmountText();
    }

    public static long getFormatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return (long) 0;
        }
        long result;
        try {
            result = Long.parseLong(money.replaceAll("", ""));
        } catch (NumberFormatException e) {
            LogC.info(TAG, "getFormatMoney NumberFormatException", false);
            result = 0;
        }
        return result;
    }

    public static String centsToYuanString(long cents) {
        if (((long) 0) > cents) {
            return "0.00";
        }
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("0.00");
        return format.format(new BigDecimal(cents).divide(new BigDecimal(100.0d)).doubleValue());
    }

    public static String formatAmount(float amount) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("0.00");
        return format.format((double) amount);
    }

    public static String getRechargeFormatAmount(String amount) {
        try {
            return NumberFormat.getInstance().format(Integer.valueOf(Integer.parseInt(amount)));
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "NumberFormatException: getRechargeFormatAmount failed", true);
            return null;
        }
    }

    public static String getGroupedAmount(String amount) {
        return getFormatAmount(amount);
    }

    public static String fenToYuan(String fen) {
        return centsToYuan(fen);
    }

    /** An amount in fen as yuan with two decimals ("99.50"). */
    public static String fenToYuan(long fen) {
        return centsToYuanString(fen);
    }

    public static String formatFenAsAmount(long fen) {
        return getFormatAmountFromCents(fen);
    }

    public static String getFormatInternationlMoney(long fen) {
        return getFormatAmountFromCents(fen);
    }

    public static long yuanToFenLong(String yuan) {
        return yuanToCentsLong(yuan);
    }

    public static String formatFenToYuan(long fen) {
        return centsToYuanString(fen);
    }

    /** A whole amount given as text ("700"); NumberFormatException when it is not one. */
    public static long parseAmount(String amount) {
        return Long.parseLong(amount.trim());
    }

    /** A money text as a whole number in the unit it is given in (0 for an empty text). */
    public static long parseMoneyToLong(String money) {
        return TextUtils.isEmpty(money) ? 0 : new BigDecimal(money.trim()).longValue();
    }

    /** A yuan text with two decimals, as formatAmount(float); the default amount text when it is no number. */
    public static String formatAmount(String amount) {
        try {
            DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            format.applyPattern("0.00");
            return format.format(new BigDecimal(amount.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            LogC.warn(TAG, "NumberFormatException: formatAmount failed", false);
            return UIUtil.getDefaultAmountText();
        }
    }

    public static String normalizeMoney(String amount) {
        return formatAmount(amount);
    }

    public static String getFormatRMB(float amount) {
        return formatAmount(amount);
    }

    public static String normalizeAmount(String amount, boolean useGrouping) {
        return getFormatAmountWithGrouping(amount, useGrouping);
    }

    public static String toYuanString(long cents) {
        return centsToYuanString(cents);
    }

    public static String toYuanString(String cents) {
        return centsToYuanString(parseMoneyToLong(cents));
    }

    /** The amount divided by the rate, as cashValueToStandard. */
    public static String divideAmount(String amount, String rate) {
        return cashValueToStandard(amount, rate);
    }

    public static String convertAmount(String amount, String rate) {
        return cashValueToStandard(amount, rate);
    }

    public static String formatAmountWithRate(String amount, String rate) {
        return cashValueToStandard(amount, rate);
    }

    public static String formatAmount(String amount, String rate) {
        return cashValueToStandard(amount, rate);
    }

    /** The amount formatted in the currency's own unit (CurrencyUtil.formatMoney). */
    public static String formatMoneyWithCurrency(String amount, String currencyCode) {
        return com.huawei.wallet.util.CurrencyUtil.formatMoney(amount, currencyCode);
    }

    public static String formatMoneyByUnit(String amount, String currencyCode) {
        return formatMoneyWithCurrency(amount, currencyCode);
    }

    /** A money text as a plain decimal text; NumberFormatException when it is no number. */
    public static String parseMoney(String money) {
        return new BigDecimal(money.trim()).toPlainString();
    }

    /** An amount as screen readers should read it: two decimals, no grouping. */
    public static String toSpokenMoney(String amount) {
        return getFormatAmountWithGrouping(amount, false);
    }

    /** The amount times the conversion rate, as standardToCashValue. */
    public static long parseAmount(String amount, String rate) {
        return standardToCashValue(amount, rate);
    }
}
