/*
 * Process-wide, in-memory holder for data keyed by a hint string. getInstance creates one instance
 * lazily with double-checked locking on LOCK, and the volatile field makes the finished object
 * visible to other threads. It keeps two concurrent maps. In the JSON map each save adds or
 * replaces one hint, while replaceMapData discards every other hint in the string-map map before
 * storing. Nothing is persisted.
 */
package com.huawei.wallet.accesscard.util;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AccessWeakDataUtils {

  public static final String LOG_TAG = "AccessWeakDataUtils";
    public static volatile AccessWeakDataUtils instance = null;

  public static final byte[] LOCK = new byte[0];

  /**
   * ConcurrentHashMap rejects null keys and values, so saving or replacing with a null hint or
   * message throws NullPointerException, as does a lookup with a null hint.
   */
  public final Map<String, Map<String, String>> nestedDataMap = new ConcurrentHashMap<>();
  public Map<String, JSONObject> jsonDataMap = new ConcurrentHashMap<>();

    public static AccessWeakDataUtils getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AccessWeakDataUtils();
                }
            }
        }
        return instance;
    }
    public void removeMapData(String hint) {
        nestedDataMap.remove(hint);
    }

    public void removeJsonData(String hint) {
        jsonDataMap.remove(hint);
        LogC.i(LOG_TAG, "clearUpData == " + jsonDataMap.size(), false);
    }

    public JSONObject getJsonData(String hint) {
        JSONObject location = jsonDataMap.get(hint);
        LogC.i(LOG_TAG, "getData map.size : ==" + jsonDataMap.size(), false);
        return location;
    }

    public Map<String, String> getMapData(String hint) {
        return nestedDataMap.get(hint);
    }

    public void saveJsonData(String hint, JSONObject msg) {
        jsonDataMap.put(hint, msg);
        LogC.i(LOG_TAG, "saveData == " + jsonDataMap.size(), false);
    }

    public void replaceMapData(String hint, Map<String, String> msg) {
        nestedDataMap.clear();
        nestedDataMap.put(hint, msg);
    }

    public void put(String hint, JSONObject msg) {
        saveJsonData(hint, msg);
    }
}
