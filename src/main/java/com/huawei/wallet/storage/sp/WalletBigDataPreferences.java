package com.huawei.wallet.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Large cached configuration and list data. The first caller's context builds the singleton.
 */
public final class WalletBigDataPreferences extends BaseSharedPreferences {
    private static final byte[] LOCK = new byte[0];

    private static volatile WalletBigDataPreferences instance;

    private WalletBigDataPreferences(Context context) {
        super(context, "wallet_big_data_preferences");
    }

    public static WalletBigDataPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new WalletBigDataPreferences(context);
                }
            }
        }
        return instance;
    }

    public static WalletBigDataPreferences x(Context context) {
        return getInstance(context);
    }

    public static WalletBigDataPreferences z(Context context) {
        return getInstance(context);
    }

    /**
     * Writes every entry through one editor; a null or empty map writes nothing.
     */
    public void putValues(Map<String, String> values) {
        if (!isValid() || values == null || values.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /**
     * The dictionary value is a JSON object of device id (or list name) to terminal name; each is
     * stored under "terminal_name_" plus the key, where the card and device views read it.
     * Returns false when the value is empty or not such an object.
     */
    public boolean saveTerminalName(String value) {
        if (value == null || value.trim().isEmpty()) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(value);
            Map<String, String> values = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put("terminal_name_" + key, json.optString(key));
            }
            putValues(values);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public String B(String key, String defValue) {
        return getString(key, defValue);
    }

    public String D(String key, String defValue) {
        return getString(key, defValue);
    }

    public void n(String key, String value) {
        putString(key, value);
    }

    public void o(String key, String value) {
        putString(key, value);
    }


    /**
     * Stored as JSON; a null list removes the entry.
     */
    public <T> void putList(String key, List<T> list) {
        if (list == null) {
            remove(key);
        } else {
            putString(key, new Gson().toJson(list));
        }
    }

    /**
     * Objects come back as maps, the form Gson gives JSON objects without a type. Empty when
     * nothing valid is stored.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        String json = getString(key, null);
        if (json != null) {
            try {
                List<T> list = new Gson().fromJson(json, List.class);
                if (list != null) {
                    return list;
                }
            } catch (JsonSyntaxException e) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    public boolean getFlag(String key) { return getBoolean(key, false); }
}
