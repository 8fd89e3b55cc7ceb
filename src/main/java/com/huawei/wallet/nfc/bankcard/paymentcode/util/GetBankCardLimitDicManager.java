/*
 * Stores per-issuer QR transaction limits, single and one-day, in the
 * dics_qrcode_transaction_limit_sp preferences, under keys made of the issuer id, "_" and the
 * limit name. It also finds a card's issuer id from its aid, which gives the issuer part of those
 * keys.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;

public final class GetBankCardLimitDicManager {
    public static final String ISSUER_ID_KEY = "issuerId";
    public static final String ONE_DAY_LIMIT_KEY = "oneDayLimit";
    public static final String SINGLE_LIMIT_KEY = "singleLimit";
    public static final String TAG = "GetBankCardLimitDicManager";

    /**
     * str is looked up as an aid. Every failure returns an empty string rather than null, so a key
     * built from it would look like "_singleLimit".
     */
    public static String getBankCardIssuerId(Context context, String str) {
        LogC.info(TAG, "getBankCardIssuerId begin");
        if (TextUtils.isEmpty(str)) {
            LogC.debug(TAG, "getBankCardIssuerId refId is null");
            return "";
        }
        BaseCardInfo queryCardByAid = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).queryCardByAid(str);
        if (queryCardByAid == null) {
            LogC.debug(TAG, "getBankCardIssuerId cardInfo is null");
            return "";
        }
        String bankIssuerId = queryCardByAid.getBankIssuerId();
        if (TextUtils.isEmpty(bankIssuerId)) {
            LogC.debug(TAG, "getBankCardIssuerId issuerId is null");
            return "";
        }
        return bankIssuerId;
    }

    public static Integer getOneDayLimit(Context context, String str) {
        // Example: issuer "ABC" reads the key "ABC_oneDayLimit".
        return getLimit(context, str + "_" + ONE_DAY_LIMIT_KEY);
    }

    public static Integer getSingleLimit(Context context, String str) {
        return getLimit(context, str + "_" + SINGLE_LIMIT_KEY);
    }

    public static void setOneDayLimit(Context context, String str, Integer num) {
        saveLimit(context, str + "_" + ONE_DAY_LIMIT_KEY, num);
    }

    public static void setSingleLimit(Context context, String str, Integer num) {
        saveLimit(context, str + "_" + SINGLE_LIMIT_KEY, num);
    }

    public static void saveLimit(Context context, String str, Integer num) {
        new BaseSharedPreferences("dics_qrcode_transaction_limit_sp").putInt(str, num);
    }

    public static Integer getLimit(Context context, String str) {
        // A missing key reads as 0, so an unset limit and a stored 0 look the same.
        return Integer.valueOf(new BaseSharedPreferences("dics_qrcode_transaction_limit_sp").getInt(str, 0));
    }
}
