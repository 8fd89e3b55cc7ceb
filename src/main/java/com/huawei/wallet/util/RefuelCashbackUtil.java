/*
 * Reads a dictionary value to decide which refuel-cashback payment type is active, and caches
 * refuel-cashback product ids and jump links in preferences. getCashType checks a JSON array of
 * pass groups, harmony first and then aggregate, and gates each on a minimum app version code.
 * loadRefuelDic queries the "RefuelDic" dictionary asynchronously, and its callback parses the
 * JSON and stores the "productIds" array and the "swipeJumpLinks" object. The getters read those
 * stored strings back, giving an empty list or an empty object when nothing usable is stored.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油返现相关的工具类
 */
public class RefuelCashbackUtil {
    public static final String TAG = RefuelCashbackUtil.class.getSimpleName();

    public static final String DIC_NAME = "RefuelDic";

    public static final String FILTER_CONDITION = "RefuelFilterCondition";

    /**
     * Values returned by getCashType: "0" means neither group applies, "1" aggregate, "2" harmony.
     */
    public static final String CASH_TYPE_NONE = "0";

    public static final String CASH_TYPE_AGGREGATE = "1";

    public static final String CASH_TYPE_HARMONY = "2";

    /**
     * passGroup names looked up in the controlPassGroup dictionary array.
     */
    public static final String PASS_GROUP_AGGREGATE = "refuel_aggregate_cashier";

    public static final String PASS_GROUP_HARMONY = "refuel_harmony_cashier";

    /**
     * Returns true when no entry names the group, or when the JSON fails to parse, so an absent
     * group counts as valid.
     */
    public static boolean isPassGroupVersionValid(String allDictionaryData, String checkPassGroup) {
        try {
            JSONArray listDic = new JSONArray(allDictionaryData);

            // Stops at the first matching entry, so a duplicate passGroup later in the array is
            // ignored.
            for (int i = 0; i < listDic.length(); i++) {
                JSONObject temp = (JSONObject)listDic.get(i);
                // An entry without "passGroup" throws JSONException, which ends the scan and
                // yields true.
                String passGroup = temp.getString("passGroup");
                if (!TextUtils.isEmpty(passGroup) && passGroup.equals(checkPassGroup)) {
                    //匹配版本
                    return checkPackageVersionCode(temp);
                }
            }
        } catch (JSONException e) {
            LogC.warn(TAG, "checkCashTypeVersion jsonData JSONException", false);
        }

        return true;
    }

    /**
     * Returns false only when "versionCode" parses as an int greater than the running app's
     * version code.
     */
    public static boolean checkPackageVersionCode(JSONObject temp) {
        // Stays true for a missing key, an empty value or a non-numeric value.
        boolean testResult = true;
        int currentVersion = PackageUtil.getVersionCode(BaseCommonContext.getInstance()
                .getContext());
        String versionCode;
        try {
            versionCode = temp.getString("versionCode");
            if (TextUtils.isEmpty(versionCode)) {
                return testResult;
            }
            // With the app at 1200, a value of "1300" gives false and "1100" gives true.
            int version = Integer.parseInt(versionCode);
            LogC.info(TAG, "currentVersion= " + currentVersion + ", versionCode= " + versionCode);
            if (currentVersion < version) {
                testResult = false;
            }
        } catch (JSONException e) {
            LogC.warn(TAG, "checkPackageVersionCode temp JSONException", false);
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "checkPackageVersionCode NumberFormatException", false);
        }

