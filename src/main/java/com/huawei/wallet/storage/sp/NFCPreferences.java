package com.huawei.wallet.storage.sp;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * The NFC and card settings file "NFC_Properties". The first caller's context builds the
 * singleton.
 */
public final class NFCPreferences extends BaseSharedPreferences {
    public static final String NFC_PROPERTIES_NAME = "NFC_Properties";

    public static final String SWITCH_EFFECTIVE_MODELS_PREFIX = "SwitchEffectiveModels_";

    private static final byte[] LOCK = new byte[0];

    private static volatile NFCPreferences instance;

    private NFCPreferences(Context context) {
        super(context, NFC_PROPERTIES_NAME);
    }

    public static NFCPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NFCPreferences(context);
                }
            }
        }
        return instance;
    }

    public static NFCPreferences y(Context context) {
        return getInstance(context);
    }

    public static NFCPreferences getPreferences(Context context) {
        return getInstance(context);
    }

    /**
     * Removes every key that names the card.
     */
    public void clearCardPreference(String refId) {
        if (TextUtils.isEmpty(refId)) {
            return;
        }
        for (String key : new ArrayList<>(getAll().keySet())) {
            if (key.contains(refId)) {
                remove(key);
            }
        }
    }

    /**
     * The dictionary value is a JSON object of configuration name to model list; each list is
     * stored under "SwitchEffectiveModels_" plus the name, where the switches read it.
     */
    public void setSwitchEffectiveModels(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(value);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                putString(SWITCH_EFFECTIVE_MODELS_PREFIX + name, json.optString(name));
            }
        } catch (JSONException e) {
            putString("SwitchEffectiveModels", value);
        }
    }

    /**
     * Keeps the "deviceModel" dictionary item as the server sent it; an empty value keeps the old one.
     */
    public void saveDeviceModelList(String value) {
        if (!TextUtils.isEmpty(value)) {
            putString("deviceModel", value);
        }
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }

    public void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void saveLong(String key, long value) {
        putLong(key, value);
    }

    public void putBooleanValue(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putIntValue(String key, int value) {
        putInt(key, value);
    }

    public String readString(String key, String defValue) {
        return getString(key, defValue);
    }

    public boolean readBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public int readInt(String key, int defValue) {
        return getInt(key, defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return getInt(key, defValue);
    }

    public void removeKey(String key) {
        remove(key);
    }

    public long A(String key, long defValue) {
        return getLong(key, defValue);
    }

    public String B(String key, String defValue) {
        return getString(key, defValue);
    }

    public Map<String, ?> c() {
        return getAll();
    }

    public void j(String key, boolean value) {
        putBoolean(key, value);
    }

    public void l(String key, int value) {
        putInt(key, value);
    }

    public void n(String key, long value) {
        putLong(key, value);
    }

    public void o(String key, String value) {
        putString(key, value);
    }

    public boolean w(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public int z(String key, int defValue) {
        return getInt(key, defValue);
    }
}
