/*
 * Provides the device's phone number and the stored authentication number. getLocalNumber tries
 * the SIM number first and then the account's registered number, and skips any value that is empty
 * or contains '*'. getDecryptedAuthNumber reads an AES-GCM ciphertext from the user-center
 * preferences and decrypts it with the key held by CommonAegisAESManager.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class PhoneNumberUtil {

    public static final String LOG_TAG = PhoneNumberUtil.class.getSimpleName();

    public static String getLocalNumber(Context context) {
        if (context == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "getLocalNumber context is null", false);
            return "";
        }
        String simPhone = RiskControlUtil.getSimPhoneNum(context);
        // A SIM number such as "138****0000" counts as absent, so the registered number is tried
        // next. If that is also empty or contains '*', the result is "".
        if (TextUtils.isEmpty(simPhone) || simPhone.contains("*")) {
            LogC.infoWithFlag(LOG_TAG, "getLocalNumber simPhone is null", false);
            String registPhone = RiskControlUtil.getRegisteredPhoneNum();
            if (TextUtils.isEmpty(registPhone) || registPhone.contains("*")) {
                LogC.infoWithFlag(LOG_TAG, "getLocalNumber registPhone is null", false);
                return "";
            }
            simPhone = registPhone;
        }
        return simPhone;
    }

    public static String getPhoneNumber(Context context) {
        return getLocalNumber(context);
    }

    public static String getDecryptedAuthNumber(Context context) {
        // A missing key and an empty stored value both return "" without calling decrypt.
        String encryptedNumber = UserCenterPreferences.getInstance(context).getString("key_auth_number", "");
        if (TextUtils.isEmpty(encryptedNumber)) {
            return "";
        }
        return AesGcm.decrypt(encryptedNumber, CommonAegisAESManager.getInstance().getAegisKey());
    }
}
