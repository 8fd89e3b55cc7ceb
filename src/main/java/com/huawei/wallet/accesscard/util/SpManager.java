/*
 * Two ways of storing values. Instance methods write to the private "videocaches" preferences
 * file. They wrap booleans, strings and string lists in an SpSaveBean that holds a lifetime in
 * seconds and the save time in milliseconds, serialized with Gson, and reads return the data only
 * while the lifetime has not run out. String maps are stored as a one-element JSON array holding
 * one object. Static methods use UserCenterPreferences instead, pairing a list with a timestamp
 * key that isCacheValid treats as fresh for one hour.
 */
package com.huawei.wallet.accesscard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.accesscard.logic.model.SpSaveBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpManager {
    public static final int CACHE_VERSION = 1;
    public static final int MILLIS_PER_SECOND = 1000;
    public static final String SP_NAME = "videocaches";
    public static final int SECONDS_PER_HALF_DAY = 43200;
    public static final int SECONDS_PER_HOUR = 3600;
    public static final int SECONDS_PER_MINUTE = 60;
    public static final String TAG = "SpManager";
    /**
     * Shared instance, created by getInstance from the first context it receives.
     */
    public static SpManager instance;
    public final Gson gson;
    /**
     * One editor is made in the constructor and reused. Every save calls commit, which writes
     * synchronously, so the data is on disk before the method returns.
     */
    public SharedPreferences.Editor mEditor;
    public SharedPreferences mSharedPreferences;


    /**
     * Stores the list and then the current time under timeKey, so passing timeKey to isCacheValid
     * later tells whether the list is under an hour old.
     */
    public static void saveListWithTime(String listKey, String timeKey, List<String> listData) {
        UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).saveList(listKey, listData);
        long currentTimeMillis = System.currentTimeMillis();
        UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putLong(timeKey, currentTimeMillis);
    }

    public static void removeKeys(String listKey, String timeKey) {
        UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).remove(listKey);
        UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).remove(timeKey);
    }

    public SpManager(Context context) {
        this.mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        this.mEditor = this.mSharedPreferences.edit();
        this.gson = new Gson();
    }

    /**
     * The static synchronized method and the inner block lock the same class monitor. Only the
     * first call's context is used; later contexts are ignored.
     */
    public static synchronized SpManager getInstance(Context context) {
        SpManager spManager;
        synchronized (SpManager.class) {
            if (instance == null) {
                instance = new SpManager(context);
            }
            spManager = instance;
        }
        return spManager;
    }

    /**
     * availableTime is the lifetime in seconds that isTimestampValid checks on read; for example
     * SECONDS_PER_HALF_DAY keeps the value valid for 12 hours.
     */
    public void saveBoolean(String key, boolean value, int availableTime) {
        SpSaveBean<Boolean> saveBean = new SpSaveBean<>(availableTime, Boolean.valueOf(value), System.currentTimeMillis());
        this.mEditor.putString(key, this.gson.toJson(saveBean));
        this.mEditor.commit();
    }

    public static List<String> getStringList(String key) {
        return UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).getList(key);
    }

    public boolean getBoolean(String key, boolean defaultBoolean) {
        SpSaveBean<Boolean> saveBean;
        // A missing key reads as an empty string, so parsing is skipped and the default is
        // returned.
        String json = this.mSharedPreferences.getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // Gson parses with the raw SpSaveBean class, so the data comes back in Gson's
                // default form for the JSON value stored.
                saveBean = this.gson.fromJson(json, SpSaveBean.class);
                // An expired entry stays in the file, but reads return the default for it.
                if (isTimestampValid(saveBean.getTimestamp(), saveBean.getStatus())) {
                    return saveBean.getData();
                }
            } catch (JsonSyntaxException e) {
                LogC.infoWithFlag(TAG, "JsonSyntaxException happens", false);
            }
        }
        return defaultBoolean;
    }

    public void saveString(String key, String value, int availableTime) {
        SpSaveBean<String> saveBean = new SpSaveBean<>(availableTime, value, System.currentTimeMillis());
        this.mEditor.putString(key, this.gson.toJson(saveBean));
        this.mEditor.commit();
    }

    public String getString(String key, String defValue) {
        SpSaveBean<String> saveBean;
        String result = defValue;
        // Missing, expired and malformed entries all return defValue, just as in getBoolean.
        String json = this.mSharedPreferences.getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                saveBean = this.gson.fromJson(json, SpSaveBean.class);
                if (isTimestampValid(saveBean.getTimestamp(), saveBean.getStatus())) {
                    return saveBean.getData();
                }
            } catch (JsonSyntaxException e) {
                LogC.infoWithFlag(TAG, "JsonSyntaxException happens", false);
            }
        }
        return result;
    }

    /**
     * status works as the lifetime in seconds, the same as availableTime in the other save
     * methods.
     */
    public void setStringList(String key, List<String> list, int status) {
        saveList(key, list, status);
    }

    public void saveList(String key, List<String> list, int status) {
        SpSaveBean<List<String>> saveBean = new SpSaveBean<>(status, list, System.currentTimeMillis());
        this.mEditor.putString(key, this.gson.toJson(saveBean));
        this.mEditor.commit();
    }

    public List<String> getSavedList(String key) {
        SpSaveBean<List<String>> saveBean;
        String json = this.mSharedPreferences.getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                saveBean = this.gson.fromJson(json, SpSaveBean.class);
                if (isTimestampValid(saveBean.getTimestamp(), saveBean.getStatus())) {
                    return (List) saveBean.getData();
                }
            } catch (JsonSyntaxException e) {
                LogC.infoWithFlag(TAG, "JsonSyntaxException happens", false);
            }
        }
        // Missing, expired and malformed entries all give an empty immutable list, never null.
        return Collections.emptyList();
    }

    /**
     * A missing key reads as "", which JSONArray rejects, so the result is an empty map. Each
     * object in the array is merged in, and a repeated key overwrites the earlier value. The
     * returned map is a MyLinkedHashMap, so it never holds more than 15 entries.
     */
    public Map<String, String> getStringMap(String key) {
        MyLinkedHashMap linkedHashMap = new MyLinkedHashMap();
        String json = this.mSharedPreferences.getString(key, "");
        try {
            JSONArray arrays = new JSONArray(json);
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject jsonObject = arrays.getJSONObject(i);
                JSONArray names = jsonObject.names();
                if (names != null) {
                    linkedHashMap = putJsonValues(names, jsonObject, linkedHashMap);
                }
            }
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "JSONException happens", false);
        }
        return linkedHashMap;
    }

    /**
     * A key whose value cannot be read as a string is logged and skipped, and the remaining keys
     * are still copied.
     */
    public MyLinkedHashMap putJsonValues(JSONArray names, JSONObject jsonObject, MyLinkedHashMap arrays) {
        for (int index = 0; index < names.length(); index++) {
            try {
                String name = names.getString(index);
                arrays.put(name, jsonObject.getString(name));
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "JSONException happens", false);
            }
        }
        return arrays;
    }

    /**
     * Every entry goes into one object wrapped in a one-element array, the shape getStringMap
     * reads back. An entry that JSONObject.put rejects is logged and left out.
     */
    public void saveStringMap(String key, Map<String, String> value) {
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<String, String>> entrys = value.entrySet().iterator();
        JSONObject jsonObject = new JSONObject();
        while (entrys.hasNext()) {
            Map.Entry<String, String> entry = entrys.next();
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "JSONException happens", false);
            }
        }
        jsonArray.put(jsonObject);
        this.mEditor.putString(key, jsonArray.toString());
        this.mEditor.commit();
    }

    /**
     * Clears the whole "videocaches" file, including timed entries and maps; UserCenterPreferences
     * keys are untouched.
     */
    public void clearAll() {
        this.mEditor.clear();
        this.mEditor.commit();
    }

    public boolean isTimestampValid(long oldTimeMillis, int status) {
        // Elapsed milliseconds are divided down to whole seconds, and the entry is valid while
        // that stays below status. Example: saved 2900 ms ago with status 3 gives 2 < 3, so it is
        // valid. A status of 0 or less is never valid.
        return ((System.currentTimeMillis() - oldTimeMillis) / 1000) < ((long) status);
    }

    // Keeps at most 15 entries, dropping the eldest ones
    public static class MyLinkedHashMap extends LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1;

        @Override // java.util.LinkedHashMap
        public boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            // Called after each put: once a 16th key is added, the first inserted key is dropped,
            // bringing the size back to 15.
            return size() > 15;
        }
    }

    /**
     * A missing timestamp reads as 0 and gives false. Otherwise the cache is valid unless
     * isOverdue finds more than an hour gone.
     */
    public static boolean isCacheValid(String uri) {
        long timestamp = UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).getLong(uri, 0L);
        boolean ret = isOverdue(timestamp, System.currentTimeMillis(), SECONDS_PER_HOUR);
        if (timestamp <= 0 || ret) {
            return false;
        }
        return true;
    }

    public static boolean isOverdue(long cachedTime, long now, long cacheSeconds) {
        // Uses > on whole seconds. Example: 3,600,900 ms elapsed gives 3600, not above 3600, so
        // not overdue; 3,601,000 ms gives 3601, overdue.
        return ((now - cachedTime) / 1000) > cacheSeconds;
    }
}
