/*
 * Extends BaseSharedPreferences, passing it the name "payInitParams", and is handed out as a
 * double-checked lazy singleton. Lists are stored as JSON strings written by Gson. The list
 * writers skip null or empty lists, so an earlier stored list stays in place. The list readers
 * return an empty list when the key is absent or the JSON does not parse. The direct write helpers
 * check isAvailable first and then use apply, while saveMap writes a whole batch with one commit.
 */
package com.huawei.pay.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserCenterPreferences extends BaseSharedPreferences
{
    public static final String TAG = "UserCenterPreferences";
    public static final String UPGRADE_CHECK_VERSION_KEY = "ta_upgrade_check_last_version";
    public static final byte[] instanceLock = new byte[0];
    public static volatile UserCenterPreferences instance;
    public  UserCenterPreferences(Context context)
    {
        super(context, "payInitParams");
    }

    public static UserCenterPreferences getInstance(Context context)
    {
        // The Context counts only on the first call that builds the instance; later calls ignore
        // their argument.
        if(instance == null)
        {
            synchronized(instanceLock)
            {
            	if(instance == null)
				{
					instance = new UserCenterPreferences(context);
				}
            }
        }
        return instance;
    }

    public <T> void setDataList(String key, List<T> data) {
        saveList(key, data);
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public long getLongValue(String key, long defValue) {
        return getLong(key, defValue);
    }

    /**
     * Same result as getServiceCardList, under a different name.
     */
    public List<BaseServiceCardBean> getDataList(String key) {
        return getServiceCardList(key);
    }

    public void saveServiceCardList(String key, List<BaseServiceCardBean> data) {
        // A null or empty list returns without writing anything, so the previously stored JSON for
        // the key is left unchanged.
        if (data != null && data.size() > 0) {
            String json = new Gson().toJson(data);
            putString(key, json);
        }
    }

    public <T> void saveList(String key, List<T> nameList) {
        if (nameList != null && nameList.size() > 0) {
            String json = new Gson().toJson(nameList);
            putString(key, json);
        }
    }

    /**
     * Entries whose values are not String, Integer, Long or Boolean, such as Double or null, are
     * skipped without any notice. All accepted entries go into one editor, so they are written
     * together.
     */
    public void saveMap(HashMap<String,Object> map) {
        if (map != null && isAvailable()) {
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                    editor.putString(entry.getKey(), (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(entry.getKey(), (Long) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(entry.getKey(), (Boolean) value);
                }
            }
            // commit runs synchronously on the calling thread; its boolean result is not checked.
            editor.commit();
        }
    }

    public void saveInt(String key,int value){
        if (isAvailable()) {
            // apply updates the in-memory values at once and writes to disk in the background.
            preferences.edit().putInt(key,value).apply();
        }
    }


    public void saveLong(String key,long value){
        if (isAvailable()) {
            preferences.edit().putLong(key,value).apply();
        }
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void saveString(String key,String value){
        if (isAvailable()) {
            preferences.edit().putString(key,value).apply();
        }
    }

    public void saveBoolean(String key,boolean value){
        if (isAvailable()) {
            preferences.edit().putBoolean(key,value).apply();
        }
    }

    /**
     * An empty list returns true. Checking stops at the first missing key, so with [a, b] and b
     * absent the result is false after two lookups.
     */
    public boolean containsAllKeys(List<String> keys){
        for (String key:keys) {
            if (!containsKey(key)){
                return false;
            }
        }
        return true;
    }

    public List<BaseServiceCardBean> getServiceCardList(String key){
        List<BaseServiceCardBean> datas = new ArrayList<BaseServiceCardBean>();
        if (isAvailable()) {
            String json = preferences.getString(key, null);
            // An absent key yields the empty list rather than null.
            if (json == null) {
                return datas;
            }
            try {
                Gson gson = new Gson();
                JsonArray array = new JsonParser()
                        .parse(json)
                        .getAsJsonArray();
                // Each array element is mapped to a BaseServiceCardBean on its own. If a later
                // element fails to map, the beans already added are still returned.
                for (JsonElement jsonElement : array) {
                    BaseServiceCardBean data = gson.fromJson(jsonElement, BaseServiceCardBean.class);
                    datas.add(data);
                }
            } catch (JsonSyntaxException e) {
                LogC.errorWithFlagRaw(TAG, "getDataList JsonSyntaxException",false);

            }
        }
        return datas;
    }

    public <T> List<T> getList(String key) {
        List<T> nameList = new ArrayList<T>();
        if (isAvailable()) {
            String json = preferences.getString(key, null);
            // An absent key yields the empty list.
            if (json == null) {
                return nameList;
            }
            try {
                final Gson gson = new Gson();
                final ListDataType<T> dataType = new ListDataType<T>();
                nameList = gson.fromJson(json, dataType.getType());
            } catch (JsonSyntaxException e) {
                LogC.errorWithFlagRaw(TAG, "getDataList JsonSyntaxException",false);
            }
        }
        // After a JsonSyntaxException the list is the empty one created at the start of the
        // method.
        return nameList;
    }
    
    public static class ListDataType<T> extends TypeToken<T> {
    }
}
