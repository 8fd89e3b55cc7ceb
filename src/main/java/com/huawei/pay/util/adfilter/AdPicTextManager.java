/*
 * Loads native ads for a big-image id and a second id, then renders the first ad into a given
 * LinearLayout. loadAd builds a two-entry AdId list and filters it through a
 * PpsCommonFilterManager. It then sets up a NativeAdLoader for the ids that remain, and requestAds
 * starts the load. The callback sends the list for the big-image id through dispatchAds into
 * showAdList, which either inflates a swipe-banner item and hands the ads to the PPsCallBack, or
 * builds one view through createAdView. The report and exposure parameters are read by
 * createAdView, so set them before loadAd.
 */
package com.huawei.pay.util.adfilter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.pps.AdDotReportManager;
import com.huawei.wallet.customview.pps.AdNativeViewFactory;
import com.huawei.wallet.customview.pps.PPSExposureDotListener;
import com.huawei.wallet.customview.pps.PersonalizedAdSetting;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;
import com.huawei.wallet.customview.swipebanner.SwipeBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPicTextManager {

    public static final String TAG = "AdPicTextManager";

    /**
     * A new instance is made on each loadAd call. requestAds loads only when this is non-null, so
     * calling requestAds before any loadAd does nothing.
     */
    public PpsCommonFilterManager adFilterManager;

    /**
     * May be null. In that case banner results and empty results are only placed in the layout.
     */
    public AdGroupView.PPsCallBack callBack;

    /**
     * createAdView attaches an exposure listener only when this is non-empty and jsonMap is
     * non-null.
     */
    public String exposureId;
    /**
     * This is the caller's map, shared with it; createAdView writes "creativeType" into it.
     */
    public HashMap<String, String> jsonMap;
    public String eventKey;

    public AdPicTextManager() {
    }

    public AdPicTextManager(AdGroupView.PPsCallBack listener) {
        this.callBack = listener;
    }

    /**
     * Only the first ad in nativeAdList decides the outcome. The map and the id list are used only
     * for creative types 103 and 3.
     */
    public final void showAdList(final Activity activity, final LinearLayout adLayout, List<INativeAd> nativeAdList, final Map<String, List<INativeAd>> nativeAdListMap, final ArrayList<AdId> adIdArrayList) {
        // Filtered-out and failed loads also arrive here with a null list. The layout shows an
        // empty swipe-banner item, and the callback gets a null list with that banner.
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            String message = "PPS_AD loadAd success, but nativeAdList is empty: time is " + System.currentTimeMillis();
            LogC.info(TAG, message);
            AdDotReportManager.reportLogMessage(activity, message);
            View view = android.view.View.inflate(activity, R.layout.service_card_ad_item, null);
            SwipeBannerView swipeBannerView = (SwipeBannerView) view.findViewById(com.huawei.base.R.id.swipe_banner_view);
            adLayout.removeAllViews();
            adLayout.addView(view);
            if (callBack != null) {
                callBack.onAdsLoaded(null, swipeBannerView);
            }
            return;
        }

        final INativeAd nativeAd = nativeAdList.get(0);
        // These early returns fire no callback, so the layout keeps whatever it showed before.
        if (nativeAd == null || nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()) {
            String message = "PPS_AD loadAd success, but nativeAd or nativeAd.getImageInfos() is empty : time is " + System.currentTimeMillis();
            LogC.info(TAG, message);
            AdDotReportManager.reportLogMessage(activity, message);
            return;
        }

        if (nativeAd.isExpired() || !nativeAd.isValid()) {
            String message = "PPS_AD loadAd success, but nativeAd isExpired or isNotValid : time is " + System.currentTimeMillis();
            LogC.info(TAG, message);
            AdDotReportManager.reportLogMessage(activity, message);
            return;
        }

        int creativeType = nativeAd.getCreativeType();
        // For 103 and 3 the banner is filled by the callback, not by createAdView. The callback's
        // list collects the map's ads for each AdId code in list order. For example, if ids "A"
        // and "B" map to two ads and one ad, the callback gets three ads, A's first.
        if (creativeType == 103 || creativeType == 3) {
            final View view = android.view.View.inflate(activity, R.layout.service_card_ad_item, null);
            SwipeBannerView offsetMlp = ((SwipeBannerView) view.findViewById(com.huawei.base.R.id.swipe_banner_view));
            String aftime = "PPS_AD loadAd success, and show ad success: time is " + System.currentTimeMillis();
            LogC.info(TAG, aftime);
            AdDotReportManager.reportLogMessage(activity, aftime);
            adLayout.removeAllViews();
            adLayout.addView(view);
            if (callBack != null) {
                List<INativeAd> list = new ArrayList<>();
                for (int i = 0; i < adIdArrayList.size(); i++) {
                    AdId adIdEntity = adIdArrayList.get(i);
                    // nativeAdListMap is non-null here, because nativeAdList was taken from it.
                    if (!TextUtils.isEmpty(adIdEntity.getCode()) && !ListUtils.isEmpty(nativeAdListMap.get(adIdEntity.getCode()))) {
                        list.addAll(nativeAdListMap.get(adIdEntity.getCode()));
                    }
                }
                callBack.onAdsLoaded(list,offsetMlp);
            }
        } else {
            // Other creative types get a single view. When createAdView returns null, the layout
            // is left as it was.
            View view = createAdView(activity, nativeAd);
            if (view != null) {
                String aftime = "PPS_AD loadAd success, and show ad success: time is " + System.currentTimeMillis();
                LogC.info(TAG, aftime);
                AdDotReportManager.reportLogMessage(activity, aftime);
                adLayout.removeAllViews();
                adLayout.addView(view);
            } else {
                String message = "PPS_AD loadAd success, but not ad fail: time is " + System.currentTimeMillis();
                LogC.info(TAG, message);
                AdDotReportManager.reportLogMessage(activity, message);
            }
        }
    }

    /**
     * Picks a factory by creative type: 103, 3, 102 and 2 give a big-image view; 107, 7, 110 and
     * 10 give a small-image view; 108 and 8 give a three-image view. Any other value returns null.
     */
    public final View createAdView(Activity activity, final INativeAd nativeAd) {
        View contentView = null;
        int creativeType = nativeAd.getCreativeType();
        LogC.info(TAG,"creativeType is " + creativeType);
        switch (creativeType) {
            case 103:
            case 3:
                contentView = AdNativeViewFactory.createBigImgView(nativeAd, activity, eventKey, jsonMap);
                break;
            case 102:
            case 2:
                contentView = AdNativeViewFactory.createBigImgView(nativeAd, activity, eventKey, jsonMap);
                break;
            case 107:
            case 7:
                contentView = AdNativeViewFactory.createSmallImgView(nativeAd, activity, eventKey, jsonMap);
                break;
            case 110:
            case 10:
                contentView = AdNativeViewFactory.createSmallImgView(nativeAd, activity, eventKey, jsonMap);
                break;
            case 108:
            case 8:
                contentView = AdNativeViewFactory.createThreeImgView(nativeAd, activity, eventKey, jsonMap);
                break;
            default:
                contentView = null;
                LogC.info(TAG, "PPS_AD creativeType is illegal, and contentView is null");
        }
        // The listener is registered as an attach-state listener before showAdList attaches the
        // view. Writing "creativeType" here also changes the map the caller holds.
        if (contentView != null && !TextUtils.isEmpty(exposureId) && jsonMap != null) {
            jsonMap.put("creativeType", String.valueOf(creativeType));
            PPSExposureDotListener exposureDotListener = new PPSExposureDotListener(contentView,
                    exposureId,
                    jsonMap);
            contentView.addOnAttachStateChangeListener(exposureDotListener);
        }
        return contentView;
    }

    /**
     * Returns with no callback and no layout change when the activity or layout is null or the
     * big-image id is empty. The second id is not checked.
     */
    public void loadAd(final Activity activity, final LinearLayout adLayout, final String bigImgPpsId, final String smallImgPpsId) {
        if (activity == null || adLayout == null || TextUtils.isEmpty(bigImgPpsId)) {
            LogC.info(TAG, "activity is null, adLayout is null or adId is null");
            return;
        }

        // Both ids get the same second argument, 1. Putting the big id first fixes the order in
        // which showAdList gathers ads.
        final ArrayList<AdId> adIdArrayList = new ArrayList<>();
        AdId bigAdId = new AdId(bigImgPpsId, 1);
        AdId smallAdId = new AdId(smallImgPpsId, 1);
        adIdArrayList.add(bigAdId);
        adIdArrayList.add(smallAdId);

        adFilterManager = new PpsCommonFilterManager(activity,"SwipeResult-AdList");
        List<String> cardFilteredArray =
                adFilterManager.filterAdIds(adIdArrayList);
        List<String> lastAdIdArray;
        // When filtering leaves no id, showAdList is called at once with a null list, which shows
        // the empty banner and sends null to the callback.
        if (ListUtils.isEmpty(cardFilteredArray)) {
            LogC.error(TAG, "loadAd lastAdIdArray is null, return", false);
            showAdList(activity, adLayout, null, null, adIdArrayList);
            return;
        } else {
            lastAdIdArray = cardFilteredArray;
        }
        NativeAdLoader swipeNativeAdLoader =
                new NativeAdLoader(activity.getApplicationContext(), adFilterManager.listToStringArray(lastAdIdArray));
        String swipeTags = adFilterManager.ppsidListToStr(lastAdIdArray);
        PersonalizedAdSetting personalizedAdSetting = new PersonalizedAdSetting();
        personalizedAdSetting.applyAdSettings(activity, swipeNativeAdLoader, "SwipeResult-AdList" + ":" + swipeTags);
        swipeNativeAdLoader.enableDirectReturnVideoAd(true);
        // Only bigImgPpsId is passed as the lookup key. Ads for the second id reach the callback
        // only through the map in showAdList.
        requestAds(activity, adLayout, bigImgPpsId, swipeNativeAdLoader, adIdArrayList);
    }

    public final void requestAds(final Activity activity, final LinearLayout adLayout, final String adId, NativeAdLoader swipeNativeAdLoader, final ArrayList<AdId> adIdEntityArrayList) {
        IPpsCommonFilterCallback ppsCommonFilterCallback = new IPpsCommonFilterCallback() {
            @Override
            public void onLoadSucceeded(Map<String, List<INativeAd>> nativeAdListMap) {
                // Both branches only log. An empty or null map still goes to dispatchAds, where
                // the null list leads to the empty-banner path.
                if (nativeAdListMap != null && !nativeAdListMap.isEmpty()) {
                    String message = "PPS_AD loadAd success: adId is " + adId;
                    LogC.info(TAG, message);
                    AdDotReportManager.reportLogMessage(activity, message);
                } else {
                    String message = "PPS_AD loadAd success, but adMap is empty: adId is " + adId;
                    LogC.info(TAG, message);
                    AdDotReportManager.reportLogMessage(activity, message);
                }
                dispatchAds(AdPicTextManager.this, activity, adLayout, nativeAdListMap == null ? null : nativeAdListMap.get(adId), nativeAdListMap, adIdEntityArrayList);
            }

            @Override
            public void onLoadFailed(int errorCode) {
                String message = "PPS_AD loadAd failed: adId is " + adId + ", errorCode:" + errorCode;
                LogC.info(TAG, message);
                AdDotReportManager.reportLogMessage(activity, message);
                // A failed load passes a null list and a null map, so showAdList takes the
                // empty-list path.
                dispatchAds(AdPicTextManager.this, activity, adLayout, null, null, adIdEntityArrayList);
            }
        };
        String message = "PPS_AD loadAd begin: adId is " + adId;
        LogC.info(TAG, message);
        AdDotReportManager.reportLogMessage(activity, message);
        if (adFilterManager != null) {
            adFilterManager.loadAd(swipeNativeAdLoader, 4, false, ppsCommonFilterCallback);
        }
    }

    /**
     * Used by the anonymous callback; it calls showAdList on the given manager with the arguments
     * unchanged.
     */
    public static void dispatchAds(AdPicTextManager manager, Activity activity, LinearLayout adLayout, List<INativeAd> nativeAdList, Map<String, List<INativeAd>> nativeAdListMap, ArrayList<AdId> adIds) {
        manager.showAdList(activity, adLayout, nativeAdList, nativeAdListMap, adIds);
    }

    public void setReportParams(HashMap<String, String> jsonMap, String eventKey) {
        this.jsonMap = jsonMap;
        this.eventKey = eventKey;
        // This only logs. The values are stored even when null or empty, and createAdView passes
        // them to the factories as they are.
        if (this.jsonMap == null || TextUtils.isEmpty(this.eventKey)) {
            LogC.debug(TAG, "jsonMap or eventKey is null");
        }
    }

    public void setExposureParams(String exposureId, HashMap<String, String> jsonMap) {
        this.exposureId = exposureId;
        if (jsonMap.isEmpty()) {
            this.jsonMap = jsonMap;
        }
    }
}
