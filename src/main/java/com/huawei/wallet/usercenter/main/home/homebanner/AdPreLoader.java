/*
 * Preloads the home-banner native ads once per process and hands them as CardBannerBean lists to
 * one registered callback. refreshData checks the service state, device and account, then picks
 * and filters the ad ids and starts an async NativeAdLoader request through
 * PpsCommonFilterManager. On success, handlePpsData turns the returned ads into cardBannerBeans
 * and the callback receives them. requestData answers at once with the cached list, or an empty
 * one, and keeps the callback so that a later load result also reaches it. DATA_LOCK guards
 * callback and cardBannerBeans between callers and the load callbacks, and getInstance keeps a
 * single shared instance.
 */
package com.huawei.wallet.usercenter.main.home.homebanner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.pay.util.adfilter.IPpsCommonFilterCallback;
import com.huawei.pay.util.adfilter.PpsCommonFilterManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.pps.AdDotReportManager;
import com.huawei.wallet.customview.pps.PersonalizedAdSetting;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.passcommon.business.pps.util.PpsAdsFilterUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdPreLoader {
    /**
     * initDevice writes these same numbers, 4 for phone and 5 for tablet-style layouts, into
     * layoutType.
     */
    public static final int DEVICE_TYPE_PHONE = 4;
    public static final int DEVICE_TYPE_TABLET = 5;
    public static final int DEVICE_TYPE_UNKNOWN = 1;
    public static final String TAG = "AdPreLoader";
    /**
     * Guards callback and cardBannerBeans, which are touched both by callers and by the ad-load
     * callbacks.
     */
    public static final Object DATA_LOCK = new Object();
    public static final Object INSTANCE_LOCK = new Object();
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed instance.
     */
    public static volatile AdPreLoader instance = null;
    public AdDataCallBack callback;
    /**
     * A null value means no load result yet: refreshData resets it to null, and handlePpsData
     * always sets a non-null list.
     */
    public List<CardBannerBean> cardBannerBeans;
    public Context context;
    /**
     * Replaced on each refreshData; release frees the data of whichever manager was created last.
     */
    public volatile PpsCommonFilterManager filterManager;
    /**
     * Passed to filterManager.loadAd; initDevice recomputes it before each load.
     */
    public int layoutType = 4;

    public interface AdDataCallBack {
        void onDataLoaded(List<CardBannerBean> list);
    }

    /**
     * An Activity is swapped for its application context so the long-lived singleton does not hold
     * on to an Activity.
     */
    public AdPreLoader(Context context) {
        this.cardBannerBeans = null;
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }

    public static Object getDataLock() {
        return DATA_LOCK;
    }

    /**
     * Double-checked locking: only the context from the first call is used, and later contexts are
     * ignored.
     */
    public static AdPreLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new AdPreLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the stored callback and invokes it right away under DATA_LOCK, so the argument must
     * be non-null; the same callback also receives any later load result.
     */
    public void requestData(AdDataCallBack adDataCallBack) {
        synchronized (getDataLock()) {
            this.callback = adDataCallBack;
            if (this.cardBannerBeans != null) {
                LogC.info("AdPreLoader", "getData mCardBannerBeans.size = " + this.cardBannerBeans.size());
                this.callback.onDataLoaded(this.cardBannerBeans);
                return;
            }
            LogC.error("AdPreLoader", "getData mCardBannerBeans is null");
            this.callback.onDataLoaded(new ArrayList());
        }
    }

    /**
     * Falls back to the unfiltered ids when the dictionary filter returns null or empty, so this
     * filter can never drop every id; if all three ids are filtered out, all three are still
     * returned.
     */
    public final List<AdId> getFilteredAdIds() {
        List<AdId> adIds;
        adIds = HomeBannerUtil.getMainBannerAdIds();
        List<AdId> filteredAdIds = PpsAdsFilterUtil.filterBannerByDic(this.context, adIds, "homeBanner1");
        if (ListUtils.isEmpty(filteredAdIds)) {
            return adIds;
        }
        LogC.debug(TAG, "getFilterByDicAdIds list size = " + filteredAdIds.size(), false);
        return filteredAdIds;
    }

    /**
     * Builds one bean per ad, ordered by the requested id list and then by the map's ad order: ids
     * [A,B] with map {B:[x,y], A:[z]} give A/z, B/x, B/y. A null list, a null first id or a null
     * map yields an empty list.
     */
    public final void handlePpsData(List<String> list, Map<String, List<INativeAd>> map) {
        if (list == null || list.get(0) == null) {
            this.cardBannerBeans = new ArrayList();
            return;
        }
        List<CardBannerBean> arrayList = new ArrayList<>();
        if (map != null) {
            LogC.debug(TAG, "handlePPSData adMaps.size : " + map.size(), false);
            for (int i = 0; i < list.size(); i++) {
                // Null ids are skipped; an id listed twice adds its ads twice.
                if (list.get(i) != null) {
                    String str = list.get(i);
                    Iterator<Map.Entry<String, List<INativeAd>>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, List<INativeAd>> next = it.next();
                        String key = next.getKey();
                        List<INativeAd> value = next.getValue();
                        // TextUtils.equals tolerates null keys, and entries with null or empty ad
                        // lists are passed over.
                        if (TextUtils.equals(str, key) && value != null && !value.isEmpty()) {
                            for (INativeAd iNativeAd : value) {
                                CardBannerBean cardBannerBean = new CardBannerBean();
                                cardBannerBean.setAdId(key);
                                cardBannerBean.setType(1);
                                cardBannerBean.setNativeAd(iNativeAd);
                                cardBannerBean.setRequestType(1);
                                arrayList.add(cardBannerBean);
                            }
                            // Only the first non-empty entry for this ad id is used.
                            break;
                        }
                    }
                }
            }
            this.cardBannerBeans = arrayList;
            return;
        }
        this.cardBannerBeans = new ArrayList();
    }

    /**
     * The first two branches return without touching the cache or calling the callback.
     */
    public synchronized void refreshData() {
        LogC.info(TAG, "PPS load refreshData");
        if (!ExtendServiceUtil.getInstance(this.context).isExtendService()) {
            LogC.info(TAG, "current state is not ExtendService, no query pps");
        } else if (PhoneDeviceUtil.isThirdPartyPhone() || !AccountComonUtil.isDomesticAccount()) {
            LogC.info(TAG, "third party or oversea, not query pps");
        } else {
            // Clearing the cache first means a requestData during the load gets an empty list
            // instead of ads from an older load.
            this.cardBannerBeans = null;
            initDevice();
            List<AdId> filteredAdIds = getFilteredAdIds();
            // The first filtered id is recorded as the main banner tag, and this step is skipped
            // when there are no ids.
            if (!ListUtils.isEmpty(filteredAdIds)) {
                String bigImgPpsId = filteredAdIds.get(0).getId();
                HomeBannerUtil.setMainBannerTag(bigImgPpsId);
                LogC.info(TAG, "HomeBannerUtil_homeBanner bigImgPpsid is " + bigImgPpsId);
            }
            ArrayList<AdId> arrayList = new ArrayList<>();
            arrayList.addAll(filteredAdIds);
            this.filterManager = new PpsCommonFilterManager(this.context, "Home-Banner");
            // Final because the anonymous callback captures it and hands it to handlePpsData to
            // fix the result order.
            final List<String> lastAdIds = this.filterManager.filterAdIds(arrayList);
            // With no ids left, the current callback gets an empty list and no ad request is made.
            if (ListUtils.isEmpty(lastAdIds)) {
                LogC.warn(TAG, "loadAd lastAdIdArray is null, return", false);
                if (this.callback != null) {
                    this.callback.onDataLoaded(new ArrayList());
                }
                return;
            }
            NativeAdLoader nativeAdLoader = new NativeAdLoader(this.context.getApplicationContext(), this.filterManager.listToStringArray(lastAdIds));
            String adIdString = this.filterManager.ppsidListToStr(lastAdIds);
            new PersonalizedAdSetting().apply(this.context, nativeAdLoader, "Home-Banner: " + adIdString);
            nativeAdLoader.enableDirectReturnVideoAd(true);
            IPpsCommonFilterCallback iPpsCommonFilterCallback = new IPpsCommonFilterCallback() {
                @Override
                public void onLoadFailed(int i) {
                    // The cache stays null after a failure, so later requestData calls also
                    // receive an empty list.
                    LogC.info(AdPreLoader.TAG, "PPS load errorCode：" + i);
                    synchronized (AdPreLoader.getDataLock()) {
                        if (AdPreLoader.this.callback != null) {
                            AdPreLoader.this.callback.onDataLoaded(new ArrayList());
                        }
                    }
                }

                @Override
                public void onLoadSucceeded(Map<String, List<INativeAd>> map) {
                    // Holding DATA_LOCK keeps the cache update and the delivery together with
                    // respect to requestData and setCallback.
                    synchronized (AdPreLoader.getDataLock()) {
                        LogC.info(AdPreLoader.TAG, "PPS load success");
                        AdPreLoader.this.handlePpsData(lastAdIds, map);
                        if (AdPreLoader.this.callback != null) {
                            LogC.info(AdPreLoader.TAG, "onAdsLoaded callback succ mCardBannerBeans = " + AdPreLoader.this.cardBannerBeans.size());
                            AdPreLoader.this.callback.onDataLoaded(AdPreLoader.this.cardBannerBeans);
                        }
                    }
                }
            };
            // The start time is both logged and sent to the dot report manager before the load
            // begins.
            String str = "PPS_AD loadAd begin: time is " + System.currentTimeMillis();
            LogC.info(TAG, str);
            AdDotReportManager.reportLogMessage(this.context, str);
            this.filterManager.loadAd(nativeAdLoader, this.layoutType, false, iPpsCommonFilterCallback);
        }
    }

    private void initDevice() {
        // Defaults to the phone layout; either the orientation resource or the DXD check alone
        // switches it to 5.
        this.layoutType = 4;
        if (this.context.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            this.layoutType = 5;
            LogC.info(TAG, "initDevice is TAB ");
        }
        if (UiUtil.isDxdDevice()) {
            this.layoutType = 5;
            LogC.info(TAG, "initDevice is DXD ");
        }
    }

    public void release() {
        // Clearing the callback first drops any load result that arrives later; the cached beans
        // stay, so a later requestData still returns them.
        setCallback(null);
        if (this.filterManager != null) {
            this.filterManager.releaseData();
        }
    }

    public void setCallback(AdDataCallBack adDataCallBack) {
        synchronized (getDataLock()) {
            this.callback = adDataCallBack;
        }
    }
}
