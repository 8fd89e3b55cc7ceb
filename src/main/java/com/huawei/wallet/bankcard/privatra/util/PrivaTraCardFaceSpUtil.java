/*
 * Keeps card face URLs in a private SharedPreferences file, keyed as the server map gives them and
 * read back by product id. Each value is encrypted with CommonAegisAESManager on write and
 * decrypted on read. saveCardFaceInfo takes the map fetched from the server dictionary, and
 * getCardFaceUrl serves the card pager's image lookups.
 */
package com.huawei.wallet.bankcard.privatra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PrivaTraCardFaceSpUtil {

    /**
     * Returns null when the preferences file can't be opened or productId is empty. Otherwise the
     * stored value, null if none was saved, goes to the decrypt call.
     */
    public static String getCardFaceUrl(String productId) {
        SharedPreferences sp = getSharedPreferences2();
        if (sp == null) {
            return null;
        }

        if (TextUtils.isEmpty(productId)) {
            return null;
        }

        String value = sp.getString(productId, null);
        return CommonAegisAESManager.getInstance().descryptAegisPersistent(value);
    }

    public static boolean saveCardFaceInfo(Map<String, String> map) {
        // Returns true once the write is committed, even if every entry was skipped; a skipped key
        // keeps its earlier value.
        if (map == null || map.isEmpty()) {
            return false;
        }

        SharedPreferences sp = getSharedPreferences2();
        if (sp == null) {
            return false;
        }

        SharedPreferences.Editor editor = sp.edit();
        Set<Map.Entry<String,String>> entrySet = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }

            editor.putString(
                    entry.getKey(),
                    CommonAegisAESManager.getInstance().encryptAegisPersistent(entry.getValue())
            );
        }

        // commit writes synchronously, so the values are stored before the method returns.
        editor.commit();
        return true;
    }

    private static SharedPreferences getSharedPreferences2() {
        SharedPreferences sp = null;
        try {
            // An IllegalStateException is logged and becomes a null return, which both public
            // methods check.
            sp = BaseCommonContext.getApplication().getSharedPreferences("BLUE_CODE_CARD_FACE_SP_FILE", Context.MODE_PRIVATE);
        } catch (IllegalStateException e) {
            LogC.e("PrivaTraCardFaceSpUtil", "SharedPreferences getSp IllegalStateException");
        }
        return sp;
    }
}
