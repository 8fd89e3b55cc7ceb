/*
 * Loads and shows the featured membership page: lists stored on the device are rendered first,
 * then refreshed from the service card component when more than two minutes old. initData runs
 * initRunnable on a thread pool. It picks the recommended, banner and category ids from the card
 * type, then submits three loaders: recommended list, banner list, and category plus big-brand
 * lists. Each list is stored in UserCenterPreferences under the current city code, an underscore
 * and the id, and a static map records when each key was last fetched. refreshFeatured shows the
 * stored city, reloads data and then handles location; onDestroyView cancels delayed reloads and
 * detaches the view.
 */
package com.huawei.wallet.pass.membership.common.presenter.featured;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.membership.common.handler.MembershipLocationHandler;
import com.huawei.wallet.pass.membership.common.manager.CustomServiceCardManager;
import com.huawei.wallet.pass.membership.common.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.presenter.IShieldMemberCardCallBack;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.view.MembershipCardMainActivity;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FeaturedProductsInfoPresenter implements FeaturedProductsContract.FeaturedProductsPresenter {

    public static final String CITY_SWITCH_EVENT = "featured_membership_city_switch";

    /**
     * How many of the first recommended cards enableLruCache marks; with fewer cards, all of them
     * are marked.
     */
    public static final int LRU_CACHE_COUNT = 2;

    public static final String LOG_TAG = "FeaturedProductsInfoPresenter";

    /**
     * Freshness window for a fetched list: 2 * 60 * 1000 = 120000 ms.
     */
    public static final long CACHE_VALID_MS = 2 * 60 * 1000;

    /**
     * Static, so every presenter instance shares it: a key fetched by one instance is fresh for
     * all others for two minutes. Keys match the preference keys, such as a city code, "_" and a
     * service card id, and values are System.currentTimeMillis() at the last successful response.
     */
    private static ConcurrentHashMap<String, Long> cacheTimestamps = new ConcurrentHashMap<String, Long>();

    private FeaturedProductsContract.FeaturedProductsView view;

    private String cardType;

    private String secondaryTabId;

    private String primaryTabId;

    private String cityCode;

    private String topAdId;

    private IServiceCard serviceCard;

    private List<String> bannerData;

    private List<BaseServiceCardBean> recommendedCards;

    private CustomServiceCardManager serviceCardManager;

    /**
     * Set at the start of initRunnable and cleared at the end of onDataLoaded; initData reads it
     * to decide whether to start loading now or retry after a delay.
     */
    private boolean isLoadingServiceCard = false;

    private String serviceCardId;

    private Context context;

    private MembershipLocationHandler locationHandler;

    private boolean shieldEnabled;

    private boolean supportMemberCard;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * presenter; onDestroyView clears it.
     */
    private Handler delayHandler = new Handler();

    public FeaturedProductsInfoPresenter(Activity activity, FeaturedProductsContract.FeaturedProductsView view,
        String cardType) {
        this.context = activity;
        this.view = view;
        this.cardType = cardType;
        initServiceCard();
        if (this.view != null) {
            this.view.showData(this);
        }

        checkShieldCardSetting();
    }

    /**
     * A missing key counts as timestamp 0, so it is always outdated. Example: last fetch at
     * 1000000 and now 1100000 gives 100000 ms, not over 120000, so the cached list is used and no
     * request is sent.
     */
    private boolean isCacheOutdated(String cacheKey) {
        Long lastTimestamp = cacheTimestamps.get(cacheKey) == null ? 0 : cacheTimestamps.get(cacheKey);
        boolean isOutdated = System.currentTimeMillis() - lastTimestamp > CACHE_VALID_MS;
        if (!isOutdated) {
            LogC.info(LOG_TAG, cacheKey + ", buffer data not outdated, use buffer data");
        }
        return isOutdated;
    }

    /**
     * Runs on the pool; it resets the ids on each run and builds a new CustomServiceCardManager
     * each time, which refreshServiceCards later configures.
     */
    private WalletRunnable initRunnable = new WalletRunnable() {
        @Override
        public void run() {
            isLoadingServiceCard = true;
            String categoryId = "";
            serviceCardId = "";
            topAdId = "";
            secondaryTabId = MemberShipConstant.FEATURED_BIG_BRAND_KEY;
            serviceCardManager = new CustomServiceCardManager(context);

            // The membership branch and the final else set the same three ids; only "gift_card"
            // leaves categoryId empty, so its primary tab key matches none of the ids that
            // dealWithOthers shows.
            if ("membership_card".equals(cardType)) {
                serviceCardId = MemberShipConstant.FEATURED_MEMBERSHIP_CARD_KEY;
                topAdId = MemberShipConstant.FEATURED_MEMBERSHIP_TOP_AD_KEY;
                categoryId = MemberShipConstant.FEATURED_VENDOR_MEMBERSHIP_KEY;
            } else if ("gift_card".equals(cardType)) {
                serviceCardId = MemberShipConstant.FEATURED_MEMBERSHIP_CARD_KEY;
                topAdId = MemberShipConstant.FEATURED_MEMBERSHIP_TOP_AD_KEY;
            } else {
                serviceCardId = MemberShipConstant.FEATURED_MEMBERSHIP_CARD_KEY;
                topAdId = MemberShipConstant.FEATURED_MEMBERSHIP_TOP_AD_KEY;
                categoryId = MemberShipConstant.FEATURED_VENDOR_MEMBERSHIP_KEY;
            }

            // Read once per load; the value is passed to every view call that shows cards.
            shieldEnabled = ShieldCardManager.getInstance(context).isShieldCardEnabled();

            LogC.infoWithFlag(LOG_TAG, "type = " + cardType + ", serviceCard = " + serviceCardId, false);
            //获取推荐列表
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "getRecommendedList", recommendRunnable);
            //获取促销广告列表
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "getBannerList", bannerRunnable);
            //获取分类列表
            primaryTabId = categoryId;
            //查询所有会员卡
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "getOtherList", othersRunnable);
        }
    };

    private void initServiceCard() {
        // Resolves the "ServiceCard" component through the component repository; all network
        // queries and card open calls go through this instance.
        serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    }

    @Override
    public void initData() {
        LogC.info(LOG_TAG, "initData isLoadingServiceCard = " + isLoadingServiceCard);
        if (isLoadingServiceCard) {
            delayHandler.postDelayed(() -> scheduleInitData(), 6000);
        } else {
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "initData", initRunnable);
        }
    }

    private void scheduleInitData() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "initData", initRunnable);
    }

    /**
     * 获取推荐列表信息
     */
    private WalletRunnable recommendRunnable = new WalletRunnable() {
        @Override
        public void run() {
            loadRecommendedList(serviceCardId);
        }
    };

    /**
     * 获取促销广告列表
     */
    private WalletRunnable bannerRunnable = new WalletRunnable() {
        @Override
        public void run() {
            loadBannerList(topAdId);
        }
    };

    /**
     * 获取所有会员卡
     */
    private WalletRunnable othersRunnable = new WalletRunnable() {
        @Override
        public void run() {
            onDataLoaded(primaryTabId, secondaryTabId);
        }
    };

    /**
     * 检查屏蔽开关设置信息
     */
    private void checkShieldCardSetting() {
        LogC.infoWithFlag(LOG_TAG, "multiCondition begin", false);
        String shieldFlag = UserCenterPreferences.getInstance(context)
            .getString("is_shield_card_by_rom_and_version", "");
        if (TextUtils.isEmpty(shieldFlag)) {
            querySupportMemberCard();
        }
    }

    /**
     * 查询是否支持会员卡
     */
    private void querySupportMemberCard() {
        // The answer comes back through the callback and is only stored in supportMemberCard; the
        // card filtering below calls MembershipJumpUtils.isSupportWalMart() directly.
        MembershipJumpUtils.querySupportWalMart(new IShieldMemberCardCallBack() {
            @Override
            public void onShieldStateChanged(boolean isSupportMemberCard) {
                supportMemberCard = isSupportMemberCard;
                LogC.info(LOG_TAG, "isSupportMemberCard " + supportMemberCard);
            }
        });
    }

    /**
     * 获取位置信息，并查询会员卡信息
     */
    @Override
    public void refreshFeatured() {
        // Location handling needs an Activity for MembershipLocationHandler, so any other context
        // stops here before any data is loaded.
        if (this.context == null || !(this.context instanceof Activity)) {
            LogC.infoWithFlag(LOG_TAG, "initLocation : context is not activity", false);
            return;
        }

        // A new handler is created on each refresh; sendLocationMessage and
        // dealLocationWithPermissions use the latest one.
        locationHandler = new MembershipLocationHandler((Activity) this.context, this);
        locationHandler.setFirstGetLocation(true);
        String city = WalletLocationUtil.getLocationCity(context);
        cityCode = WalletLocationUtil.getLocationCitycode(context);
        // The stored city and code are shown before any new location arrives, and initData then
        // loads with that stored cityCode. Location results go through the handler, and
        // loadProducts can later change the code and reload.
        if (view != null) {
            view.showPromptDialog(city, cityCode);
        }
        //查询会员卡信息
        initData();

        // Without a network, only a toast is shown; the data load above still runs and serves
        // cached lists.
        if (Util.isNetworkAvailable(context)) {
            dealLocationWithPermissions();
        } else {
            ToastManager.showToast(context, R.string.no_network);
        }
    }

    /**
     * 处理定位权限
     */
    private void dealLocationWithPermissions() {
        // The location flow only runs when AccountComonUtil.isTouristChina is true; otherwise it
        // only logs.
        boolean isChina = AccountComonUtil.isTouristChina(context);
        LogC.infoWithFlag(LOG_TAG, "dealLocationWithPermissions isChina = " + isChina, false);
        if (isChina) {
            boolean isGrantedLocation =
                PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) && PermissionsUtil.isGranted(
                    context, Manifest.permission.ACCESS_COARSE_LOCATION);

            // Cached location counts as usable only when both the sub-admin area and the city code
            // held by WalletHmsLocationManager are non-empty.
            boolean isLocationCacheOk = false;
            if (!TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2()) && !TextUtils.isEmpty(
                WalletHmsLocationManager.getInstance().getCityCode2())) {
                isLocationCacheOk = true;
            }

            // Permission checks, cached location and enabled location together let the handler use
            // the cached result at once. If permissions are granted and GPS is on but nothing is
            // cached, a fresh location is requested. In every other case message 1001 is still
            // sent, so the handler runs. The stored-city check there only changes what is logged.
            if (isGrantedLocation && isLocationCacheOk && WalletLocationUtil.isLocationEnabled(context)) {
                // 定位权限已开启，且GPS/网络定位已开启、获取的定位信息不为空
                locationHandler.sendEmptyMessage(1001);
                LogC.infoWithFlag(LOG_TAG, "dealLocationWithPermissions location success", false);
            } else if (PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                && WalletLocationUtil.isGpsEnabled()) {
                // 定位权限已获取，但定位信息为空，重新发起定位
                requestLocation();
                LogC.infoWithFlag(LOG_TAG, "dealLocationWithPermissions deal with location", false);
            } else {
                // 定位权限未开启
                if (!TextUtils.isEmpty(WalletLocationUtil.getLocationCity(context))) {
                    LogC.infoWithFlag(LOG_TAG, "dealLocationWithPermissions oldLocation", false);
                } else {
                    LogC.infoWithFlag(LOG_TAG, "dealLocationWithPermissions default", false);
                }
                locationHandler.sendEmptyMessage(1001);
                LogC.infoWithFlag(LOG_TAG, "dealLocationWithPermissions no permission", false);
            }
        } else {
            LogC.infoWithFlag(LOG_TAG, "dealLocationWithPermissions is overSea", false);
        }
    }

    /**
     * SDK发起定位
     */
    private void requestLocation() {
        // Success and failure both send the same message, so the handler is notified exactly once
        // per request whatever the outcome.
        WalletHmsLocationManager.getInstance().requestLocation(context, LOG_TAG, true, new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.info(LOG_TAG, "requestLocation success");
                sendLocationMessage();
            }

            @Override
            public void onFail(int errorCode) {
                LogC.error(LOG_TAG, "requestLocation fail code = " + errorCode);
                sendLocationMessage();
            }
        });
    }

    /**
     * 通知定位处理器处理定位结果
     */
    private void sendLocationMessage() {
        // Guards the case where no handler has been created yet; the message is then dropped.
        if (locationHandler != null) {
            locationHandler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void start() {
        initData();
    }

    @Override
    public void queryProductDetail(String cardName, String cityCode) {
        // 上报用户切换城市的行为
        String params = cardName + "|" + cityCode + "|" + System.currentTimeMillis();
        WalletHiAnalytics.reportBaseEvent(0, CITY_SWITCH_EVENT, params);
    }

    @Override
    public void onCardClick(BaseServiceCardBean bean) {
        if (serviceCard != null) {
            serviceCard.deleteServiceCard(context, "servicecard_click_key", bean.getServiceCardId(), cityCode);
        }
    }

    @Override
    public void onCardSelected(BaseServiceCardBean bean) {
        // Opening needs a MembershipCardMainActivity; with any other context the selection is
        // ignored.
        if (serviceCard != null && context instanceof MembershipCardMainActivity) {
            serviceCard.openServiceCard((MembershipCardMainActivity) context, bean);
        }
    }

    @Override
    public void loadProducts(String cityName, String locationCode, boolean isRefresh) {
        // With no view attached, nothing changes: cityCode stays as it was and no reload happens.
        // Otherwise cityCode is updated first, so the reload builds its cache keys from the new
        // code.
        if (view != null) {
            view.showPromptDialog(cityName, locationCode);
            this.cityCode = locationCode;
            if (isRefresh) {
                initData();
            }
        }
    }

    @Override
    public void onDestroy() {
        recommendRunnable = null;
        bannerRunnable = null;
        othersRunnable = null;
    }

    public void onDestroyView() {
        if (delayHandler != null) {
            // A null token removes every pending callback, including a scheduled initData retry,
            // so no reload starts after the view is gone.
            delayHandler.removeCallbacksAndMessages(null);
        }

        if (view != null) {
            // Undoes the constructor's showData(this); once view is null, every render path checks
            // it and skips drawing.
            view.showData(null);
            view = null;
        }
    }

    private void onDataLoaded(String primaryTabId, String secondaryTabId) {
        // The grouped cards go through CustomServiceCardManager, while both tab lists go through
        // the cache-then-query path. The loading flag is cleared once all three calls have
        // returned.
        refreshServiceCards();
        loadServiceCardList(primaryTabId);
        loadServiceCardList(secondaryTabId);
        isLoadingServiceCard = false;
    }

    /**
     * 查询会员卡
     */
    private void loadServiceCardList(final String servicecardId) {
        // Cached data is shown before any request, so the page fills even when the cache is still
        // fresh and the method returns next.
        dealWithOthers(cityCode, servicecardId);
        if (!isCacheOutdated(cityCode + "_" + servicecardId)) {
            return;
        }
        // The city is captured now so the timestamp and saved list use the key of the request. The
        // final redraw reads the cityCode field again.
        final String requestCity = cityCode;
        serviceCard.queryServiceCardStatus(context, requestCity, servicecardId, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object dataList) {
                List<String> datas = (List<String>) dataList;
                // The timestamp is updated before the comparison, so an unchanged response still
                // counts as fresh and blocks re-querying for two minutes.
                cacheTimestamps.put(requestCity + "_" + servicecardId, System.currentTimeMillis());
                LogC.infoWithFlag(LOG_TAG,
                    "async getServiceCardList success servicecardId = " + servicecardId + ", listsize = "
                        + datas.size(), false);
                if (isSameData(requestCity + "_" + servicecardId, datas)) {
                    LogC.info(LOG_TAG, "queryServiceCard " + servicecardId + ", old data from request");
                    return;
                }
                // Only changed data is saved and redrawn; dealWithOthers reads it back from
                // preferences instead of using datas directly.
                saveDataList(requestCity + "_" + servicecardId, datas);
                dealWithOthers(cityCode, servicecardId);
            }

            @Override
            public void onError(String errorCode) {
                LogC.error(LOG_TAG, "async getServiceCardList fail servicecardId = " + servicecardId);
            }
        });
    }

    /**
     * 处理分类列表信息
     */
    private void dealWithOthers(String city, String id) {
        List<String> dataFromJson = readCachedList(city + "_" + id);
        LogC.info(LOG_TAG, "dealWithOthers id：" + id + ", dataFromJson.size=" + (ListUtils.isEmpty(dataFromJson)
            ? 0 : dataFromJson.size()));
        // An empty or missing list shows nothing, so the view keeps whatever it displayed before.
        // The id picks the view call: vendor membership key, big brand key or
        // "MemberShipDiscountCard". Any other id, including the empty gift card id, is parsed but
        // not shown.
        if (!ListUtils.isEmpty(dataFromJson)) {
            FeatureMemberCardJsonAdapter adapter = new FeatureMemberCardJsonAdapter();
            List<BaseServiceCardBean> removeDatas = adapter.getDataFromJson(dataFromJson);
            if (view != null) {
                if (MemberShipConstant.FEATURED_VENDOR_MEMBERSHIP_KEY.equals(id)) {
                    view.showCategorizedCards(dataFromJson, removeDatas);
                } else if (MemberShipConstant.FEATURED_BIG_BRAND_KEY.equals(id)) {
                    view.appendCards(removeDatas, shieldEnabled);
                } else if ("MemberShipDiscountCard".equals(id)) {
                    view.showFeaturedCards(removeDatas, shieldEnabled);
                }
            }
        }
    }

    /**
     * 保存信息
     */
    private void saveDataList(String servicecardId, List<String> dataList) {
        UserCenterPreferences.getInstance(context).saveList(servicecardId, dataList);
    }

    /**
     * 更新卡片
     */
    private void refreshServiceCards() {
        // The current city code is passed as the dictionary name, and the result reaches the view
        // through the callback set on the next line.
        serviceCardManager.setDicName(cityCode);
        serviceCardManager.setCallBack(list -> showServiceCardList(list));
        serviceCardManager.queryGroupedServiceCardList();
    }

    private void showServiceCardList(List list) {
        if (view != null) {
            view.showCardGroups(list);
        }
    }

    /**
     * 查询推荐列表信息
     */
    private void loadRecommendedList(final String servicecardId) {
        // Shows the cached recommended list first, then queries only if the key is outdated.
        dealWithRecommendData(readCachedList(cityCode + "_" + servicecardId));
        if (!isCacheOutdated(cityCode + "_" + servicecardId)) {
            return;
        }
        final String requestCity = cityCode;
        serviceCard.queryServiceCardStatus(context, requestCity, servicecardId, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object dataList) {
                List<String> datas = (List<String>) dataList;
                cacheTimestamps.put(requestCity + "_" + servicecardId, System.currentTimeMillis());
                // An empty response keeps the old cached list on screen and is not saved, though
                // the timestamp above already marks the key fresh.
                if (ListUtils.isEmpty(datas)) {
                    return;
                } else {
                    if (isSameData(requestCity + "_" + servicecardId, datas)) {
                        LogC.info(LOG_TAG, "getRecommendedList " + servicecardId + ", old data from request");
                        return;
                    }
                    saveDataList(requestCity + "_" + servicecardId, datas);
                    LogC.infoWithFlag(LOG_TAG, "async featured membership callSuccess size == " + datas.size(), false);
                }
                dealWithRecommendData(datas);
            }

            @Override
            public void onError(String errorCode) {
                LogC.errorWithFlagRaw(LOG_TAG, "async featured membership callError", false);
            }
        });
    }

    private void dealWithRecommendData(List<String> dataFromJson) {
        LogC.info(LOG_TAG, "dealWithRecommendData dataFromJson.size=" + (ListUtils.isEmpty(dataFromJson) ? 0 : dataFromJson.size()));

        if (!ListUtils.isEmpty(dataFromJson)) {
            LogC.debug(LOG_TAG, "getRecommendedList redundant check begin");
            // Removes duplicate strings in place and keeps the first occurrence order: [x, y, x]
            // becomes [x, y]. The caller's list is changed, either a fresh list from
            // readCachedList or the response list.
            Set<String> set = new LinkedHashSet<>(dataFromJson.size());
            set.addAll(dataFromJson);
            dataFromJson.clear();
            dataFromJson.addAll(set);
            LogC.debug(LOG_TAG, "getRecommendedList redundant check end");

            FeatureMemberCardJsonAdapter adapter = new FeatureMemberCardJsonAdapter();
            recommendedCards = adapter.getDataFromJson(dataFromJson);

            // When support is reported and a view exists, all cards are shown. Otherwise the two
            // listed pass type identifiers are removed before showing. If support is reported but
            // the view is null, the else branch filters the cards and then also skips showing
            // them.
            if (MembershipJumpUtils.isSupportWalMart() && view != null) {
                enableLruCache(recommendedCards);
                view.showRecommendedCards(recommendedCards, shieldEnabled);
            } else {
                Iterator<BaseServiceCardBean> iterator = recommendedCards.iterator();

                while (iterator.hasNext()) {
                    BaseServiceCardBean bean = iterator.next();
                    if ("hwpass.huawei.smkt.pass.walmart".equals(bean.getPassTypeIdentifier())
                        || "hwpass.fenvetix.wallet.pass.vipcard".equals(bean.getPassTypeIdentifier())) {
                        iterator.remove();
                    }
                }
                if (view != null) {
                    enableLruCache(recommendedCards);
                    view.showRecommendedCards(recommendedCards, shieldEnabled);
                }
            }
        }
    }

    // 前几张推荐卡片启用LRU缓存
    private static void enableLruCache(@NonNull List<BaseServiceCardBean> recommendedCards1) {
        // Marks the first min(LRU_CACHE_COUNT, size) cards: with 5 cards, indexes 0 and 1; with 1
        // card, index 0; with 0 cards, none.
        int length = LRU_CACHE_COUNT;
        if (recommendedCards1.size() < LRU_CACHE_COUNT) {
            length = recommendedCards1.size();
        }

        for (int i = 0; i < length; i++) {
            recommendedCards1.get(i).setUseLruCache(true);
        }
    }

    /**
     * 获取促销信息
     */
    private void loadBannerList(final String servicecardId) {
        // Unlike the other lists, the banner is drawn even when the cache is empty, so the view
        // can get two empty lists.
        dealWithBannerData(cityCode + "_" + servicecardId);
        if (!isCacheOutdated(cityCode + "_" + servicecardId)) {
            return;
        }
        final String requestCity = cityCode;
        serviceCard.queryServiceCardStatus(context, requestCity, servicecardId, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object dataList) {
                // The response is also kept in bannerData, but the redraw below reads the saved
                // list back from preferences. Its key uses the cityCode field at response time,
                // not requestCity.
                bannerData = (List<String>) dataList;
                cacheTimestamps.put(requestCity + "_" + servicecardId, System.currentTimeMillis());
                if (ListUtils.isEmpty(bannerData)) {
                    return;
                } else {
                    if (isSameData(requestCity + "_" + servicecardId, bannerData)) {
                        LogC.info(LOG_TAG, "getBannerList " + servicecardId + ", old data from request");
                        return;
                    }
                    saveDataList(requestCity + "_" + servicecardId, bannerData);
                    LogC.infoWithFlag(LOG_TAG, "async top ad callSuccess size == " + bannerData.size(), false);
                }
                dealWithBannerData(cityCode + "_" + servicecardId);
            }

            @Override
            public void onError(String errorCode) {
                LogC.errorWithFlagRaw(LOG_TAG, "async top ad callError", false);
            }
        });
    }

    private void dealWithBannerData(String servicecardId) {
        List<String> dataFromJson = readCachedList(servicecardId);
        LogC.info(LOG_TAG, "dealWithBannerData dataFromJson.size=" + (ListUtils.isEmpty(dataFromJson) ? 0
            : dataFromJson.size()));
        FeatureMemberCardJsonAdapter adapter = new FeatureMemberCardJsonAdapter();
        // The same strings are parsed twice, once into cards and once into banner items. Only the
        // banner items go through the pass type filter below; cardList is always passed
        // unfiltered.
        List<BaseServiceCardBean> cardList = adapter.getDataFromJson(dataFromJson);
        ServiceCardJsonBaseAdapter cardBannerJsonAdapter = new CardBannerJsonAdapter();
        if (MembershipJumpUtils.isSupportWalMart() && view != null) {
            view.showFeaturedSections(cardList, cardBannerJsonAdapter.getDataFromJson(dataFromJson), shieldEnabled);
            return;
        }

        List<BaseServiceCardBean> cardBanner = cardBannerJsonAdapter.getDataFromJson(dataFromJson);
        Iterator<BaseServiceCardBean> iterator = cardBanner.iterator();

        while (iterator.hasNext()) {
            BaseServiceCardBean bean = iterator.next();
            if ("hwpass.huawei.smkt.pass.walmart".equals(bean.getPassTypeIdentifier())
                || "hwpass.fenvetix.wallet.pass.vipcard".equals(bean.getPassTypeIdentifier())) {
                iterator.remove();
            }
        }

        if (view != null) {
            view.showFeaturedSections(cardList, cardBanner, shieldEnabled);
        }
    }

    /**
     * 比较新数据和本地数据是否一致
     */
    private boolean isSameData(String servicecardId, List<String> newDataList) {
        // Order is ignored and counts of repeated items are not compared: [a, a, b] and [a, b, b]
        // have equal size and each item of one is in the other, so they count as the same.
        List<String> oldDataList = readCachedList(servicecardId);
        if (newDataList.size() == oldDataList.size()) {
            for (String item : newDataList) {
                if (!oldDataList.contains(item)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 读取本地数据
     */
    private List<String> readCachedList(String servicecardId) {
        List<String> returnList = new ArrayList<>();
        // The stored value must be a JSON array of strings; a null or empty value gives an empty,
        // non-null list, so callers can take its size without a null check.
        String dataListJson = UserCenterPreferences.getInstance(context).getString(servicecardId, null);
        if (TextUtils.isEmpty(dataListJson)) {
            //when no cached list, return an empty arraylist
            return returnList;
        }
        try {
            Gson gson = new Gson();
            JsonArray jsonArray = new JsonParser().parse(dataListJson).getAsJsonArray();
            for (JsonElement item : jsonArray) {
                returnList.add(gson.fromJson(item, String.class));
            }
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "getDataList JsonSyntaxException", false);
        }
        return returnList;
    }
}
