/*
 * Builds the grouped life-service card list that a LifeFragment shows, and keeps it current.
 * loadServiceCardsByCity first calls loadCachedGroups, which decrypts the JSON kept under
 * GROUP_KEY_LIFEGROUPLIST and shows it at once. A worker thread then gets the group list from
 * IServiceCard, fetches each group's cards for the city, encrypts and passes the JSON to n only
 * when it differs, and redraws only in that case. subscribePassData registers iPassDataCallback
 * once. Later pass results refresh the type "1" groups through notifyGroupsChanged. groupBeans is
 * shared state: worker-thread code replaces it and UI-thread runnables read and replace it.
 */
package com.huawei.wallet.usercenter.main.life.liferecyclerview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.LifeServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.jsonadapter.LifeGroupJsonAdapter;
import com.huawei.wallet.customview.servicecard.liferecyclerview.jsonadapter.LifeJsonAdapter;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.manager.CanPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassAegisAESManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.usercenter.main.life.LifeFragment;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.usercenter.main.life.constant.LifeConstant;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeServiceGroupManager {
    public static final String TAG = "LifeServiceGroupManager";
    public static final String GROUP_KEY_LIFEGROUPLIST = "lifeGroupData";
    public static final String SERVICE_CARD_BEAN_LIFELIST = "serviceCardBeanList";
    public static final int TOAST_DURATION_TIME = 3000;
    /**
     * Static, so the worker bodies started by loadServiceCardsByCity run one at a time across
     * every instance. The zero-length array serves only as a monitor.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Stays null until the first subscribePassData call. Once it is non-null, later calls skip the
     * pass query and go straight to notifyGroupsChanged.
     */
    public List<String> subscribedPassTypes;
    /**
     * Holds the decrypted JSON from the latest loadCachedGroups call. queryGroupServiceCards
     * compares its freshly built JSON with this string.
     */
    public String cachedGroupJson;
    /**
     * Set by queryGroupServiceCards. When it is true, loadServiceCardsByCity skips
     * updateGroupView, so whatever loadCachedGroups already showed stays on screen.
     */
    public boolean groupDataUnchanged;
    /**
     * This list is swapped for a new one rather than edited in place. Runnables posted to the UI
     * thread therefore act on whichever list is current when they run, not when they were posted.
     */
    public List<BaseServiceCardGroupBean> groupBeans = new ArrayList();

    /**
     * 页面实时更新数据
     */
    public IPassDataCallback iPassDataCallback = new IPassDataCallback()
    {
        // baseList is not read. The groups in groupBeans are re-derived through
        // notifyGroupsChanged instead.
        public void onPassDataLoaded(List<IPassData> baseList)
        {
            reportHianalytics("iPassDataCallback notifyResult");
            notifyGroupsChanged();
        }
    };
    public Activity activity;
    public LifeServiceCardAdapter serviceCardAdapter;
    public View loadingView;
    public LifeFragment lifeFragment;
    public IPassManagerImpl passManager;
    public IServiceCard serviceCardApi;

    public LifeServiceGroupManager(Activity activity, LifeServiceCardAdapter serviceCardAdapter, View loadingView, LifeFragment lifeFragment)
    {
        this.activity = activity;
        this.serviceCardAdapter = serviceCardAdapter;
        this.loadingView = loadingView;
        this.lifeFragment = lifeFragment;
        passManager = new IPassManagerImpl();
        // The "ServiceCard" component is looked up once, and its IServiceCard interface is used
        // for every card query.
        serviceCardApi = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    }

    /**
     * Only groups of type "1" reach LifeUtils.refreshPassData, because the type test
     * short-circuits first. The loop does not stop at the first true result. For group types
     * ["1","2","1"], refreshPassData runs twice, and one true result is enough for a single
     * setData call.
     */
    public final void notifyGroupsChanged()
    {
        if (groupBeans != null) {
            boolean notify = false;
            List<BaseServiceCardGroupBean> groups = groupBeans;
            for (int i = 0; i < groups.size(); i++) {
                if ((!("1".equals(groups.get(i).getGroupType()))) || (!(LifeUtils.refreshPassData(activity.getApplicationContext(), passManager, groups.get(i).getServiceCardBeanList()))))
                    continue;
                notify = true;
            }
            // Unlike updateGroupView, this path calls setData without a following
            // notifyDataSetChanged.
            if (notify)
            {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        LogC.k(TAG, "iPassDataCallback notifyDataSetChanged, baseServiceCardGroupBeans size is " + groupBeans.size());
                        reportHianalytics("iPassDataCallback notifyDataSetChanged");
                        serviceCardAdapter.setData(groupBeans);
                    }
                });
            }
            else
            {
                LogC.k(TAG, "iPassDataCallback not notifyDataSetChanged");
            }
        }
    }
    /**
     * Each group object holds its cards as a JSON string under SERVICE_CARD_BEAN_LIFELIST, so that
     * string is parsed a second time into LifeServiceCardBean items. On an empty decrypt result,
     * or on any JSONException, n is called with an empty string for the key and groupBeans is left
     * untouched.
     */
    public final void loadCachedGroups() {
        try {
            String encryptedData = WalletBigDataPreferences.x(activity.getApplicationContext()).B(GROUP_KEY_LIFEGROUPLIST, "");
            cachedGroupJson = PassAegisAESManager.getInstance().decryptAegisPersistent(encryptedData);

            if (!(TextUtils.isEmpty(cachedGroupJson))) {
                LogC.k(TAG, "loadCancelShowView enter");
                List<BaseServiceCardGroupBean> cancelGroupBeans = new ArrayList();
                JSONArray jsonArray = new JSONArray(cachedGroupJson);
                for (int i = 0; i < jsonArray.length(); ++i)
                {
                    JSONObject item = jsonArray.getJSONObject(i);
                    // The group bean is built from the whole object, and its card list is then
                    // replaced with the beans parsed below.
                    BaseServiceCardGroupBean baseServiceCardGroupBean = PassUtil.jsonToObject(item.toString(), BaseServiceCardGroupBean.class);
                    JSONArray jsonArray1 = new JSONArray(item.getString(SERVICE_CARD_BEAN_LIFELIST));
                    List cancelServiceCardBeans = new ArrayList();
                    for (int k = 0; k < jsonArray1.length(); ++k) {
                        JSONObject item1 = jsonArray1.getJSONObject(k);
                        Gson gson = new Gson();
                        // A card that Gson rejects is skipped, and the rest of its group is kept.
                        // For three cards with the second one malformed, the group ends up with
                        // two. The log shows the group index i, not the card index k.
                        try {
                            LifeServiceCardBean lifeServiceCardBean = gson.fromJson(item1.toString(), LifeServiceCardBean.class);
                            cancelServiceCardBeans.add(lifeServiceCardBean);
                        } catch (JsonSyntaxException e) {
                            LogC.e(TAG, "loadCancelShowView  gson JsonSyntaxException i=" + i);
                        }
                    }
                    baseServiceCardGroupBean.setServiceCardBeanList(cancelServiceCardBeans);
                    cancelGroupBeans.add(baseServiceCardGroupBean);
                }
                // groupBeans is assigned only after every group has parsed. A JSONException
                // partway through keeps the previous list.
                groupBeans = cancelGroupBeans;

                // Subscribing comes before the redraw. On the first call this starts the pass
                // query; on later calls it refreshes type "1" groups against the cached beans.
                subscribePassData();
                updateGroupView();

                LogC.k(TAG, "loadCancelShowView cancelGroupServiceCardList size is " + cancelGroupBeans.size());
            } else {
                WalletBigDataPreferences.x(activity.getApplicationContext()).n(GROUP_KEY_LIFEGROUPLIST, "");
            }
        } catch (JSONException e) {
            LogC.k(TAG, "loadData json exception");
            WalletBigDataPreferences.x(activity.getApplicationContext()).n(GROUP_KEY_LIFEGROUPLIST, "");
        }
    }

    public void loadServiceCardsByCity(final String cityCode) {
        LogC.k(TAG, "cityCode is " + cityCode);

        // 首先尝试从缓存加载生活服务卡片分组
        loadCachedGroups();

        ThreadPoolFactory.executeByType(10010, TAG, "loadData", new WalletRunnable() {
            public void run() {
                synchronized (LifeServiceGroupManager.LOCK) {
                    // The group list is the result of v for LIFE_GROUP_LIST_POSITION with
                    // dbFirst(true). LifeGroupJsonAdapter turns it into beans.
                    List lifeGroupCards = serviceCardApi.v(activity.getApplicationContext(), new ServiceCardQueryParams.Builder(LifeConstant.LIFE_GROUP_LIST_POSITION, "").dbFirst(true).build());

                    ServiceCardJsonBaseAdapter adapter = new LifeGroupJsonAdapter();
                    List<BaseServiceCardGroupBean> lifeGroupBeans = new ArrayList();
                    List<BaseServiceCardBean> lifeGroupServiceBeans = adapter.getDataFromJson(lifeGroupCards);
                    // Returning here leaves whatever loadCachedGroups showed. The error view
                    // appears only when the list is empty and Util.H is false. A non-empty list
                    // with Util.H false shows a toast and is still used.
                    if (handleEmptyOrNoNetwork(lifeGroupServiceBeans))
                    {
                        LogC.k(TAG, "showErrorView enter");
                        return;
                    }
                    LogC.k(TAG, "loadData dataFromJson size=" + lifeGroupServiceBeans.size());
                    // queryGroupServiceCards must run first, because it sets groupBeans and
                    // groupDataUnchanged, which the next two steps read.
                    queryGroupServiceCards(lifeGroupServiceBeans, cityCode);
                    subscribePassData();
                    if (!groupDataUnchanged)
                    {
                        updateGroupView();
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the list is empty and there is no network. If the list is empty but
     * the network is up, it returns false, so the caller goes on to build zero groups. The network
     * is tested a second time on its own to decide whether to show the toast.
     */
    public final boolean handleEmptyOrNoNetwork(List<BaseServiceCardBean> lifeGroupServiceBeans) {
        if ((lifeGroupServiceBeans.isEmpty()) && (!(Util.isNetworkConnected(activity.getApplicationContext()))))
        {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    lifeFragment.showErrorView();
                }
            });
            return true;
        }

        if (!(Util.isNetworkConnected(activity.getApplicationContext())))
        {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ToastManager.showToastOnUiThread(activity, activity.getResources().getString(R.string.scanqrcode_sdk_no_network), TOAST_DURATION_TIME);
                }
            });
            return false;
        }

        return false;
    }

    /**
     * Only beans that are BaseServiceCardGroupBean with a non-empty passGroup become groups; all
     * other beans are dropped. Each kept group bean is reused and gets a new card list through
     * setServiceCardBeanList.
     */
    public final void queryGroupServiceCards(List<BaseServiceCardBean> baseServiceCardBeans, final String cityCode) {
        LogC.k(TAG, "queryLifeServiceCardData begin");
        List<BaseServiceCardGroupBean> lifeServiceBeans = new ArrayList();
        for (int i = 0; i < baseServiceCardBeans.size(); ++i) {
            if (baseServiceCardBeans.get(i) instanceof BaseServiceCardGroupBean) {
                BaseServiceCardGroupBean baseGroupBean = (BaseServiceCardGroupBean)baseServiceCardBeans.get(i);
                if ((baseGroupBean != null) && (!TextUtils.isEmpty(baseGroupBean.getPassGroup()))) {
                    LogC.k(TAG, "queryLifeServiceCardData syncQueryServiceCardListByCityFromDB begin group:" + baseGroupBean.getPassGroup());
                    ServiceCardQueryParams paramLife = new ServiceCardQueryParams.Builder(baseGroupBean.getPassGroup(), "").city(cityCode).dbFirst(true).build();
                    // Each group is queried by its passGroup and the given city code, with
                    // dbFirst(true).
                    List lifeServiceBeanByType = serviceCardApi.v(activity.getApplicationContext(), paramLife);

                    // The cast to LifeServiceCardBean below relies on LifeJsonAdapter producing
                    // that type.
                    List serviceCardBeanList = new LifeJsonAdapter().getDataFromJson(lifeServiceBeanByType);
                    if (!serviceCardBeanList.isEmpty()) {
                        // Logging and the analytics report happen only for groups that returned
                        // cards. Empty groups are still added below.
                        LogC.k(TAG, "loadData passGourp is " + baseGroupBean.getPassGroup() + ";service data size is " + serviceCardBeanList.size() + ";dataFromJson size is " + baseServiceCardBeans.size());
                        reportHianalytics("loadData passGourp is " + baseGroupBean.getPassGroup() + ";service data size is " + serviceCardBeanList.size() + ";dataFromJson size is " + baseServiceCardBeans.size());
                    }
                    // Only in type "1" groups are cards removed whose pass type CanPassManager does not
                    // support. Null entries are left in the list.
                    if ("1".equals(baseGroupBean.getGroupType())) {
                        for (Iterator<?> it = serviceCardBeanList.iterator(); it.hasNext(); ) {
                            LifeServiceCardBean prl = (LifeServiceCardBean)it.next();
                            if (prl != null) {
                                if (!(CanPassManager.isSupportPassType(activity.getApplicationContext(), prl.getCardPassType())))
                                {
                                    it.remove();
                                }
                            }
                        }
                    }
                    LogC.k(TAG, "support service data size is " + serviceCardBeanList.size());
                    baseGroupBean.setServiceCardBeanList(serviceCardBeanList);
                    lifeServiceBeans.add(baseGroupBean);
                } else {
                    LogC.k(TAG, "baseGroupBean is null or passGroup is empty");
                }

            }

        }

        // This assignment runs on the worker thread while the LOCK monitor is held.
        groupBeans = lifeServiceBeans;

        LogC.k(TAG, "loadData groupServiceCardListByServer size is " + lifeServiceBeans.size());

        List<BaseServiceCardGroupBean> cachedGroups = new ArrayList();

        // Clones are serialized instead of the live beans. The resulting Gson string is compared
        // with cachedGroupJson as plain text, so any difference in field content or order counts
        // as a change.
        for (BaseServiceCardGroupBean baseServiceCardGroupBean : lifeServiceBeans)
        {
            cachedGroups.add((BaseServiceCardGroupBean) baseServiceCardGroupBean.clone());
        }
        Gson gson = new Gson();
        String lifeGroupDataJson = gson.toJson(cachedGroups);

        // An empty group list serializes to "[]", which never equals an empty cachedGroupJson, so
        // it is still encrypted and passed to n. cachedGroupJson is not reassigned here; the next
        // loadServiceCardsByCity refreshes it through loadCachedGroups.
        if (!(TextUtils.equals(cachedGroupJson, lifeGroupDataJson)))
        {
            String encryptedJson = PassAegisAESManager.getInstance().encryptAegisPersistent(lifeGroupDataJson);
            WalletBigDataPreferences.x(activity.getApplicationContext()).n(GROUP_KEY_LIFEGROUPLIST, encryptedJson);
            groupDataUnchanged = false;
        }
        else
        {
            groupDataUnchanged = true;
        }
    }

    /**
     * Only the first call queries passes, and results arrive later through iPassDataCallback.
     */
    public final void subscribePassData() {
        if (subscribedPassTypes == null)
        {
            LogC.k(TAG, "subscribePassData enter");
            subscribedPassTypes = new ArrayList();
            // card_supermktMember is subscribed only when MembershipJumpUtils.isSupportWalMart() is true. The
            // other three types are always subscribed.
            if (MembershipJumpUtils.isSupportWalMart()) {
                subscribedPassTypes.add("card_supermktMember");
            }
            subscribedPassTypes.add("card_membership");
            subscribedPassTypes.add("card_discountShoppingCard");
            subscribedPassTypes.add("card_loyalty_oversea");
            passManager.queryPassByTypes(subscribedPassTypes, this.iPassDataCallback);
        } else {
            notifyGroupsChanged();
        }
    }

    /**
     * Removes the same callback object that subscribePassData registered, then drops the field's
     * reference to it.
     */
    public void unsubscribePassData() {
        if (passManager != null) {
            passManager.unsubscribePassData(iPassDataCallback);
        }
        iPassDataCallback = null;
    }

    /**
     * Every report uses the event name "life_group_serviceCard", with TAG put in front of the
     * message.
     */
    public static void reportHianalytics(String message) {
        BaseHianalyticsUtil.h("life_group_serviceCard", TAG + " : " + message);
    }

    /**
     * All steps run on the UI thread. Groups dropped here for having no cards are removed from
     * groupBeans itself, so notifyGroupsChanged no longer sees them.
     */
    public final void updateGroupView() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                loadingView.setVisibility(View.GONE);
                lifeFragment.refreshFeaturedService();
                lifeFragment.showContent();

                // Groups for which Util.G returns true on their card list are left out of a new
                // list, which replaces groupBeans and is then handed to the adapter.
                List<BaseServiceCardGroupBean> shownGroups = new ArrayList();
                for (Iterator<?> it = groupBeans.iterator(); it.hasNext(); ) {
                    BaseServiceCardGroupBean baseServiceCardGroupBean = (BaseServiceCardGroupBean)it.next();
                    if (!Util.isEmptyList(baseServiceCardGroupBean.getServiceCardBeanList())) {
                        shownGroups.add(baseServiceCardGroupBean);
                    }
                }
                groupBeans = shownGroups;
                serviceCardAdapter.setData(groupBeans);
                // setData is followed by an explicit notifyDataSetChanged so that the filtered
                // list is redrawn.
                serviceCardAdapter.notifyDataSetChanged();
            }
        });
    }
}
