/*
 * Fetches dictionary values from a remote dictionary query service and caches them with a
 * timestamp in a private preferences file. The getDicsData overloads look in the cache first,
 * keyed by dicName or by dicName_itemName. They go to the server only when the cached entry is
 * missing, empty, unreadable or older than cacheTime milliseconds, and they write non-empty server
 * results back. Server queries block the caller, except the callback overload, which schedules the
 * work on a thread pool. All storage and server access use the application context from
 * BaseCommonContext.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.QueryDicsTask;

public final class GetDicsUtil {
    private static final String logTag = GetDicsUtil.class.getSimpleName();

    /**
     * Receives the value fetched from the server, or an empty string when the query yields
     * nothing.
     */
    public interface Callback {
        void queryFromServerFinish(String str);
    }

    private GetDicsUtil() {
    }

    public static String getDicsData(String dicName, String itemName) {
        // 86400000 ms is 24 hours, the default cache lifetime.
        return getDicsData(dicName, itemName, 86400000);
    }

    public static String getDicsData(String dicName) {
        return getDicsData(dicName, 86400000);
    }

    public static String getDicsData(String dicName, String itemName, long cacheTime) {
        // Example: dicName "city" and itemName "x" use the cache key "city_x", the same key that
        // getCache(parent, dicId, cacheTime) builds.
        String key = dicName + "_" + itemName;
        String result = getCache(key, cacheTime);
        // An empty cached value counts as a miss, just like a missing or expired one.
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        result = getDicsDataFormServer(dicName, itemName);
        // Empty results are not cached, so a failed or empty query is retried on the next call.
        if (!TextUtils.isEmpty(result)) {
            saveCache(key, result);
        }
        return result;
    }

    public static String getDicsData(String dicName, long cacheTime) {
        // This overload caches under the bare dicName, so it shares no entries with the item
        // overload.
        String result = getCache(dicName, cacheTime);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        result = getDicsDataFormServer(dicName);
        if (!TextUtils.isEmpty(result)) {
            saveCache(dicName, result);
        }
        return result;
    }

    public static String getDicsDataFormServer(String dicName, String itemName) {
        QueryDicsRequset request = new QueryDicsRequset();
        request.setDicName(dicName);
        request.setItemName(itemName);
        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(getAppContext(), "VirtualCard");
        QueryDicsResponse querycardResult = server.queryDics(request);
        // Only the first item of a response with return code 0 is used; any other outcome yields
        // "" rather than null.
        if (querycardResult != null && querycardResult.getReturnCode() == 0 && querycardResult.dicItems != null && querycardResult.dicItems.size() > 0) {
            DicItem item = querycardResult.dicItems.get(0);
            if (item != null) {
                return item.getValue();
            }
        }
        return "";
    }

    public static void getDicsDataFormServer(String dicName, String itemName, Callback callback) {
        // Schedules a QueryDicsTask on the shared pool and returns at once without a result.
        ThreadPoolManager.getInstance().execute(new QueryDicsTask(dicName, itemName, callback));
    }

    private static void queryFromServerAndNotify(String dicName, String itemName, Callback callback) {
        // Runs the blocking server query on the current thread and hands its result, possibly "",
        // to the callback, which must be non-null.
        callback.queryFromServerFinish(getDicsDataFormServer(dicName, itemName));
    }

    public static Map<String, String> getDicsFromServer(String parent) {
        Map<String, String> ret = new HashMap<>();
        QueryDicsRequset querycardRequest = new QueryDicsRequset();
        querycardRequest.setDicName(parent);
        // A null item name asks for every entry of the dictionary.
        querycardRequest.setItemName(null);
        QueryDicsResponse querycardResult = new WiseCloudVirtualCardServer(getAppContext(), "VirtualCard").queryDics(querycardRequest);
        if (querycardResult != null && querycardResult.getReturnCode() == 0 && querycardResult.dicItems != null) {
            for (DicItem item : querycardResult.dicItems) {
                // The map is keyed by each item's parent, so items sharing a parent overwrite
                // earlier ones and the last one wins.
                ret.put(item.getParent(), item.getValue());
            }
        }
        return ret;
    }

    public static String getDicsDataFormServer(String dicName) {
        QueryDicsRequset querycardRequest = new QueryDicsRequset();
        querycardRequest.setDicName(dicName);
        // Each value is followed by "|", so items "a" and "b" give "a|b|"; a failed query gives
        // "".
        StringBuffer ret = new StringBuffer();
        QueryDicsResponse querycardResult = new WiseCloudVirtualCardServer(getAppContext(), "VirtualCard").queryDics(querycardRequest);
        if (querycardResult != null && querycardResult.getReturnCode() == 0 && querycardResult.dicItems != null && querycardResult.dicItems.size() > 0) {
            for (DicItem item : querycardResult.dicItems) {
                if (item != null) {
                    ret.append(item.getValue());
                    ret.append("|");
                }
            }
        }
        return ret.toString();
    }

    private static Context getAppContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    private static void saveCache(String key, String data) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(data)) {
            Map<String, Object> o = new HashMap<>();
            // The write time in epoch milliseconds is stored beside the value so getCache can
            // judge its age.
            o.put("KEY_CACHE_VALIDATE_TIME", Long.valueOf(System.currentTimeMillis()));
            o.put("KEY_DIC_VALUE", data);
            putCache(key, new JSONObject(o).toString());
        }
    }

    public static String getCache(String key, long cacheTime) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String ret = null;
        String s = readCache(key);
        if (s != null && !s.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // The stored long is read back as text and parsed with a default of 0; a missing
                // key throws JSONException and the method returns null.
                String timeStr = jsonObject.getString("KEY_CACHE_VALIDATE_TIME");
                String dicValue = jsonObject.getString("KEY_DIC_VALUE");
                // Example: with cacheTime 86400000, an entry written 25 hours ago fails this test,
                // so null is returned and the caller refetches; an unparsable time falls back to 0
                // and also looks expired.
                if (System.currentTimeMillis() - StringUtil.parseLong(timeStr, 0) <= cacheTime) {
                    ret = dicValue;
                } else {
                    ret = null;
                }
            } catch (JSONException e) {
                // An unreadable entry is logged and treated as a miss.
                LogC.e(logTag, "GetDicsUtil GetDicsUtil JSONException " + key, false);
            }
        }
        return ret;
    }

    public static String getCache(String parent, String dicId, long cacheTime) {
        return getCache(parent + "_" + dicId, cacheTime);
    }

    private static SharedPreferences getCacheSharedPreferences(Context context) {
        return context.getSharedPreferences("DICS_CACHE_SP", Context.MODE_PRIVATE);
    }

    private static void putCache(String key, String data) {
        SharedPreferences.Editor editor = getCacheSharedPreferences(getAppContext()).edit();
        editor.putString(key, data);
        // commit blocks until the entry is written.
        editor.commit();
    }

    private static String readCache(String key) {
        return getCacheSharedPreferences(getAppContext()).getString(key, null);
    }

    public static void fetchDicsFromServer(String dicName, String itemName, Callback callback) {
        queryFromServerAndNotify(dicName, itemName, callback);
    }
}
