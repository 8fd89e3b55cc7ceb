/*
 * Small helpers for showing a bank card: the last four characters of the card number and a
 * localized label for the card type.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.usercommon.R;
import com.huawei.secure.android.common.util.SafeString;

/**
 * 银行卡相关的工具类
 */
public class BankCardUtil {

    /**
     * 获取银行卡号的后4位
     *
     * @param cardNumber cardNumber
     * @return cardFour
     */
    public static String getCardFour(String cardNumber) {
        // Null, empty or shorter-than-four values come back unchanged, so "123" stays "123", while
        // "6222001234" gives "1234".
        if (TextUtils.isEmpty(cardNumber) || cardNumber.length() < 4) {
            return cardNumber;
        }
        return SafeString.substring(cardNumber, cardNumber.length() - 4);
    }

    /**
     * 获取银行卡类型中文
     *
     * @param context  context
     * @param cardType cardType
     * @return 银行卡类型
     */
    public static String getCardTypeName(Context context, String cardType) {
        // Only the exact code "DE" maps to the debit label; any other value, null included, yields
        // the credit label.
        int cardTypeId = TextUtils.equals(cardType, "DE") ? R.string.petalpay_common_card_type_debit :
            R.string.petalpay_common_card_type_credit;
        return context.getString(cardTypeId);
    }

}
