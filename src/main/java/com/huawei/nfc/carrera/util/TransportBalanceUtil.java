/*
 * Reads and writes transport card balances, which are kept encrypted in two places. One is the
 * swipe card data rows in WalletCardInfoDBManager, keyed by the encoded card number; the other is
 * a preference entry keyed by getBalanceKey. Values are decrypted with CommonUtil and then either
 * parsed to an int or converted from fen to yuan. Readers of the database rows use only the first
 * row's balance field and fall back to 0 or an empty string when a row or a balance is missing.
 */
package com.huawei.nfc.carrera.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class TransportBalanceUtil {
    public static final String TAG = "TransportBalanceUtil";

    public static String getBalanceKey(String cardNo) {
        // The key joins the card number with the hash code of the device id, so the same card gets
        // a different key under another device id. Example: card 123 with a hash of -45 gives
        // CardBalance123-45.
        return "CardBalance" + cardNo + PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()).hashCode();
    }

    public static int getBalanceFromCardNo(String cardNo) {
        List<Map<String, String>> cardBalanceInfo = queryCardBalanceInfo(cardNo);
        if (cardBalanceInfo == null) {
            LogC.warn(TAG, "getBalanceYuanFromCardNo, cardBalanceInfo is null");
            return 0;
        }
        // queryCardBalanceInfo guarantees a non-null list with a non-null first row. A missing
        // balance gives 0, which looks the same as a real zero balance.
        String balance = cardBalanceInfo.get(0).get("balance");
        if (TextUtils.isEmpty(balance)) {
            LogC.warn(TAG, "getBalanceYuanFromCardNo, the balance in DB is null");
            return 0;
        }
        return TransportNumberUtil.parseInt(CommonUtil.decrypt(balance));
    }

    public static String getBalanceYuanFromCardBalanceInfo(List<Map<String, String>> list) {
        // Expects rows from queryCardBalanceInfo or parseBalanceInfo. Both of those return null
        // rather than an empty list, so with their results get(0) is only reached when a first row
        // exists.
        if (list == null) {
            LogC.warn(TAG, "getBalanceYuanFromCardBalanceInfo, cardBalanceInfo is null");
            return "";
        }
        String balance = list.get(0).get("balance");
        if (TextUtils.isEmpty(balance)) {
            LogC.warn(TAG, "getBalanceYuanFromCardBalanceInfo, the balance in DB is null");
            return "";
        }
        return TransportMoneyUtil.getInstance().fenToYuan(CommonUtil.decrypt(balance));
    }

    public static String getBalanceYuanFromCardNo(String cardNo) {
        List<Map<String, String>> cardBalanceInfo = queryCardBalanceInfo(cardNo);
        if (cardBalanceInfo == null) {
            LogC.warn(TAG, "getBalanceYuanFromCardNo, cardBalanceInfo is null");
            return "";
        }
        String balance = cardBalanceInfo.get(0).get("balance");
        if (TextUtils.isEmpty(balance)) {
            LogC.warn(TAG, "getBalanceYuanFromCardNo, the balance in DB is null");
            return "";
        }
        return TransportMoneyUtil.getInstance().fenToYuan(CommonUtil.decrypt(balance));
    }

    public static int getCachedBalance(String cardNo) {
        String balanceKey = getBalanceKey(cardNo);
        String encryptedBalance = TCRemovablePreferences.getInstance(BaseCommonContext.getContext()).getString(balanceKey, "");
        // A blank or missing preference gives 0. Otherwise the decrypted text is parsed by
        // TransportNumberUtil.
        if (!com.huawei.wallet.utils.StringUtil.isEmpty(encryptedBalance, true)) {
            return TransportNumberUtil.parseInt(CommonUtil.decrypt(encryptedBalance));
        }
        return 0;
    }

    public static List<Map<String, String>> queryCardBalanceInfo(String cardNo) {
        List<Map<String, String>> cardBalanceInfo = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).querySwipeCardData(CommonUtil.encodeCardNo(cardNo));
        // An empty result or a null first row becomes null, so callers need only one null check
        // before get(0).
        if (ListUtils.isEmpty(cardBalanceInfo) || cardBalanceInfo.get(0) == null) {
            return null;
        }
        return cardBalanceInfo;
    }

    /**
     * Reads a card item's balance info, a JSON array of balance rows in the form that
     * queryCardBalanceInfo returns (first row the main "balance"). Like queryCardBalanceInfo, an
     * empty, unparsable or row-less value gives null.
     */
    public static List<Map<String, String>> parseBalanceInfo(String cardBalanceInfo) {
        if (TextUtils.isEmpty(cardBalanceInfo)) {
            return null;
        }
        Type type = new TypeToken<List<Map<String, String>>>() { }.getType();
        try {
            List<Map<String, String>> balanceInfo = new Gson().fromJson(cardBalanceInfo, type);
            if (ListUtils.isEmpty(balanceInfo) || balanceInfo.get(0) == null) {
                return null;
            }
            return balanceInfo;
        } catch (JsonParseException e) {
            LogC.warn(TAG, "parseBalanceInfo, invalid balance info");
            return null;
        }
    }

    public static boolean saveCachedBalance(String cardNo, int balance) {
        // Stores the balance as its decimal string, encrypted, and returns the result of
        // putString.
        return TCRemovablePreferences.getInstance(BaseCommonContext.getContext()).putString(getBalanceKey(cardNo), CommonUtil.encrypt(balance + ""));
    }
}
