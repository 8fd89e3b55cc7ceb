/*
 * Drives the coupon page's top banner. The constructor sets up the banner view and picks a
 * placement id from a cached support check. loadBanners shows only the banner list cached in
 * preferences, and only while its stored time has not expired. loadLifeBanner requests fresh cards
 * for the placement. On its first success, showLifeBanner parses the JSON on the UI thread, stores
 * the list and its time, and hands the list to dealBannerData. dealBannerData installs a click
 * callback that matches the clicked card id and opens that card.
 */
package com.huawei.wallet.usercenter.main.coupon.banner;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * coupon banner
 */
public class CouponBannerManager {
    /**
     * log tag
     */
    public static final String TAG = "CouponBannerManager";

    /**
     * Passed to banner.setCardsWithCallBack with each non-empty list; the name says it is in
     * milliseconds.
     */
    public static final int LOAD_TIMEOUT_MS = 3000;

    /**
     * Passed with CORNER_HEIGHT and 8f to setCornerImgWidthAndHeight, a width-to-height pair of
     * 312 to 182.
     */
    public static final int CORNER_WIDTH = 312;

    public static final int CORNER_HEIGHT = 182;

    /**
     * 页面上下文
     */
    public Activity activity;

    public CardBanner banner;

    /**
     * Chosen once in the constructor from a cached support check, so a later change in support
     * does not switch it for this instance.
     */
    public String placeId;

    /**
     * Assigned in loadLifeBanner; the click callback installed by dealBannerData opens cards
     * through it, so loadLifeBanner must have run before a card is clicked.
     */
    public IServiceCard serviceCard;

    /**
     * Created lazily in loadCachedBanners; the runnable in showLifeBanner writes through it, so
     * loadCachedBanners must run first.
     */
    public UserCenterPreferences preferences;

    public String cacheKey;

    public List<BaseServiceCardBean> bannerList;

    public CouponBannerManager(Activity activity, View parentView) {
        this.activity = activity;
        // parentView is the content view the fragment inflated; the banner must exist inside it.
        banner = parentView.findViewById(R.id.coupon_top_banner);
        banner.setPageMargin(R.dimen.common_28dp);
        banner.setCornerImgWidthAndHeight(8f, CORNER_WIDTH, CORNER_HEIGHT);
        banner.setTopMargins(8);
        // choose the banner place id
        if (QuerySupportCondition.getInstance(this.activity).isSupportHuaweiPayCached()) {
            placeId = "coupon_main";
        } else {
            placeId = "coupon_main_nonpay";
        }
    }

