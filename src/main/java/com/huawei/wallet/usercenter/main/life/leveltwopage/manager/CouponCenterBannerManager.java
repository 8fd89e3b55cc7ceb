/*
 * Builds and shows the coupon center's top banner carousel from service-card JSON that arrives
 * through asynchronous callbacks. A query for the city-specific banner type runs first. Its result
 * is then merged with a query for the fixed "coupon_banner" type. The merged list is parsed into
 * card beans, cached in UserCenterPreferences with a timestamp, and handed to the CardBanner on
 * the UI thread. `loadLifeBannerData` sets up `preferences`, which `showBanner` writes to, so it
 * must run before any list reaches `showBanner`. `serviceCardApi` is replaced on every query and
 * shared by the nested callbacks and the banner click handler.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.main.life.recommend.LifeCallBack;

import java.util.ArrayList;
import java.util.List;

public class CouponCenterBannerManager {
    private Activity activity;
    private CardBanner banner;
    private String bannerType;
    private UserCenterPreferences preferences;
    private IServiceCard serviceCardApi;

    /**
     * Package-level static entry point that lets CouponCenterServiceIdCallback start the private
     * `queryLifeBanner` on a given manager.
     */
    static void reloadLifeBanner(CouponCenterBannerManager manager, LifeCallBack lifeCallBack) {
        manager.queryLifeBanner(lifeCallBack);
    }

    /**
     * The view passed in must contain `coupon_center_top_banner`, because the banner is configured
     * right away without a null check.
     */
    public CouponCenterBannerManager(Activity activity, View view) {
        this.activity = activity;
        this.banner = (CardBanner) view.findViewById(R.id.coupon_center_top_banner);
        this.banner.setPageMargin(R.dimen.common_28dp);
        this.banner.setCornerImgWidthAndHeight(8.0f, 312, 133);
        this.banner.setTopMargins(8);
    }

    /**
     * Reloads with a null callback and an empty city code. `bannerType` therefore keeps its last
     * city value, and no LifeCallBack is notified.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        this.banner.setConfiguration(newConfig);
        loadLifeBannerData(null, "");
    }

    /**
     * An empty `refreshCityCode` keeps the previous `bannerType`; for example, "021" gives
     * "coupon_banner_021". Until a non-empty code arrives, `bannerType` stays null and is passed
     * to the query as is.
     */
    public void loadLifeBannerData(LifeCallBack lifeCallBack, String refreshCityCode) {
        if (!TextUtils.isEmpty(refreshCityCode)) {
            this.bannerType = "coupon_banner_" + refreshCityCode;
        }
        if (this.preferences == null) {
            this.preferences = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext());
        }
        queryLifeBanner(lifeCallBack);
    }

    /**
     * Hides the banner before querying, so old content stays hidden until `showBanner` makes it
     * visible again. The looked-up IServiceCard is stored so the fixed-data query and click
     * handler use the same instance.
     */
    private void queryLifeBanner(final LifeCallBack lifeCallBack) {
        if (this.banner != null) {
            this.banner.setVisibility(View.GONE);
        }
        this.serviceCardApi = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        // The LifeCallBack hears `recommendSuccess(false)` as soon as the city query returns,
        // before the fixed-data query has finished.
        this.serviceCardApi.asyncQueryServiceCardList(this.activity, this.bannerType, null, new IServiceCardCallBack() {
            public void callSuccess(Object obj) {
                CouponCenterBannerManager.this.loadFixedServiceData((List) obj);
                if (lifeCallBack != null) {
                    lifeCallBack.recommendSuccess(false);
                }
                LogC.i("CouponCenterBannerManager", "loadLifeBanner callSuccess", false);
            }

            public void callError(String errorCode) {
                LogC.e("CouponCenterBannerManager", "loadLifeBanner errorCode = " + errorCode, false);
                // On failure the chain continues with an empty city list, so the fixed banners can
                // still be shown.
                CouponCenterBannerManager.this.loadFixedServiceData(new ArrayList());
                if (lifeCallBack != null) {
                    lifeCallBack.recommendFail(false);
                }
            }
        });
    }

    /**
     * Second stage: queries the fixed "coupon_banner" type and puts its items ahead of the city
     * items. For example, fixed [A, B] and city [C] give [A, B, C].
     */
    private void loadFixedServiceData(final List<String> dataList) {
        if (this.serviceCardApi == null) {
            LogC.i("CouponCenterBannerManager", "SuperGiftManager getFixedServiceData serviceCardApi is null", false);
        } else {
            this.serviceCardApi.asyncQueryServiceCardList(this.activity, "coupon_banner", null, new IServiceCardCallBack() {
                public void callSuccess(Object obj) {
                    List<String> serviceCardList = new ArrayList<>();
                    // Both lists are copied into a new list, so neither needs to be mutable.
                    if (obj != null) {
                        serviceCardList.addAll((List<String>) obj);
                    }
                    if (dataList != null) {
                        serviceCardList.addAll(dataList);
                    }
                    CouponCenterBannerManager.this.showBanner(serviceCardList);
                    LogC.i("CouponCenterBannerManager", "loadLifeBanner callSuccess", false);
                }

                // If the fixed query fails, only the city list is shown. An empty city list makes
                // `showBanner` hide the banner.
                public void callError(String errorCode) {
                    LogC.e("CouponCenterBannerManager", "loadLifeBanner errorCode = " + errorCode, false);
                    if (dataList != null) {
                        CouponCenterBannerManager.this.showBanner(dataList);
                    }
                }
            });
        }
    }

    /**
     * Queries the test-ID projects for the current `bannerType` with the given parameter string.
     * These results bypass the fixed-data merge.
     */
    final void queryTestIdProjects(final String paramInfo) {
        // A one-element array is used so the anonymous callback can change a flag that Java
        // requires to be effectively final.
        final boolean[] isFirstTime = new boolean[]{true};
        this.serviceCardApi = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        this.serviceCardApi.asyncQueryTestIdProjectIds(this.activity, this.bannerType, paramInfo, null, new IServiceCardTestIdCallBack() {
            public void callSuccess(Object obj, String callBackParams) {
                // Only the first non-empty success is shown directly, and that flips the flag. An
                // empty first result falls back to `queryLifeBanner`. Once the flag is cleared,
                // every later success call also reloads through `queryLifeBanner`, whatever it
                // contains.
                if (isFirstTime[0]) {
                    List<String> serviceCardJsonList = (List) obj;
                    if (serviceCardJsonList.size() > 0) {
                        CouponCenterBannerManager.this.showBanner(serviceCardJsonList);
                        isFirstTime[0] = false;
                    } else {
                        CouponCenterBannerManager.this.queryLifeBanner(null);
                    }
                    LogC.i("CouponCenterBannerManager", "getServiceBannerProjectIds callSuccess", false);
                    return;
                }
                CouponCenterBannerManager.this.queryLifeBanner(null);
            }

            // Errors are only logged, and the banner is left as it is.
            public void callError(String errorCode) {
                LogC.e("CouponCenterBannerManager", "getServiceBannerProjectIds errorCode = " + errorCode, false);
            }
        });
    }

    /**
     * A null list or null activity is only logged, and the banner's visibility is left untouched.
     * Otherwise all remaining work is posted to the UI thread, because it touches views.
     */
    private void showBanner(final List<String> dataList) {
        LogC.i("CouponCenterBannerManager", "showCouponCenterBanner begin", false);
        if (dataList == null) {
            LogC.e("CouponCenterBannerManager", "showCouponCenterBanner callSuccess serviceCardJsonList is null", false);
        } else if (this.activity == null) {
            LogC.e("CouponCenterBannerManager", "showCouponCenterBanner mActivity is null", false);
        } else {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    // An empty list hides the banner without touching the cache.
                    if (dataList == null || dataList.size() <= 0) {
                        CouponCenterBannerManager.this.banner.setVisibility(View.GONE);
                        return;
                    }
                    List<BaseServiceCardBean> serviceCards = new CardBannerJsonAdapter().getDataFromJson(dataList);
                    // The parsed beans and the current time are saved under the
                    // "life_service_banner" preference keys. This needs `preferences` to be
                    // non-null.
                    CouponCenterBannerManager.this.preferences.setDataList("life_service_banner_sp", serviceCards);
                    long cacheTime = System.currentTimeMillis();
                    CouponCenterBannerManager.this.preferences.setValue("life_service_banner_cache_time_sp", cacheTime);
                    CouponCenterBannerManager.this.dealBannerData(serviceCards);
                    CouponCenterBannerManager.this.banner.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * A null or empty bean list returns before `initBanner`. The caller still makes the banner
     * visible afterwards.
     */
    private void dealBannerData(final List<BaseServiceCardBean> cardBeans) {
        if (cardBeans == null) {
            LogC.e("CouponCenterBannerManager", "dealCouponCenterBannerData dataFromJson == null", false);
            return;
        }
        LogC.i("CouponCenterBannerManager", "dealCouponCenterBannerData dataFromJson.size() == " + cardBeans.size(), false);
        if (cardBeans.size() == 0) {
            return;
        }
        // Passes 3000 as the banner's interval argument. The click callback identifies the tapped
        // card by `serviceCardId`, not by the index it receives.
        this.banner.initBanner(cardBeans, 3000, new CardBanner.ClickCallBack() {
            public void onItemClick(String index, String url, String serviceCardId) {
                // Scans for the first bean whose ID equals the clicked ID. Beans with empty IDs
                // are skipped, and an empty clicked ID logs on every pass without opening
                // anything.
                for (int i = 0; i < cardBeans.size(); i++) {
                    BaseServiceCardBean serviceCardBean = cardBeans.get(i);
                    if (TextUtils.isEmpty(serviceCardBean.getServiceCardId())) {
                        LogC.e("CouponCenterBannerManager", "dealCouponCenterBannerData serviceCardBean.getServiceCardId() is null", false);
                    } else if (TextUtils.isEmpty(serviceCardId)) {
                        LogC.e("CouponCenterBannerManager", "dealCouponCenterBannerData serviceCardId is null", false);
                    } else if (serviceCardBean.getServiceCardId().equals(serviceCardId)) {
                        // When the click guard rejects the tap, the scan goes on to later beans
                        // with the same ID instead of stopping.
                        if (!CtidUtil.whetherResponseClick()) {
                            LogC.i("CouponCenterBannerManager", "dealCouponCenterBannerData click twice", false);
                            continue;
                        }
                        int currentIndex = i;
                        boolean isDeal = CouponCenterBannerManager.this.banner.getIndexIsDeal();
                        LogC.i("CouponCenterBannerManager", "dealCouponCenterBannerData isDeal = " + isDeal, false);
                        // When the banner reports `isDeal` and the screen status is 1, the index
                        // steps back one and wraps around. With 4 beans, i = 0 becomes 3 and i = 2
                        // becomes 1.
                        if (isDeal && UiUtil.getScreenStatusNew(CouponCenterBannerManager.this.activity) == 1) {
                            if (i == 0) {
                                currentIndex = cardBeans.size() - 1;
                            } else {
                                currentIndex = i - 1;
                            }
                        }
                        // Reports the chosen bean through the stored `serviceCardApi`, then
                        // returns so at most one card is handled per click.
                        CouponCenterBannerManager.this.serviceCardApi.setServicecardClickWithTitle(CouponCenterBannerManager.this.activity, cardBeans.get(currentIndex));
                        return;
                    }
                }
            }
        });
    }
}
