/*
 * Turns an activity query into per-card welfare data and picks labels and welfare entries for one
 * card. queryActivities requests type-10 activities, and handleQueryResponse passes the items
 * through filterActivities. That step keeps only type-10 items with a non-empty textCollection and
 * cardId, and parses each textCollection JSON into labels, up to two welfare entries and a
 * priority. The result is sorted and handed to the callback, which gets null on failure or when
 * nothing is kept. Callers then pass that list and a card id to getTagList or getWelfareList,
 * which each return at most MAX_WELFARE_COUNT items from beans whose cardId is "all" or contains
 * the id.
 */
package com.huawei.wallet.transportationridecode.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationridecode.bean.WelfareActivityInfoBean;
import com.huawei.wallet.transportationridecode.bean.WelfareInfoBean;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeQueryWelfareUtil {
    /**
     * Used twice: as the type string "10" sent in queryActivities, and as the only item type that
     * filterActivities keeps.
     */
    public static final int ACTIVITY_TYPE = 10;

    /**
     * Upper bound on how many tags or welfare entries getTagList and getWelfareList return for one
     * card.
     */
    public static final int MAX_WELFARE_COUNT = 2;

    /**
     * A bean cardId equal to this value matches every card id in getTagList and getWelfareList.
     */
    public static final String ALL_CARDS = "all";

    public static final String TAG = "RideCodeQueryWelfareUtil";

    /**
     * Fallback priority when an item has no attributes, no priority value, or a value that
     * parseInt rejects.
     */
    public static final int DEFAULT_PRIORITY = Integer.MAX_VALUE;

    /**
     * 回调接口
     */
    public interface QueryActivitiesCallback {
        /**
         * 查询返回结果
         *
         * @param list 卡片列表
         */
        void onActivitiesResult(List<WelfareActivityInfoBean> list);
    }

    /**
     * Each helper parses textCollection on its own, so a JSON error in one leaves the fields
     * already set by the others in place.
     */
    public static void fillActivityInfo(WelfareActivityInfoBean bean, ActivitiesItem item,
                                         String textCollection) {
        bean.setPriority(getActivityPriority(item));
        addOpenCardLable(textCollection, bean);
        addWelfareInfo(textCollection, bean);
    }

    /**
     * Splits openCardLable on commas and keeps only the first two parts. For example, "A,B,C"
     * gives first "A", second "B", and "C" is dropped. "A," splits to just ["A"] because split
     * drops trailing empties, and ",B" gives first "" and second "B".
     */
    public static void addOpenCardLable(String textCollection, WelfareActivityInfoBean bean) {
        try {
            JSONObject json = new JSONObject(textCollection);
            if (!json.has("openCardLable")) {
                return;
            }
            String openCardLable = json.get("openCardLable").toString();
            if (StringUtil.isEmpty(openCardLable, true)) {
                return;
            }
            if (openCardLable.contains(",")) {
                String[] split = openCardLable.split(",");
                if (split.length > 0) {
                    bean.setFirstLabel(split[0]);
                }
                if (split.length > 1) {
                    bean.setSecondLabel(split[1]);
                }
            } else {
                bean.setFirstLabel(openCardLable);
            }
        } catch (JSONException e) {
            // On malformed JSON the labels stay as they were and only an error is logged.
            LogC.e(TAG, new StringBuilder().append("addOpenCardLabel JSONException").toString());
        }
    }

    /**
     * Re-parses the value's toString() as a JSONArray, so welfareList works whether it is stored
     * as a nested array or as a string that holds array JSON. It reads only entries 0 and 1.
     */
    public static void addWelfareInfo(String textCollection, WelfareActivityInfoBean bean) {
        try {
            JSONObject json = new JSONObject(textCollection);
            if (!json.has("welfareList")) {
                return;
            }
            JSONArray welfareList = new JSONArray(json.get("welfareList").toString());
            if (welfareList.length() == 0) {
                return;
            }
            // optString yields "" for missing keys, so an entry without url or title still fills
            // those fields with empty text.
            JSONObject welfare = welfareList.getJSONObject(0);
            bean.setFirstWelfare(welfare.optString("welfare"));
            bean.setFirstUrl(welfare.optString("url"));
            bean.setFirstTitle(welfare.optString("title"));
            // A one-entry list leaves the second welfare, url and title unset; a third or later
            // entry is never read.
            if (welfareList.length() <= 1) {
                return;
            }
            welfare = welfareList.getJSONObject(1);
            bean.setSecondWelfare(welfare.optString("welfare"));
            bean.setSecondUrl(welfare.optString("url"));
            bean.setSecondTitle(welfare.optString("title"));
        } catch (JSONException e) {
            LogC.e(TAG, new StringBuilder().append("addWelfareInfo JSONException ").toString());
        }
    }

    /**
     * Returns null for a null or empty input, but an empty list when items exist and none pass.
     * handleQueryResponse treats both outcomes as empty.
     */
    public static List<WelfareActivityInfoBean> filterActivities(List<ActivitiesItem> items) {
        if (ListUtils.isEmpty(items)) {
            LogC.e(TAG, "filterActivities items is empty");
            return null;
        }
        List<WelfareActivityInfoBean> listBeans = new ArrayList<>();
        for (ActivitiesItem item : items) {
            if (item.getActivityAttr() == null) {
                continue;
            }
            String textCollection = item.getActivityAttr().get("textCollection");
            String cardId = item.getActivityAttr().get("cardId");
            // Items are kept only when the type is exactly 10 and both textCollection and cardId
            // are non-empty. The cardId is stored unchanged, so it may hold several ids that the
            // later substring match relies on.
            if (item.getType() != ACTIVITY_TYPE ||
                    StringUtil.isEmpty(textCollection, true)
                    || StringUtil.isEmpty(cardId, true)) {
                continue;
            }
            WelfareActivityInfoBean bean = new WelfareActivityInfoBean();
            bean.setCardId(cardId);
            LogC.debug(TAG, new StringBuilder().append("filterActivities add cardId ").
                    append(cardId).toString());
            fillActivityInfo(bean, item, textCollection);
            listBeans.add(bean);
        }
        LogC.debug(TAG, new StringBuilder().append("filterActivities end size = ")
                .append(listBeans.size()).toString());
        return listBeans;
    }

    /**
     * Reads the attribute "activityPriorityForPositiveOrder" and converts it with DEFAULT_PRIORITY
     * as the parse fallback. For example, "3" gives 3, and a missing or empty value gives
     * Integer.MAX_VALUE.
     */
    public static int getActivityPriority(ActivitiesItem item) {
        if (item == null || item.getActivityAttr() == null) {
            return DEFAULT_PRIORITY;
        }
        String activityPriority = (String)
                item.getActivityAttr().get("activityPriorityForPositiveOrder");
        if (StringUtil.isEmpty(activityPriority, true)) {
            return DEFAULT_PRIORITY;
        } else {
            return TransportNumberUtil.parseInt(activityPriority, DEFAULT_PRIORITY);
        }
    }

    /**
     * 获取标签
     *
     * @param welfareActivityInfoBeanList welfareActivityInfoBeanList
     * @param cardId                      cardId
     * @return 标签列表
     */
    public static List<String> getTagList(List<WelfareActivityInfoBean> welfareActivityInfoBeanList,
                                          String cardId) {
        // Returns null, not an empty list, when the bean list or cardId is empty. A bean matches
        // by exact "all" or by substring, so a bean cardId of "1001,1002" matches "1002". Beans
        // are visited in list order, so the sorted order from handleQueryResponse decides which
        // labels win.
        if (ListUtils.isEmpty(welfareActivityInfoBeanList)) {
            LogC.e(TAG, "getWelfareList list isEmpty ");
            return null;
        }
        if (TextUtils.isEmpty(cardId)) {
            LogC.e(TAG, "getWelfareList cardId isEmpty ");
            return null;
        }
        List<String> tagList = new ArrayList<>();
        for (WelfareActivityInfoBean bean : welfareActivityInfoBeanList) {
            if (bean.getCardId() == null || (!bean.getCardId().equals(ALL_CARDS) &&
                    !bean.getCardId().contains(cardId))) {
                continue;
            }
            // The size check after every add caps the result at two. Beans [A,B] then [C] return
            // [A,B] from the first bean, and beans [A] then [C,D] return [A,C].
            if (!StringUtil.isEmpty(bean.getFirstLabel(), true)) {
                tagList.add(bean.getFirstLabel());
            }
            if (tagList.size() >= MAX_WELFARE_COUNT) {
                return tagList;
            }
            if (!StringUtil.isEmpty(bean.getSecondLabel(), true)) {
                tagList.add(bean.getSecondLabel());
            }
            if (tagList.size() >= MAX_WELFARE_COUNT) {
                return tagList;
            }
        }
        LogC.debug(TAG, new StringBuilder().append("getTagList size = ").append(tagList.size()).toString());
        return tagList;
    }

    /**
     * 获取标题+按钮内容
     *
     * @param welfareActivityInfoBeanList welfareActivityInfoBeanList
     * @param cardId                      cardId
     * @return 福利信息列表
     */
    public static List<WelfareInfoBean> getWelfareList(
            List<WelfareActivityInfoBean> welfareActivityInfoBeanList, String cardId) {
        // Uses the same null returns and card matching as getTagList. Each non-empty welfare
        // becomes a WelfareInfoBean that carries its url and title, even when those are empty.
        if (ListUtils.isEmpty(welfareActivityInfoBeanList)) {
            LogC.e(TAG, "getWelfareList list isEmpty ");
            return null;
        }
        if (TextUtils.isEmpty(cardId)) {
            LogC.e(TAG, "getWelfareList cardId isEmpty ");
            return null;
        }
        List<WelfareInfoBean> welfareInfoBeanList = new ArrayList<>();
        for (WelfareActivityInfoBean bean : welfareActivityInfoBeanList) {
            if (bean.getCardId() == null || (!bean.getCardId().equals(ALL_CARDS) && !bean
                    .getCardId().contains(cardId))) {
                continue;
            }
            if (!StringUtil.isEmpty(bean.getFirstWelfare(), true)) {
                WelfareInfoBean welfareInfoBean = new WelfareInfoBean();
                welfareInfoBean.setWelfare(bean.getFirstWelfare());
                welfareInfoBean.setUrl(bean.getFirstUrl());
                welfareInfoBean.setTitle(bean.getFirstTitle());
                welfareInfoBeanList.add(welfareInfoBean);
            }
            // Checking after each add means a bean whose first entry fills the last slot never
            // contributes its second entry.
            if (welfareInfoBeanList.size() >= MAX_WELFARE_COUNT) {
                return welfareInfoBeanList;
            }
            if (!StringUtil.isEmpty(bean.getSecondWelfare(), true)) {
                WelfareInfoBean welfareInfoBean = new WelfareInfoBean();
                welfareInfoBean.setWelfare(bean.getSecondWelfare());
                welfareInfoBean.setUrl(bean.getSecondUrl());
                welfareInfoBean.setTitle(bean.getSecondTitle());
                welfareInfoBeanList.add(welfareInfoBean);
            }
            if (welfareInfoBeanList.size() >= MAX_WELFARE_COUNT) {
                return welfareInfoBeanList;
            }
        }
        LogC.debug(TAG, new StringBuilder().append("getWelfareList size = ").
                append(welfareInfoBeanList.size()).toString());
        return welfareInfoBeanList;
    }

    public static void handleQueryResponse(QueryActivitiesCallback queryActivitiesCallback,
                                            QueryActivitiesResponse queryActivitiesResponse) {
        // The callback must not be null. It receives null when the response is missing or its
        // return code is non-zero.
        if (queryActivitiesResponse == null || queryActivitiesResponse.getReturnCode() != 0) {
            queryActivitiesCallback.onActivitiesResult(null);
            LogC.e(TAG, "queryActivities failed");
            return;
        }
        LogC.debug(TAG, "queryActivities success");
        List<WelfareActivityInfoBean> list = filterActivities(queryActivitiesResponse.getActivities());
        // Covers both the null and the empty-list results of filterActivities.
        if (ListUtils.isEmpty(list)) {
            queryActivitiesCallback.onActivitiesResult(null);
            LogC.e(TAG, "queryActivities isEmpty");
            return;
        }

        // Sorts in place by the bean type's natural ordering. Priority was set on every bean
        // before this point, and this order decides which tags and welfare entries appear first
        // later.
        Collections.sort(list);
        queryActivitiesCallback.onActivitiesResult(list);
    }

    /**
     * 查询卡片列表
     *
     * @param context                 context
     * @param queryActivitiesCallback 回调
     */
    public static void queryActivities(Context context,
                                       QueryActivitiesCallback queryActivitiesCallback) {
        LogC.debug(TAG, "queryActivities begin");
        // The type is sent as the string "10" with an empty second argument. The response arrives
        // through the lambda, which forwards it to handleQueryResponse with the caller's callback.
        ActivityManageOperate.queryActivities(context, Integer.toString(ACTIVITY_TYPE), "",
                r -> handleQueryResponse(queryActivitiesCallback, r));
    }
}
