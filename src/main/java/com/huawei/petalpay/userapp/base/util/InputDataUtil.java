/*
 * Checks user-entered identity card and bank card numbers locally, without server calls.
 * isValidIdCard accepts 15-character numbers on a pattern match alone. 18-character numbers must
 * also pass the pattern, carry a birth date no later than today and match a weighted checksum.
 * isLuhnValid applies the Luhn mod-10 rule to a card number.
 */
package com.huawei.petalpay.userapp.base.util;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 支付输入数据工具类（和输入有关的一些控制入口）
 */
public class InputDataUtil {
    /**
     * 校验身份证号码
     * 只支持中国电子证件号码的校验
     *
     * @param idCard 身份证号码
     * @return true：校验成功 false：校验失败
     */
    public static boolean isValidIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        int len = idCard.length();
        // 15-character numbers are judged only by this pattern; the birth date and checksum steps
        // below apply only to the 18-character form.
        if (len == 15) {
            return idCard.matches("([1-6][1-9]|50)\\d{4}\\d{2}((0[1-9])|10|11|12)(([0-2][1-9])|10|20|30|31)\\d{3}");
        } else if (len != 18) {
            return false;
        }
        if (!idCard.matches("([1-6][1-9]|50)\\d{4}(18|19|20)\\d{2}((0[1-9])|10|11|12)(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]")) {
            return false;
        }
        // Both checks rely on the pattern above having guaranteed 17 digits followed by a digit or
        // X, so the substring and parseInt calls in them get well-formed text.
        return isBirthDateValid(idCard) && checkIdCardChecksum(idCard);
    }

    private static boolean isBirthDateValid(String idCard) {
        // Characters 6 to 13 hold the birth date as yyyyMMdd; compared as an integer against
        // today's date in the same layout, a later date gives a larger number and fails.
        String birthDate = idCard.substring(6, 14);
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date now = new Date();
        String nowString = simpleDateFormat.format(now);
        return Integer.parseInt(birthDate) <= Integer.parseInt(nowString);
    }

    private static boolean checkIdCardChecksum(String idCard) {
        int sum = 0;
        // Each of the first 17 digits is multiplied by the weight at its position; the sum modulo
        // 11 (0 to 10) indexes the expected check character, which is compared with the last
        // character in upper case so that "x" matches "X".
        for (int i = 0; i < idCard.length() - 1; i++) {
            sum += (idCard.charAt(i) - '0') * PetalPayCardConstant.ID_CARD_VERIFY_CODE_WEIGHTS[i];
        }
        int mod = sum % 11;
        String checkBit = idCard.substring(idCard.length() - 1).toUpperCase(Locale.ROOT);
        return TextUtils.equals(checkBit, PetalPayCardConstant.ID_CARD_VERIFY_CODE_ARRAY[mod]);
    }

    /**
     * 校验银行卡卡号
     *
     * @param cardNum 卡号
     * @return true：校验成功 false：校验失败
     */
    public static boolean isLuhnValid(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return false;
        }

        int sum = 0;
        // Walks from the rightmost digit; digits at an odd distance from the right are doubled and
        // reduced by 9 when above 9. For "79927398713" the terms are 3,2,7,7,9,6,7,4,9,9,7,
        // summing to 70, which divides by 10, so the number passes.
        for (int i = cardNum.length() - 1, pos = 0; i >= 0; i--, pos++) {
            int d = cardNum.charAt(i) - '0';
            if (pos % 2 == 0) {
                sum += d;
            } else {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
                sum += d;
            }
        }

        boolean localCheck = sum % 10 == 0;
        LogPetalPay.info("InputDataUtil", "localCheckCardNum: " + localCheck);
        return localCheck;
    }
}
