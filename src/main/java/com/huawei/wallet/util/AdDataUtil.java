/*
 * Stores lists of ad entries as encrypted JSON in a private SharedPreferences file, reads them
 * back, and parses JSON arrays into typed lists. saveDataList turns data into JSON with Gson,
 * encrypts the text through the shared AES manager and commits it under a key. getDataList reads
 * that key, decrypts the text and turns it back into AdInfo objects through MyType. Each instance
 * opens its preferences once and reuses a single editor for every write.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.ad.model.AdInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDataUtil {
    public static final String TAG = AdDataUtil.class.getSimpleName();

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public AdDataUtil(Context mContext, String preferenceName) {
        this.preferences = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    /**
     * Each element is parsed as the runtime class of the clazz object. Elements that Gson rejects
     * are skipped. A non-object element throws JSONException, which ends the loop and returns
     * whatever was parsed before it.
     */
    public static <T> List<T> parseInfoList(String dataList, T clazz) {
        List<T> sourceList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(dataList);
            T bean;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                bean = null;
                try {
                    bean = new Gson().fromJson(String.valueOf(jsonObject), (Type) clazz.getClass());
                } catch (JsonSyntaxException e) {
                }
                if (bean != null) {
                    sourceList.add(bean);
                }
            }
            LogC.info(TAG, "parseInfoList size:  " + sourceList.size());
        } catch (JSONException e) {
            LogC.error(TAG, "parseInfoList JSONException");
        }
        return sourceList;
    }

    public String getDecryptedString(String key) {
        String encryptedData = preferences.getString(key, null);
        return NFCAesManager.getInstance().decrypt(encryptedData);
    }

    /**
     * Returns an empty list when the stored or decrypted text is null, and also when Gson rejects
     * the text.
     */
    public List<AdInfo> getDataList(String key) {
        List<AdInfo> result = new ArrayList<>();
        String data = getDecryptedString(key);
        if (data == null) {
            return result;
        }
        try {
            result = new Gson().fromJson(data, new MyType().getType());
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "getDataList catch JsonSyntaxException");
        }
        return result;
    }

    public <T> void saveDataList(String key, T data) {
        String dataString = new Gson().toJson(data);
        String encryptedDataList = NFCAesManager.getInstance().encrypt(dataString);
        // commit writes synchronously, so a read that follows at once sees the new encrypted
        // value.
        editor.remove(key);
        editor.putString(key, encryptedDataList);
        editor.commit();
    }

    /**
     * Subclassing TypeToken keeps the List<AdInfo> element type at runtime, so Gson builds AdInfo
     * objects rather than generic maps.
     */
    public static class MyType extends TypeToken<List<AdInfo>> {
    }

    public void setData(String key, List<AdInfo> dataList) { saveDataList(key, dataList); }
}
