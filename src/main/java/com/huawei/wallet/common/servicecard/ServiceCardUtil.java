/*
 * Helpers for service card dictionary lookups. They build batch request JSON for item names, turn
 * item names into a project id string and persist an item-to-project-id map as JSON in user
 * preferences. They also read typed values out of loosely typed parameter maps.
 * ITEM_PARENT_MAPPING maps project id back to item name. It is filled by both buildProjectIdString
 * and saveItemProjectIds, and getItemParentMap hands out the live map, so entries accumulate
 * across calls. loadItemProjectIds reads back the map that saveItemProjectIds wrote.
 */
package com.huawei.wallet.common.servicecard;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCardUtil {
    public static final String CARD_TYPE_KEY = "cardType";
    public static final String CITY_CODE_KEY = "cityCode";
    public static final String DIC_NAME_KEY = "dicName";
    public static final String HANDLER_KEY = "handler";
    /**
     * Static and never cleared in this class. A later put for the same project id replaces the
     * item name stored for it.
     */
    public static final HashMap<String, String> ITEM_PARENT_MAPPING = new HashMap();
    public static final String ITEM_PROJECT_IDS_MAP_KEY = "itemProjectIDsMap";
    public static final String ITEM_NAME_KEY = "itemName";
    public static final String INTERVAL_TIME_KEY = "intervalTime";
    public static final String IS_FROM_COUNTRY_KEY = "isFromCountry";
    public static final String IS_NEED_QUERY_SERVER_WHEN_SYNC_KEY = "isNeedQueryServerWhenSync";
    public static final String IS_PRE_LOAD_KEY = "isPreLoad";
    public static final String LOG_TAG = "ServiceCard_ServiceCardUtil";
    public static final String MATCH_CARD_TYPE_MODE_KEY = "matchCardTypeMode";
    public static final int REQUEST_CODE = 1001;
    public static final String SERVICE_CARD_DIC = "ServiceCard";
    public static final String SERVICE_KEY = "service";
    public static final String START_TIME_KEY = "startTime";

    /**
     * Joins the project id of each listed item, in list order, each followed by '|'. With map
     * {a:"1", b:"2"} and list [a, b] the result is "1|2|", trailing bar included. With list [a,
     * c], c has no entry, so the result is "". An empty or null map also gives "".
     */
    public static String buildProjectIdString(HashMap<String, String> itemProjectIds, ArrayList<String> itemNameList) {
        StringBuilder projectIdBuffer = new StringBuilder();
        boolean shouldRemove = false;
        if (itemProjectIds != null && itemProjectIds.size() > 0) {
            Set<String> itemProjectIdsKey = itemProjectIds.keySet();
            Iterator<String> itemNameListIterator = itemNameList.iterator();
            while (itemNameListIterator.hasNext()) {
                String itemName = itemNameListIterator.next();
                // A missing key or an empty id only sets the flag, and the loop keeps going. Later
                // items are still recorded in ITEM_PARENT_MAPPING.
                if (!itemProjectIdsKey.contains(itemName) || TextUtils.isEmpty((CharSequence) itemProjectIds.get(itemName))) {
                    shouldRemove = true;
                } else {
                    ITEM_PARENT_MAPPING.put(itemProjectIds.get(itemName), itemName);
                    projectIdBuffer.append(itemProjectIds.get(itemName) + '|');
                }
            }
            // One unmatched item voids the whole string. Mappings added to ITEM_PARENT_MAPPING
            // during the loop remain either way.
            if (shouldRemove) {
                return "";
            }
            return projectIdBuffer.toString();
        }
        return "";
    }

    public static HashMap<String, String> getItemParentMap() {
        return ITEM_PARENT_MAPPING;
    }

    /**
     * Each item name becomes one object {"dicName":"ServiceCard","itemName":name}, in list order.
     * If a JSONException occurs, the array built up to that point is returned.
     */
    public static JSONArray buildBatchDicRequest(ArrayList<String> itemNameList) {
        JSONArray jsonArray = new JSONArray();
        try {
            Iterator iterator = itemNameList.iterator();
            while (iterator.hasNext()) {
                String itemName = (String) iterator.next();
                JSONObject param = new JSONObject();
                param.put("dicName", SERVICE_CARD_DIC);
                param.put("itemName", itemName);
                jsonArray.put(param);
            }
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "assembleBatchDicRequest JSONException", false);
        }
        return jsonArray;
    }

    /**
     * This getter and the three below return a default when params is null, when the key is absent
     * or maps to null, or when the value has another type. The defaults are "", the given default
     * or false, 0, and null.
     */
    public static String getString(String key, HashMap<String, Object> params) {
        if (params == null || params.get(key) == null || !(params.get(key) instanceof String)) {
            return "";
        }
        return (String) params.get(key);
    }

    public static boolean getBoolean(String key, HashMap<String, Object> params) {
        return getBooleanOrDefault(key, params, false);
    }

    public static boolean getBooleanOrDefault(String key, HashMap<String, Object> params, boolean defaultValue) {
        if (params == null || params.get(key) == null || !(params.get(key) instanceof Boolean)) {
            return defaultValue;
        }
        return ((Boolean) params.get(key)).booleanValue();
    }

    public static long getLong(String key, HashMap<String, Object> params) {
        // The value must be a boxed Long exactly. An Integer 5 stored under the key fails the
        // check and yields 0.
        if (params == null || params.get(key) == null || !(params.get(key) instanceof Long)) {
            return 0;
        }
        return ((Long) params.get(key)).longValue();
    }

    public static Handler getHandler(String key, HashMap<String, Object> params) {
        if (params == null || params.get(key) == null || !(params.get(key) instanceof Handler)) {
            return null;
        }
        return (Handler) params.get(key);
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON array. Callers must
     * check for null.
     */
    public static JSONArray parseJsonArray(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONArray(json);
            } catch (JSONException e) {
                LogC.error(LOG_TAG, "getDrawCodeListBySP JsonSyntaxException", false);
            }
        }
        return null;
    }

    public static void saveItemProjectIds(List<DicItem> itemProjectIds) {
        Context context = PayCommonContext.getInstance().getContext();
        // Does nothing when the list is null or empty or no context is available. In that case the
        // previously stored map is left intact.
        if (itemProjectIds != null && itemProjectIds.size() != 0 && context != null) {
            List<String> parentList = new ArrayList();
            HashMap<String, String> parentValues = new HashMap();
            for (DicItem dicItem : itemProjectIds) {
                // Only the first DicItem for each parent is kept. For items (p, "1") then (p,
                // "2"), p maps to "1" and "2" is never put into ITEM_PARENT_MAPPING.
                if (!parentList.contains(dicItem.getParent())) {
                    parentValues.put(dicItem.getParent(), dicItem.getValue());
                    ITEM_PARENT_MAPPING.put(dicItem.getValue(), dicItem.getParent());
                    parentList.add(dicItem.getParent());
                }
            }
            // Replaces the whole stored map with this call's parent-to-value pairs.
            UserCenterPreferences.getInstance(context).putString(ITEM_PROJECT_IDS_MAP_KEY, new Gson().toJson((Object)parentValues));
        }
    }

    public static HashMap<String, String> loadItemProjectIds() {
        String itemProjectIdJsonStr = UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).getString(ITEM_PROJECT_IDS_MAP_KEY, "");
        HashMap<String, String> itemProjectIdsMap = new HashMap();
        if (TextUtils.isEmpty(itemProjectIdJsonStr)) {
            return itemProjectIdsMap;
        }
        try {
            // The TypeToken makes Gson build a HashMap<String, String>, the same shape
            // saveItemProjectIds wrote.
            itemProjectIdsMap = (HashMap) new Gson().fromJson(itemProjectIdJsonStr, new TypeToken<HashMap<String, String>>() {}.getType());
        } catch (JsonSyntaxException e) {
            LogC.error(LOG_TAG, "getDataListFromJson JsonSyntaxException", false);
            // The assignment above did not happen, so the still-empty map is returned.
            itemProjectIdsMap.clear();
        }
        return itemProjectIdsMap;
    }
}
