/*
 * Wraps one value that is kept both as a decrypted object and as a CBC-encrypted string, and
 * converts between the two on demand. Decryption is lazy: loadValue takes the key from
 * AppUtils.getSecretKey, while decryptValue takes it from the caller. Both return the cached value
 * once it is present. Strings are encrypted as they are, while other types go through JSON, with
 * type and itemType steering the parse back. A failed decryption logs, calls
 * AppUtils.resetSecretKey and returns null.
 */
package com.huawei.openalliance.ad.ppskit.db.bean;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.annotations.OuterVisible;
import com.huawei.openalliance.ad.ppskit.utils.AppUtils;
import com.huawei.openalliance.ad.ppskit.utils.CbcCryptUtils;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

import java.io.Serializable;

@OuterVisible
public class EncryptionField<DATA> implements Serializable {

    private static final String TAG = "EncryptionField";

    private static final long serialVersionUID = 30413300L;

    private String encryptedValue;

    private DATA value;

    /**
     * Declared class of the value; loadValue and decryptValue compare it with String.class to
     * choose between a raw string and a JSON parse.
     */
    private Class type;

    /**
     * Element class passed to JsonUtils2.fromJson along with type; it stays null when the
     * one-argument constructor is used.
     */
    private Class itemType;

    public EncryptionField(Class type) {
        this.type = type;
    }

    public EncryptionField(Class type, Class itemType) {
        this.type = type;
        this.itemType = itemType;
    }

    /**
     * 获取解密后的数据
     */
    public DATA loadValue(Context context) {
        try {
            if (type == String.class) {
                // An empty string counts as missing, so a value of "" is decrypted again rather
                // than returned.
                if (TextUtils.isEmpty((String) value)) {
                    byte[] key = AppUtils.getSecretKey(context);
                    value = (DATA) CbcCryptUtils.cbcDecrypt(encryptedValue, key);
                }
            } else {
                if (value == null) {
                    byte[] key = AppUtils.getSecretKey(context);
                    value = (DATA) JsonUtils2.fromJson(CbcCryptUtils.cbcDecrypt(encryptedValue, key),
                            type, itemType);
                }
            }
            return value;
        } catch (Throwable th) {
            // The exception is swallowed: the key is reset and null is returned, while value keeps
            // what it held before the call.
            AdLogger.warn(TAG, "cbcDecrypt failed: %s, reset ", th.getClass().getSimpleName());
            AdLogger.logException(3, th);
            AppUtils.resetSecretKey();
        }
        return null;
    }

    /**
     * 加密数据
     */
    public String encryptValue(byte[] secretKey) {
        // Without a decrypted value the current ciphertext is kept as it is, since it cannot be
        // read back without the key it was made with.
        if (!hasValue() && hasEncryptedValue()) {
            return encryptedValue;
        }
        DATA data = value;
        // The branch follows the runtime class of the value, not type, so a String is encrypted
        // verbatim and anything else, including null, goes through JsonUtils2.toJson.
        String json = data instanceof String ? (String) data :
                JsonUtils2.toJson(data);
        // The new ciphertext replaces encryptedValue, so a later getEncryptedValue returns it.
        encryptedValue = CbcCryptUtils.cbcEncrypt(
                json, secretKey);
        return encryptedValue;
    }

    /**
     * 解密数据
     */
    public DATA decryptValue(byte[] secretKey) {
        try {
            if (type == String.class) {
                if (TextUtils.isEmpty((String) value)) {
                    value = (DATA) CbcCryptUtils.cbcDecrypt(encryptedValue, secretKey);
                }
            } else {
                if (value == null) {
                    value = (DATA) JsonUtils2.fromJson(CbcCryptUtils.cbcDecrypt(
                            encryptedValue, secretKey), type, itemType);
                }
            }
            return value;
        } catch (Throwable th) {
            AdLogger.warn(TAG, "cbcDecrypt failed: %s, reset ", th.getClass().getSimpleName());
            AdLogger.logException(3, th);
            AppUtils.resetSecretKey();
        }
        return null;
    }

    public void setValue(DATA value) {
        this.value = value;
    }

    public void setEncryptedValue(String encryptedValue) {
        this.encryptedValue = encryptedValue;
    }

    public DATA getValue() {
        return value;
    }

    public String getEncryptedValue() {
        return encryptedValue;
    }

    /**
     * 是否有解密数据
     */
    public boolean hasValue() {
        // Follows the same rule as the decrypt methods: an empty string is treated like null.
        if (value instanceof String) {
            return !TextUtils.isEmpty((String) value);
        } else {
            return value != null;
        }
    }

    /**
     * 是否有加密数据
     */
    public boolean hasEncryptedValue() {
        return !TextUtils.isEmpty(encryptedValue);
    }
}
