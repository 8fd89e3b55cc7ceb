/*
 * Maps a card number or card id to its BankUiRelateInfo and derives the logo path and display name
 * from it, using the default entry whenever no match is found.
 */
package com.huawei.pay.logic.common;

import android.text.TextUtils;

import com.huawei.pay.model.BankUiRelateInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;

/**
 * 银行界面展示相关信息的辅助类
 */
public class BankInfoHelper {
    public static final String TAG = BankInfoHelper.class.getSimpleName();

    public static String getBankLogoPath(String cardNum) {
        BankUiRelateInfo info = getBankUiInfoByCard(cardNum);
        // info is never null because of the default fallback, so the path is "logo" plus the
        // platform separator plus the logo file name.
        return "logo" + File.separator + info.logoFileName;
    }

    public static String getBankLogoPathById(String cardID) {
        BankUiRelateInfo info = getBankUiInfoById(cardID);
        return "logo" + File.separator + info.logoFileName;
    }

    /**
     * getBankName：通过卡id获取银行名称
     *
     * @param cardID : 卡id
     * @return 银行名称
     */
    public static String getBankName(String cardID) {
        BankUiRelateInfo info = getBankUiInfoById(cardID);

        // Returns null instead of the name when the name equals this fixed escaped string.
        if ("\u94f6\u884c".equals(info.bankName)) {
            return null;
        }
        return info.bankName;
    }

    public static BankUiRelateInfo getBankUiInfoByCard(String cardNum) {
        BankUiRelateInfo info = null;
        if (!TextUtils.isEmpty(cardNum)) {
            info = BankUiRelateInfo.getBankInfoByBankCode(cardNum);
        }
        if (info == null) {
            info = BankUiRelateInfo.defaultBankInfo;
        }
        return info;
    }

    public static BankUiRelateInfo getBankUiInfoById(String cardID) {
        BankUiRelateInfo info = null;
        // Only the first four characters of the id are used as the bank id, so "12345678" looks up
        // "1234"; shorter or empty ids fall back to the default.
        if (!TextUtils.isEmpty(cardID) && cardID.length() >= 4) {
            LogC.i(TAG, "bankID is::" + cardID, false);
            info = BankUiRelateInfo.getBankInfoByBankId(cardID.substring(0, 4));
        }
        if (info == null) {
            info = BankUiRelateInfo.defaultBankInfo;
        }
        return info;
    }
}
