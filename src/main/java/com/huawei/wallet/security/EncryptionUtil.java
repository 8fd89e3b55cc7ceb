/*
 * Encrypts strings with RSA public keys looked up by name and caches the key set in app
 * preferences. A lookup first reads the NFCPreferences store. On a miss it fetches the
 * publickey.dic dictionary synchronously, parses its JSON into a map, writes every entry into
 * preferences and returns the requested one, so later lookups skip the fetch. The fixed-name
 * helpers and aliases resolve a key this way and pass it to encryptWithPublicKey. That method uses
 * OAEP with SHA-256 and MGF1 padding and returns RSAUtil's text, or an empty string on failure.
 */
package com.huawei.wallet.security;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.RSAUtil;
import com.huawei.wallet.utils.StringUtil;

import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EncryptionUtil {
    public static final String LOG_TAG = "EncryptionUtil";
    public static final String PUBLIC_KEY_FILE = "publickey.dic";
    public static final String PUBLIC_KEY_PREF_NAME = "PublicKey";
    public static final String TRANSPORT_PUBLIC_KEY = "transportation_publicKey";
    public static String encryptWithPublicKey(String publicKey, String data) {
        String encryptedData = "";
        // A null or empty key ends here with an empty string. A lookup miss lands here too, since
        // a missing map entry is null.
        if (TextUtils.isEmpty(publicKey)) {
            LogC.debugWithFlag(LOG_TAG, "public key is null", false);
            return encryptedData;
        }
        byte[] dataBytes = data.getBytes(Charset.forName("UTF-8"));
        PublicKey parsePublicKey = RSAUtil.parsePublicKey(publicKey, 2);
        encryptedData = RSAUtil.encryptToBase64ByPublicKey(
                dataBytes,
                parsePublicKey,
                2,
                "RSA/NONE/OAEPWithSHA-256AndMGF1Padding"
        );

        // A null from RSAUtil is turned into an empty string, so callers only need to test for
        // emptiness.
        if(encryptedData == null){
            LogC.debugWithFlag(LOG_TAG, "Get one nullable encrypt string.", false);
            return "";
        }
        return encryptedData;
    }

    public static String encryptWithFinancialKey( String data){
        String publicKey = getPublicKey("PUBLIC_KEY_FINANCIAL");
        return encryptWithPublicKey(publicKey, data);
    }
    public static String encryptWithTradeKey( String data){
        String publicKey = getPublicKey("PUBLIC_KEY_TRADE");
        return encryptWithPublicKey(publicKey, data);
    }
    public static String getPublicKey(String key) {
        return getPublicKeyFromPrefs(PUBLIC_KEY_PREF_NAME, key);
    }
    public static String getPublicKeyFromPrefs(String prefName, String key) {
        String publicKey = "";
        Context context = PayCommonContext.getInstance().getContext();
        NFCPreferences prefs = NFCPreferences.getInstance(context);
        publicKey = prefs.getString(key, "");

        if(!StringUtil.isEmpty(publicKey, true)){
            LogC.debugWithFlag(LOG_TAG, "pk already get", false);

        }else {
            // Every fetched entry is cached, not just the requested one. prefName only picks the
            // dictionary folder; the preference store is the same for every folder, so equal key
            // names from different folders overwrite each other.
            Map keyMap = fetchPublicKeyMap(prefName);
            Set keySet = keyMap.keySet();
            for (Object item : keySet) {
                String tempKey = (String) item;
                publicKey = (String) keyMap.get(item);
                prefs.putString(tempKey, publicKey);
            }
            // Null when the dictionary lacks this key or could not be fetched.
            publicKey = (String) keyMap.get(key);
        }
        return publicKey;
    }

    public static Map fetchPublicKeyMap(String folder) {
        Map dicMap = new HashMap<String,String>();
        LogC.debugWithFlag(LOG_TAG, "get pk start", false);
        String dicData = GetDicUtil.getDicDataSync(PUBLIC_KEY_FILE, folder);
        if (TextUtils.isEmpty(dicData)) {
            LogC.errorWithFlagRaw(LOG_TAG, "can't get public key", false);
        } else {
            dicMap = StringUtil.fromJson(dicData, dicMap.getClass());
        }
        if (dicMap.size() > 0) {
            LogC.debugWithFlag(LOG_TAG, "get pk success", false);
        } else {
            LogC.debugWithFlag(LOG_TAG, "get pk failure", false);
        }
        return dicMap;
    }

    // Other names under which callers encrypt with the same keys.
    public static String encrypt(String data) { return encryptWithTradeKey(data); }
    public static String rsaEncrypt(String data) { return encryptWithTradeKey(data); }
    /**
     * Despite its name, this encrypts data with the financial key and generates nothing.
     */
    public static String generateAesKeyFinancial(String data) { return encryptWithFinancialKey(data); }
    public static String encryptKeyInfo(String data) { return encryptWithFinancialKey(data); }
    public static String getKey(String key) { return getPublicKey(key); }
    public static String getPublicKey(String folder, String key) { return getPublicKeyFromPrefs(folder, key); }
}
