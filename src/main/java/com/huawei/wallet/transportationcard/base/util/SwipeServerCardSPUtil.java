/*
 * Caches several server-provided lists of card entries in BasePreferences, each under its own data
 * key with a companion key that holds the save date. Every save method goes through saveCards,
 * which joins the entries into a JSON array string and stamps today's date. Every get method reads
 * both keys and goes through parseCardsIfToday, which returns the entries only when the stamp
 * matches the current date. A cache is therefore valid only on the calendar day it was written, as
 * judged by the device's default time zone.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SwipeServerCardSPUtil {
    public static final String KEY_BONUS_CONFIG = "traffic_bonus_config_key";
    public static final String KEY_BONUS_CONFIG_TIME = "save_traffic_bonus_config_time_key";
    public static final String KEY_SWIPE_CARD_CONFIG = "traffic_swipe_card_config_key";
    public static final String KEY_SWIPE_CARD_CONFIG_TIME = "save_traffic_swipe_card_config_time_key";
    public static final String KEY_SWIPE_DONE_CONFIG = "traffic_swipe_done_config_key";
    public static final String KEY_SWIPE_DONE_CONFIG_TIME = "traffic_swipe_done_config_time_key";
    public static final String KEY_SWIPE_IM_CONFIG = " traffic_swipe_IM_config_key";
    public static final String KEY_SWIPE_IM_CONFIG_TIME = " traffic_swipe_IM_config_time_key";
    public static final String KEY_SWIPE_RIDE_CODE_CONFIG = "traffic_swipe_ride_code_config_key";
    public static final String KEY_SWIPE_RIDE_CODE_CONFIG_TIME = "save_traffic_swipe_ride_code_config_time_key";
    public static final String TAG = "SwipeServerCardSPUtil";
    public static final String KEY_SWIPE_MARKET_SERVER = "traffic_swipe_market_server_key";
    public static final String KEY_SWIPE_MARKET_SERVER_TIME = "save_traffic_swipe_market_server_time_key";

    /**
     * Missing keys read as "", which yields an empty list.
     */
    public static List<String> getBonusCards(Context context) {
        return parseCardsIfToday(BasePreferences.getInstance(context).getString(KEY_BONUS_CONFIG, ""), BasePreferences.getInstance(context).getString(KEY_BONUS_CONFIG_TIME, ""));
    }

    public static List<String> getSwipeDoneCards(Context context) {
        return parseCardsIfToday(BasePreferences.getInstance(context).getString(KEY_SWIPE_DONE_CONFIG, ""), BasePreferences.getInstance(context).getString(KEY_SWIPE_DONE_CONFIG_TIME, ""));
    }

    public static List<String> getSwipeCards(Context context) {
        return parseCardsIfToday(BasePreferences.getInstance(context).getString(KEY_SWIPE_CARD_CONFIG, ""), BasePreferences.getInstance(context).getString(KEY_SWIPE_CARD_CONFIG_TIME, ""));
    }

    public static List<String> getSwipeImCards(Context context) {
        return parseCardsIfToday(BasePreferences.getInstance(context).getString(KEY_SWIPE_IM_CONFIG, ""), BasePreferences.getInstance(context).getString(KEY_SWIPE_IM_CONFIG_TIME, ""));
    }

    public static List<String> getSwipeRideCodeCards(Context context) {
        return parseCardsIfToday(BasePreferences.getInstance(context).getString(KEY_SWIPE_RIDE_CODE_CONFIG, ""), BasePreferences.getInstance(context).getString(KEY_SWIPE_RIDE_CODE_CONFIG_TIME, ""));
    }

    public static List<String> getSwipeMarketServerCards(Context context) {
        return parseCardsIfToday(BasePreferences.getInstance(context).getString(KEY_SWIPE_MARKET_SERVER, ""), BasePreferences.getInstance(context).getString(KEY_SWIPE_MARKET_SERVER_TIME, ""));
    }

    // Cached entries are only returned when they were saved today.
    public static List<String> parseCardsIfToday(String cardsJson, String savedDate) {
        // A new formatter is built per call, so no SimpleDateFormat, which is not thread-safe, is
        // shared.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        List<String> arrayList = new ArrayList<>();
        // Both conditions must hold: the array string is non-empty and the stored date string
        // equals today's in yyyy-MM-dd form, so data saved on an earlier day reads as an empty
        // list.
        if (!StringUtil.isEmpty(cardsJson, true) && TextUtils.equals(savedDate, dateFormat.format(new Date()))) {
            try {
                JSONArray jSONArray = new JSONArray(cardsJson);
                for (int i = 0; i < jSONArray.length(); i++) {
                    // Each element must be a JSON object; it is re-serialized by toString rather
                    // than returned as the stored characters.
                    arrayList.add(jSONArray.getJSONObject(i).toString());
                }
            } catch (JSONException e) {
                // On a parse error, the entries added before the failing element are kept and
                // returned.
                LogC.infoWithFlag(TAG, "getSwipeServiceCardSP parse json failed", false);
            }
        }
        // Never returns null; the result is a new, modifiable list.
        return arrayList;
    }

    public static void saveBonusCards(Context context, List<String> list) {
        saveCards(context, list, KEY_BONUS_CONFIG, KEY_BONUS_CONFIG_TIME);
    }

    public static void saveSwipeDoneCards(Context context, List<String> list) {
        saveCards(context, list, KEY_SWIPE_DONE_CONFIG, KEY_SWIPE_DONE_CONFIG_TIME);
    }

    public static void saveSwipeCards(Context context, List<String> list) {
        saveCards(context, list, KEY_SWIPE_CARD_CONFIG, KEY_SWIPE_CARD_CONFIG_TIME);
    }

    public static void saveSwipeImCards(Context context, List<String> list) {
        saveCards(context, list, KEY_SWIPE_IM_CONFIG, KEY_SWIPE_IM_CONFIG_TIME);
    }

    public static void saveSwipeRideCodeCards(Context context, List<String> list) {
        saveCards(context, list, KEY_SWIPE_RIDE_CODE_CONFIG, KEY_SWIPE_RIDE_CODE_CONFIG_TIME);
    }

    // Stores the entries as a JSON array together with today's date.
    public static void saveCards(Context context, List<String> list, String dataKey, String timeKey) {
        // An empty or null list writes nothing, so the previous cache and its date stay in place.
        if (ListUtils.isEmpty(list)) {
            LogC.infoWithFlag(TAG, "setSwipeServiceCardSP list is empty", false);
            return;
        }
        // Entries are appended as raw text, so each must already be a JSON object string for
        // parseCardsIfToday to read it back.
        StringBuilder sb = new StringBuilder("[");
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            sb.append(",");
        }
        // Swaps the trailing comma for the closing bracket, e.g. entries "{a}" and "{b}" build
        // "[{a},{b}," and then "[{a},{b}]". The empty-list check above keeps this from removing
        // the opening bracket.
        sb.replace(sb.length() - 1, sb.length(), "]");
        BasePreferences.getInstance(context).putString(dataKey, sb.toString());
        // The date is written after the data, with the same yyyy-MM-dd pattern that
        // parseCardsIfToday compares against.
        BasePreferences.getInstance(context).putString(timeKey, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    public static void saveSwipeMarketServerCards(Context context, List<String> list) {
        saveCards(context, list, KEY_SWIPE_MARKET_SERVER, KEY_SWIPE_MARKET_SERVER_TIME);
    }
}
