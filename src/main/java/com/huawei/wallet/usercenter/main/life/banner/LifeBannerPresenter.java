/*
 * Loads two kinds of life banner content and passes each to the view separately: ad cards, fetched
 * through a native ad loader for a filtered list of ad ids, and service cards, read from a JSON
 * cache and then from an async server query. start runs the ad load first and then the
 * service-card load. The conditionFlag field links loadServiceCardData to its server callback. It
 * records whether cached cards were already shown, which decides whether the server result
 * replaces them. The column count chosen at construction sets how many ads a load requests, and
 * destroy releases the filter manager made by the latest loadAd.
 */
package com.huawei.wallet.usercenter.main.life.banner;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.base.R;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.adfilter.IPpsCommonFilterCallback;
import com.huawei.pay.util.adfilter.PpsCommonFilterManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.pps.AdDotReportManager;
import com.huawei.wallet.customview.pps.PersonalizedAdSetting;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerUtil;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.pps.util.PpsAdsFilterUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.usercenter.main.home.servicecardconfig.GoodPlaceNameConfig;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LifeBannerPresenter implements LifeBannerContract.Presenter {
    public static final String TAG = "LifeBannerPresenter";

    public static final int DEFAULT_COLUMN_COUNT = 4;

    public static final int TABLET_COLUMN_COUNT = 5;

    public Context context;


    public LifeBannerContract.View view;

    /**
     * Replaced on each loadAd call, so destroy only reaches the most recent instance.
     */
    public PpsCommonFilterManager filterManager;
    /**
     * Passed to the ad load as the number of ads requested; initDevice sets it.
     */
    public int columnCount = DEFAULT_COLUMN_COUNT;

    public HomeBannerView bannerView;

    public IServiceCard serviceCard;
    public UserCenterPreferences preferences;

    /**
     * Set by loadServiceCardData and read by the server callback: CONDITION_SERVICE_CARD means no
     * cached cards were shown, and CONDITION_REFRESH means cached cards are on screen.
     */
    public int conditionFlag = 0;

    public LifeBannerPresenter(Context context, LifeBannerContract.View view, HomeBannerView bannerView) {
        this.context = context;
        this.view = view;
        this.bannerView = bannerView;
        // Runs before the service lookups, so columnCount is fixed from the given context's
        // resources at construction.
        initDevice();
        serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        preferences = UserCenterPreferences.getInstance(BaseCommonContext.c().b());
    }

    @Override
    public void loadPpsData() {
        // Ads are requested only when isOtherPhone is false and isChina2 is true; every other case
        // sends the view an empty ad list.
        if (!PhoneDeviceUtil.isOtherPhone() && AccountComonUtil.isChina2()) {
            // get PpsAdId
            List<AdId> adIds = getAdIds();
            // The first ad id is stored as the life banner tag through HomeBannerUtil before any
            // filtering by the ad manager.
            if (!ListUtils.b(adIds)) {
                String bigImgPpsId = adIds.get(0).a();
                HomeBannerUtil.setLifeBannerTag(bigImgPpsId);
                LogC.k(TAG, "HomeBannerUtil_lifeBanner bigImgPpsid is " + bigImgPpsId);
            }
            // Copied into an ArrayList because loadAd takes that concrete type.
            ArrayList<AdId> adIdList = new ArrayList<>();
            adIdList.addAll(adIds);
            // When this check passes, the view gets an empty list and loadAd is never reached.
            if (ListUtils.b(adIdList)) {
                LogC.j(TAG, "loadPPSData adId is empty", false);
                if (view != null) {
                    view.showPpsData(new ArrayList<>());
                }
                return;
            }
            loadAd(adIdList);
        } else {
            LogC.k(TAG, "isThirdPartyPhone() or oversea");
            if (view != null) {
                view.showPpsData(new ArrayList<>());
            }
        }
    }

    public final List<AdId> getAdIds() {
        List<AdId> bannerAdIds = HomeBannerUtil.getLifeBannerAdIds();
        // filter the ad ids, falling back to the unfiltered ones when nothing is left
        List<AdId> filterAdIds = PpsAdsFilterUtil.filterBannerByDic(
                context, bannerAdIds, "lifeBanner1");
        if (!ListUtils.b(filterAdIds)) {
            return filterAdIds;
        }
        return bannerAdIds;
    }

    /**
     * Server callback body. Server cards are shown when no cached cards were shown, or when cached
     * cards were shown and the server list's toString text differs from the cached list's.
     * Example: the cache held [A] and the flag is CONDITION_REFRESH; a server result of [A] only
     * reaches the else log, while [A, B] replaces the shown cards.
     */
    private void loadServiceData(List preSpList, List serverList) {
        if (conditionFlag == LifeBannerManager.CONDITION_SERVICE_CARD
                || (conditionFlag == LifeBannerManager.CONDITION_REFRESH && serverList != null
                && !TextUtils.equals(preSpList.toString(), serverList.toString()))) {
            // This branch caches and shows an empty card list and leaves conditionFlag unchanged.
            if (ListUtils.b(serverList)) {
                LogC.j(TAG, "data from server is null", false);
                handleServiceCardData(new ArrayList<>(), conditionFlag);
                return;
            }
            handleServiceCardData(serverList, conditionFlag);
            // server data update
            conditionFlag = LifeBannerManager.CONDITION_REFRESH;
        } else {
            LogC.m(TAG, "loadLifeBanner callSuccess else fromSerVerConditionFlag: "
                    + conditionFlag, false);
        }
    }

    /**
     * Writes subCards to the cache as JSON and stamps the cache time before building beans, so the
     * next loadServiceCardData reads what is shown now. Only built entries that are CardBannerBean
     * are kept, and hasPicLeftUrl is true if any kept bean has a non-empty left picture URL. The
     * conditionFlag parameter shadows the field; it is only logged and forwarded to the view.
     */
    public final void handleServiceCardData(List<GoodsMatchInfo> subCards, int conditionFlag) {
        LogC.m(TAG, "handleServiceCardData begin, conditionFlag: "
                + conditionFlag, false);
        // cache data
        Gson gson = new Gson();

        WalletBigDataPreferences.x(context).n("life_service_banner_sp-new",
                gson.toJson(subCards));
        // The result list is loosely typed, hence the instanceof check in the loop below.
        List<?> presenterBeans = RecommendGoodsUtil.buildGoodsBeanList(GoodPlaceNameConfig.getLifepageBanner(), subCards, CardBannerBean.class);
        long now = System.currentTimeMillis();
        preferences.putLong("life_service_banner_cache_time_sp", now);
        List<CardBannerBean> cardBannerBeans = new ArrayList<>();
        boolean hasPicLeftUrl = false;
        for (int i = 0; i < presenterBeans.size(); i++) {
            if (presenterBeans.get(i) instanceof CardBannerBean) {
                CardBannerBean bean = (CardBannerBean) presenterBeans.get(i);
                if (!TextUtils.isEmpty(bean.getPicLeftUrl())) {
                    hasPicLeftUrl = true;
                }
                cardBannerBeans.add(bean);
            }
        }
        if (view != null) {
            view.showServiceCardData(cardBannerBeans, hasPicLeftUrl, conditionFlag);
        }
    }

    /**
     * Builds one bean per ad, following the order of adIdArray rather than the map. For each
     * non-null id, every ad in the map entry with an equal key becomes a bean of type 1 with
     * request type 1. Example: ids [x, y] with map {y:[a1], x:[b1, b2]} gives b1, b2, a1. Map
     * entries with null or empty lists are skipped.
     */
    public final void handlePPSData(List<String> adIdArray, Map<String, List<INativeAd>> adMap) {
        if (adIdArray == null || adIdArray.get(0) == null) {
            if (view != null) {
                // return an empty list
                view.showPpsData(new ArrayList<>());
            }
            return;
        }
        List<CardBannerBean> cardBannerBeans = new ArrayList<>();
        // A null map still sends the view a list, which is empty.
        if (adMap != null) {
            LogC.m(TAG, "handlePPSData adMaps.size : " + adMap.size(), false);
            for (int i = 0; i < adIdArray.size(); i++) {
                if (adIdArray.get(i) == null) {
                    continue;
                }
                String adId = adIdArray.get(i);
                for (Map.Entry<String, List<INativeAd>> entry : adMap.entrySet()) {
                    String adIdFromMap = entry.getKey();
                    List<INativeAd> ad = entry.getValue();
                    if (!TextUtils.equals(adId, adIdFromMap) || ad == null || ad.isEmpty()) {
                        continue;
                    }
                    for (INativeAd nativeAd : ad) {
                        CardBannerBean cardBannerBean = new CardBannerBean();
                        cardBannerBean.setAdId(adIdFromMap);
                        cardBannerBean.setType(1);
                        cardBannerBean.setNativeAd(nativeAd);
                        cardBannerBean.setRequestType(1);
                        cardBannerBeans.add(cardBannerBean);
                    }
                }
            }
        }
        if (cardBannerBeans.size() > 0) {
            LogC.m(TAG, "handlePPSData cardBannerBeans.size & adid : " + cardBannerBeans.size() + " & "
                    + cardBannerBeans.get(0).getAdId(), false);
        }
        if (view != null) {
            view.showPpsData(cardBannerBeans);
        }
    }

    /**
     * Either check raises the count to TABLET_COLUMN_COUNT: orientation support in resources, or
     * isDxdDevice; if neither holds, DEFAULT_COLUMN_COUNT stays.
     */
    public final void initDevice() {
        columnCount = DEFAULT_COLUMN_COUNT;
        if (context.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            columnCount = TABLET_COLUMN_COUNT;
            LogC.k(TAG, "initDevice is TAB ");
        }
        if (UiUtil.isDxdDevice()) {
            columnCount = TABLET_COLUMN_COUNT;
            LogC.k(TAG, "initDevice is DXD ");
        }
    }

    /**
     * Filters the ids through a new "Life-Banner" filter manager and builds a NativeAdLoader for
     * the ids that remain. It applies the personalized ad setting, then starts the load through
     * the filter manager with columnCount. A failure sends the view an empty list. A success goes
     * to handlePPSData with the filtered ids, which set which map entries are used and in what
     * order.
     */
    public final void loadAd(ArrayList<AdId> adIdArray) {
        filterManager = new PpsCommonFilterManager(context, "Life-Banner");
        List<String> lastAdIdArray = filterManager.filterAdIds(adIdArray);
        if (ListUtils.b(lastAdIdArray)) {
            LogC.j(TAG, "loadAd lastAdIdArray is null, return", false);
            if (view != null) {
                // return an empty list
                view.showPpsData(new ArrayList<>());
            }
            return;
        }
        NativeAdLoader nativeAdLoader = new NativeAdLoader(context.getApplicationContext(),
                filterManager.listToStringArray(lastAdIdArray));
        String adIdStr = filterManager.ppsidListToStr(lastAdIdArray);

        PersonalizedAdSetting personalizedSetting = new PersonalizedAdSetting();
        String adType = "Life-Banner: " + adIdStr;
        personalizedSetting.b(context, nativeAdLoader, adType);
        nativeAdLoader.enableDirectReturnVideoAd(true);
        IPpsCommonFilterCallback callback = new IPpsCommonFilterCallback() {
            @Override
            public void onLoadFailed(int errorCode) {
                LogC.k(TAG, "PPS load errorCode：" + errorCode);
                if (view != null) {
                    // return an empty list
                    view.showPpsData(new ArrayList<>());
                }
            }

            @Override
            public void onLoadSucceeded(Map<String, List<INativeAd>> adMap) {
                LogC.k(TAG, "PPS load success");
                handlePPSData(lastAdIdArray, adMap);
            }
        };
        // The start time is logged and also sent through AdDotReportManager.
        String msg = "PPS_AD loadAd begin: time is " + System.currentTimeMillis();
        LogC.k(TAG, msg);
        AdDotReportManager.reportLogMessage(context, msg);
        filterManager.loadAd(nativeAdLoader, columnCount,
                false, callback);
    }

    /**
     * Before any loadAd call the field is null and nothing is released.
     */
    public void destroy() {
        if (filterManager != null) {
            filterManager.releaseData();
        }
    }

    /**
     * The two loads report through separate view methods, and this code does not make either wait
     * for the other.
     */
    @Override
    public void start() {
        loadPpsData();
        loadServiceCardData();
    }

    /**
     * Reads the cached JSON, shows it at once if the parsed list passes the check below, and then
     * queries the server for the life page banner position. The flag set here tells the callback
     * whether the server result must differ from the cache before it replaces the shown cards.
     */
    @Override
    public void loadServiceCardData() {
        String serviceCardData = WalletBigDataPreferences.x(context)
                .B("life_service_banner_sp-new", "");
        // cached data
        List<GoodsMatchInfo> preSpList =
                RecommendGoodsUtil.parseGoodsMatchInfoList(serviceCardData);
        // Reset so a flag left by an earlier call cannot affect this one.
        conditionFlag = 0;
        if (!ListUtils.b(preSpList)) {
            LogC.k(TAG, "data from sp is not null");
            // The shown cached cards are written back to the cache and the cache time is stamped
            // again.
            handleServiceCardData(preSpList, LifeBannerManager.CONDITION_SERVICE_CARD);
            conditionFlag = LifeBannerManager.CONDITION_REFRESH;
        } else {
            conditionFlag = LifeBannerManager.CONDITION_SERVICE_CARD;
        }
        RecommendGoodsManager recommendGoodsManager = new RecommendGoodsManager(context);
        String serviceId = GoodPlaceNameConfig.getLifepageBanner();
        List<String> positionIds = new ArrayList<>();
        positionIds.add(serviceId);
        // The lambda captures this call's preSpList, so the callback compares the server result
        // against the cache as read when this request began.
        recommendGoodsManager.queryGoodsListAsync(positionIds, (serverList) -> loadServiceData(preSpList, serverList));
    }
}
