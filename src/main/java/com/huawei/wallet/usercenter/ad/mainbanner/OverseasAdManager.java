/*
 * Loads overseas home-page banner ads and shows them in an AdPicBannerView. The static path
 * (loadAds, queryBanners, filterAvailable) reads the "ads_oversea_homepage" dictionary item "ads_"
 * plus the area code. It parses the value into banners and keeps those that pass the deadline and
 * version checks; OverSeaMainPageBanner also uses this path. The constructor binds the activity
 * and view, starts a background read of the rotation times, and sets the view height. loadAdsAsync
 * runs loadAndShow on a pool thread, and loadAndShow posts showBanners to the activity's UI
 * thread. Instance methods rely on activity and bannerView, which are set only when the
 * constructor receives a non-null activity.
 */
package com.huawei.wallet.usercenter.ad.mainbanner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.ui.ad.callback.AdCallback;
import com.huawei.wallet.ui.ad.model.AdInfo;
import com.huawei.wallet.ui.ad.model.OverseasBannerInfo;
import com.huawei.wallet.ui.ad.view.AdPicBannerView;
import com.huawei.wallet.ui.qrcode.scankit.JSONHelper;
import com.huawei.wallet.usercenter.ad.AdSdkInitInstance;
import com.huawei.wallet.util.AdDataUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 境外轮播广告逻辑管理
 */
public class OverseasAdManager implements AdCallback {
    public static final String TAG = "OverseasAdManager";

    public static final String ADS_HOMEPAGE_DIC = "ads_oversea_homepage";

    public static final String SYS_INFO_DIC = "sysinfor";

    public static final String ADS_ITEM_PREFIX = "ads_";

    public static final String BANNER_TIME_KEY = "banner_time";

    public static final String EQUITY_PLATFORM_REMARK = "UMPS Equity Platform";

    //Banner宽度
    public final static int BANNER_WIDTH_PX = 1248;

    //Banner高度
    public final static int BANNER_HEIGHT_PX = 416;

    // 广告位
    public AdPicBannerView bannerView = null;

    public Activity activity;

    /**
     * Null is rejected. A non-empty deadline rejects the banner once the current time reaches it,
     * while an empty deadline never expires. A result of 0 from PackageUtil.i rejects every
     * banner. Otherwise the banner's version code, parsed with a default of 0, must not exceed
     * that value: a banner with "120" passes against 120 but not 119.
     */
    public static boolean isAvailable(OverseasBannerInfo bannerInfo) {
        if (bannerInfo == null) {
            return false;
        }
        if (!TextUtils.isEmpty(bannerInfo.getBannerDeadline())) {
            long endTime = TimeUtil.parseDateTimeToMillis(bannerInfo.getBannerDeadline());
            if (System.currentTimeMillis() >= endTime) {
                return false;
            }
        }
        int versionCode = PackageUtil.i(BaseCommonContext.a());
        if (versionCode == 0) {
            return false;
        }
        return StringUtil.parseInt(bannerInfo.getBannerVersionCode(), 0) <= versionCode;
    }

    /**
     * Keeps the input order. The equity-platform check runs only for banners that are kept.
     */
    public static List<OverseasBannerInfo> filterAvailable(List<OverseasBannerInfo> bannerInfos) {
        List<OverseasBannerInfo> ret = new ArrayList<>();
        for (OverseasBannerInfo tmp: bannerInfos) {
            if (isAvailable(tmp)) {
                checkEquityPlatformStatus(tmp);
                ret.add(tmp);
            }
        }
        return ret;
    }

    /**
     * Acts only on banners whose remark equals EQUITY_PLATFORM_REMARK. It reads the industry code
     * from the expansion JSON and starts queryEquityPlatformStatus with it. Malformed JSON is
     * logged, and the banner stays in the list either way.
     */
    public static void checkEquityPlatformStatus(OverseasBannerInfo bannerInfo) {
        if (TextUtils.equals(bannerInfo.getBannerRemarks(), EQUITY_PLATFORM_REMARK)) {
            try {
                EquityPlatformInfo equityPlatformInfo =
                    new Gson().fromJson(bannerInfo.getBannerExpansion(), EquityPlatformInfo.class);
                if (equityPlatformInfo != null) {
                    FinancialServiceModuleUtil
                        .getUmpsService().queryEquityPlatformStatus(equityPlatformInfo.getIndustryCode());
                }
            } catch (JsonSyntaxException e) {
                LogC.k(TAG, "checkEquityPlatformConfiguredStatus Json exception");
            }
        }
    }

