package com.huawei.wallet.transportationcard.base;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.wallet.util.CommonUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money helpers for transport cards. Amounts travel as text, in yuan ("12.50") or in fen
 * ("1250"); text that does not parse counts as zero.
 */
public class TransportMoneyUtil {
    private static final TransportMoneyUtil INSTANCE = new TransportMoneyUtil();

    public static TransportMoneyUtil getInstance() {
        return INSTANCE;
    }

    /** The amount with the currency placed as the issuer's locale shows it. */
    public static String formatSignedMoney(Context context, String currency, String amount) {
        return MoneyUtil.formatAmountWithCurrency(amount, currency);
    }

    private static BigDecimal dec(String value) {
        if (value == null || TextUtils.isEmpty(value.trim())) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String twoDecimals(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** An amount in fen, shown in yuan: "11880" gives "118.80". */
    public String formatAmount(String fen) {
        return fenToYuan(fen);
    }

    public String formatMoney(String yuan) {
        return twoDecimals(dec(yuan));
    }

    public String formatBalance(String yuan) {
        return formatMoney(yuan);
    }

    public String formatYuan(String yuan) {
        return formatMoney(yuan);
    }

    public String formatCashWithoutUnit(String yuan) {
        return formatMoney(yuan);
    }

    public String formatDiscountAmount(String fen) {
        return "-" + fenToYuan(fen);
    }

    public String formatMoneyWithSymbol(String yuan, String symbol) {
        return (symbol == null ? "" : symbol) + formatMoney(yuan);
    }

    public String formatAmountWithSymbol(String yuan, String symbol) {
        return formatMoneyWithSymbol(yuan, symbol);
    }

    public String formatCashWithUnit(String yuan, String symbol) {
        return formatMoneyWithSymbol(yuan, symbol);
    }

    /** Yuan with thousands separators: "12345.6" gives "12,345.60". */
    public String formatCashThousand(String yuan) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(dec(yuan));
    }

    public String fenToYuan(String fen) {
        return twoDecimals(dec(fen).movePointLeft(2));
    }

    public String cashFen2Yuan(String fen) {
        return fenToYuan(fen);
    }

    public String centToYuan(String fen) {
        return fenToYuan(fen);
    }

    public String convertAmount(String fen) {
        return fenToYuan(fen);
    }

    public String toDisplayAmount(String fen) {
        return fenToYuan(fen);
    }

    public String getAmountByMode(String fen) {
        return fenToYuan(fen);
    }

    /** The balance read from its encrypted fen value, in yuan. */
    public String getBalance(String encryptedFen) {
        return fenToYuan(CommonUtil.decrypt(encryptedFen));
    }

    public int yuanToFen(String yuan) {
        return dec(yuan).movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    public int toCent(String yuan) {
        return yuanToFen(yuan);
    }

    public int parseToCent(String yuan) {
        return yuanToFen(yuan);
    }

    public int toCentValue(String yuan) {
        return yuanToFen(yuan);
    }

    public int convertToFen(String yuan) {
        return yuanToFen(yuan);
    }

    public int convertToCent(String yuan) {
        return yuanToFen(yuan);
    }

    public int convertYuanToFen(String yuan) {
        return yuanToFen(yuan);
    }

    public int parseMoney(String yuan) {
        return yuanToFen(yuan);
    }

    public int moneyStrToInt(String yuan) {
        return yuanToFen(yuan);
    }

    public int moneyStr2Int(String yuan) {
        return yuanToFen(yuan);
    }

    /** A fen amount as int; decimals are cut off. */
    public int parseFen(String fen) {
        return dec(fen).intValue();
    }

    public int parseAmount(String fen) {
        return parseFen(fen);
    }

    public String add(String a, String b) {
        return twoDecimals(dec(a).add(dec(b)));
    }

    /** a - b; unless negatives are allowed, a result below zero gives "0.00". */
    public String subtract(String a, String b, boolean allowNegative) {
        BigDecimal result = dec(a).subtract(dec(b));
        return twoDecimals(allowNegative || result.signum() >= 0 ? result : BigDecimal.ZERO);
    }

    public String subtractAmount(String a, String b, boolean allowNegative) {
        return subtract(a, b, allowNegative);
    }

    public boolean isZero(String amount) {
        return dec(amount).signum() == 0;
    }

    public boolean isZeroAmount(String amount) {
        return isZero(amount);
    }

    public boolean isEmptyAmount(String amount) {
        return TextUtils.isEmpty(amount) || isZero(amount);
    }

    /** Non-negative yuan text with at most two decimals. */
    public boolean isValidAmount(String yuan) {
        return !TextUtils.isEmpty(yuan) && yuan.trim().matches("\\d+(\\.\\d{1,2})?");
    }

    public boolean isGreaterThan(String a, String b) {
        return dec(a).compareTo(dec(b)) > 0;
    }

    public boolean isGreaterOrEqual(String a, String b) {
        return dec(a).compareTo(dec(b)) >= 0;
    }

    /** The most that can still be loaded: the limit in fen less the card's balance in yuan. */
    public int calculateMaxAmount(String maxFen, String balanceYuan) {
        return Math.max(0, parseFen(maxFen) - yuanToFen(balanceYuan));
    }

    public int calcCustAmtMaxValue(String maxFen, String balanceYuan) {
        return calculateMaxAmount(maxFen, balanceYuan);
    }
}
