/*
 * Looks up a stored card's id by its card number, and cuts a message down to the text before its
 * first colon.
 */
package com.huawei.wallet.business.bankcardcommon.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;

import java.util.Iterator;

public final class VISACardCommonUtil {
    private VISACardCommonUtil() {
    }

    /**
     * Returns the id of the first card with an equal number, or an empty string when none matches.
     */
    public static String getCardIdForNumber(Context context, String cardNumber) {
        Iterator it = WalletCardInfoManagerUtil.getInstance(context).getCardList().iterator();
        while (it.hasNext()) {
            DBBankCardInfo dbBankCardInfo = (DBBankCardInfo) it.next();
            if (TextUtils.equals(dbBankCardInfo.getCardNumber(), cardNumber)) {
                return dbBankCardInfo.getCardId();
            }
        }
        return "";
    }

    /**
     * Null or empty input comes back unchanged, and "E1:detail" gives "E1". Text without a colon
     * is returned whole, and a string of only colons splits into no parts and gives an empty
     * string.
     */
    public static String extractPrefix(String message) {
        String prefix = message;
        if (TextUtils.isEmpty(message)) {
            return prefix;
        }
        String[] splitResult = prefix.split(":");
        if (splitResult.length <= 0) {
            return "";
        }
        return splitResult[0];
    }
}
