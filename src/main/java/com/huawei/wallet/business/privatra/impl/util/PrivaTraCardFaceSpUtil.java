/*
 * Keeps card-face strings in a private SharedPreferences file, encrypting each value on write and
 * decrypting it on read through the Aegis AES manager. Both read and write first obtain the
 * preferences, and give up with null or false when the context lookup throws
 * IllegalStateException.
 */
package com.huawei.wallet.business.privatra.impl.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.Map;

public class PrivaTraCardFaceSpUtil {
    public static final String SP_FILE_NAME = "BLUE_CODE_CARD_FACE_SP_FILE";
    public static final String TAG = "PrivaTraCardFaceSpUtil";

    /**
     * Returns null instead of throwing when the context is in an illegal state, so every caller
     * must check for null.
     */
    public static SharedPreferences getPreferences() {
        SharedPreferences sharedpreferences = null;
        try {
            return BaseCommonContext.getContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        } catch (IllegalStateException e) {
            LogC.error(TAG, "SharedPreferences getSp IllegalStateException");
            return sharedpreferences;
        }
    }

    public static String getCardFace(String type) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences == null) {
            return null;
        }
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(sharedPreferences.getString(type, null));
    }

    public static boolean saveCardFaces(Map<String, String> cardFaces) {
        if (cardFaces == null || cardFaces.isEmpty()) {
            return false;
        }
        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return false;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, String> cardFace : cardFaces.entrySet()) {
            // Entries with an empty key or an empty value are skipped, so one bad entry does not
            // block the rest.
            if (!(TextUtils.isEmpty(cardFace.getKey()) || TextUtils.isEmpty(cardFace.getValue()))) {
                editor.putString(cardFace.getKey(), CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardFace.getValue()));
            }
        }
        // commit writes synchronously; true means the map was non-empty and the preferences were
        // reachable, and commit's own result is not read.
        editor.commit();
        return true;
    }
}
