/*
 * Loads grouped service cards for a settable dictionary and reports them to a callback as each
 * group's data arrives. queryGroupedServiceCardList reads the group list from the dictionary
 * service, localizes each title, and hands every group to queryGroupServiceCards. That method
 * first applies the card strings stored in preferences under dicName + "_" + group name. Then,
 * when that key's static request time is over 120000 ms old, it asks IServiceCard and saves and
 * reapplies any changed reply. Every apply, and every failed card request, passes the whole group
 * list to the callback, so one query can call it many times.
 */
package com.huawei.wallet.pass.membership.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.ServiceCardGroupBean;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.membership.common.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomServiceCardManager {
    public static final long CACHE_EXPIRE_MS = 120000;
    public static final String logTag = CustomServiceCardManager.class.getSimpleName();
    /**
     * Static and keyed by dicName + "_" + group name, so instances using the same dictionary share
     * request times.
     */
    public static ConcurrentHashMap<String, Long> cacheTimes = new ConcurrentHashMap<>();
    public Context context;
    public CustomServiceCardCallBack callBack;
    /**
     * Part of every preference and cache key; if it is never set, string concatenation turns it
     * into "null".
     */
    public String dicName;
    public IServiceCard serviceCard;

    public CustomServiceCardManager(Context context) {
        this.context = context;
        initServiceCard();
    }

    // Cached data is reused until two minutes after the last request.
    public final boolean isCacheOutdated(String str) {
        long lastTime;
        if (cacheTimes.get(str) == null) {
            lastTime = 0;
        } else {
            lastTime = cacheTimes.get(str).longValue();
        }
        // A key with no entry has lastTime 0, so the gap is the full clock value and the data
        // counts as outdated.
        boolean outdated = System.currentTimeMillis() - lastTime > 120000;
        if (!outdated) {
            LogC.debug(logTag, str + ", buffer data not outdated, use buffer data");
        }
        return outdated;
    }

    public final void logGroupSizes(List<ServiceCardGroupBean> list) {
        for (ServiceCardGroupBean next : list) {
            if (next.getServiceCardBeanList() != null) {
                LogC.verbose(logTag, "finalGroupList groupbean " + next.getName() + ", groupListSize = " + next.getServiceCardBeanList().size(), false);
            }
        }
    }

    /**
     * Converts the card strings through FeatureMemberCardJsonAdapter and stores them on the group,
     * using an empty list when conversion returns null. It then passes the whole list2 to the
     * callback, so each call reports every group, including groups not yet filled.
     */
    public final void applyGroupData(List<String> list, ServiceCardGroupBean serviceCardGroupBean, List<ServiceCardGroupBean> list2) {
        List<BaseServiceCardBean> dataFromJson = new FeatureMemberCardJsonAdapter().getDataFromJson(list);
        if (dataFromJson == null) {
            dataFromJson = new ArrayList<>();
        }
        serviceCardGroupBean.setServiceCardBeanList(dataFromJson);
        logGroupSizes(list2);
        if (this.callBack != null) {
            this.callBack.onGroupsLoaded(list2);
        }
    }

    /**
     * Example: with language fr and input "en=Cards;fr=Cartes", the loop skips the en piece and
     * returns Cartes. An empty input, or no piece whose part before '=' matches, returns "" and
     * logs that no value was found. Text after a second '=' in a piece is dropped.
     */
    public final String getLocalizedValue(String str) {
        String str2 = "";
        if (!StringUtil.isEmpty(str, true)) {
            String[] split = str.split(";");
            int length = split.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                String[] split2 = split[i].split("=");
                if (split2.length < 2 || !Locale.getDefault().getLanguage().equalsIgnoreCase(split2[0])) {
                    i++;
                } else {
                    str2 = split2[1];
                    break;
                }
            }
        }
        if (StringUtil.isEmpty(str2, true)) {
            LogC.info(logTag, "no local value found", false);
        }
        return str2;
    }

    /**
     * Parses the preference value as a JSON array of strings. A missing value gives an empty list;
     * a JsonSyntaxException is logged, and the strings read so far are returned.
     */
    public final List<String> getLocalList(String str) {
        ArrayList arrayList = new ArrayList();
        String json = UserCenterPreferences.getInstance(this.context).getString(str, null);
        if (TextUtils.isEmpty(json)) {
            return arrayList;
        }
        try {
            JsonArray asJsonArray = new JsonParser().parse(json).getAsJsonArray();
            Gson gson = new Gson();
            Iterator<JsonElement> it = asJsonArray.iterator();
            while (it.hasNext()) {
                arrayList.add(gson.fromJson(it.next(), String.class));
            }
        } catch (JsonSyntaxException e) {
            LogC.warn(logTag, "getDataList JsonSyntaxException", false);
        }
        return arrayList;
    }

    /**
     * Needs dicName set first, since every group lookup builds its keys from it. onFail only logs,
     * so a failed dictionary query never reaches the callback.
     */
    public void queryGroupedServiceCardList() {
        LogC.info(logTag, "getGroupedServiceCardList start", false);
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("ServiceCard");
        defaultQueryDicsRequest.setItemName(MemberShipConstant.CUSTOM_SERVICE_CARD_LIST_KEY);
        PortDicsManager.getInstance(this.context).queryDics(defaultQueryDicsRequest, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object obj, int i) {
                LogC.info(logTag, "getGroupedServiceCardList query " + MemberShipConstant.CUSTOM_SERVICE_CARD_LIST_KEY + " result " + i, false);
                // Locks the anonymous callback object, not the manager.
                synchronized (this) {
                    ArrayList arrayList = new ArrayList();
                    try {
                        // A non-String result skips parsing and reports an empty list. A String
                        // without "list" reaches the loop below with no groups, so nothing is
                        // reported.
                        if (obj instanceof String) {
                            String str = (String) obj;
                            JSONObject jSONObject = new JSONObject(str);
                            if (jSONObject.has("list")) {
                                JSONArray jSONArray = jSONObject.getJSONArray("list");
                                for (int index = 0; index < jSONArray.length(); index++) {
                                    String string = jSONArray.getString(index);
                                    ServiceCardGroupBean serviceCardGroupBean = new Gson().fromJson(string, ServiceCardGroupBean.class);
                                    // Null beans are left out of the list.
                                    if (serviceCardGroupBean != null) {
                                        serviceCardGroupBean.setLocalizedTitle(CustomServiceCardManager.this.getLocalizedValue(serviceCardGroupBean.getLocalizedTitle()));
                                        arrayList.add(serviceCardGroupBean);
                                    }
                                }
                                LogC.info(logTag, "synchronized jsonList size = " + jSONArray.length() + ", groupList size = " + arrayList.size(), false);
                            }
                            // Every group is queried with the full list, so each callback from
                            // those calls reports all groups.
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                CustomServiceCardManager.this.queryGroupServiceCards(arrayList, (ServiceCardGroupBean) it.next());
                            }
                        } else if (CustomServiceCardManager.this.callBack != null) {
                            CustomServiceCardManager.this.callBack.onGroupsLoaded(arrayList);
                        }
                    } catch (JsonSyntaxException e) {
                        // A parse error lands here before any group is queried, so nothing is
                        // reported.
                        LogC.warn(logTag, "getGroupedServiceCardList query " + MemberShipConstant.CUSTOM_SERVICE_CARD_LIST_KEY + " JsonSyntaxException ", false);
                    } catch (JSONException e2) {
                        LogC.warn(logTag, "getGroupedServiceCardList query " + MemberShipConstant.CUSTOM_SERVICE_CARD_LIST_KEY + " JSONException ", false);
                    }
                }
            }

            @Override
            public void onFail(int i) {
                LogC.warn(logTag, "getGroupedServiceCardList query " + MemberShipConstant.CUSTOM_SERVICE_CARD_LIST_KEY + " failed，" + " errorCode = " + i, false);
            }
        });
    }

    public final void initServiceCard() {
        this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    }

    public final boolean isSameAsLocalList(String str, List<String> list) {
        // same starts true, so two empty lists compare equal.
        boolean same = true;
        List<String> localList = getLocalList(str);
        if (list.size() != localList.size()) {
            return false;
        }
        // Both lists are compared element by element in order.
        for (int i = 0; i < list.size(); i++) {
            same = TextUtils.equals(list.get(i), localList.get(i));
            if (!same) {
                break;
            }
        }
        return same;
    }

    /**
     * Does nothing when either argument is null. Stored data is applied before any network reply,
     * so the callback sees the saved cards first; a fresh key stops there, and an outdated one is
     * requested by dicName and group name.
     */
    public final void queryGroupServiceCards(final List<ServiceCardGroupBean> list, final ServiceCardGroupBean serviceCardGroupBean) {
        if (list != null && serviceCardGroupBean != null) {
            final String name = serviceCardGroupBean.getName();
            applyGroupData(getLocalList(this.dicName + "_" + name), serviceCardGroupBean, list);
            if (isCacheOutdated(this.dicName + "_" + name)) {
                this.serviceCard.queryServiceCardById(this.context, this.dicName, name, new IServiceCardCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        List result = (List) obj;
                        // The request time is updated before the comparison, so an unchanged reply
                        // still restarts the 120000 ms window.
                        CustomServiceCardManager.cacheTimes.put(CustomServiceCardManager.this.dicName + "_" + name, Long.valueOf(System.currentTimeMillis()));
                        // An unchanged reply returns without a callback, because the same data was
                        // already applied from preferences.
                        if (CustomServiceCardManager.this.isSameAsLocalList(CustomServiceCardManager.this.dicName + "_" + name, result)) {
                            LogC.debug(logTag, "queryServiceCard " + name + ", old data from request");
                            return;
                        }
                        LogC.info(logTag, "async queryServiceCard success servicecardId = " + name + ", listsize = " + result.size(), false);
                        // Saving before applying means the next local read for this key matches
                        // this reply.
                        CustomServiceCardManager.this.saveLocalList(CustomServiceCardManager.this.dicName + "_" + name, result);
                        CustomServiceCardManager.this.applyGroupData(result, serviceCardGroupBean, list);
                    }

                    @Override
                    public void onError(String str) {
                        LogC.error(logTag, "async queryServiceCard fail servicecardId = " + name);
                        // A failed request still reports the list; this group keeps the stored
                        // cards applied earlier.
                        if (CustomServiceCardManager.this.callBack != null) {
                            CustomServiceCardManager.this.callBack.onGroupsLoaded(list);
                        }
                    }
                });
            }
        }
    }

    /**
     * Written under the same key that getLocalList reads back.
     */
    public final void saveLocalList(String str, List<String> list) {
        UserCenterPreferences.getInstance(this.context).putStringList(str, list);
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public void setCallBack(CustomServiceCardCallBack customServiceCardCallBack) {
        this.callBack = customServiceCardCallBack;
    }

    public interface CustomServiceCardCallBack {
        void onGroupsLoaded(List<ServiceCardGroupBean> list);
    }
}
