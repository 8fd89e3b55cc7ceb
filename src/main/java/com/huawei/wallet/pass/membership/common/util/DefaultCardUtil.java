/*
 * Looks up one value from a default-card dictionary (name "WalletWalletBase", item
 * "DefaultCardContants") and caches it locally for up to a day. getCachedValue is the entry point.
 * It checks the fetch timestamp and reads the cached JSON, or calls syncDefaultCardData, which
 * blocks while it fetches the dictionary and stores both the content and the fetch time.
 * analysisData then picks the value out of the JSON array. The content and the timestamp are kept
 * in two different preference stores, UserCenterPreferences and NFCPreferences, so both keys must
 * be written together for the cache to be read.
 */
package com.huawei.wallet.pass.membership.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultCardUtil {
    public static final String logTag = "oversea_DefaultCardUtil";
    public static final String dicName = "WalletWalletBase";
    public static final String dicItemName = "DefaultCardContants";
    public static final String cacheKey = "default_card_contants";
    public static final String cacheTimeKey = "default_card_contants_time";
    public static final String typeKey = "type";
    /**
     * 86,400,000 ms; isWithinOneDay compares against this limit.
     */
    public static final long oneDayMillis = 24 * 60 * 60 * 1000;


    /**
     * 解析缓存
     *
     * @param cardType 卡类型
     * @param cardFlag 标志位
     * @param cacheStr 缓存json串
     * @return String
     */
    public static String analysisData(String cardType, String cardFlag, String cacheStr) {
        LogC.infoWithFlag(logTag, "analysisData enter", false);
        List<JSONObject> jsonObjectlist = new ArrayList<>();
        JSONArray jsonArray;
        try {
            // A parse failure falls back to an empty array, so the loop below finds nothing and
            // the method returns "".
            jsonArray = new JSONArray(cacheStr);
        } catch (JSONException ex) {
            LogC.infoWithFlag(logTag, "analysisData JSONException", false);
            jsonArray = new JSONArray();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObjectlist.add(jsonArray.optJSONObject(i));
        }
        for (JSONObject jsonObject : jsonObjectlist) {
            try {
                // Returns the first entry whose "type" equals cardType and whose cardFlag value is
                // non-empty. For example, for [{"type":"a","x":""},{"type":"a","x":"v"}] with
                // cardType "a" and flag "x", the first entry is skipped because its value is
                // empty, and "v" is returned. An entry missing either key throws JSONException,
                // which is logged, and the loop moves on.
                if (jsonObject.getString(typeKey).equals(cardType) && !TextUtils.isEmpty(jsonObject.getString(cardFlag))) {
                    return jsonObject.getString(cardFlag);
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(logTag, "analysisData JSONException", false);
            } catch (NumberFormatException e) {
                LogC.errorWithFlagRaw(logTag, "analysisData NumberFormatException", false);
            }
        }
        return "";
    }


    /**
     * 同步请求接口之后解析数据
     *
     * @param cardType 卡类型
     * @param cardFlag 标志位
     * @param context  context
     * @return 数据json
     */
    public static String syncDefaultCardData(Context context, String cardType, String cardFlag) {
        QueryDicsRequset dicsRequest = new DefaultQueryDicsRequest();
        dicsRequest.setDicName(dicName);
        dicsRequest.setItemName(dicItemName);
        // A blocking call, so callers must not run this on the UI thread.
        String dicContent = GetDicUtil.getDicDataSync(dicsRequest.getDicName(), dicsRequest.getItemName());
        // Only non-empty content updates the cache and the timestamp. An empty fetch leaves the
        // old cache and time untouched and returns "".
        if (!TextUtils.isEmpty(dicContent)) {
            UserCenterPreferences.getInstance(context).putString(cacheKey, dicContent);
            NFCPreferences.getInstance(context).putLong(cacheTimeKey, System.currentTimeMillis());
            return analysisData(cardType, cardFlag, dicContent);
        }
        return "";
    }

    /**
     * 取缓存数据
     *
     * @param cardType 卡类型
     * @param cardFlag 标志位
     * @param context  context
     * @return 节点数据
     */
    public static String getCachedValue(Context context, String cardType, String cardFlag) {
        LogC.infoWithFlag(logTag, "isWhiteUrlByMembership enter", false);
        // With no stored time the default is 0, which is never within a day of now, so the first
        // call always syncs.
        long checkTimeMillis = NFCPreferences.getInstance(context).getLong(cacheTimeKey, 0);
        long currentTimeMillis = System.currentTimeMillis();
        // When the cache is stale, the sync result is returned as is, even when it is "". The old
        // cached JSON is not used as a fallback.
        if (!isWithinOneDay(checkTimeMillis, currentTimeMillis)) {
            String syncResult = syncDefaultCardData(context, cardType, cardFlag);
            LogC.infoWithFlag(logTag, "isWhiteUrlByMembership enter syncResult=" + syncResult, false);
            return syncResult;
        }
        String cacheValue = UserCenterPreferences.getInstance(context).getString(cacheKey, "");
        if (!TextUtils.isEmpty(cacheValue)) {
            return analysisData(cardType, cardFlag, cacheValue);
        } else {
            // A fresh timestamp with an empty cached string still forces a network sync.
            return syncDefaultCardData(context, cardType, cardFlag);
        }
    }

    /**
     * 时间差距是否在一天内
     *
     * @param checkTimeMillis   缓存时间
     * @param currentTimeMillis 当前时间
     * @return boolean
     */
    public static boolean isWithinOneDay(long checkTimeMillis, long currentTimeMillis) {
        // The absolute difference means a stored time up to a day in the future also counts as
        // fresh. The comparison is strict: 23 h apart gives true, while exactly 24 h or 25 h apart
        // gives false.
        return Math.abs(currentTimeMillis - checkTimeMillis) < oneDayMillis;
    }

}