    public final void loadCachedBanners() {
        if (preferences == null) {
            preferences = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext());
        }
        // 已经缓存过取缓存
        long cacheTime = preferences.getLong("coupon_service_banner_cache_time_sp", 0L);
        // Expiry is decided from the stored time, the current time and an interval index; the
        // default of 0 means nothing was ever cached.
        boolean isNoCached = CommonUtil.isIntervalExpired(cacheTime, System.currentTimeMillis(), CommonUtil.getCachedIndex());
        List cachedBanners = preferences.getList("coupon_service_banner_sp");
        this.bannerList = cachedBanners;
        // Shown only when a time was stored, the interval has not expired and a list exists;
        // otherwise the banner keeps what it already shows, while bannerList takes the stored list
        // either way.
        if (cacheTime > 0 && !isNoCached && this.bannerList != null) {
            dealBannerData(this.bannerList);
        }
    }

    public void loadBanners() {
        // Reads only the cache; fresh data is requested by loadLifeBanner.
        loadCachedBanners();
    }

    public final void loadLifeBanner() {
        // A one-element array, so the anonymous callback can change the flag; after the first
        // success, further onSuccess calls do nothing.
        final boolean[] callSuccess = { true };
        serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        serviceCard.requestServiceCard(activity, placeId, null, new IServiceCardCallBack() {
            @Override
            public void onSuccess(final Object data) {
                if (callSuccess[0]) {
                    // 可能会多次回调，此处做下保护
                    showLifeBanner((List<String>)data);
                    callSuccess[0] = false;
                    LogC.infoWithFlag(TAG, "loadLifeBanner callSuccess", false);
                }
            }

            @Override
            public void onError(final String errorCode) {
                // Errors are only logged; any cached banners already shown stay on screen.
                LogC.errorWithFlagRaw(TAG,"loadLifeBanner errorCode = " + errorCode, false);
            }
        });
    }

    public void applyConfiguration(Configuration configuration) {
        banner.setConfiguration(configuration);
        // After a configuration change the cached list is shown again through loadBanners.
        loadBanners();
    }

    public final void showLifeBanner(final List<String> serviceCardJsonList) {
        LogC.infoWithFlag(TAG, "showLifeBanner begin", false);
        if (null == serviceCardJsonList) {
            LogC.errorWithFlagRaw(TAG,"showLifeBanner callSuccess serviceCardJsonList is null", false);
            return;
        }
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG,"showLifeBanner mActivity is null", false);
            return;
        }

        // Parsing, caching and display run on the UI thread because dealBannerData changes the
        // banner view.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //data converted to java bean
                List<BaseServiceCardBean> dataFromJson = new CardBannerJsonAdapter().getDataFromJson(serviceCardJsonList);
                //the beans are cached
                preferences.setDataList("coupon_service_banner_sp", dataFromJson);
                long cacheTime = System.currentTimeMillis();
                // loadCachedBanners compares against this time on the next load.
                preferences.putLong("coupon_service_banner_cache_time_sp",
                    cacheTime);
                dealBannerData(dataFromJson);
            }
        });
    }

    public final void dealBannerData(final List<BaseServiceCardBean> dataFromJson) {
        if (dataFromJson == null) {
            LogC.errorWithFlagRaw(TAG, "dealCouponBannerData dataFromJson == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "dealCouponBannerData dataFromJson.size() == " + dataFromJson.size(), false);
        // An empty list leaves the banner as it is instead of clearing it.
        if (dataFromJson.size() == 0) {
            return;
        }

        banner.setCardsWithCallBack(dataFromJson, LOAD_TIMEOUT_MS, new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String data, String funcUrl, String serviceCardId) {
                // Scans the beans for the clicked serviceCardId; a bean or a click with an empty
                // id is logged and skipped.
                for (int i = 0; i < dataFromJson.size(); i++) {
                    BaseServiceCardBean serviceCardBean = dataFromJson.get(i);

                    if (TextUtils.isEmpty(serviceCardBean.getServiceCardId())) {
                        LogC.errorWithFlagRaw(TAG, "dealCouponBannerData serviceCardBean.getServiceCardId() is null", false);
                    } else if (TextUtils.isEmpty(serviceCardId)) {
                        LogC.errorWithFlagRaw(TAG, "dealCouponBannerData serviceCardId is null", false);
                    } else if(serviceCardBean.getServiceCardId().equals(serviceCardId)) {
                        // A rapid repeat click on a match is logged, and the scan goes on without
                        // opening anything.
                        if(CtidUtil.isNotRapidClick()){
                            boolean isDeal = banner.getIndexIsDeal();
                            LogC.infoWithFlag(TAG, "dealCouponBannerData isDeal = " + isDeal, false);
                            // When the banner reports isDeal and the screen status is 1, the card
                            // before the match opens, wrapping around: with 3 beans, a match at 0
                            // opens index 2 and a match at 2 opens index 1.
                            if(isDeal && UiUtil.getScreenStatusNew(activity) == 1){
                                if(i == 0){
                                    i = dataFromJson.size()-1;
                                }else{
                                    i =i-1;
                                }
                            }
                            serviceCard.openServiceCard(activity, dataFromJson.get(i));
                            // Returning right after opening means at most one card opens per
                            // click, even when ids repeat.
                            return;
                        } else {
                            LogC.infoWithFlag(TAG, "dealCouponBannerData click twice", false);
                        }
                    }
                }
            }
        });
    }
}
