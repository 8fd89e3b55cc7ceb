/*
 * Looks up a per-pass-type setting in a JSON array that is fetched from a remote dictionary
 * service and cached for one day. getDefaultCardData reads the last fetch time from
 * NFCPreferences. When that time is stale it fetches through syncDefaultCard. Otherwise it parses
 * the cached string from UserCenterPreferences, and fetches only if that string is empty. The
 * cached string and its timestamp sit in two different preference stores, and both are written
 * only after a non-empty response. An empty string is returned whenever nothing matches or no data
 * is available.
 */
package com.huawei.wallet.pass.oversea.loyalty.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultCardUtil {

    private static final String TAG = "oversea_DefaultCardUtil";
    private static final String DEFAULT_CARD_CONTANTS = "default_card_contants";
    private static final String DEFAULT_CARD_CONTANTS_TIME = "default_card_contants_time";
    /**
     * 86,400,000 ms, which still fits in an int.
     */
    private static final int ONE_DAY_MS = 24 * 60 * 60 * 1000;

    /**
     * Returns the value under key from the first array element whose "type" equals passType. The
     * stale path returns the fetch result as it is, so an empty response gives "" even if an older
     * cached list exists.
     */
    public static String getDefaultCardData(Context context, String passType, String key) {
        LogC.i(TAG, "isWhiteUrlByMembership enter", false);
        // The default of 0 makes the first call on any real clock count as stale.
        long lastDicsTime = NFCPreferences.getInstance(context)
            .getLong(DEFAULT_CARD_CONTANTS_TIME, 0L);
        long current = System.currentTimeMillis();
        if (!isWithinOneDay(lastDicsTime, current)) {
            String syncResult = syncDefaultCard(context, passType, key);
            LogC.i(TAG, "isWhiteUrlByMembership enter syncResult=" + syncResult, false);
            return syncResult;
        }
        String urlListStr = UserCenterPreferences.getInstance(context)
            .getValue(DEFAULT_CARD_CONTANTS, "");
        if (!TextUtils.isEmpty(urlListStr)) {
            return analysisData(passType, key, urlListStr);
        }
        // A fresh timestamp with an empty cached string still triggers a fetch.
        return syncDefaultCard(context, passType, key);
    }

    /**
     * The query runs synchronously, so the caller blocks until the dictionary service answers.
     */
    private static String syncDefaultCard(Context context, String passType, String key) {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("WalletWalletBase");
        request.setItemName("DefaultCardContants");
        String defaultCardData = PortDicsManager.getInstance(context).syncQueryDics(request);
        // An empty response leaves the old cache and timestamp untouched, so the next call tries
        // again.
        if (!TextUtils.isEmpty(defaultCardData)) {
            UserCenterPreferences.getInstance(context).setValue(DEFAULT_CARD_CONTANTS, defaultCardData);
            NFCPreferences.getInstance(context)
                .putLong(DEFAULT_CARD_CONTANTS_TIME, System.currentTimeMillis());
            return analysisData(passType, key, defaultCardData);
        }
        return "";
    }

    /**
     * Malformed JSON is treated as an empty array, which yields "". Example: with
     * [{"type":"a","k":"x"},{"type":"b","k":"y"}], passType "b" and key "k" give "y".
     */
    private static String analysisData(String passType, String key, String defaultCardData) {
        LogC.i(TAG, "analysisData enter", false);
        List<JSONObject> jasonObjlist = new ArrayList<>();
        JSONArray mJsonArray = null;
        try {
            mJsonArray = new JSONArray(defaultCardData);
        } catch (JSONException e) {
            LogC.i(TAG, "analysisData JSONException", false);
            mJsonArray = new JSONArray();
        }
        for (int i = 0; i < mJsonArray.length(); i++) {
            jasonObjlist.add(mJsonArray.optJSONObject(i));
        }
        for (JSONObject obj : jasonObjlist) {
            try {
                // getString throws if "type" or key is absent; the catch below skips only that
                // element. A matching element with an empty value also lets the search go on to
                // later elements of the same type.
                String data = obj.getString("type");
                if (data.equals(passType)) {
                    String value = obj.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }
            } catch (JSONException e) {
                LogC.e(TAG, "analysisData JSONException", false);
            } catch (NumberFormatException e) {
                LogC.e(TAG, "analysisData NumberFormatException", false);
            }
        }
        return "";
    }

    /**
     * Because of abs, a stored time more than a day in the future also counts as stale. Example:
     * last 1,000 and current 86,401,000 differ by exactly 86,400,000, which is not less, so the
     * result is stale.
     */
    private static boolean isWithinOneDay(long last, long current) {
        return Math.abs(current - last) < ONE_DAY_MS;
    }

}
