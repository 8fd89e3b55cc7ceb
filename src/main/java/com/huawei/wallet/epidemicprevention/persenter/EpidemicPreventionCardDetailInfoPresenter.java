/*
 * Drives the card detail screen. start() asks a data manager for the user's cards, and on success
 * shows them and then loads service cards on a thread pool. It also builds the float-button and
 * auto-show flags on the pool. Service cards are first shown from a JSON cache in shared
 * preferences, then fetched from the ServiceCard component. A fresh result is saved and shown only
 * when its JSON differs from the cache, and an empty one is replaced by built-in default cards.
 * Every view update is posted to the UI thread and skipped while view is null.
 */
package com.huawei.wallet.epidemicprevention.persenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.epidemic.EpidemicPreventionCardBean;
import com.huawei.wallet.customview.epidemic.EpidemicPreventionJsonAdapter;
import com.huawei.wallet.customview.epidemic.ProvinceAndCityBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.epidemicprevention.manager.EpidemicPreventionCardDataManager;
import com.huawei.wallet.epidemicprevention.util.EpidemicPreventionCardPassUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.utils.PropertiesUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpidemicPreventionCardDetailInfoPresenter implements EpidemicPreventionCardDetailContract.EpCardDetailPresenter {
    public static final String TAG = "EpidemicPreventionCardDetailInfoPresenter";

    /**
     * Checked for null before each posted update, because results arrive on callback or pool
     * threads.
     */
    public EpidemicPreventionCardDetailContract.EpCardDetailView view;

    /**
     * Created lazily by queryEpCardData and reused afterwards; releaseDataManager only cancels its
     * load and keeps the instance.
     */
    public EpidemicPreventionCardDataManager dataManager;

    public IServiceCard serviceCardComponent;

    /**
     * Holds the JSON last read from preferences by isExistServiceCardCacheData, or "" when nothing
     * is stored, and handleServiceCardData compares fresh JSON against it.
     */
    public String serviceCardCache;

    public EpidemicPreventionCardDetailInfoPresenter(EpidemicPreventionCardDetailContract.EpCardDetailView mainView) {
        this.view = mainView;
        serviceCardComponent = ComponentRepository.b().lookup("ServiceCard")
                .b(IServiceCard.class);
        // Hands this presenter to the view during construction, before any load has run.
        this.view.showResult(this);
    }

    /**
     * 初始化查询
     */
    @Override
    public void loadServiceData() {
        // Reading the cache shows cached cards at once and fills serviceCardCache before the
        // background comparison; its result is only logged, because the fresh query always runs.
        if (isExistServiceCardCacheData()) {
            LogC.warn(TAG, "loadServiceData isExistServiceCardCacheData is true", false);
        }
        // The component query and the JSON parsing run on a pool thread, not on the caller's
        // thread.
        ThreadPoolFactory.executeByType(10010, TAG, "loadServiceData",
                this::loadServiceDataInBackground);
    }

    /**
     * onResume查询
     */
    @Override
    public void onResume() {

    }

    /**
     * 加载数据
     */
    @Override
    public void queryEpCardData() {
        if (dataManager == null) {
            dataManager = new EpidemicPreventionCardDataManager();
        }
        dataManager.loadEpCardData(new EpidemicPreventionCardDataManager.IEpidemicPreventionCardQueryDataCallBack() {
            @Override
            public void onQueryFailed(int code) {
                LogC.warn(TAG, "queryEpCardData fail: " + code, false);
                EpHealthCodeUtils.recordEventWithDefaultCode("pass_data_fail",
                        "queryEpCardData loadEpPassData is null errorCode = " + code);

                if (view != null) {
                    // A failed query shows the list as null and does not go on to load service
                    // cards.
                    UIUtil.runOnUiThread(() -> showEmptyList());
                }
            }

            public final void showEmptyList() {
                view.showCardList(null);
            }

            @Override
            public void onQuerySuccess(List<CardViewBean> list) {
                if (view != null) {
                    UIUtil.runOnUiThread(() -> showList(list));
                    // Service cards are loaded only after a successful card query, and only while
                    // a view is attached.
                    loadServiceData();
                }
            }

            public final void showList(List<CardViewBean> list) {
                view.showCardList(list);
            }
        });
    }

    /**
     * 设置选中的省市
     *
     * @param ids 选中省市
     */
    @Override
    public void setSelectedCities(List<String> ids) {

    }

    @Override
    public void start() {
        // The card query reports back through its callback, onResume does nothing here, and the
        // control flags are computed on the pool, so the three steps do not wait for each other.
        LogC.info(TAG, "fetch epidemicPreventionCard detail start", false);
        queryEpCardData();
        onResume();
        queryControlAsync();
    }

    @Override
    public void releaseDataManager() {
        if (dataManager != null) {
            dataManager.cancelLoad();
        }
    }

    public final void handleServiceCardData(Context context, List<BaseServiceCardBean> baseServiceCardList) {
        // The list must be non-null, since size() is called at once; the only caller here passes a
        // non-empty list.
        String resultStr = "handleServiceCardData  baseServiceCardList size = " + baseServiceCardList.size();
        LogC.info(TAG, resultStr, false);

        List<EpidemicPreventionCardBean> serviceCardList = new ArrayList<>();
        for (int i = 0; i < baseServiceCardList.size(); i++) {
            BaseServiceCardBean bean = baseServiceCardList.get(i);
            // Entries that are not EpidemicPreventionCardBean are dropped, and each kept entry's
            // main title is rebuilt from its English title and main title.
            if (bean instanceof EpidemicPreventionCardBean) {
                EpidemicPreventionCardBean itemBean = (EpidemicPreventionCardBean) bean;
                itemBean.setMainTitle(
                        EpidemicPreventionCardPassUtils.parseTitleConfig(itemBean.getEnTitle(), itemBean.getMainTitle()));
                serviceCardList.add(itemBean);
            }
        }

        Gson gson = new Gson();
        String listGson = gson.toJson(serviceCardList);
        // Identical JSON ends the method with nothing saved, shown or recorded. If the cache is ""
        // and every entry was filtered out, listGson is "[]", which differs from "", so an empty
        // list is stored and shown.
        if (TextUtils.equals(listGson, serviceCardCache)) {
            LogC.infoLog(TAG, "handleServiceCardData: listGson equals serviceCardCacheStr");
            return;
        }

        UserCenterCommonBasePreferences
                .getInstance(context)
                .putString("key_epidemic_card_servicecard_data_sp", listGson);

        if (view != null) {
            UIUtil.runOnUiThread(() -> showCachedServiceCards(serviceCardList));
        }
        EpHealthCodeUtils.recordEventWithDefaultCode("service_card_data",
                "loadServiceData listGson = " + listGson);
    }

    /**
     * 本地是否有缓存数据
     *
     * @return 是否有缓存数据
     */
    public final boolean isExistServiceCardCacheData() {
        // A missing entry reads as "", which returns false without touching the view.
        serviceCardCache = UserCenterCommonBasePreferences.
                getInstance(BaseCommonContext.getInstance().getContext())
                .getString("key_epidemic_card_servicecard_data_sp", "");

        if (!TextUtils.isEmpty(serviceCardCache)) {
            try {
                Gson gson = new Gson();
                List<EpidemicPreventionCardBean> serviceCardCacheList = gson
                        .fromJson(serviceCardCache, new MyServiceCardTypeToken().getType());
                for (EpidemicPreventionCardBean itemBean : serviceCardCacheList) {
                    itemBean.setMainTitle(
                            EpidemicPreventionCardPassUtils.parseTitleConfig(itemBean.getEnTitle(), itemBean.getMainTitle()));
                }
                if (view != null) {
                    UIUtil.runOnUiThread(() -> showParsedServiceCards(serviceCardCacheList));
                }

                // True only when the cached JSON parsed. On a JsonSyntaxException the view is left
                // alone, while serviceCardCache keeps the unparsable string, so the next fresh
                // result differs from it and overwrites it.
                return true;
            } catch (JsonSyntaxException e) {
                LogC.warn(TAG, "isExistServiceCardCacheData cache parse json failed", false);
                return false;
            }
        }
        return false;
    }

    /**
     * 展示新加载的服务卡片列表
     *
     * @param serviceCardCacheList 服务卡片列表
     */
    public final void showCachedServiceCards(List<EpidemicPreventionCardBean> serviceCardCacheList) {
        view.showServiceCards(serviceCardCacheList);
    }

    /**
     * 展示解析后的服务卡片列表
     *
     * @param serviceCardCacheList 解析过title的卡券列表
     */
    public final void showParsedServiceCards(List<EpidemicPreventionCardBean> serviceCardCacheList) {
        view.showServiceCards(serviceCardCacheList);
    }

    public final void showDefaultServiceCards(List<EpidemicPreventionCardBean> serviceCardCacheList) {
        view.showServiceCards(serviceCardCacheList);
    }

    /**
     * Runs on a pool thread. An empty or null result shows default cards, which are neither saved
     * to preferences nor written to serviceCardCache.
     */
    public final void loadServiceDataInBackground() {
        Context context = BaseCommonContext.getInstance().getContext();
        List<String> serviceData = serviceCardComponent.queryCardStatus(context, "epidemic_prevention_card", "");
        List<BaseServiceCardBean> baseServiceCardList = new EpidemicPreventionJsonAdapter().getDataFromJson(serviceData);

        if (baseServiceCardList == null || baseServiceCardList.size() == 0) {
            LogC.warn(TAG, "loadServiceData baseServiceCardList is null", false);
            buildDefaultCards(context);
            EpHealthCodeUtils.recordEventWithDefaultCode("service_card_data_null",
                    "loadServiceData serviceData is null from EpidemicPreventionCardDetailInfoPresenter");
            return;
        }
        handleServiceCardData(context, baseServiceCardList);
    }

    public final void queryEpCardControl() {
        Map<String, Boolean> config = buildControlMap();
        showControlMap(config);
    }

    public final void buildDefaultCards(Context context) {
        List<EpidemicPreventionCardBean> list = new ArrayList<>();
        // On HarmonyOS a health card with highlight "1" comes first, and the trip card with
        // highlight "2" is always added, so the list holds one or two cards.
        if (SystemUtil.isHarmonyOs()) {
            EpidemicPreventionCardBean healthCard = new EpidemicPreventionCardBean();
            healthCard.setMainTitle(context.getResources().getString(ResourceUtil.getStringId(context,
                    "swipecard_health_code_global")));
            // Redirect URLs are read from the bundled cfg.properties asset.
            healthCard.setRedirectUrl(PropertiesUtil.readAssetProperty(context, "cfg.properties", "health_code_local_url"));
            healthCard.setHighlight("1");
            healthCard.setPassType("hwpass.license.epcard");
            list.add(healthCard);
        }
        EpidemicPreventionCardBean tripCard = new EpidemicPreventionCardBean();
        tripCard.setMainTitle(context.getResources().getString(ResourceUtil.getStringId(context,
                "swipecard_travel_card_global")));
        tripCard.setRedirectUrl(PropertiesUtil.readAssetProperty(context, "cfg.properties", "trip_code_local_url"));
        tripCard.setHighlight("2");
        tripCard.setPassType("hwpass.license.epcard");
        list.add(tripCard);
        if (view != null) {
            UIUtil.runOnUiThread(() -> showDefaultServiceCards(list));
        }
    }

    /**
     * With float-button support false, the map is {Control_Floatbtn: false, Auto_Show: false} and
     * isHealthCodeDisabled is not called. With support true and health code disabled true, it is
     * {Control_Floatbtn: true, Auto_Show: true}.
     */
    public final Map<String, Boolean> buildControlMap() {
        Map<String, Boolean> config = new HashMap<>();
        boolean isOnlineEveryInstalled = EpHealthCodeUtils.isFloatButtonSupported(PayCommonContext.getInstance().getContext());
        config.put(EpidemicPreventionCardDetailContract.CONTROL_FLOATBTN_KEY, isOnlineEveryInstalled);
        if (!isOnlineEveryInstalled) {
            config.put(EpidemicPreventionCardDetailContract.AUTO_SHOW_KEY, false);
            return config;
        }
        boolean isDisabled = EpHealthCodeUtils.isHealthCodeDisabled();
        config.put(EpidemicPreventionCardDetailContract.AUTO_SHOW_KEY, isDisabled);
        return config;
    }

    public final void showControlMap(Map<String, Boolean> config) {
        if (view != null) {
            UIUtil.runOnUiThread(() -> view.showControlFlags(config));
        }
    }

    /**
     * The map is built on the pool and handed back to the UI thread through showControlMap.
     */
    public final void queryControlAsync() {
        ThreadPoolFactory.executeByType(10010, TAG,
                "queryEpCardControl", this::queryEpCardControl);
    }


    public static class MyCityTypeToken extends TypeToken<List<ProvinceAndCityBean>> {
    }


    /**
     * The private constructor means only code inside this outer class can create the token, as
     * isExistServiceCardCacheData does.
     */
    public static class MyServiceCardTypeToken extends TypeToken<List<EpidemicPreventionCardBean>> {
        private MyServiceCardTypeToken() {
        }
    }
}
