/*
 * Caches three lists of card config strings in shared preferences, each paired with a date key so
 * that a list is returned only on the day it was saved. Setters join the strings into one JSON
 * array text and stamp today's yyyy-MM-dd date. Getters read both keys and pass them to
 * parseCardList, which checks the date and splits the array back into one string per JSON object.
 * Each item must be JSON object text itself, or parsing stops at that item.
 */
package com.huawei.wallet.cardart.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SwipeServerCardSPUtil {

    public static final String logTag = "SwipeServerCardSPUtil";

    public static final String cardConfigKey = "traffic_swipe_card_config_key";

    public static final String doneConfigKey = "traffic_swipe_done_config_key";

    /**
     * This key text begins with a space, as does imConfigTimeKey. Reads and writes both use these
     * constants, so they match.
     */
    public static final String imConfigKey = " traffic_swipe_IM_config_key";

    public static final String doneConfigTimeKey = "traffic_swipe_done_config_time_key";

    public static final String cardConfigTimeKey = "save_traffic_swipe_card_config_time_key";

    public static final String imConfigTimeKey = " traffic_swipe_IM_config_time_key";

    /**
     * get traffic_swipe_done_config_key string From sp
     *
     * @param context context
     * @return traffic swipe done config list string
     */
    public static List<String> getDoneCardList(Context context) {
        String allCardsJson = BasePreferences.getInstance(context).getString(doneConfigKey, "");
        String time = BasePreferences.getInstance(context).getString(doneConfigTimeKey, "");
        List<String> cardIdList = parseCardList(allCardsJson, time);
        return cardIdList;
    }

    /**
     * get traffic_swipe_card_config_key string From sp
     *
     * @param context context
     * @return traffic swipe card config list string
     */
    public static List<String> getCardConfigList(Context context) {
        String allCardsJson = BasePreferences.getInstance(context).getString(cardConfigKey, "");
        String time = BasePreferences.getInstance(context).getString(cardConfigTimeKey, "");
        List<String> cardIdList = parseCardList(allCardsJson, time);
        return cardIdList;
    }

    /**
     * get traffic_swipe_IM_config_key string From sp
     *
     * @param context context
     * @return traffic swipe IM config list string
     */
    public static List<String> getImCardList(Context context) {
        String allCardsJson = BasePreferences.getInstance(context).getString(imConfigKey, "");
        String time = BasePreferences.getInstance(context).getString(imConfigTimeKey, "");
        List<String> cardIdList = parseCardList(allCardsJson, time);
        return cardIdList;
    }

    /**
     * Returns an empty list when the text is empty or the saved date is not today in the default
     * time zone, so lists expire at midnight. On a JSON error, the items read before the failing
     * one are kept. Each item is re-serialized by JSONObject.toString, so its text may differ in
     * spacing from what was saved.
     */
    public static List<String> parseCardList(String allCardsJson, String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        List<String> cardIdList = new ArrayList<>();
        if (!StringUtil.isEmpty(allCardsJson, true)
                && TextUtils.equals(time, df.format(new Date()))) {
            try {
                JSONArray cardsArrayJson = new JSONArray(allCardsJson);
                for (int i = 0; i < cardsArrayJson.length(); i++) {
                    cardIdList.add(cardsArrayJson.getJSONObject(i).toString());
                }
            } catch (JSONException e) {
                LogC.logInfo(logTag, "getSwipeServiceCardSP parse json failed", false);
            }
        }
        return cardIdList;
    }

    /**
     * set card to traffic_swipe_done_config_key string to sp
     *
     * @param context  context
     * @param cardList card to set
     */
    public static void setDoneCardList(Context context, List<String> cardList) {
        saveCardList(context, cardList, doneConfigKey, doneConfigTimeKey);
    }

    /**
     * set card to traffic_swipe_card_config_key string to sp
     *
     * @param context  context
     * @param cardList card to set
     */
    public static void setCardConfigList(Context context, List<String> cardList) {
        saveCardList(context, cardList, cardConfigKey, cardConfigTimeKey);
    }

    /**
     * set card to traffic_swipe_IM_config_key string to sp
     *
     * @param context  context
     * @param cardList card to set
     */
    public static void setImCardList(Context context, List<String> cardList) {
        saveCardList(context, cardList, imConfigKey, imConfigTimeKey);
    }

    public static void saveCardList(Context context, List<String> cardList, String configKey, String configTimeKey) {
        // Null or empty lists are not written, so the previous value and its date stay as they
        // were.
        if (ListUtils.isEmpty(cardList)) {
            LogC.logInfo(logTag, "setSwipeServiceCardSP list is empty", false);
            return;
        }

        // Items are inserted as they are, without quoting, so each must be valid JSON. For
        // example, the items {"id":1} and {"id":2} give the text [{"id":1},{"id":2}].
        StringBuilder sb = new StringBuilder("[");
        for (String id : cardList) {
            sb.append(id).append(",");
        }
        // The list is non-empty here, so there is always a trailing comma to replace.
        sb.replace(sb.length() - 1, sb.length(), "]"); // replace 前闭后开，替换最后一个逗号
        String value = sb.toString();
        BasePreferences.getInstance(context).putString2(configKey, value);
        // The date is written in the same pattern that parseCardList compares against today.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        BasePreferences.getInstance(context).putString2(configTimeKey, df.format(new Date()));
    }
}
