/*
 * Stores wallet card settings in one private SharedPreferences file, and most methods put keys
 * under the "01_" prefix through withKeyPrefix. Besides single typed values, it keeps per-bank
 * values: one preference key holds a Gson JSON object whose members are keyed by bank. Each
 * per-bank write reads that object through getMultiBankMap, sets one member and writes the whole
 * object back through putMultiBankJson. Some paths encrypt with CommonAegisAESManager, either a
 * whole stored value, a single member, or a serialized object, and each must be read by the getter
 * that decrypts the same way. Getters fall back to the caller's default, or null, when keys are
 * missing or text cannot be parsed.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.business.financialcommon.api.base.gson.EncryptFieldAdapter;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HuaweiCardSPUtil {
    /**
     * Added by withKeyPrefix, so a caller key "balance" is stored as "01_balance"; putRawString
     * and getRawString bypass it.
     */
    public static final String KEY_PREFIX = "01_";

    public static final String SP_FILE_NAME = "huaweicard_share_pref";

    public static final String TAG = "HuaweiCardSPUtil";

    /**
     * Set once in getInstance; volatile so a thread that skips the synchronized block still sees a
     * fully built object.
     */
    public static volatile HuaweiCardSPUtil instance = null;

    /**
     * Monitor for getInstance's lazy creation.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * All reads and writes go through this one file; writes use commit(), which blocks until the
     * data is saved and returns whether it succeeded.
     */
    public SharedPreferences sharedPreferences;

    /**
     * The file is opened through the context from BaseCommonContext, in private mode.
     */
    public HuaweiCardSPUtil() {
        this.sharedPreferences = BaseCommonContext.getContext().getSharedPreferences(SP_FILE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking: the outer null check avoids locking once the instance exists, and
     * the inner one stops two threads that both saw null from each building an object.
     */
    public static HuaweiCardSPUtil getInstance(Context paramContext) {
        if (instance == null)
            synchronized (LOCK) {
                if (instance == null)
                    instance = new HuaweiCardSPUtil();
            }
        return instance;
    }

    /**
     * Stores the number as decimal text through putStringMultiBank, which adds the prefix; 7 for
     * bank "B" becomes member B:"7". A null value is stored as "", which getIntegerMultiBank
     * cannot parse, so it returns the default. The emptiness check runs before prefixing, so an
     * empty key is rejected.
     */
    public boolean putIntegerMultiBank(String key, Integer value, String bankKey) {
        if (TextUtils.isEmpty(bankKey) || TextUtils.isEmpty(key)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty",
                    false);
            return false;
        } else {
            String putValue;
            if (value == null) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "value is null", false);
                putValue = "";
            } else {
                putValue = value.toString();
            }
            return putStringMultiBank(key, putValue, bankKey);
        }
    }

    /**
     * Writes a native int. getMultiBankMap treats such a key as an empty map, so a later per-bank
     * write to the same key replaces the int.
     */
    public boolean putInt(String paramString, int paramInt) {
        paramString = withKeyPrefix(paramString);
        return this.sharedPreferences.edit().putInt(paramString, paramInt).commit();
    }

    /**
     * The value's text is encrypted as one member, so it must be read with
     * getDecryptedLongMultiBank, not getLongMultiBank. Because the prefix is added before the
     * emptiness check, an empty key becomes "01_" and passes; only a null key is rejected here.
     */
    public boolean putEncryptedLongMultiBank(String key, Long value, String bankKey) {
        key = withKeyPrefix(key);
        if (!TextUtils.isEmpty(bankKey) && !TextUtils.isEmpty(key)) {
            String putValue;
            if (value == null) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "value is null", false);
                putValue = "";
            } else {
                putValue = value.toString();
            }
            return putEncryptedStringMultiBank(key, putValue, bankKey);
        } else {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty",
                    false);
            return false;
        }
    }

    /**
     * Same as putIntegerMultiBank, with 42L stored as member text "42", except that the prefix is
     * added first, so an empty key becomes "01_" and is accepted.
     */
    public boolean putLongMultiBank(String paramString1, Long paramLong,
                                    String paramString2) {
        paramString1 = withKeyPrefix(paramString1);
        if (TextUtils.isEmpty(paramString2) || TextUtils.isEmpty(paramString1)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty",
                    false);
            return false;
        } else {
            String putValue;
            if (paramLong == null) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "value is null", false);
                putValue = "";
            } else {
                putValue = paramLong.toString();
            }
            return putStringMultiBank(paramString1, putValue, paramString2);
        }
    }

    /**
     * paramLong is unboxed, so it must not be null.
     */
    public boolean putLong(String paramString, Long paramLong) {
        paramString = withKeyPrefix(paramString);
        return this.sharedPreferences.edit().putLong(paramString, paramLong.longValue())
                .commit();
    }

    /**
     * Serializes value with a Gson that has EncryptFieldAdapter registered for the value's runtime
     * class, encrypts that JSON as a whole, and stores the cipher text as this bank's member.
     * getObjectMultiBank must be given the same class to reverse it. A null value stores the
     * encryption of "".
     */
    public <T> boolean putObjectMultiBank(String key, T value, String bankKey) {
        Map hashMap = new HashMap();
        key = withKeyPrefix(key);
        String resultStr;
        if (TextUtils.isEmpty(bankKey) || TextUtils.isEmpty(key)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty",
                    false);
            return false;
        } else {
            // Only an existing key is parsed; otherwise the fresh empty map is used, so the first
            // write for a key creates an object with just this bank's member.
            if (containsKey(key)) {
                try {
                    hashMap = getMultiBankMap(key);
                } catch (Exception e) {
                    LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed, please check information of dictionary", false);
                    return false;
                }
            }

            // A null map means the stored text could not be read as a map. Returning false keeps
            // other banks' members from being overwritten, but it also stops every per-bank write
            // to this key until the key is replaced through putMultiBankJson or putString.
            if (hashMap == null) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "map is null", false);
                return false;
            }
            if (value == null) {
                resultStr = "";
            } else {
                Gson gson = new GsonBuilder().registerTypeAdapter(value.getClass(), new EncryptFieldAdapter()).create();

                // Only ConcurrentModificationException is caught, which Java collections throw
                // when one is changed while Gson iterates over it.
                try {
                    resultStr = gson.toJson(value);
                } catch (ConcurrentModificationException e) {
                    LogHuaweiCard.error("HuaweiCardSPUtil", "object to json error", false);
                    return false;
                }
            }

            // The cipher text, not the JSON, becomes the member, while the outer map is written as
            // plain JSON.
            hashMap.put(bankKey, CommonAegisAESManager.getInstance().encryptAegisPersistentString(resultStr));
            return putMultiBankJson(key, new Gson().toJson(hashMap));
        }
    }

    /**
     * Encrypts each member on its own while the outer JSON stays readable, so bank keys stay
     * visible and getDecryptedStringMultiBank decrypts one member. A null value is stored as
     * encrypted "".
     */
    public boolean putEncryptedStringMultiBank(String paramString1,
                                               String paramString2, String paramString3) {
        Map hashMap = new HashMap();
        paramString1 = withKeyPrefix(paramString1);
        if (TextUtils.isEmpty(paramString3) || TextUtils.isEmpty(paramString1)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty",
                    false);
            return false;
        } else {
            if (containsKey(paramString1))
                try {
                    hashMap = getMultiBankMap(paramString1);
                } catch (Exception exception) {
                    LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed",
                            false);
                    return false;
                }
            if (hashMap == null) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "map is null", false);
                return false;
            }
            if (paramString2 == null)
                paramString2 = "";
            hashMap.put(paramString3, CommonAegisAESManager.getInstance()
                    .encryptAegisPersistentString(paramString2));
            return putMultiBankJson(paramString1, (new Gson()).toJson(hashMap));
        }
    }

    /**
     * Encrypts the whole value under the prefixed key; getDecryptedString reads it back.
     */
    public boolean putEncryptedString(String paramString1,
                                      String paramString2) {
        paramString1 = withKeyPrefix(paramString1);
        String str = CommonAegisAESManager.getInstance().encryptAegisPersistentString(paramString2);
        return this.sharedPreferences.edit().putString(paramString1, str).commit();
    }

    /**
     * Plain-text member write used by the Integer, Long and Float setters. It replaces this bank's
     * member and keeps the others. Example: stored A:"1"; writing "2" for "B" gives A:"1", B:"2";
     * writing "3" for "A" then gives A:"3", B:"2". A null value is stored as "".
     */
    public boolean putStringMultiBank(String paramString1,
                                      String paramString2, String paramString3) {
        Map hashMap = new HashMap();
        paramString1 = withKeyPrefix(paramString1);
        if (TextUtils.isEmpty(paramString3) || TextUtils.isEmpty(paramString1)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty",
                    false);
            return false;
        } else {
            if (containsKey(paramString1))
                try {
                    hashMap = getMultiBankMap(paramString1);
                } catch (Exception exception) {
                    LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed",
                            false);
                    return false;
                }
            if (hashMap == null) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "map is null", false);
                return false;
            }
            String str = paramString2;
            if (paramString2 == null)
                str = "";
            hashMap.put(paramString3, str);
            return putMultiBankJson(paramString1, (new Gson()).toJson(hashMap));
        }
    }

    /**
     * Writes the text as given under the prefixed key. Because withKeyPrefix leaves an already
     * prefixed key unchanged, the per-bank setters can pass their prefixed keys here without
     * getting "01_01_".
     */
    public boolean putMultiBankJson(String paramString1, String paramString2) {
        paramString1 = withKeyPrefix(paramString1);
        return this.sharedPreferences.edit().putString(paramString1, paramString2).commit();
    }

    /**
     * Skips the prefix, so getString("x") looks up "01_x" and does not see a value written here as
     * "x"; getRawString reads it.
     */
    public boolean putRawString(String paramString1, String paramString2) {
        return this.sharedPreferences.edit().putString(paramString1, paramString2).commit();
    }

    /**
     * Deletes one bank's member. When it was the last one, the whole preference key is removed
     * rather than left as "{}": with members A and B, removing "B" rewrites the object with just
     * A, and removing "A" afterwards deletes the key. Returns false when the member is absent,
     * which includes stored text that cannot be parsed.
     */
    public boolean removeMultiBank(String paramString1, String paramString2) {
        paramString1 = withKeyPrefix(paramString1);
        if (TextUtils.isEmpty(paramString2) || TextUtils.isEmpty(paramString1)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty",
                    false);
            return false;
        } else if (!containsMultiBank(paramString1, paramString2)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", paramString1 + " have no bankKey",
                    false);
            return false;
        } else {
            Map map = getMultiBankMap(paramString1);
            if (map == null) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "map is null", false);
                return false;
            }
            map.remove(paramString2);
            if (map.isEmpty()) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "the key is empty", false);
                return this.sharedPreferences.edit().remove(paramString1).commit();
            }
            String str = (new Gson()).toJson(map);
            return this.sharedPreferences.edit().putString(paramString1, str).commit();
        }
    }

    /**
     * Idempotent: "x" becomes "01_x" and "01_x" stays as it is, so a prefixed key can be passed on
     * to other methods that prefix again. null is returned unchanged, while "" becomes "01_",
     * which is why methods that prefix before calling TextUtils.isEmpty accept an empty key.
     */
    public final String withKeyPrefix(String keyName) {
        return keyName == null ? keyName : (keyName.startsWith(KEY_PREFIX) ?  keyName : KEY_PREFIX + keyName);
    }

    /**
     * A member holding "" still counts as present. A missing key, or a map that is empty or cannot
     * be parsed, gives false. The per-bank getters use this as the gate before reading a member.
     */
    public boolean containsMultiBank(String paramString1, String paramString2) {
        if (paramString1 == null || paramString2 == null) {
            LogHuaweiCard.warn("HuaweiCardSPUtil",
                    "containsMultibank spKey/bankKey is null", false);
            return false;
        }
        paramString1 = withKeyPrefix(paramString1);
        if (!this.sharedPreferences.contains(paramString1))
            return false;
        Map map = getMultiBankMap(paramString1);
        return (map == null || map.isEmpty() || map.get(paramString2) == null) ? false : true;
    }

    public boolean containsKey(String key) {
        key = withKeyPrefix(key);
        return this.sharedPreferences.contains(key);
    }

    /**
     * Keys are returned as stored, so prefixed keys include "01_" and raw keys appear without it.
     */
    public Map<String, ?> getAll() {
        return this.sharedPreferences.getAll();
    }

    /**
     * Returns the member only when it was stored as a JSON boolean, as putBooleanMultiBank does. A
     * text member such as "true" fails the Boolean cast, and defaultValue is returned.
     */
    public Boolean getBooleanMultiBank(String key, Boolean defaultValue, String bankKey) {
        key = withKeyPrefix(key);
        Map map;
        if (TextUtils.isEmpty(bankKey) || TextUtils.isEmpty(key)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty",
                    false);
            return defaultValue;
        } else if (!containsMultiBank(key, bankKey)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", "no such element", false);
            return defaultValue;
        } else {
            try {
                map = getMultiBankMap(key);
            } catch (Exception exception) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed",
                        false);
                return defaultValue;
            }
            if (map == null) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "map is null", false);
                return defaultValue;
            }

            try {
                defaultValue = (Boolean) map.get(bankKey);
            } catch (ClassCastException exception) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed, please check information of dictionary", false);
            }
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        key = withKeyPrefix(key);
        return this.sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Reads a list written by putList. It decrypts the stored text, returns an empty list if the
     * result is empty, and otherwise parses the JSON. Because T is erased inside the TypeToken,
     * Gson fills the list with its generic types, such as maps for JSON objects, rather than the
     * caller's class. A parse error also returns the empty list.
     */
    public <T> List<T> getEncryptedList(String paramString) {
        ArrayList<T> arrayList = new ArrayList<>();
        paramString = withKeyPrefix(paramString);
        String encryptedString = this.sharedPreferences.getString(paramString, "");
        encryptedString = CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptedString);
        if (TextUtils.isEmpty(encryptedString))
            return arrayList;
        List<T> list2 = arrayList;

        Gson gson = new Gson();
        try {
            list2 = gson.fromJson(encryptedString, (new TypeToken<List<T>>() {
            }).getType());
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error("HuaweiCardSPUtil", "the Json2List is error", false);
        }
        return list2;
    }

    /**
     * Reads a per-bank list stored as plain JSON text by putListMultiBank. Unlike
     * getEncryptedList, it returns null rather than an empty list when the key, the member or
     * valid text is missing. A member of "" from a null list gives null, and "[]" gives an empty
     * list. The same erasure of T applies.
     */
    public <T> List<T> getListMultiBank(String key, String bankKey) {
        List<T> list2 = null;
        key = withKeyPrefix(key);
        if (TextUtils.isEmpty(bankKey) || TextUtils.isEmpty(key)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty", false);
            return list2;
        } else if (!containsMultiBank(key, bankKey)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", "no such element", false);
            return list2;
        } else {
            Map map;
            try {
                map = getMultiBankMap(key);
            } catch (Exception exception) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed",
                        false);
                return list2;
            }
            if (map == null) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "map is null", false);
                return list2;
            }
            // The key variable is reused to hold the member's JSON text.
            key = (String) map.get(bankKey);
            if (TextUtils.isEmpty(key))
                return list2;
            Gson gson = new Gson();

            try {
                list2 = gson.fromJson(key, (new TypeToken<List<T>>() {
                }).getType());
            } catch (JsonSyntaxException throwable) {
                LogHuaweiCard.error("HuaweiCardSPUtil", "the Json2List is error", false);
            }

            return list2;
        }
    }

    /**
     * Reads the member as text and parses it. defaultValue must be non-null because its toString()
     * is passed down as the text default. Example: member "2.5" gives 2.5, while "" (stored for a
     * null Float) or "abc" gives defaultValue.
     */
    public Float getFloatMultiBank(String key, Float defaultValue, String bankKey) {
        key = withKeyPrefix(key);
        if (TextUtils.isEmpty(bankKey) || TextUtils.isEmpty(key)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty",
                    false);
            return defaultValue;
        } else {
            String str = getStringMultiBank(key, defaultValue.toString(), bankKey);
            if (!containsMultiBank(key, bankKey)) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "no such element", false);
                return defaultValue;
            }
            try {
                return Float.parseFloat(str);
            } catch (NumberFormatException exception) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed",
                        false);
                return defaultValue;
            }
        }
    }

    /**
     * A key holding another type, such as a String, makes SharedPreferences throw
     * ClassCastException; it is caught here, so defaultValue is returned.
     */
    public int getInt(String key, int defaultValue) {
        key = withKeyPrefix(key);
        try {
            defaultValue = this.sharedPreferences.getInt(key, defaultValue);
        } catch (ClassCastException classCastException) {
            LogHuaweiCard.error("HuaweiCardSPUtil", "catch exception while getting value form sp...", false);
        }
        return defaultValue;
    }

    /**
     * Same flow as getFloatMultiBank using Integer.parseInt: "12" gives 12, while "12.0" or ""
     * gives defaultValue, which must be non-null.
     */
    public Integer getIntegerMultiBank(String key, Integer defaultValue, String bankKey) {
        key = withKeyPrefix(key);
        if (TextUtils.isEmpty(bankKey) || TextUtils.isEmpty(key)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty", false);
            return defaultValue;
        } else {
            String str = getStringMultiBank(key, defaultValue.toString(), bankKey);
            if (!containsMultiBank(key, bankKey)) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "no such element", false);
                return defaultValue;
            }
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException exception) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed",
                        false);
                return defaultValue;
            }
        }
    }

    /**
     * Decrypts the member through getDecryptedStringMultiBank before parsing, matching
     * putEncryptedLongMultiBank. paramLong must be non-null because its text is used as the
     * default.
     */
    public Long getDecryptedLongMultiBank(String paramString1, Long paramLong,
                                          String paramString2) {
        paramString1 = withKeyPrefix(paramString1);
        if (TextUtils.isEmpty(paramString2) || TextUtils.isEmpty(paramString1)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty",
                    false);
            return paramLong;
        } else {
            String str = getDecryptedStringMultiBank(paramString1, paramLong.toString(), paramString2);
            if (!containsMultiBank(paramString1, paramString2)) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "no such element", false);
                return paramLong;
            }
            try {
                return Long.parseLong(str);
            } catch (NumberFormatException exception) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed",
                        false);
                return paramLong;
            }
        }
    }

    /**
     * Reads the plain-text members written by putLongMultiBank: "42" parses to 42L, and any parse
     * failure or missing member returns defaultValue, which must be non-null.
     */
    public Long getLongMultiBank(String key, Long defaultValue, String bankKey) {
        key = withKeyPrefix(key);
        if (TextUtils.isEmpty(bankKey) || TextUtils.isEmpty(key)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty", false);
            return defaultValue;
        } else {
            String str = getStringMultiBank(key, defaultValue.toString(), bankKey);
            if (!containsMultiBank(key, bankKey)) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "no such element", false);
                return defaultValue;
            }
            try {
                return Long.parseLong(str);
            } catch (NumberFormatException exception) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed", false);
                return defaultValue;
            }
        }
    }

    /**
     * Reads a native long written by putLong; the default is unboxed, so it must be non-null.
     */
    public Long getLong(String paramString, Long paramLong) {
        paramString = withKeyPrefix(paramString);
        return Long.valueOf(this.sharedPreferences.getLong(paramString, paramLong.longValue()));
    }

    /**
     * Parses the JSON object stored under key into a map whose values keep Gson's generic types:
     * strings stay String and JSON booleans become Boolean. A null key gives null. A non-String
     * preference (for example one written by putInt), or a missing or empty value, gives a new
     * empty HashMap. Text that Gson cannot read as a map is logged and gives null. The setters
     * fill the empty map and refuse null.
     */
    public final <T> Map<String, ?> getMultiBankMap(String key) {
        if (key == null) return null;

        key = withKeyPrefix(key);
        Map defaultValue =  new HashMap();
        Gson gson = new Gson();
        Map<String, ?> resultMap = null;
        try {
            key = this.sharedPreferences.getString(key, "");
        } catch (ClassCastException classCastException) {
            return defaultValue;
        }
        if (!TextUtils.isEmpty(key)) {
            try {
                resultMap = gson.fromJson(key, (new TypeToken<Map<String, ?>>() {
                }).getType());
            } catch (JsonSyntaxException throwable) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "JsonSyntaxException, " +
                        "please check information of dictionary", false);
            } catch (ClassCastException classCastException) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "ClassCastException, " +
                        "please check information of dictionary", false);
            }
        } else {
            resultMap = defaultValue;
        }
        return resultMap;
    }

    /**
     * Reverses putObjectMultiBank: it decrypts this bank's member and deserializes it with
     * EncryptFieldAdapter registered for clazz. Returns null when the key or member is absent, the
     * map cannot be read, or the JSON is malformed.
     */
    public <T> T getObjectMultiBank(String key, Class<T> clazz, String bankKey) {
        T t2 = null;
        key = withKeyPrefix(key);
        Map<String, ?> map;
        if (TextUtils.isEmpty(bankKey) || TextUtils.isEmpty(key)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty", false);
            return t2;
        } else if (!containsMultiBank(key, bankKey)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", "no such element", false);
            return t2;
        } else {
            try {
                map = getMultiBankMap(key);
            } catch (Exception exception) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed", false);
                return t2;
            }
            if (map == null) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "map is null", false);
                return t2;
            }
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(clazz, new EncryptFieldAdapter())
                    .create();

            try {
                t2 = gson.fromJson(CommonAegisAESManager.getInstance().decryptAegisPersistentString((String) map.get(bankKey)), clazz);
                if (t2 == null) {
                    LogHuaweiCard.warn("HuaweiCardSPUtil", "the deserialize object is null...",
                            false);
                }
            } catch (JsonSyntaxException | JsonIOException throwable) {
                LogHuaweiCard.error("HuaweiCardSPUtil", "catch JsonSyntaxException|JsonIOException " +
                        "when deserialize json string...", false);
            }
            return t2;
        }
    }

    /**
     * Reads one member and decrypts it, matching putEncryptedStringMultiBank. Early exits return
     * paramString2, the caller's default, unchanged.
     */
    public String getDecryptedStringMultiBank(String paramString1,
                                              String paramString2, String paramString3) {
        paramString1 = withKeyPrefix(paramString1);
        if (TextUtils.isEmpty(paramString3) || TextUtils.isEmpty(paramString1)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty",
                    false);
            return paramString2;
        } else if (!containsMultiBank(paramString1, paramString3)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", "no such element", false);
            return paramString2;
        } else {
            Map map2;
            try {
                map2 = getMultiBankMap(paramString1);
            } catch (Exception exception) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed", false);
                return paramString2;
            }
            if (map2 == null) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "map is null", false);
                return paramString2;
            }
            try {
                paramString2 = (String) map2.get(paramString3);
            } catch (ClassCastException exception) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed, please check information of dictionary", false);
            }
            return CommonAegisAESManager.getInstance().decryptAegisPersistentString(paramString2);
        }
    }

    /**
     * Reads a whole value written by putEncryptedString and decrypts it.
     */
    public String getDecryptedString(String paramString1, String paramString2) {
        paramString1 = withKeyPrefix(paramString1);
        String str = this.sharedPreferences.getString(paramString1, paramString2);
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(str);
    }

    /**
     * The text reader that the numeric getters and many of the aliases call. A boolean member from
     * putBooleanMultiBank fails the String cast, so defaultValue is returned.
     */
    public String getStringMultiBank(String key, String defaultValue, String bankKey) {
        String str = defaultValue;
        key = withKeyPrefix(key);
        if (TextUtils.isEmpty(bankKey) || TextUtils.isEmpty(key)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty", false);
            return str;
        }

        if (!containsMultiBank(key, bankKey)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", "no such element", false);
            return defaultValue;
        }

        Map map2;
        try {
            map2 = getMultiBankMap(key);
        } catch (Exception exception) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed", false);
            return defaultValue;
        }
        if (map2 == null) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", "map is null", false);
            return defaultValue;
        }
        try {
            str = (String) map2.get(bankKey);
        } catch (ClassCastException classCastException) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed, please check information of dictionary", false);
        }
        return str;
    }

    public String getString(String paramString1, String paramString2) {
        paramString1 = withKeyPrefix(paramString1);
        return this.sharedPreferences.getString(paramString1, paramString2);
    }

    /**
     * No prefix is added: it reads exactly the key given, matching putRawString.
     */
    public String getRawString(String paramString1, String paramString2) {
        return this.sharedPreferences.getString(paramString1, paramString2);
    }

    /**
     * Stores the flag as a JSON boolean, not as text, so getBooleanMultiBank reads it back while
     * getStringMultiBank falls back to its default. A null flag is stored as false.
     */
    public boolean putBooleanMultiBank(String paramString1, Boolean paramBoolean,
                                       String paramString2) {
        Map hashMap = new HashMap();
        paramString1 = withKeyPrefix(paramString1);
        if (TextUtils.isEmpty(paramString2) || TextUtils.isEmpty(paramString1)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty",
                    false);
            return false;
        } else {
            if (containsKey(paramString1))
                try {
                    hashMap = getMultiBankMap(paramString1);
                } catch (Exception exception) {
                    LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed",
                            false);
                    return false;
                }
            if (hashMap == null) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "map is null", false);
                return false;
            }
            if (paramBoolean == null) {
                paramBoolean = Boolean.valueOf(false);
            }
            hashMap.put(paramString2, paramBoolean);
            return putMultiBankJson(paramString1, (new Gson()).toJson(hashMap));
        }
    }

    public boolean putBoolean(String paramString, boolean paramBoolean) {
        paramString = withKeyPrefix(paramString);
        return this.sharedPreferences.edit().putBoolean(paramString, paramBoolean)
                .commit();
    }

    /**
     * Encrypts the list's JSON as one value under the key, read back by getEncryptedList. A null
     * or empty list writes "" with no encryption.
     */
    public <T> void putList(String paramString, List<T> paramList) {
        paramString = withKeyPrefix(paramString);
        if (paramList == null || paramList.size() <= 0) {
            putMultiBankJson(paramString, "");
            return;
        }
        String str = (new Gson()).toJson(paramList);
        str = CommonAegisAESManager.getInstance().encryptAegisPersistentString(str);
        putMultiBankJson(paramString, str);
    }

    /**
     * Stores the list's plain JSON text as this bank's member, which getListMultiBank reads. A
     * null list stores "" and an empty list stores "[]".
     */
    public <T> Boolean putListMultiBank(String paramString1, List<T> paramList, String paramString2) {
        Map hashMap = new HashMap();
        paramString1 = withKeyPrefix(paramString1);
        if (TextUtils.isEmpty(paramString2) || TextUtils.isEmpty(paramString1)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty", false);
            return Boolean.valueOf(false);
        }
        if (containsKey(paramString1)) {
            try {
                hashMap = getMultiBankMap(paramString1);
            } catch (Exception exception) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "parse data failed", false);
                return Boolean.valueOf(false);
            }
        }
        if (hashMap == null) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", "map is null", false);
            return Boolean.valueOf(false);
        }
        Gson gson = new Gson();
        String str = "";
        if (paramList != null)
            str = gson.toJson(paramList);
        hashMap.put(paramString2, str);
        return Boolean.valueOf(putMultiBankJson(paramString1, gson.toJson(hashMap)));
    }

    /**
     * The emptiness check runs before any prefixing, so "" is rejected. The Float's text, for
     * example "2.5" for 2.5f, is written through putStringMultiBank, which adds the prefix.
     */
    public boolean putFloatMultiBank(String paramString1, Float paramFloat,
                                     String paramString2) {
        if (TextUtils.isEmpty(paramString2) || TextUtils.isEmpty(paramString1)) {
            LogHuaweiCard.warn("HuaweiCardSPUtil", " key or bankKey is empty",
                    false);
            return false;
        } else {
            String putValue;
            if (paramFloat == null) {
                LogHuaweiCard.warn("HuaweiCardSPUtil", "value is null", false);
                putValue = "";
            } else {
                putValue = paramFloat.toString();
            }
            return putStringMultiBank(paramString1, putValue, paramString2);
        }
    }

    public boolean putString(String key, String value) {
        return this.sharedPreferences.edit().putString(withKeyPrefix(key), value).commit();
    }

    // The forms below are the names and short forms that callers use for the methods above.
    public String getString(String key, String defaultValue, String bankKey) {
        return getStringMultiBank(key, defaultValue, bankKey);
    }

    public String getBankString(String key, String defaultValue, String bankKey) {
        return getStringMultiBank(key, defaultValue, bankKey);
    }

    public String getStringValue(String key, String defaultValue, String bankKey) {
        return getStringMultiBank(key, defaultValue, bankKey);
    }

    public String getStringByBank(String key, String defaultValue, String bankKey) {
        return getStringMultiBank(key, defaultValue, bankKey);
    }

    public String getStringWithBankId(String key, String defaultValue, String bankKey) {
        return getStringMultiBank(key, defaultValue, bankKey);
    }

    public String getStoredString(String key, String defaultValue, String bankKey) {
        return getStringMultiBank(key, defaultValue, bankKey);
    }

    public String readString(String key, String defaultValue, String bankKey) {
        return getStringMultiBank(key, defaultValue, bankKey);
    }

    public String queryBankString(String key, String defaultValue, String bankKey) {
        return getStringMultiBank(key, defaultValue, bankKey);
    }

    /**
     * Both secure aliases read a member that was encrypted on its own.
     */
    public String getSecureString(String key, String defaultValue, String bankKey) {
        return getDecryptedStringMultiBank(key, defaultValue, bankKey);
    }

    public String getEncryptedStringByBank(String key, String defaultValue, String bankKey) {
        return getDecryptedStringMultiBank(key, defaultValue, bankKey);
    }

    /**
     * Decrypts a whole value written by putEncryptedString or putStringEncrypted.
     */
    public String getStringDescrypt(String key, String defaultValue) {
        return getDecryptedString(key, defaultValue);
    }

    /**
     * The three-argument putString writes a bank member, while the two-argument putString writes a
     * plain prefixed key.
     */
    public boolean putString(String key, String value, String bankKey) {
        return putStringMultiBank(key, value, bankKey);
    }

    public boolean putBankString(String key, String value, String bankKey) {
        return putStringMultiBank(key, value, bankKey);
    }

    public boolean putStringByBank(String key, String value, String bankKey) {
        return putStringMultiBank(key, value, bankKey);
    }

    public boolean saveString(String key, String value, String bankKey) {
        return putStringMultiBank(key, value, bankKey);
    }

    public boolean putValueByBank(String key, String value, String bankKey) {
        return putStringMultiBank(key, value, bankKey);
    }

    /**
     * putValue picks the String or Boolean overload from the static type of the argument, so the
     * stored member is text or a JSON boolean to match; a bare null argument fails to compile
     * because both overloads apply.
     */
    public boolean putValue(String key, String value, String bankKey) {
        return putStringMultiBank(key, value, bankKey);
    }

    public boolean putValue(String key, Boolean value, String bankKey) {
        return putBooleanMultiBank(key, value, bankKey);
    }

    public boolean putBoolean(String key, Boolean value, String bankKey) {
        return putBooleanMultiBank(key, value, bankKey);
    }

    public Boolean getBoolean(String key, Boolean defaultValue, String bankKey) {
        return getBooleanMultiBank(key, defaultValue, bankKey);
    }

    public Boolean getBankBoolean(String key, Boolean defaultValue, String bankKey) {
        return getBooleanMultiBank(key, defaultValue, bankKey);
    }

    public boolean putStringEncrypted(String key, String value) {
        return putEncryptedString(key, value);
    }

    public boolean putInt5(String key, int value) {
        return putInt(key, value);
    }

    /**
     * The primitive is boxed to reach putLong(String, Long), so it can never be null there.
     */
    public boolean putLong5(String key, long value) {
        return putLong(key, value);
    }

    /**
     * The long is boxed before the call, so the null case of putLongMultiBank, which stores "",
     * cannot arise through these aliases.
     */
    public boolean saveLong(String key, long value, String bankKey) {
        return putLongMultiBank(key, value, bankKey);
    }

    public boolean putBankLong(String key, long value, String bankKey) {
        return putLongMultiBank(key, value, bankKey);
    }

    public boolean putBankInt(String key, int value, String bankKey) {
        return putIntegerMultiBank(key, value, bankKey);
    }

    /**
     * The int default is boxed, so getIntegerMultiBank always gets the non-null default it needs.
     */
    public Integer getBankInt(String key, int defaultValue, String bankKey) {
        return getIntegerMultiBank(key, defaultValue, bankKey);
    }

    public boolean contains(String key, String bankKey) {
        return containsMultiBank(key, bankKey);
    }

    public boolean remove(String key, String bankKey) {
        return removeMultiBank(key, bankKey);
    }

    public boolean removeValue(String key, String bankKey) {
        return removeMultiBank(key, bankKey);
    }

    public boolean removeString(String key, String bankKey) {
        return removeMultiBank(key, bankKey);
    }

    public boolean removeBankValue(String key, String bankKey) {
        return removeMultiBank(key, bankKey);
    }

    /**
     * The two-argument getList reads a plain per-bank member and returns null on failure, while
     * the one-argument getList reads a whole-value encrypted list and returns an empty list.
     */
    public <T> List<T> getList(String key, String bankKey) {
        return getListMultiBank(key, bankKey);
    }

    public <T> List<T> getListByBank(String key, String bankKey) {
        return getListMultiBank(key, bankKey);
    }

    public <T> List<T> getList(String key) {
        return getEncryptedList(key);
    }

    public <T> List<T> getDataList(String key) {
        return getEncryptedList(key);
    }

    public <T> void putDataList(String key, List<T> list) {
        putList(key, list);
    }

    /**
     * Returns the Boolean from putListMultiBank, while the two-argument putList returns nothing.
     */
    public <T> Boolean putList(String key, List<T> list, String bankKey) {
        return putListMultiBank(key, list, bankKey);
    }

    public <T> Boolean putListByBank(String key, List<T> list, String bankKey) {
        return putListMultiBank(key, list, bankKey);
    }
}