    /**
     * Runs on the caller's thread and blocks on the dictionary read, so both callers invoke it
     * from pool threads.
     */
    public static List<AdInfo> loadAds(String areaCode) {
        List<AdInfo> rst = new ArrayList<AdInfo>();
        LogC.k(TAG, "adLoad, oversea start");
        List<AdInfo> bannerInfos = queryBanners(areaCode);
        rst.addAll(bannerInfos);
        LogC.k(TAG, "adLoad, oversea over");
        return rst;
    }

    /**
     * For example, area code "DE" reads item "ads_DE". An empty dictionary value yields an empty
     * list rather than null.
     */
    public static List<AdInfo> queryBanners(String areaCode) {
        LogC.c(TAG, "start to query BannerInfo dic form server", false);
        List<AdInfo> bannerList = new ArrayList<>();
        QueryDicsRequset request = new QueryDicsRequset();
        String itemName = ADS_ITEM_PREFIX + areaCode;
        request.setDicName(ADS_HOMEPAGE_DIC);
        request.setItemName(itemName);
        String dicValue = GetDicUtil.getDicData(ADS_HOMEPAGE_DIC, itemName);
        if (!TextUtils.isEmpty(dicValue)) {
            // The fresh OverseasBannerInfo instance tells AdDataUtil.parseInfoList which type to
            // produce.
            List<OverseasBannerInfo> bannerInfos = AdDataUtil.parseInfoList(dicValue, new OverseasBannerInfo());
            LogC.k(TAG, "query BannerInfo form server end, total banner size : " + bannerInfos.size());
            bannerList.addAll(filterAvailable(bannerInfos));
            LogC.k(TAG, "query BannerInfo form server end, available banner size : " + bannerList.size());
        }
        return bannerList;
    }

    /**
     * Moves the blocking load off the calling thread.
     */
    public void loadAdsAsync(String areaCode) {

        ThreadPoolFactory.executeByType(10010,
            TAG,
            "OverseasAdManager.adLoad",
            () -> loadAndShow(areaCode));
    }

    /**
     * Gson target for the banner expansion JSON. Only its industryCode field is read, and Gson can
     * use the private no-arg constructor.
     */
    @KeepNotProguard
    public static class EquityPlatformInfo {
        private String industryCode;

        private EquityPlatformInfo() {}

        public String getIndustryCode() {
            return industryCode;
        }

        public void setIndustryCode(String industryCode) {
            this.industryCode = industryCode;
        }
    }

    /**
     * Uses activity, so the constructor must have received a non-null activity. The list is posted
     * for display only when ListUtils.b returns false for it.
     */
    public final void loadAndShow(String areaCode) {
        List<AdInfo> rst = loadAds(areaCode);
        if (!ListUtils.b(rst)) {
            activity.runOnUiThread(() -> showBanners(rst));
        }
    }

    /**
     * A null context returns early and leaves activity and bannerView null. bannerView is assigned
     * before fetchBannerTime and applyBannerSize, since both use it.
     */
    public OverseasAdManager(Activity context, AdPicBannerView bannerView) {
        if (context == null) {
            LogC.m(TAG, "mContext is null", false);
            return;
        }
        activity = context;
        AdSdkInitInstance.getInstance(activity.getApplicationContext());
        this.bannerView = bannerView;
        this.bannerView.setAdPicBannerSize(8);
        fetchBannerTime();
        applyBannerSize();
    }

    /**
     * Only logs the result and count it receives.
     */
    @Override
    public void onStateChanged(int adType, int result, int count) {
        LogC.m(TAG, "adLoadComplete: result: " + result + " count: " + count, false);
    }

