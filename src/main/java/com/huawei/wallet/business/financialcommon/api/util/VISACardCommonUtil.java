/*
 * Looks up a card in WalletCardInfoManagerUtil's card list and splits colon-separated identifiers.
 * getTokenId and getVisaIssuerId forward to the other two methods.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;

import java.util.ArrayList;

public final class VISACardCommonUtil {
    public static String getCardIdByCardNo(Context context, String aid) {
        // Linear scan that returns getCardNo2 of the first card whose reference id equals aid, or
        // "" when none matches.
        ArrayList<DBBankCardInfo> list = (ArrayList<DBBankCardInfo>) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getCardList();
        for (DBBankCardInfo bankCardInfo : list) {
            if (TextUtils.equals(bankCardInfo.getReferenceId(), aid)) {
                return bankCardInfo.getCardNo2();
            }
        }
        return "";
    }

    public static String getFirstSegment(String splitStr) {
        if (TextUtils.isEmpty(splitStr)) {
            return splitStr;
        }
        // Examples: "A:B" gives "A", text without a colon comes back whole, and ":A" gives "".
        // split drops trailing empty strings, so ":" yields an empty array and reaches the final
        // return.
        String[] result = splitStr.split(":");
        if (result.length > 0) {
            return result[0];
        }
        return "";
    }

    public static String getVisaIssuerId(String issuerId) {
        return getFirstSegment(issuerId);
    }

    public static String getTokenId(Context context, String refId) {
        return getCardIdByCardNo(context, refId);
    }
}
