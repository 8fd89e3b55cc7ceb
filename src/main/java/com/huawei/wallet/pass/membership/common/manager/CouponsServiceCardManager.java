/*
 * Builds grouped service-card data for the coupons page in two stages. queryCouponsServiceCardData
 * asks the dictionary service for a JSON list of groups; treatQueryDicData parses it into
 * groupList with localized titles and calls queryServiceCard for each group. A group's card
 * strings come from preferences when its static cacheTimes entry is under 120000 ms old, otherwise
 * from IServiceCard, and dealWithGroupServiceCardBean records each finished group in groupNames.
 * The callback gets groupList once groupNames reaches groupList's size, or right away when the
 * dictionary query fails or yields no groups. setCallBack belongs before the query; release drops
 * the callbacks and the service.
 */
package com.huawei.wallet.pass.membership.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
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
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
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

public class CouponsServiceCardManager {
    public static final long CACHE_EXPIRE_MS = 120000;
    public static final String logTag = CouponsServiceCardManager.class.getSimpleName();
    /**
     * Static, so request times are shared by every instance of this class; the keys are bare group
     * names.
     */
    public static ConcurrentHashMap<String, Long> cacheTimes = new ConcurrentHashMap<>();
    public Context context;
    public CouponsServiceCardCallBack callBack;
    public IServiceCard serviceCard;
    /**
     * Holds only the callback built by the latest queryServiceCard call; each call still passes
     * its own callback to the service.
     */
    public IServiceCardCallBack<List<String>> queryCallBack;
    /**
     * Names of groups handled in the current round, counted against groupList to decide when to
     * notify.
     */
    public List<String> groupNames = new ArrayList<>();
    public List<ServiceCardGroupBean> groupList = new ArrayList<>();
    /**
     * Raised by each dictionary query; the query's callbacks compare it with the value they
     * captured and drop stale results.
     */
    private volatile int queryGeneration;

    public CouponsServiceCardManager(Context context) {
        this.context = context;
        initServiceCard();
    }

    // Cached data is reused until two minutes after the last request.
    public final boolean isCacheOutdated(String str) {
        long lastTime;
        // A name never requested gives lastTime 0, so the gap is the whole clock value and the
        // data counts as outdated. Example: last request at 1,000,000 ms; at 1,100,000 the gap is
        // 100,000, not over 120000, so stored data is used; at 1,130,000 the gap is 130,000 and a
        // new request is made.
        if (cacheTimes.get(str) == null) {
            lastTime = 0;
        } else {
            lastTime = cacheTimes.get(str).longValue();
        }
        boolean outdated = System.currentTimeMillis() - lastTime > 120000;
        if (!outdated) {
            LogC.debug(logTag, str + ", buffer data not outdated, use buffer data");
        }
        return outdated;
    }

    /**
     * Fills a group's card list and counts it as done. The early return skips only a group already
     * counted whose data matches what is stored, and that group's list stays as it was.
     * Notification fires when the number of distinct names reaches groupList's size; with three
     * groups, that happens when the third new name arrives. Names are counted once, so two groups
     * with the same name keep the counts apart.
     */
    public final void dealWithGroupServiceCardBean(List<String> list, ServiceCardGroupBean serviceCardGroupBean, boolean sameAsLocal) {
        LogC.debug(logTag, "dealWithGroupServiceCardBean begin");
        if (this.groupNames.contains(serviceCardGroupBean.getName()) && sameAsLocal) {
            LogC.debug(logTag, "dealWithGroupServiceCardBean return");
            return;
        }
        if (!this.groupNames.contains(serviceCardGroupBean.getName())) {
            this.groupNames.add(serviceCardGroupBean.getName());
        }
        serviceCardGroupBean.setServiceCardBeanList(new FeatureMemberCardJsonAdapter().getDataFromJson(list));
        if (this.groupNames.size() == this.groupList.size()) {
            notifyCallBack();
        }
    }

    /**
     * Hands over the groupList object itself, which the next query clears and refills.
     */
    public final void notifyCallBack() {
        if (this.callBack != null) {
            this.callBack.onGroupsLoaded(this.groupList);
        }
    }

