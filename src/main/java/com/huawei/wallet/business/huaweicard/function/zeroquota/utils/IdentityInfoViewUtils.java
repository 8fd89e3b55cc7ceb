/*
 * Builds the stored user record by reading the JSON value held by WalletTaManager (from getSeid),
 * parsing it into a TaOpenCardInfo, and replacing its user part with the given phone number,
 * certificate number and name plus the account user id. It then writes the record back as JSON
 * through setToken. An empty value, the "accountRemove" marker or malformed JSON all lead to a
 * fresh TaOpenCardInfo, so a bad stored value is overwritten instead of blocking the save.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.TaOpenCardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.TaUserInfo;
import com.huawei.wallet.logic.account.AccountManager;

public class IdentityInfoViewUtils {
    public static final String TAG = IdentityInfoViewUtils.class.getSimpleName();

    /**
     * Arguments are phone number, certificate number and name, in that order. A
     * WalletTaSystemErrorException from either WalletTaManager call is only logged, so the caller
     * gets no sign that nothing was saved.
     */
    public static void saveIdentityInfo(Context context, String str, String str2, String str3) {
        String str4 = TAG;
        try {
            TaOpenCardInfo taOpenCardInfo = null;
            String seid = WalletTaManager.getOrInitInstance(context).getSeid();
            try {
                // stored info is absent or marked as removed after the account was removed
                if (!TextUtils.isEmpty(seid) && !TextUtils.equals("accountRemove", seid)) {
                    taOpenCardInfo = new Gson().fromJson(seid, TaOpenCardInfo.class);
                }
            } catch (JsonSyntaxException unused) {
                LogHuaweiCard.error(str4, "catch JsonSyntaxException while parsing info of ta...", false);
            }
            // Reached with null when the stored value was empty, equal to "accountRemove" or not
            // valid JSON; starting from an empty record keeps the save going in all three cases.
            if (taOpenCardInfo == null) {
                taOpenCardInfo = new TaOpenCardInfo();
            }
            // A new TaUserInfo replaces any previous one, so user fields not passed here are
            // dropped rather than merged.
            TaUserInfo taUserInfo = new TaUserInfo();
            taUserInfo.setPhoneNumber(str);
            taUserInfo.setUserCertNo(str2);
            taUserInfo.setUserName(str3);
            taOpenCardInfo.setUserId(AccountManager.getInstance().getUserIdFromPreferences(context));
            taOpenCardInfo.setTaUserInfo(taUserInfo);
            WalletTaManager.getOrInitInstance(context).setToken(new Gson().toJson(taOpenCardInfo));
        } catch (WalletTaException.WalletTaSystemErrorException unused2) {
            LogHuaweiCard.error(str4, "catch WalletTaSystemErrorException while saving info...", false);
        }
    }
}