        return testResult;
    }

    /**
     * 获得加油返现功能整体控制的 CashType
     */
    public static String getCashType() {
        // A missing dictionary value reads as the empty default, and harmony is then returned.
        String allDictionaryData = GetDicUtil.getDicItemValue("WalletWalletBase", "controlPassGroup", "");
        if (TextUtils.isEmpty(allDictionaryData)) {
            LogC.warn(TAG, "getCashType allDictionaryData is empty", false);
            return CASH_TYPE_HARMONY;
        }

        // Harmony wins whenever it is valid, including when the array has no harmony entry at all.
        if (isPassGroupVersionValid(allDictionaryData, PASS_GROUP_HARMONY)) {
            return CASH_TYPE_HARMONY;
        }

        // Reached only when the harmony entry exists and needs a newer app; for example, harmony
        // at "9999" with an aggregate entry that has no versionCode returns "1".
        if (isPassGroupVersionValid(allDictionaryData, PASS_GROUP_AGGREGATE)) {
            return CASH_TYPE_AGGREGATE;
        }

        return CASH_TYPE_NONE;
    }

    /**
     * Returns an empty list when nothing is stored, because new JSONArray("") throws
     * JSONException, which is caught.
     */
    public static List<String> getRefuelCashbackCardProductIds(Context context) {
        LogC.info(TAG, "getRefuelCashbackCardProductIds is begin");
        // A null context falls back to the shared application context.
        if (null == context) {
            context = PayCommonContext.getInstance().getContext();
        }
        String strProductIds = UserCenterPreferences.getInstance(context)
                .getString("refuel_cashback_card_productIds", "");
        List<String> productIdList = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(strProductIds);
            if (jsonArray.length() == 0) {
                LogC.info(TAG, "getRefuelCashbackCardProductIds, jsonArray is null");
                return productIdList;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is expected to be a string; if a JSON error occurs partway, the ids
                // added so far are returned.
                productIdList.add((String)jsonArray.get(i));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "getRefuelCashbackCardProductIds parse json error：");
        }

        return productIdList;
    }

    /**
     * Never returns null: a missing or unparsable value gives a new empty JSONObject.
     */
    public static JSONObject getRefuelCashbackSwipeJumpLinks(Context context) {
        LogC.info(TAG, "getRefuelCashbackCardProductIds is begin");
        if (null == context) {
            context = PayCommonContext.getInstance().getContext();
        }
        String jumpLinks = UserCenterPreferences.getInstance(context).getString("refuel_cashback_card_swipe_jump_links", "");
        JSONObject jsonObj;
        try {
            if (TextUtils.isEmpty(jumpLinks)) {
                return new JSONObject();
            }
            jsonObj = new JSONObject(jumpLinks);
        } catch (JSONException e) {
            LogC.e(TAG, "getRefuelCashbackSwipeJumpLinks parse json error：");
            return new JSONObject();
        }

        return jsonObj;
    }

    /**
     * 请求 加油返现 产品ids 信息
     *
     * @param context 上下文对象
     */
    public static void requestRefuelCashbackCardProductIdsData(Context context, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            LogC.warn(TAG, "requestRefuelCashbackCardProductIdsData, jsonStr is null", false);
            return;
        }

        LogC.info(TAG, "requestRefuelCashbackCardProductIdsData, jsonStr: ");
        // Callback entry from loadRefuelDic; an empty dictionary result changes nothing in
        // storage.
        parseQueryRefuelCashbackDicData(context, jsonStr);
    }

    /**
     * 解析加油返现字典
     * @param context 上下文
     * @param json 字典数据
     */
    public static void parseQueryRefuelCashbackDicData(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            LogC.e(TAG, "parseQueryRefuelCashbackDicData, json is empty");
            return;
        }

        JSONObject jsonObject;
        try {
            // Only building the object can throw here, since the store methods use opt lookups;
            // product ids are stored before jump links.
            jsonObject = new JSONObject(json);
            storeRefuelCashbackCardProductIds(context, jsonObject);
            storeRefuelCashbackSwipeJumpLinks(context, jsonObject);
        } catch (JSONException e) {
            LogC.warn(TAG, "parseQueryRefuelCashbackDicData RefuelDic JSONException ", false);
        }
    }

    /**
     * The context is captured when the query starts, and the parse-and-store work runs when the
     * dictionary query calls back.
     */
    public static void loadRefuelDic() {
        final Context context = PayCommonContext.getInstance().getContext();
        GetDicUtil.queryDicAsync(DIC_NAME, FILTER_CONDITION,
                jsonStr -> requestRefuelCashbackCardProductIdsData(context, jsonStr));
    }

    /**
     * 存储ProductIds字段
     * @param context 上下文对象
     * @param jsonObject 字典json数据
     */
    public static void storeRefuelCashbackCardProductIds(Context context, JSONObject jsonObject) {
        LogC.info(TAG, "storeRefuelCashbackCardProductIds is begin");
        if (jsonObject == null) {
            LogC.info(TAG, "storeRefuelCashbackCardProductIds, jsonObject is null");
            return;
        }

        // An absent or empty array returns without writing, so previously stored ids are kept.
        JSONArray productArray = jsonObject.optJSONArray("productIds");
        if (productArray == null || productArray.length() == 0) {
            LogC.info(TAG, "storeRefuelCashbackCardProductIds, productArray is null");
            return;
        }

        if (null == context) {
            context = PayCommonContext.getInstance().getContext();
        }
        // Stored as array text, which getRefuelCashbackCardProductIds parses back.
        UserCenterPreferences.getInstance(context).putString("refuel_cashback_card_productIds", productArray.toString());
    }

    /**
     * 存储SwipeJumpLinks字段
     * @param context 上下文对象
     * @param jsonObject 字典json数据
     */
    public static void storeRefuelCashbackSwipeJumpLinks(Context context, JSONObject jsonObject) {
        LogC.info(TAG, "storeRefuelCashbackSwipeJumpLinks is begin");
        if (jsonObject == null) {
            LogC.info(TAG, "storeRefuelCashbackSwipeJumpLinks, jsonObject is null");
            return;
        }

        // An absent or non-object "swipeJumpLinks" leaves the earlier stored links in place.
        JSONObject swipeJsonObject = jsonObject.optJSONObject("swipeJumpLinks");
        if (swipeJsonObject == null) {
            LogC.info(TAG, "storeRefuelCashbackSwipeJumpLinks, swipeJsonObject is null");
            return;
        }

        if (null == context) {
            context = PayCommonContext.getInstance().getContext();
        }
        // Stored as object text, which getRefuelCashbackSwipeJumpLinks parses back.
        UserCenterPreferences.getInstance(context).putString("refuel_cashback_card_swipe_jump_links", swipeJsonObject.toString());
    }
}
