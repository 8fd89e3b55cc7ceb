package com.huawei.petalpay.usercommon.base.util;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
* IntentCommonDataUtil.
*
 */
public class IntentCommonDataUtil {
    /**
     * Any value containing '*' is skipped, so masked display strings are never written into the
     * intent.
     */
    private static final String CHAR = "*";

    /**
     * get decrypted user name
     *
     * @param safeIntent the safeIntent
     * @return decrypted user name
     */
    public static String getDecryptUserName(@NonNull SafeIntent safeIntent) {
        // Returns "" rather than null when the extra is empty. Otherwise it returns whatever
        // decryption yields.
        String encryptData = safeIntent.getStringExtra("encryptNameBundleKey");
        if (StringUtil.isEmpty(encryptData, true)) {
            return "";
        }
        return PetalPayAegisAESUtil.descryptAegisPersistent(encryptData);
    }

    /**
     * get decrypted phone number
     *
     * @param safeIntent the safeIntent
     * @return decrypted phone number
     */
    public static String getDecryptPhoneNum(@NonNull SafeIntent safeIntent) {
        String encryptData = safeIntent.getStringExtra("encryptMobileBundleKey");
        if (StringUtil.isEmpty(encryptData, true)) {
            return "";
        }
        return PetalPayAegisAESUtil.descryptAegisPersistent(encryptData);
    }

    /**
     * get decrypted id card number
     *
     * @param safeIntent the safeIntent
     * @return decrypted id card number
     */
    public static String getDecryptIdCardNum(@NonNull SafeIntent safeIntent) {
        String encryptData = safeIntent.getStringExtra("encryptIdNoBundleKey");
        if (StringUtil.isEmpty(encryptData, true)) {
            return "";
        }
        return PetalPayAegisAESUtil.descryptAegisPersistent(encryptData);
    }

    /**
     * set encrypted user name
     *
     * @param intent the intent instance
     * @param userName the user name which will be encrypted
     */
    public static void setEncryptUserName(@NonNull Intent intent, String userName) {
        // A skipped value leaves any extra already stored under this key untouched. Getter and
        // setter keys must stay identical.
        if (StringUtil.isEmpty(userName, true) || userName.contains(CHAR)) {
            return;
        }
        intent.putExtra("encryptNameBundleKey",
            PetalPayAegisAESUtil.encryptAegisPersistent(userName));
    }

    /**
     * set encrypted phone number
     *
     * @param intent the intent instance
     * @param phoneNum the phone number which will be encrypted
     */
    public static void setEncryptPhoneNum(@NonNull Intent intent, String phoneNum) {
        // Same skip rule as the user name: empty or containing '*'.
        if (StringUtil.isEmpty(phoneNum, true) || phoneNum.contains(CHAR)) {
            return;
        }
        intent.putExtra("encryptMobileBundleKey",
            PetalPayAegisAESUtil.encryptAegisPersistent(phoneNum));
    }

    /**
     * set encrypted id card number
     *
     * @param intent the intent instance
     * @param idCardNum the idCardNum which will be encrypted
     */
    public static void setEncryptIdCardNum(@NonNull Intent intent, String idCardNum) {
        // Same skip rule as the user name: empty or containing '*'.
        if (StringUtil.isEmpty(idCardNum, true) || idCardNum.contains(CHAR)) {
            return;
        }
        intent.putExtra("encryptIdNoBundleKey",
            PetalPayAegisAESUtil.encryptAegisPersistent(idCardNum));
    }
}