    /**
     * Because groupList is cleared here, a failed query reports an empty list.
     */
    public void queryCouponsServiceCardData() {
        this.groupList.clear();
        // Example: two calls in a row set the generation to 1, then 2. A reply that captured 1
        // then arrives, sees 1 != 2, and is ignored.
        final int generation = ++this.queryGeneration;
        LogC.info(logTag, "getCouponsServiceCardData start", false);
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("ServiceCard");
        defaultQueryDicsRequest.setItemName(MemberShipConstant.CUSTOM_COUPONS_SERVICE_CARD_LIST_KEY);
        PortDicsManager.getInstance(this.context).queryDics(defaultQueryDicsRequest, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(String str, int i) {
                LogC.info(logTag, "getCouponsServiceCardData " + MemberShipConstant.CUSTOM_SERVICE_CARD_LIST_KEY + " success", false);
                // Locks the anonymous callback object, not the manager, so it only orders calls
                // made on this one callback.
                synchronized (this) {
                    if (generation != CouponsServiceCardManager.this.queryGeneration) {
                        return;
                    }
                    CouponsServiceCardManager.this.treatQueryDicData(str);
                }
            }

            @Override
            public void onFail(int i) {
                if (generation != CouponsServiceCardManager.this.queryGeneration) {
                    return;
                }
                // Notifies even on failure, passing groupList as cleared at the start of this
                // query.
                CouponsServiceCardManager.this.notifyCallBack();
                LogC.warn(logTag, "getCouponsServiceCardData query " + MemberShipConstant.CUSTOM_SERVICE_CARD_LIST_KEY + " failed，" + " errorCode" + " = " + i, false);
            }
        });
    }

    /**
     * Picks the text for the device language from a "lang=text;lang=text" string. Example: with
     * language en and input "zh=A;en=B", splitting on ';' and then '=' gives [zh,A] and [en,B];
     * the second matches case-insensitively, so B is returned. Pieces without '=' are skipped,
     * text after a second '=' in a piece is dropped, and no match gives "".
     */
    public final String getLocalValue(String str) {
        if (StringUtil.isEmpty(str, true)) {
            LogC.info(logTag, "no local value found", false);
            return "";
        }
        String str2 = "";
        for (String split : str.split(";")) {
            String[] split2 = split.split("=");
            if (split2.length >= 2 && Locale.getDefault().getLanguage().equalsIgnoreCase(split2[0])) {
                str2 = split2[1];
                break;
            }
        }
        return str2;
    }

    /**
     * Reads the value stored under the key as a JSON array of strings. A missing or empty value
     * gives an empty list; a JsonSyntaxException is logged, and the strings read before it are
     * returned.
     */
    public final List<String> getDataList(String str) {
        List<String> arrayList = new ArrayList<>();
        String json = UserCenterPreferences.getInstance(this.context).getString(str, null);
        if (TextUtils.isEmpty(json)) {
            return arrayList;
        }
        try {
            Gson gson = new Gson();
            Iterator<JsonElement> it = new JsonParser().parse(json).getAsJsonArray().iterator();
            while (it.hasNext()) {
                arrayList.add(gson.fromJson(it.next(), String.class));
            }
        } catch (JsonSyntaxException e) {
            LogC.warn(logTag, "getDataList JsonSyntaxException", false);
        }
        return arrayList;
    }

    /**
     * Empty input, and a parse that yields no groups, both notify at once. Otherwise groupNames is
     * reset so this round's count starts at zero, and then each group is queried. Groups served
     * from preferences finish inside this loop, so when every group is fresh the callback fires
     * during the last iteration.
     */
    public final void treatQueryDicData(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.error(logTag, "treatQueryDicData json is null");
            notifyCallBack();
            return;
        }
        parseDicJson(str);
        if (ListUtils.isEmpty(this.groupList)) {
            notifyCallBack();
            return;
        }
        this.groupNames.clear();
        for (int i = 0; i < this.groupList.size(); i++) {
            queryServiceCard(this.groupList.get(i));
        }
    }

    public final void initServiceCard() {
        this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    }

    /**
     * Two empty lists count as the same; the same strings in a different order count as a change.
     */
    public final boolean isSameAsLocalList(String str, List<String> list) {
        List<String> dataList = getDataList(str);
        if (list.size() != dataList.size()) {
            return false;
        }
        // Both lists are compared element by element in order.
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.equals(list.get(i), dataList.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Once serviceCard is null, queryServiceCard still builds its callback but sends no request.
     */
    public void release() {
        if (this.queryCallBack != null) {
            this.queryCallBack = null;
        }
        if (this.serviceCard != null) {
            this.serviceCard = null;
        }
        if (this.callBack != null) {
            this.callBack = null;
        }
    }

    /**
     * Expects an object whose "list" array holds one group per element; a missing or empty array
     * adds nothing. Elements that parse to null are skipped. An exception part-way through keeps
     * the groups already added, and treatQueryDicData carries on with those.
     */
    public final void parseDicJson(String str) {
        try {
            JSONArray optJSONArray = new JSONObject(str).optJSONArray("list");
            if (!(optJSONArray == null || optJSONArray.length() == 0)) {
                Gson gson = new Gson();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    String string = optJSONArray.getString(i);
                    ServiceCardGroupBean serviceCardGroupBean = gson.fromJson(string, ServiceCardGroupBean.class);
                    if (serviceCardGroupBean != null) {
                        // The stored title is replaced by the piece for the device language, or by
                        // "" when no piece matches.
                        serviceCardGroupBean.setLocalizedTitle(getLocalValue(serviceCardGroupBean.getLocalizedTitle()));
                        this.groupList.add(serviceCardGroupBean);
                    }
                }
                LogC.info(logTag, "jsonList size = " + optJSONArray.length() + ", groupList size = " + this.groupList.size(), false);
            }
        } catch (JSONException e) {
            LogC.warn(logTag, "parseDicJson " + MemberShipConstant.CUSTOM_SERVICE_CARD_LIST_KEY + " JSONException ", false);
        } catch (JsonSyntaxException e2) {
            LogC.warn(logTag, "parseDicJson " + MemberShipConstant.CUSTOM_SERVICE_CARD_LIST_KEY + " JsonSyntaxException ", false);
        }
    }

    /**
     * Fresh groups take their card strings from preferences and are treated as unchanged.
     * Otherwise the service is asked, and the reply is compared with the stored list to decide
     * whether to save it.
     */
    public final void queryServiceCard(final ServiceCardGroupBean serviceCardGroupBean) {
        final String name = serviceCardGroupBean.getName();
        if (!isCacheOutdated(name)) {
            dealWithGroupServiceCardBean(getDataList(name), serviceCardGroupBean, true);
            return;
        }
        this.queryCallBack = new IServiceCardCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                // The request time is updated before the comparison, so even an unchanged reply
                // restarts the 120000 ms window.
                CouponsServiceCardManager.cacheTimes.put(name, Long.valueOf(System.currentTimeMillis()));
                boolean isSameAsLocal = CouponsServiceCardManager.this.isSameAsLocalList(name, list);
                CouponsServiceCardManager.this.dealWithGroupServiceCardBean(list, serviceCardGroupBean, isSameAsLocal);
                if (isSameAsLocal) {
                    LogC.debug(logTag, "queryServiceCard " + name + ", old data from request , listsize = " + list.size());
                    return;
                }
                LogC.info(logTag, "queryServiceCard success " + name + ", listsize = " + list.size(), false);
                if (ListUtils.isEmpty(list)) {
                    UserCenterPreferences.getInstance(CouponsServiceCardManager.this.context).putString(name, null);
                } else {
                    UserCenterPreferences.getInstance(CouponsServiceCardManager.this.context).putStringList(name, list);
                }
            }

            @Override
            public void onError(String str) {
                LogC.error(logTag, "queryServiceCard fail projectGroup = " + name + ", error : " + str);
                // A failed group still counts as handled so the round can complete; its card list
                // is left untouched.
                if (!CouponsServiceCardManager.this.groupNames.contains(name)) {
                    CouponsServiceCardManager.this.groupNames.add(name);
                    if (CouponsServiceCardManager.this.groupNames.size() == CouponsServiceCardManager.this.groupList.size()) {
                        CouponsServiceCardManager.this.notifyCallBack();
                    }
                }
            }
        };
        if (this.serviceCard != null) {
            this.serviceCard.queryServiceCard(this.context, name, null, this.queryCallBack);
        }
    }

    public void setCallBack(CouponsServiceCardCallBack couponsServiceCardCallBack) {
        this.callBack = couponsServiceCardCallBack;
    }

    public interface CouponsServiceCardCallBack {
        void onGroupsLoaded(List<ServiceCardGroupBean> list);
    }
}
