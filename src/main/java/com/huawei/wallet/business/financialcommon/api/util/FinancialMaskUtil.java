/*
 * Masks personal values for display: the user part of an email address, the decimal digits of an
 * amount, the middle of an 18-character ID number, and the tail of any string through Anonymizer.
 * Empty input gives "" in maskEmail, maskDecimalDigits and maskTail, while maskIdCard returns the
 * input as it was given.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 利用安全脱敏接口实现脱敏处理
 */
@RequiresApi(api = 26)
public class FinancialMaskUtil {
    public static final String logTag = FinancialMaskUtil.class.getSimpleName();

    /**
     * Group 1 is the user part (word characters, '-' and '.'). Group 2 is '@', then the domain,
     * dots, and a final part of 2 to 4 characters.
     */
    public static final String emailRegex = "^([\\w-\\.]+)(@[\\w-]+\\.+[\\w-]{2,4})$";

    public static final String decimalSuffixRegex = "\\.\\d+";

    public static final String maskSixStars = "******";

    public static final String maskFourStars = "****";

    public static final String maskTwelveStars = "************";

    public static final int serialLength = 14;

    public static final int vinLength = 17;

    public static final int bankCardLength = 18;

    public static final int idCardLength = 18;

    public static final int cardNumberLength = 16;

    public static final int maskLength = 4;

    public static final int keepHeadLength = 4;

    public static final int keepTailLength = 4;

    public static final int unitLength = 4;

    public static final Pattern emailPattern = Pattern.compile(emailRegex);

    /**
     * 对邮箱地址进行脱敏处理
     *
     * @param email 入参为邮箱地址
     * @return 脱敏后的邮箱地址，用户名末四位替换为****
     */
    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }

        email = email.trim();
        StringBuilder result = new StringBuilder();
        Matcher matcher = emailPattern.matcher(email);
        // An address that does not match leaves result empty, so the method returns "".
        if (matcher.matches() && matcher.groupCount() == 2) {
            String prefix = matcher.group(1);
            if (prefix != null) {
                if (prefix.length() < unitLength) {
                    prefix = "****";
                } else {
                    String maskString = maskFourStars;
                    String left = prefix.substring(0, prefix.length() - maskLength);
                    prefix = left + maskString;
                }
            }
            result.append(prefix);
            result.append(matcher.group(2));
        }
        return result.toString();
    }

    /**
     * 小数部分脱敏处理
     *
     * @param amount 金额
     * @return 脱敏后的金额
     */
    public static String maskDecimalDigits(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }

        // Every '.' followed by digits is replaced, whatever the number of digits. For example,
        // "12.50" becomes "12.******" and "3.1" becomes "3.******".
        return amount.replaceAll(decimalSuffixRegex, "." + maskSixStars);
    }

    /**
     * 身份证号脱敏
     *
     * @param idCard 完整身份证号
     * @return 脱敏后身份证号，只保留前四位和后两位展示
     */
    public static String maskIdCard(String idCard) {
        if (StringUtil.isEmpty(idCard, true)) {
            return idCard;
        }
        StringBuilder result = new StringBuilder(idCard);
        // Only inputs of exactly 18 characters are masked. The first 4 characters and the last 2
        // (from index 16) are kept, with 12 stars between them, so the length stays 18. Any other
        // length comes back unchanged.
        if (result.length() == idCardLength) {
            String left = result.substring(0, keepHeadLength);
            String right = result.substring(cardNumberLength);
            // In a right-to-left layout the last two characters are placed first, so the ID reads
            // the right way on screen.
            if (RtlUtil.isRtlLayout()) {
                return right + maskTwelveStars + left;
            } else {
                return left + maskTwelveStars + right;
            }
        }
        return result.toString();
    }

    /**
     * 尾部脱敏处理
     *
     * @param input      需要脱敏的原始字符
     * @param beginIndex 脱敏开始 index
     * @return 脱敏后的尾部
     */
    public static String maskTail(String input, int beginIndex) {
        if (input == null || input.length() <= 0) {
            return "";
        }

        // The second argument is the number of characters from beginIndex to the end. For example,
        // a length of 10 and a beginIndex of 6 give 4.
        return Anonymizer.d(input, input.length() - beginIndex, 0);
    }
}
