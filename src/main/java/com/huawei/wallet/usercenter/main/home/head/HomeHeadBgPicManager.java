/*
 * Loads and shows the home page header banner, first from a preference cache and then from the
 * ServiceCard component, and opens the banner's link on tap. loadData shows the cached banner if
 * the interval check finds it recent, then asks for a test id. A non-null test id leads to a
 * test-project query; a null id or an empty project list falls back to the plain card list query.
 * Server results are drawn on the UI thread and written back to the cache with a fresh timestamp.
 * bannerBeans holds the list last shown, and displayBanner compares against it to skip an
 * unchanged server banner. Each tap passes a debounce, then starts either a scheme intent or a web
 * view and reports an analytics event.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.mainpageview.view.WalletTopContentContainsView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.publiclistener.ServiceExposureListener;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 首页头部manager
 *
 */
public class HomeHeadBgPicManager {
    private static final String TAG = "HomeHeadBgPicManager";

    private final WalletTopContentContainsView topContentView;

    /**
     * Gap below which a tap counts as a repeat during the first phase, before any repeat has been
     * seen; see isValidClick.
     */
    private static final long DOUBLE_CLICK_FIRST_SPAN = 1000;

    /**
     * Gap below which a tap is dropped once the first repeat has been seen.
     */
    private static final long DOUBLE_CLICK_SPAN = 500;

    /**
     * Starts true and is cleared by the first tap that comes within DOUBLE_CLICK_FIRST_SPAN of the
     * previous one. It is never set back, so the shorter window applies from then on.
     */
    private boolean isFirstDoubleClick = true;

    /**
     * Zero at start, so the first tap's interval is the whole current epoch time and always
     * passes.
     */
    private long lastClickTime = 0;

    private Activity activity;

    /**
     * Fixed at construction. Every query asks the ServiceCard component for this position.
     */
    private String bannerPosition;

    private String deviceId;

    /**
     * Created lazily in loadCachedData, which always runs before the query callbacks that write to
     * it.
     */
    private UserCenterPreferences userCenterPreferences;

    private ServiceExposureListener exposureListener;

    private List<String> cachedJsonList;

    /**
     * Either the beans last drawn or the parsed cache. It is null when the cache has expired, so
     * any server banner is then drawn.
     */
    private List<BaseServiceCardBean> bannerBeans;

    public HomeHeadBgPicManager(Activity activity, WalletTopContentContainsView topContentView) {
        this.activity = activity;
        this.topContentView = topContentView;
        // The listener follows the view's attach and detach events. displayBanner later gives it
        // the card id of the banner shown.
        this.exposureListener = new ServiceExposureListener(activity,
                HomeHeadBgPicManager.class.getSimpleName());
        topContentView.addOnAttachStateChangeListener(this.exposureListener);

        // The support check reads a cached result. The position is decided once here and is not
        // revisited when loadData runs again.
        if (QuerySupportCondition.getInstance(this.activity).isSupportHuaweiPayCached()) {
            this.bannerPosition = "top_banner";
        } else {
            this.bannerPosition = "nonpay_top_banner";
        }
    }

    /**
     * 加载卡片
     */
    public void loadData() {
        LogC.i(TAG, "loadData begin : " + bannerPosition, false);
        loadCachedData();
    }

