package com.huawei.pay.ui.util;

import com.huawei.wallet.utils.StringUtil;

/**
 * A bank card number as the pay screens show it next to the bank name (its last digits).
 */
public class CardFormatter {
    protected CardFormatter() {
    }

    public static String formatCardNumber(String cardNumber) {
        return StringUtil.formatCardNumber(cardNumber);
    }
}