    /**
     * With a double-screen status or when UiUtil.x(activity) is true, the width is half of the
     * screen minus both start margins and an 8 dp gap. For example, 2200 px with 48 px margins and
     * a 16 px gap gives 1044. Otherwise it is the screen minus both margins: 1080 - 96 = 984.
     */
    public final int computeBannerWidth() {
        int adminstrationSize =
            (int) activity.getResources().getDimension(R.dimen.wallet_dimens_max_start);
        int marginSize = (int) activity.getResources().getDimension(R.dimen.common_margin_8dp);
        int screenWidth = UiUtil.getScreenWidthByConfig(activity, null);
        boolean screenDouble = 1 == UiUtil.getScreenStatusByConfig(activity, null);
        int bannerWidth;
        if (screenDouble || UiUtil.x(activity)) {
            bannerWidth = (screenWidth - adminstrationSize * 2 - marginSize) / 2;
        } else {
            bannerWidth = screenWidth - adminstrationSize * 2;
        }

        return bannerWidth;
    }

    /**
     * Multiplies before dividing to limit integer truncation. 984 * 416 / 1248 = 328.
     */
    private int scaleHeight(int currentWidth, int prevWidth, int prevHeight) {
        return (currentWidth * prevHeight / prevWidth);
    }

    /**
     * Must run on the UI thread. It passes this manager, as the AdCallback, to bannerView.e with
     * the list.
     */
    public final void showBanners(List<AdInfo> adBeans) {
        bannerView.setVisibility(View.VISIBLE);
        bannerView.e(adBeans, this);
    }

    /**
     * 拉取banner时间间隔
     */
    public final void fetchBannerTime() {
        // Reads the "banner_time" item of "sysinfor" as a JSON object. A value of 0 for any of the
        // three times leaves the view's own setting unchanged. Text that isn't a JSON object is
        // logged as a JSONException, and no time is set.
        WalletRunnable mGetBannerTimeRunnble = new WalletRunnable() {
            @Override
            public void run() {
                String timeInfo = GetDicUtil.getDicData(SYS_INFO_DIC, BANNER_TIME_KEY);
                LogC.m(getTag(), "getBannerTime, " + timeInfo, false);
                try {
                    JSONObject jsonObject = new JSONObject(timeInfo);
                    int firstBannerTime = JSONHelper.a(jsonObject, "firstBannerTime");
                    int middleBannerTime = JSONHelper.a(jsonObject, "middleBannerTime");
                    int lastBannerTime = JSONHelper.a(jsonObject, "lastBannerTime");
                    if (firstBannerTime != 0) {
                        getBannerView(OverseasAdManager.this).setFirstBannerTime(firstBannerTime);
                    }
                    if (middleBannerTime != 0) {
                        getBannerView(OverseasAdManager.this).setMiddleBannerTime(middleBannerTime);
                    }
                    if (lastBannerTime != 0) {
                        getBannerView(OverseasAdManager.this).setLastBannerTime(lastBannerTime);
                    }
                } catch (JSONException e) {
                    LogC.j(getTag(), "getBannerTime, JSONException", false);
                }
            }
        };

        ThreadPoolFactory.executeByType(10010,
            TAG,
            "getBannerTime",
            mGetBannerTimeRunnble);
    }

    /**
     * 重新设置Banner的大小
     */
    public final void applyBannerSize() {
        // 根据屏幕宽度计算 banner 宽度，并按 1248:416 等比例缩放高度
        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        // Only the height is written. The width stays as the layout set it, so the computed width
        // serves only to scale the height by 416/1248. The view must already have layout params.
        params.height = scaleHeight(computeBannerWidth(), BANNER_WIDTH_PX, BANNER_HEIGHT_PX);
        LogC.k(TAG, "setBannerSize width # height : " + params.width + " # " + params.height);
        bannerView.setLayoutParams(params);
    }

    /**
     * Static accessor that lets the anonymous runnable in fetchBannerTime reach bannerView.
     */
    public static AdPicBannerView getBannerView(OverseasAdManager that) {
        return that.bannerView;
    }

    public static String getTag() {
        return TAG;
    }
}
