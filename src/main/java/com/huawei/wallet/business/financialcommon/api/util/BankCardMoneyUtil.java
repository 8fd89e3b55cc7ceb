/*
 * Turns fen amounts into yuan strings with a yen sign and thousands grouping, and formats an
 * installment discount rate one way for Chinese and another way for other languages. fenToYuan
 * divides by CENTS_PER_YUAN and passes the result to formatCashThousand, which formats only input
 * that matches AMOUNT_PATTERN.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.LanguageUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * 银行卡金额工具类
 */
public class BankCardMoneyUtil {
    public static final String TAG = BankCardMoneyUtil.class.getSimpleName();
    
    // ==================== 金额相关常量 ====================
    
    /** 每元对应的分数 */
    public static final int CENTS_PER_YUAN = 100;
    
    /** 两位小数格式 */
    public static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("0.00");
    
    /** 正则：金额格式（支持两位小数） */
    public static final String AMOUNT_PATTERN = "^([0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$";
    
    /** 正则：金额格式（支持负数和两位小数） */
    public static final String SIGNED_AMOUNT_PATTERN = "^([-]?[0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$";
    
    /** 正则：斜杠分隔的小数 */
    public static final String DECIMAL_SLASH_PATTERN = "/(^[\\-0-9][0-9]*(.[0-9]+)?)$/";

    /**
     * 将分为单位的字符串转换为元为单位的字符串（千分位格式化）
     * 
     * @param yuan 分为单位的金额字符串
     * @return 元为单位的格式化字符串，格式：¥1,234.56
     */
    public static String fenToYuan(String yuan) {
        // Only unsigned digits pass, with an optional trailing dot or one or two decimals;
        // anything else, negatives included, returns an empty string.
        if (!TextUtils.isEmpty(yuan) && yuan.matches(AMOUNT_PATTERN)) {
            // Dividing by 100 always gives an exact result, so divide needs no rounding mode:
            // "123456" becomes "1234.56" and then ¥1,234.56.
            yuan = new BigDecimal(yuan).divide(new BigDecimal(CENTS_PER_YUAN)).toString();
            return formatCashThousand(yuan);
        } else {
            return "";
        }
    }

    /**
     * 格式化金额（千分位）
     *
     * @param yuan 金额字符串
     * @return 格式化后的金额字符串，格式：¥1,234.56
     */
    public static String formatCashThousand(String yuan) {
        if (!TextUtils.isEmpty(yuan) && yuan.matches(AMOUNT_PATTERN)) {
            // The input always uses a dot as decimal separator, so parsing is locale-independent.
            NumberFormat nf = NumberFormat.getInstance(Locale.ROOT);
            try {
                // A DecimalFormat built from a pattern uses the default locale's symbols, so the
                // grouping and decimal marks follow the device language; "1234.5" gives ¥1,234.50
                // with English symbols.
                yuan = new DecimalFormat("¥#,##0.00").format(nf.parse(yuan));
            } catch (ParseException e) {
                // If parsing fails, the input string is returned unformatted.
                LogC.warn(TAG, "Hit ParseException while formatCashThousand", false);
            }
        } else {
            yuan = "";
        }
        return yuan;
    }

    /**
     * 格式化分期折扣
     *
     * @param aDouble 分期折扣
     * @return String 格式化后的分期折扣
     */
    public static String formatInstallmentDiscount(double aDouble) {
        String formatRate = "";
        // Only rates strictly between 0 and 1 are formatted; 0, 1 and anything outside that range
        // give an empty string.
        if (!(aDouble > 0 && aDouble < 1)) {
            return "";
        }
        NumberFormat nf = NumberFormat.getInstance(Locale.ROOT);
        try {
            DecimalFormat df = new DecimalFormat("##.##");
            if (LanguageUtil.isSimplifiedChinese() || LanguageUtil.isTraditionalChinese()) {
                // Chinese shows the rate times ten, so 0.85 becomes 8.5.
                formatRate = df.format(nf.parse(String.valueOf(aDouble * 10)));
            } else {
                // Other languages show the percentage off, so 0.85 gives 100 - 85 = 15, kept to at
                // most two decimals by "##.##".
                formatRate = df.format(nf.parse(String.valueOf(100 - aDouble * 100)));
            }
            return formatRate;
        } catch (ParseException e) {
            LogC.warn(TAG, "Hit ParseException while formatInstallmentDiscount", false);
        }
        return formatRate;
    }

}