    /**
     * 先加载本地缓存
     */
    private void loadCachedData() {
        if (userCenterPreferences == null) {
            userCenterPreferences = UserCenterPreferences.getInstance(
                    BaseCommonContext.getInstance().getApplicationContext());
        }
        // A missing timestamp reads as 0, which the condition below treats as no usable cache.
        long cacheTime = userCenterPreferences.getValue("top_banner_cache_time_sp", 0L);
        long nowTime = System.currentTimeMillis();

        int configService = CommonUtil.getServiceCardIntervalTime();

        // A configured interval of 0 falls back to 72 before the age check.
        if (configService == 0) {
            configService = 72;
        }
        LogC.i(TAG, "server cache time is " + configService, false);

        boolean isCacheOuter = CommonUtil.isTimeIntervalOuter(cacheTime, nowTime, configService);

        // Parsed before the age check. Only a cache that is shown stays in bannerBeans for the
        // comparison with server data in isSameAsCache.
        cachedJsonList = userCenterPreferences.getList("top_banner_json_sp");
        if (cachedJsonList != null) {
            bannerBeans = new HomeHeadBgPicJsonAdapter().getDataFromJson(
                    cachedJsonList);
        }

        // 没有过期的缓存才显示头图
        if (cacheTime > 0 && !isCacheOuter) {
            // A cache that parses to an empty list draws nothing, but the server query below still
            // runs.
            if (bannerBeans != null && bannerBeans.size() > 0) {
                displayBanner(bannerBeans);
            }
        } else {
            // Clearing the baseline makes isSameAsCache return false, so the next server banner is
            // drawn.
            bannerBeans = null;
        }

        // The server query runs whether or not a cache was shown, so a newer result can replace
        // the cached banner.
        queryTestId();
    }

    /**
     * Plain card list query for the position. Errors are only logged, and any cached banner stays
     * on screen.
     */
    private void queryServiceCardList() {
        ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class)
                .asyncQueryServiceCardList(this.activity, this.bannerPosition, null, new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object inputParams) {
                        LogC.i(TAG, "loadOldData loadData call Success", false);
                        // The callback's object is cast unchecked to a list of JSON strings;
                        // handleServiceCardList returns early on null.
                        List<String> servicecardJsonList = (List<String>) inputParams;
                        handleServiceCardList(servicecardJsonList);
                    }

