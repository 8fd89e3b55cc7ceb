/*
 * Drives the floating promo banner on the wallet home screen. setFloatViewControl is the entry
 * point. Unless the user closed the banner earlier, on the home tab it checks service availability
 * on a worker thread. It then either shows the cached bean or requests cards once from the
 * ServiceCard component. The first non-empty reply is converted by HomeFloatBannerJsonAdapter, one
 * bean is picked by priority, and showFloatBanner inflates and fills the view on the UI thread.
 * Showing may also trigger an ad load, gated by a subscribe flag and a 24-hour interval; its
 * success posts one notification and stamps the time that this gate reads.
 */
package com.huawei.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.adfilter.IPpsCommonFilterCallback;
import com.huawei.pay.util.adfilter.PpsCommonFilterManager;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.pps.AdDotReportManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.notification.WalletNotificationManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.usercenter.push.function.TimeTool;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.FloatBannerUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.LoginAccountUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFloatBannerManager {
    public static final String TAG = "HomeFloatBannerManager";
    public static final String GIF_SUFFIX = "gif";
    public static final String FLOAT_AD_ID = "AD_SLOT_ID_PLACEHOLDER";
    /**
     * 24 × 60 × 60 × 1000 milliseconds. checkAndLoadAd uses the same value as a literal.
     */
    public static final long ONE_DAY_MILLIS = 86400000;
    public static final String DOUBLE_CLICK_KEY = "home_float_double_click_banner";
    public static final long DOUBLE_CLICK_INTERVAL = 800;
    /**
     * Preference key. The value "1", written by the close button, makes setFloatViewControl skip
     * the banner while it stays stored.
     */
    public static final String CLOSE_STATE_KEY = "float_banner_close_state";
    public static final int AD_TYPE = 9;
    public static final int HOME_INDEX = 0;
    /**
     * Pass-group support versions that let floatViewControl proceed. Any other value keeps the
     * banner from being requested or shown.
     */
    public static final int SUPPORT_STATE_NORMAL = 0;
    public static final int SUPPORT_STATE_DEFAULT = -2;
    public static final String EVENT_SHOW = "show_float_banner";
    public static final String EVENT_CLICK = "float_banner";
    public static final String EVENT_CLOSE = "close_float_banner";
    /**
     * Slot name sent with the service-card request.
     */
    public String adSlot = "home_running_pps_banner";
    public Activity activity;
    public HomeFloatServiceCardBean serviceCardBean;
    public IServiceCard serviceCardProxy;
    public LinearLayout bannerLayout;
    public HwImageView bannerImage;
    public Button closeButton;
    /**
     * Set after the first notification, so startPush does nothing for the rest of this instance's
     * life.
     */
    public boolean pushSent = false;
    /**
     * Index of the tab now shown. 0 (HOME_INDEX) is the only index at which the banner is made
     * visible.
     */
    public int fragmentIndex = 0;
    /**
     * Cleared on the first requestServiceCardData call, so the request is sent at most once per
     * instance, even if it fails.
     */
    public boolean firstRequest = true;
    /**
     * Cleared after the first successful non-empty reply, so later callbacks do not replace the
     * chosen bean.
     */
    public boolean firstCallback = true;
    /**
     * Replaced in loadAd with a filter for a different scene tag, so the one built in initViews is
     * used only until the first ad load.
     */
    public PpsCommonFilterManager filterManager;

    public HomeFloatBannerManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Inflates the banner stub and wires the click listeners. A ViewStub can be inflated only
     * once, so showFloatBanner calls this only while bannerLayout is null.
     */
    public final void initViews() {
        ((ViewStub) this.activity.findViewById(R.id.stb_home)).inflate();
        this.bannerLayout = (LinearLayout) this.activity.findViewById(R.id.banner_layout);
        this.bannerLayout.setFocusable(true);
        this.bannerLayout.setFocusableInTouchMode(true);
        this.bannerImage = (HwImageView) this.activity.findViewById(R.id.iv_banner);
        this.closeButton = (Button) this.activity.findViewById(R.id.btn_close);
        tintCloseButton();
        this.filterManager = new PpsCommonFilterManager(this.activity, "Home-floatingWindow");
        this.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Ignores a second tap on the same key within 800 ms, the value of
                // DOUBLE_CLICK_INTERVAL.
                if (WalletDoubleClickUtil.isRepeatStringClickWithin(HomeFloatBannerManager.DOUBLE_CLICK_KEY, 800)) {
                    LogC.warn(HomeFloatBannerManager.TAG, "homefloatBanner isDoubleClick, return");
                } else if (HomeFloatBannerManager.this.serviceCardBean != null) {
                    // Logged-out users are sent to the tourist login flow instead of opening the
                    // card.
                    if (AccountManager.getInstance().isAccountLogin(HomeFloatBannerManager.this.activity)) {
                        if (HomeFloatBannerManager.this.serviceCardProxy == null) {
                            // Created here on demand if no earlier request has set it.
                            HomeFloatBannerManager.this.serviceCardProxy = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
                        }
                        HomeFloatBannerManager.this.serviceCardProxy.openServiceCard(HomeFloatBannerManager.this.activity, HomeFloatBannerManager.this.serviceCardBean);
                        // Each click sends two reports: one with a description and one through
                        // report(). The close and show paths send the same pair.
                        ReportUtil.newBuilder(HomeFloatBannerManager.EVENT_CLICK).setDescription("float banner clicked").setContext(HomeFloatBannerManager.this.activity).commit();
                        ReportUtil.newBuilder(HomeFloatBannerManager.EVENT_CLICK).report().setContext(HomeFloatBannerManager.this.activity).commit();
                    } else {
                        LoginAccountUtil.loginTourist(HomeFloatBannerManager.this.activity, "homefloatBannerClick");
                    }
                }
                // Runs on every path, including an ignored double tap, so the analytics click hook
                // sees each tap.
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Hides the banner at once and persists the closed flag, so setFloatViewControl
                // will not show it again.
                HomeFloatBannerManager.this.bannerLayout.setVisibility(View.GONE);
                UserCenterPreferences.getInstance(HomeFloatBannerManager.this.activity).putString(HomeFloatBannerManager.CLOSE_STATE_KEY, "1");
                ReportUtil.newBuilder(HomeFloatBannerManager.EVENT_CLOSE).setDescription("float banner closed").setContext(HomeFloatBannerManager.this.activity).commit();
                ReportUtil.newBuilder(HomeFloatBannerManager.EVENT_CLOSE).report().setContext(HomeFloatBannerManager.this.activity).commit();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Runs on a pool thread from setFloatViewControl. It proceeds only when the extend service is
     * enabled and the pass group reports version 0 or -2. A cached bean is shown again without a
     * new request.
     */
    public final void floatViewControl() {
        int supportVersion = PassUtil.getPassGroupSupportVersion("motivating_ad_wallet_service", this.activity.getApplicationContext());
        if (ExtendServiceUtil.getInstance(this.activity).isServiceEnabled() && (supportVersion == 0 || supportVersion == -2)) {
            LogC.infoLog(TAG, "floatViewControl pass", false);
            if (this.serviceCardBean != null) {
                showFloatBanner();
            } else {
                requestServiceCardData();
            }
        }
    }

    /**
     * Ad-load gate. It runs only when the "banner_app_download_subscribe" preference is not "0",
     * which is also its default. Even then it loads only if a day has passed since the time
     * startPush saved.
     */
    public final void checkAndLoadAd() {
        Context context = BaseCommonContext.getContext();
        if (!UserCenterPreferences.getInstance(context).getString("banner_app_download_subscribe", "0").equals("0")) {
            long serverTime = TimeTool.getServerTime(context);
            // With no saved time, the default is serverTime minus one day, so the difference is
            // exactly 86,400,000, which is not below the limit, and the first load goes through. A
            // time saved 10 hours ago gives 36,000,000, which is below the limit, so the load is
            // skipped.
            if (serverTime - UserCenterPreferences.getInstance(context).getLong("banner_app_download_time_sp", serverTime - 86400000) < 86400000) {
                LogC.info(TAG, "Interval is less than 24H");
            } else {
                loadAd();
            }
        }
    }

    public final void loadAd() {
        // Replaces the filter built in initViews with one for the "floatingWindow" scene before
        // filtering.
        this.filterManager = new PpsCommonFilterManager(this.activity, "floatingWindow");
        ArrayList arrayList = new ArrayList();
        arrayList.add(new AdId(FLOAT_AD_ID, 1));
        List filterAdIds = this.filterManager.filterAdIds(arrayList);
        // If the filter drops the only slot ID, no loader is built and nothing is requested.
        if (ListUtils.isEmpty(filterAdIds)) {
            LogC.error(TAG, "loadAd lastAdIdArray is null, return", false);
            return;
        }
        // The literal 9 matches AD_TYPE.
        NativeAdLoader nativeAdLoader = new NativeAdLoader(this.activity.getApplicationContext(), this.filterManager.listToStringArray(filterAdIds), 9);
        nativeAdLoader.enableDirectReturnVideoAd(true);
        IPpsCommonFilterCallback callback = new IPpsCommonFilterCallback() {
            @Override
            public void onLoadFailed(int i) {
                LogC.info(HomeFloatBannerManager.TAG, "PPS load errorCode：" + i);
            }

            @Override
            public void onLoadSucceeded(Map<String, List<INativeAd>> map) {
                LogC.info(HomeFloatBannerManager.TAG, "PPS load success");
                // Only a non-empty result triggers the notification; a failure is just logged.
                if (map.size() > 0) {
                    HomeFloatBannerManager.this.startPush();
                }
            }
        };
        String str = "PPS_AD loadAd begin: time is " + System.currentTimeMillis();
        LogC.info(TAG, str);
        AdDotReportManager.reportLogMessage(this.activity, str);
        this.filterManager.loadAd(nativeAdLoader, 4, false, callback);
    }

    public final void requestServiceCardData() {
        if (this.firstRequest) {
            this.firstRequest = false;
            this.serviceCardProxy = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
            // showFloatBanner posts its view work to the UI thread, so this callback does not need
            // to run there.
            this.serviceCardProxy.requestServiceCard(this.activity, this.adSlot, null, new IServiceCardCallBack<List<String>>() {
                @Override
                public void onError(String str) {
                    LogC.error(HomeFloatBannerManager.TAG, "requestServiceCardData errorCode = " + str, false);
                }

                @Override
                public void onSuccess(List<String> list) {
                    LogC.infoLog(HomeFloatBannerManager.TAG, "requestServiceCardData call success", false);
                    // An empty or null list leaves firstCallback set, so a later non-empty reply
                    // can still be handled.
                    if (list == null || list.size() == 0) {
                        LogC.infoLog(HomeFloatBannerManager.TAG, "requestServiceCardData fail", false);
                        return;
                    }
                    if (HomeFloatBannerManager.this.firstCallback) {
                        LogC.info(HomeFloatBannerManager.TAG, "requestServiceCardData firstCallBack");
                        List<BaseServiceCardBean> dataFromJson = new HomeFloatBannerJsonAdapter().getDataFromJson(list);
                        // The chosen bean may be null. showFloatBanner then only logs, and no show
                        // event is reported.
                        HomeFloatBannerManager.this.serviceCardBean = FloatBannerUtil.getBeanByPriority(dataFromJson);
                        HomeFloatBannerManager.this.showFloatBanner();
                        HomeFloatBannerManager.this.firstCallback = false;
                        HomeFloatServiceCardBean shownBean = HomeFloatBannerManager.this.serviceCardBean;
                        // The show event is reported only for a bean with a small picture URL, the
                        // same picture condition showFloatBanner checks before showing.
                        if (shownBean != null && !TextUtils.isEmpty(shownBean.getPicUrlLittle())) {
                            ReportUtil.newBuilder(HomeFloatBannerManager.EVENT_SHOW).setDescription("float banner show").setContext(HomeFloatBannerManager.this.activity).commit();
                            ReportUtil.newBuilder(HomeFloatBannerManager.EVENT_SHOW).report().setContext(HomeFloatBannerManager.this.activity).commit();
                        }
                    }
                }
            });
        } else {
            LogC.infoLog(TAG, "requestServiceCardData not first request", false);
        }
    }

    /**
     * In dark theme the close button background is tinted white with SRC_ATOP, which keeps its
     * shape and replaces its colors. In light theme it is left unchanged.
     */
    public final void tintCloseButton() {
        if (BaseActionBarUtil.isDarkTheme(this.activity)) {
            int color = this.activity.getResources().getColor(com.huawei.wallet.pass.R.color.white);
            applyColorFilter(this.closeButton.getBackground(), color);
        }
    }

    /**
     * A null drawable, such as the background of a button that has none, is skipped.
     */
    public final void applyColorFilter(Drawable drawable, int i) {
        if (drawable != null) {
            drawable.setColorFilter(i, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Called when the visible tab changes. A persisted closed flag overrides every other case.
     * Index 0 runs floatViewControl on the thread pool, and any other index only hides an existing
     * banner. When the views were never built and the tab is not home, there is nothing to hide,
     * so it only logs.
     */
    public void setFloatViewControl(final int index) {
        this.fragmentIndex = index;
        if (this.bannerLayout != null || index == 0) {
            if (UserCenterPreferences.getInstance(this.activity).getString(CLOSE_STATE_KEY, "0").equals("1")) {
                LogC.info(TAG, "bannerLayout is closed");
            } else if (index == 0) {
                ThreadPoolFactory.executeByType(10010, TAG, "setFloatViewControl", new Runnable() {
                    @Override
                    public void run() {
                        HomeFloatBannerManager.this.floatViewControl();
                    }
                });
            } else if (this.bannerLayout != null) {
                this.bannerLayout.setVisibility(View.GONE);
            }
        } else {
            LogC.warn(TAG, "bannerLayout is null or index = " + index);
        }
    }

    /**
     * Needs both a bean and an activity. The picture URL is read here, but the view work is posted
     * to the UI thread, where an empty URL means nothing is shown.
     */
    public final void showFloatBanner() {
        LogC.infoLog(TAG, "showFloatBanner begin", false);
        if (this.serviceCardBean == null) {
            LogC.error(TAG, "showFloatBanner beans is null", false);
        } else if (this.activity == null) {
            LogC.error(TAG, "showFloatBanner mActivity is null", false);
        } else {
            final String str = this.serviceCardBean.getPicUrlLittle();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(HomeFloatBannerManager.this.serviceCardBean.getPicUrlLittle())) {
                        if (HomeFloatBannerManager.this.bannerLayout == null) {
                            HomeFloatBannerManager.this.initViews();
                        }
                        // The picture still loads off the home tab; only visibility depends on the
                        // index.
                        if (HomeFloatBannerManager.this.fragmentIndex == 0) {
                            HomeFloatBannerManager.this.bannerLayout.setVisibility(View.VISIBLE);
                        } else {
                            HomeFloatBannerManager.this.bannerLayout.setVisibility(View.GONE);
                            LogC.infoLog(HomeFloatBannerManager.TAG, "showFloatBanner currentFragment not home", false);
                        }
                        UiUtil.updateViewGrayByLocal(true, HomeFloatBannerManager.this.bannerImage, true, true, HomeFloatBannerManager.this.activity);
                        // Any URL containing "gif" anywhere, not only as a suffix, is loaded as an
                        // animated GIF through Glide. Other URLs go through the wallet image
                        // loader.
                        if (str.contains("gif")) {
                            Glide.with(HomeFloatBannerManager.this.activity).asGif().load(str).into(HomeFloatBannerManager.this.bannerImage);
                        } else {
                            WalletImageLoader.loadImage(new WalletImageRequest("HomeFloatBannerManager_showFloatBanner_iv_banner", HomeFloatBannerManager.this.activity, HomeFloatBannerManager.this.bannerImage).setUrl(str));
                        }
                    }
                }
            });
            // Called right after posting, even if the URL turns out to be empty, so the ad gate is
            // checked on every show.
            checkAndLoadAd();
        }
    }

    /**
     * Sends at most one notification per instance, and only when the bean has a redirect URL.
     */
    public final void startPush() {
        if (!this.pushSent) {
            if (!(this.serviceCardBean == null || TextUtils.isEmpty(this.serviceCardBean.getRedirectUrl3()))) {
                String str;
                Context context = BaseCommonContext.getContext();
                LogC.info(TAG, "motivatingAdNotification");
                // Strips the 4-character "#h5/" prefix, so "#h5/page" becomes "page". A URL made
                // only of the prefix becomes empty, and the notification then opens MainActivity
                // instead.
                if (this.serviceCardBean.getRedirectUrl3().startsWith("#h5/")) {
                    str = this.serviceCardBean.getRedirectUrl3().substring(4);
                } else {
                    str = this.serviceCardBean.getRedirectUrl3();
                }
                SafeIntent safeIntent = new SafeIntent(new Intent());
                if (TextUtils.isEmpty(str)) {
                    safeIntent = new SafeIntent(new Intent(context, MainActivity.class));
                } else {
                    WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
                    walletWebViewIntentData.setShowBackArrow(true);
                    walletWebViewIntentData.setCanGoBack(true);
                    walletWebViewIntentData.setShareEnable(false);
                    walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
                    walletWebViewIntentData.setFlagComeFrom("start_from_pps");
                    walletWebViewIntentData.setBizName("wallet_pps");
                    walletWebViewIntentData.setUrl(str);
                    safeIntent.setClassName(context, "com.huawei.wallet.base.module.webview.WalletWebViewActivity");
                    safeIntent.putExtra("WalletWebViewActivity_intent_data_key", walletWebViewIntentData);
                }
                // A random notification ID, so repeated notifications are unlikely to replace one
                // another.
                int nextInt = SecureCommonUtil.getSecureRandom().nextInt();
                LogC.infoLog(TAG, " pushNotification : start notify", false);
                WalletNotificationManager.getInstance(context).showNotification(nextInt, this.serviceCardBean.getPushTitle(), this.serviceCardBean.getPushContent(), safeIntent);
                long serverTime = TimeTool.getServerTime(context);
                // Stamps the server time that checkAndLoadAd compares against, which starts the
                // next 24-hour wait.
                UserCenterPreferences.getInstance(context).putLong("banner_app_download_time_sp", serverTime);
                this.pushSent = true;
                return;
            }
        }
        // Also logged when the bean or its redirect URL is missing, not only after an earlier
        // push.
        LogC.info(TAG, "startPush has pushed");
    }
}
