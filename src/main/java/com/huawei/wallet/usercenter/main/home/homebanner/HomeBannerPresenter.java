/*
 * Drives the home banner. start asks the AdPreLoader singleton for ads and fetches service cards
 * from the network on a thread pool. Network results are converted to CardBannerBeans, saved as
 * JSON in UserCenterPreferences under KEY_HOME_BANNER_JSON, and shown. loadServiceDataFromSp
 * replays that saved JSON. showServiceCards sends both paths to the view, choosing the cache or
 * network method and computing the bleed flag.
 */
package com.huawei.wallet.usercenter.main.home.homebanner;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerView;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.usercenter.main.home.servicecardconfig.GoodPlaceNameConfig;
import com.huawei.wallet.usercenter.main.home.servicecardconfig.HomeServiceCardConfig;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerPresenter implements HomeBannerContract.Presenter {
    public static final String KEY_HOME_BANNER_JSON = "home_banner_json";
    public static final String TAG = "HomeBannerPresenter";
    public Context context;
    public HomeBannerView homeBannerView;
    public HomeBannerContract.View homeBannerViewCallback;
    /**
     * Computed once, when the class loads.
     */
    public static final String serviceCardConfig = HomeServiceCardConfig.getHybridBannerName();

    public HomeBannerPresenter(Context context, HomeBannerContract.View view, HomeBannerView homeBannerView) {
        this.context = context;
        this.homeBannerViewCallback = view;
        this.homeBannerView = homeBannerView;
    }

    @Override
    public void loadServiceDataInBackground() {
        // Runs the network query off the caller's thread.
        ThreadPoolFactory.execute(10010, TAG, "loadServiceData", () -> loadServiceDataFromNetwork());
    }

    @Override
    public void loadAdData() {
        // Answers right away with the cached ads or an empty list. Because the singleton holds
        // only one callback, this call replaces any earlier presenter's callback.
        AdPreLoader.getInstance(this.context).requestData(new AdPreLoader.AdDataCallBack() {
            @Override
            public void onDataLoaded(List<CardBannerBean> list) {
                if (HomeBannerPresenter.this.homeBannerViewCallback != null) {
                    HomeBannerPresenter.this.homeBannerViewCallback.showAdBanners(list);
                }
            }
        });
    }

    @Override
    public void loadServiceDataFromSp() {
        // When nothing has been saved, the empty default string is handed to the parser.
        List<GoodsMatchInfo> goodsMatchInfos = RecommendGoodsUtil.parseGoodsMatchInfos(UserCenterPreferences.getInstance(this.context).getString(KEY_HOME_BANNER_JSON, ""));
        List serviceCards = RecommendGoodsUtil.toServiceCards(GoodPlaceNameConfig.getHomepageBanner(), goodsMatchInfos, CardBannerBean.class);
        // A null or empty conversion still reaches the view, as an empty list marked as coming
        // from cache.
        if (serviceCards != null && serviceCards.size() != 0) {
            showServiceCards(serviceCards, true);
            return;
        }
        LogC.warn(TAG, "loadServiceDataFromSp baseServiceCardList is null ", false);
        showServiceCards(new ArrayList(), true);
    }

    public String toJson(List<CardBannerBean> list) {
        if (ListUtils.isEmpty(list)) {
            return "";
        }
        return new Gson().toJson(list);
    }

    /**
     * The list must be non-null, since the loop reads its size. Only CardBannerBean items are
     * kept, and bleedFlag turns true if any kept bean has a non-empty picLeftUrl: one bean with a
     * left picture plus one without gives both beans and true.
     */
    public final void showServiceCards(List<BaseServiceCardBean> list, boolean fromSp) {
        if (!ListUtils.isEmpty(list)) {
            LogC.debug(TAG, "handleServiceCardData  baseServiceCardList size = " + list.size(), false);
        }
        List<CardBannerBean> arrayList = new ArrayList<>();
        boolean bleedFlag = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof CardBannerBean) {
                CardBannerBean cardBannerBean = (CardBannerBean) list.get(i);
                if (!TextUtils.isEmpty(cardBannerBean.getPicLeftUrl())) {
                    bleedFlag = true;
                }
                arrayList.add(cardBannerBean);
            }
        }
        LogC.warn(TAG, "handleServiceCardData bleedFlag：" + bleedFlag + " fromSp：" + fromSp, false);
        if (this.homeBannerViewCallback != null) {
            if (fromSp) {
                this.homeBannerViewCallback.showCardBannersFromCache(arrayList, bleedFlag);
            } else {
                this.homeBannerViewCallback.showCardBannersFromNetwork(arrayList, bleedFlag);
            }
        }
    }

    public boolean isAdSupported() {
        // True only for a device that is not a partner phone and is a third-party phone.
        return !PhoneDeviceUtil.isPartnerPhone() && PhoneDeviceUtil.isThirdPartyPhone();
    }

    /**
     * The raw goods list, not the converted cards, is saved, and only when conversion yields
     * cards, so an empty network answer leaves the previous cache untouched.
     */
    public final void handleLoadedServiceData(List list) {
        List serviceCards = RecommendGoodsUtil.toServiceCards(GoodPlaceNameConfig.getHomepageBanner(), list, CardBannerBean.class);
        if (ListUtils.isEmpty(serviceCards)) {
            LogC.warn(TAG, "loadServiceData baseServiceCardList is null ", false);
            showServiceCards(new ArrayList(), false);
            return;
        }
        UserCenterPreferences.getInstance(this.context).putString(KEY_HOME_BANNER_JSON, new Gson().toJson(list));
        showServiceCards(serviceCards, false);
    }

    public final void loadServiceDataFromNetwork() {
        RecommendGoodsManager recommendGoodsManager = new RecommendGoodsManager(this.context);
        ArrayList arrayList = new ArrayList();
        // Only the homepage banner place name is queried.
        arrayList.add(GoodPlaceNameConfig.getHomepageBanner());
        recommendGoodsManager.queryGoodsListAsync(arrayList, list -> handleLoadedServiceData(list));
    }

    @Override
    public void start() {
        // Both loads run only when isAdSupported returns false, that is, on a partner phone or a
        // phone that is not third-party.
        if (!isAdSupported()) {
            loadAdData();
            loadServiceDataInBackground();
        }
    }
}