                    @Override
                    public void callError(String errorCode) {
                        LogC.e(TAG, "loadData errorCode = " + errorCode, false);
                    }
                });
    }

    private void queryTestId() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // Without account info, deviceId keeps its previous value, which is null before the first
        // successful lookup.
        if (accountInfo != null) {
            deviceId = accountInfo.getDeviceId();
        }

        ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class)
                .asyncQueryTestId(this.activity, this.deviceId, this.bannerPosition, null,
                        new IServiceCardCallBack() {
                            @Override
                            public void callSuccess(Object inputParams) {
                                // A non-null test id goes through the test-project query; null
                                // goes straight to the ordinary card list.
                                if (inputParams != null) {
                                    // 查询成功后传入参数
                                    String callBackParams = (String) inputParams;
                                    queryTestIdProjectIds(callBackParams);
                                    LogC.i(TAG, "callBackParams is " + callBackParams, false);
                                } else {
                                    queryServiceCardList();
                                }
                            }

                            @Override
                            public void callError(String errorCode) {
                                LogC.e(TAG, "HomeHeadBgPicManager loadData errorCode = " + errorCode, false);
                            }
                        });
    }

    private void queryTestIdProjectIds(String callBackParams) {
        ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class)
                .asyncQueryTestIdProjectIds(this.activity, this.bannerPosition, null, callBackParams,
                        new IServiceCardTestIdCallBack() {
                            @Override
                            public void callSuccess(Object inputParams, String errorCode) {
                                LogC.i(TAG, "getTopBannerProjectIds loadData call Success", false);
                                List<String> testIdProjectIds = (List<String>) inputParams;
                                // An empty test-project list falls back to the ordinary card list
                                // query.
                                if (testIdProjectIds.size() > 0) {
                                    handleServiceCardList(testIdProjectIds);
                                } else {
                                    queryServiceCardList();
                                }
                            }

                            @Override
                            public void callError(String errorCode) {
                                LogC.e(TAG, "loadData errorCode = " + errorCode, false);
                            }
                        });
    }

    private void handleServiceCardList(List<String> servicecardJsonList) {
        if (servicecardJsonList == null) {
            LogC.e(TAG, "dealDataSuccess servicecardJsonList == null", false);
            return;
        }
        final List<BaseServiceCardBean> beans = new HomeHeadBgPicJsonAdapter().getDataFromJson(
                servicecardJsonList);
        // Drawing is posted to the UI thread, while the cache write below runs at once on the
        // calling thread. The cache can therefore be replaced before the banner is drawn.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayBanner(beans);
            }
        });

        // Both keys are removed before writing, so the list and its timestamp are replaced
        // together. The new timestamp restarts the cache age that loadCachedData checks.
        userCenterPreferences.remove("top_banner_json_sp");
        userCenterPreferences.remove("top_banner_cache_time_sp");

        userCenterPreferences.setDataList("top_banner_json_sp", servicecardJsonList);

        long currentTimeMillis = System.currentTimeMillis();
        userCenterPreferences.setValue("top_banner_cache_time_sp", currentTimeMillis);
    }

    /**
     * 判断新旧数据是否相同
     *
     * @param bean 头图
     * @return boolean
     */

    private boolean isSameAsCache(HomeHeadBgPicBean bean) {
        // With no baseline there is nothing to match, so the banner is drawn.
        if (bannerBeans == null || bannerBeans.size() == 0) {
            LogC.i(TAG, "no cache", false);
            return false;
        }
        if (!(bannerBeans.get(0) instanceof HomeHeadBgPicBean)) {
            LogC.i(TAG, "invalid cache", false);
            return false;
        }

        // The same object means displayBanner was called with the cached list itself, which must
        // still be drawn, so this returns false rather than true.
        if (bean == bannerBeans.get(0)) {
            LogC.i(TAG, "check same load cache no need check", false);
            return false;
        }
        HomeHeadBgPicBean bannerBean = (HomeHeadBgPicBean) bannerBeans.get(0);
        // Example: a server banner that matches the cache except for redirectName gives equal
        // strings, returns true and is not redrawn.
        boolean checkServerAndLocalSame = bean.toString().equals(bannerBean.toString());
        LogC.i(TAG, "checkServerAndLocalSame = " + checkServerAndLocalSame, false);
        return checkServerAndLocalSame;
    }

    /**
     * Only element 0 is used. A null list, an empty list, or a list whose first element is another
     * bean type is logged and ignored.
     */
    private void displayBanner(List<BaseServiceCardBean> dataFromJson) {
        if (dataFromJson == null) {
            LogC.e(TAG, "dealDataSuccess dataFromJson == null", false);
            return;
        }
        if (dataFromJson.size() == 0) {
            LogC.e(TAG, "dataFromJson.size() == 0", false);
            return;
        }
        if (!(dataFromJson.get(0) instanceof HomeHeadBgPicBean)) {
            LogC.e(TAG, "dataFromJson.size() NOT valid", false);
            return;
        }
        HomeHeadBgPicBean headBgPicData = (HomeHeadBgPicBean) dataFromJson.get(0);

        // A server banner equal to the one already drawn from cache is skipped, so the image is
        // not loaded twice.
        if (isSameAsCache(headBgPicData)) {
            LogC.e(TAG, "same data not display", false);
            return;
        }

        // 内存缓存一份
        if (bannerBeans != dataFromJson) {
            // The drawn list becomes the baseline for the next comparison.
            bannerBeans = dataFromJson;
        }
        String picUrl = selectPicUrl(headBgPicData);
        String text = headBgPicData.getText();
        String redirectUrl = headBgPicData.getRedirectUrl();
        String bgPicUrl = selectRliBgPicUrl(headBgPicData);
        String isWhiteIcon = headBgPicData.getIsWhiteIcon();
        // Only whether each value is empty is logged, not the URLs themselves.
        LogC.i(TAG, "dealDataSuccess check picUrl         : " + TextUtils.isEmpty(picUrl), false);
        LogC.i(TAG, "dealDataSuccess check text           : " + TextUtils.isEmpty(text), false);
        LogC.i(TAG, "dealDataSuccess check redirectUrl    : " + TextUtils.isEmpty(redirectUrl), false);
        LogC.i(TAG, "dealDataSuccess check isWhiteIcon    : " + TextUtils.isEmpty(isWhiteIcon), false);
        LogC.i(TAG, "dealDataSuccess check bgPicUrl       : " + TextUtils.isEmpty(bgPicUrl), false);
        // When CommonUtil.isHuaweiPayPhone() is false, the background reuses the main picture URL
        // and the selected background variant is dropped.
        if (!CommonUtil.isHuaweiPayPhone()) {
            bgPicUrl = picUrl;
        }

        LogC.i(TAG, "dealDataSuccess isWhiteIcon : " + isWhiteIcon, false);
        boolean isWhiteIconColor = "Y".equalsIgnoreCase(isWhiteIcon);
        // Both URLs must be non-empty. Otherwise nothing is loaded, and the view, its description
        // and the exposure id keep their previous values.
        if (TextUtils.isEmpty(picUrl) || TextUtils.isEmpty(bgPicUrl)) {
            LogC.e(TAG, "dealDataSuccess picUrl isEmpty", false);
        } else {
            LogC.i(TAG, "dealDataSuccess load pic", false);
            this.topContentView.loadImgToBackground(
                    this.activity,
                    text,
                    picUrl,
                    isWhiteIconColor,
                    view -> onBgClick(redirectUrl, view),
                    bgPicUrl);
            this.topContentView.setPicContentDescription(headBgPicData.getRedirectName());
            // The exposure listener is updated only when a picture is actually loaded.
            this.exposureListener.setExposureCardID(headBgPicData.getServiceCardId());
        }
    }

    /**
     * The redirect URL is captured when the banner is drawn, so a tap follows the link of the
     * banner shown at that time.
     */
    private void onBgClick(String redirectUrl, View view) {
        clickBgAndJump(redirectUrl);
    }

    /**
     * Chooses by theme, then by layout direction: light with left-to-right gives picUrl, light
     * with right-to-left gives rtlPicUrl, dark with left-to-right gives picDarkUrl, and dark with
     * right-to-left gives rtlPicDarkUrl. A missing variant comes back as null rather than the
     * default URL, and displayBanner then loads nothing.
     */
    private String selectPicUrl(HomeHeadBgPicBean headBgPicBean) {
        String picUrl = headBgPicBean.getPicUrl();
        boolean isNightMode = BaseActionBarUtil.getDarkTheme(this.activity);
        if (isNightMode) {
            if (RtlUtil.isRtlLanguage()) {
                picUrl = headBgPicBean.getRtlPicDarkUrl();
            } else {
                picUrl = headBgPicBean.getPicDarkUrl();
            }
        } else {
            if (RtlUtil.isRtlLanguage()) {
                picUrl = headBgPicBean.getRtlPicUrl();
            }
        }
        return picUrl;
    }

    /**
     * Same four-way choice for the background: rliBgPicUrl, rtlRliBgPicUrl, rliBgPicDarkUrl or
     * rtlRliBgPicDarkUrl. When CommonUtil.isHuaweiPayPhone() is false, displayBanner overrides the
     * result.
     */
    private String selectRliBgPicUrl(HomeHeadBgPicBean headBgPicBean) {
        String rliBgPicUrl = headBgPicBean.getRliBgPicUrl();
        boolean isNightMode = BaseActionBarUtil.getDarkTheme(this.activity);
        if (isNightMode) {
            if (RtlUtil.isRtlLanguage()) {
                rliBgPicUrl = headBgPicBean.getRtlRliBgPicDarkUrl();
            } else {
                rliBgPicUrl = headBgPicBean.getRliBgPicDarkUrl();
            }
        } else {
            if (RtlUtil.isRtlLanguage()) {
                rliBgPicUrl = headBgPicBean.getRtlRliBgPicUrl();
            }
        }
        return rliBgPicUrl;
    }

    /**
     * lastClickTime is updated on every call, including rejected taps. Example: the first tap is
     * valid. A second tap 800 ms later is under 1000 ms, so it only clears isFirstDoubleClick and
     * is rejected. A third tap 600 ms after that is at least 500 ms, so it is valid. A fourth tap
     * 300 ms later is rejected.
     */
    private boolean isValidClick() {
        boolean isValid = false;
        long currentClickTime = System.currentTimeMillis();
        long intervalTime = Math.abs(currentClickTime - lastClickTime);
        lastClickTime = currentClickTime;
        if (isFirstDoubleClick) {
            LogC.i(TAG, "isFirstDoubleClick is true, last= " + intervalTime, false);
            if (intervalTime < DOUBLE_CLICK_FIRST_SPAN) {
                isFirstDoubleClick = false;
            } else {
                isValid = true;
            }
        } else {
            LogC.i(TAG, "isFirstDoubleClick is false, last= " + intervalTime, false);
            if (intervalTime < DOUBLE_CLICK_SPAN) {
                isValid = false;
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    private void clickBgAndJump(String redirectUrl) {
        // Rejected taps neither jump nor report.
        if (!isValidClick()) {
            return;
        }
        LogC.i(TAG, "clickBgAndJump start", false);
        if (!TextUtils.isEmpty(redirectUrl)) {
            // A link with the wallet scheme prefix goes to an explicit activity. Any other
            // non-empty text opens in the in-app web view with back navigation enabled.
            if (redirectUrl.startsWith("wallet://com.huawei.wallet/openwallet")) {
                jumpToScheme(redirectUrl);
            } else {
                WalletWebViewIntentData intentData = new WalletWebViewIntentData();
                intentData.setUrl(redirectUrl);
                intentData.setDicName("awards");
                intentData.setCanGoBack(true);
                WalletWebViewActivity.startWalletWebViewActivity(this.activity, intentData);
            }
            // The click event is reported only when a URL was present, after either jump has been
            // started.
            dealBIReportEvent(this.activity, "wallet_home_top_banner_click_event");
        } else {
            LogC.e(TAG, "clickBgAndJump redirectUrl isEmpty", false);
        }
    }

    private void jumpToScheme(String redirectUrl) {
        LogC.i(TAG, "jumpScheme start", false);
        Intent intent = new Intent();
        // Naming the class makes the intent go to that one activity rather than to any handler of
        // the URI.
        intent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.ui.balance.ThirdInvokeActivity");
        Uri uri = Uri.parse(redirectUrl);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        SafeStartActivityUtil.startActivity(this.activity, intent, "HomeHeadBgJumpScheme");
    }

    /**
     * 屏幕大小变化
     *
     * @param newConfig 屏幕
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Reruns the whole load after updating the view. A recent cache is parsed into a new list,
        // so it is redrawn with the theme and direction variants valid now, and a fresh server
        // query follows.
        topContentView.setConfiguration(newConfig);
        loadData();
    }

    /**
     * 埋点
     *
     * @param context 上下文
     * @param eventKey 事件key
     */
    public static void dealBIReportEvent(Context context, String eventKey) {
        String deviceType;
        String appVersion;
        String isPayPhone;

        // The parameters keep insertion order: deviceType, isPayPhone as "true" or "false", then
        // clientVersion.
        LinkedHashMap<String, String> eventParamMap = new LinkedHashMap<String, String>();
        deviceType = PhoneDeviceUtil.getDeviceType();
        eventParamMap.put("deviceType", deviceType);
        isPayPhone = CommonUtil.isHuaweiPayPhone() + "";
        eventParamMap.put("isPayPhone", isPayPhone);
        appVersion = String.valueOf(PackageUtil.getVersionCode(context));
        eventParamMap.put("clientVersion", appVersion);
        // Nothing is reported for a null context or an empty event key. Otherwise the event is
        // sent with type 0.
        if (context == null) {
            LogC.i(TAG, "dealBIReportEvent, context is null.", false);
            return;
        }

        if (TextUtils.isEmpty(eventKey)) {
            LogC.i(TAG, "dealBIReportEvent, eventKey is null.", false);
            return;
        }
        WalletHiAnalytics.onBIEvent(0, eventKey, eventParamMap);
        LogC.i(TAG, "dealBIReportEvent: success, eventKey=" + eventKey, false);
    }
}
