/*
 * Builds the home-page banner carousel from two lists that the presenter delivers through the
 * HomeBannerContract.View callbacks: PPS ad banners and service-card banners. sortBannerBeans
 * merges them with the ads first and moves a configured big-image ad to a configured slot, and
 * showBannerView then sizes the carousel, sets its visibility and hands it the list on the UI
 * thread. When the list is empty and the presenter reports no ad support, a fallback image fetched
 * with Glide is shown instead, sized from the screen width or the column system. On pads, global
 * layout listeners delay that image load by counting layout passes. Activity lifecycle calls are
 * forwarded to pause or resume auto-scroll and to release the ad preloader.
 */
package com.huawei.wallet.usercenter.main.home.homebanner;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.util.adfilter.PpsCommonFilterManager;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerUtil;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.usercenter.ad.ppsfilter.PpsAdFilterEntity;
import com.huawei.wallet.usercenter.bottom.WalletBottomNavigationView;
import com.huawei.wallet.usercenter.common.ServiceCardControl;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletbase.util.UrlUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerManager implements HomeBannerContract.View {
    public static final String TAG = "HomeBannerManager";

    /**
     * Task id for service-card banners; the same value is passed as the literal 1 to completeTask
     * in both service-card callbacks.
     */
    public static final int TASK_SERVICE_CARD = 1;

    /**
     * Task id for PPS ad banners; showAdBanners passes it as the literal 2.
     */
    public static final int TASK_PPS = 2;

    /**
     * Same value as the 8 dp literal that setBannerParams uses for the top margin and the base
     * bottom margin.
     */
    public static final int DEFAULT_MARGIN_DP = 8;

    public static final int SIDE_MARGIN_DP = 16;

    public static final int DOUBLE_SIDE_MARGIN_DP = 32;

    /**
     * Same value as the literal passed to setBannerTime in initData.
     */
    public static final int BANNER_TIME = 4000;

    /**
     * Merged list that the carousel shows. sortBannerBeans rebuilds it from scratch on every sort,
     * PPS beans first and then service-card beans, and setBannerVisibility reads its size to
     * choose between the carousel and the fallback images.
     */
    public List<CardBannerBean> allCardBannerBeanList;

    /**
     * Last service-card list received. A null or empty cache result keeps the previous value,
     * while a null network result replaces it with an empty list.
     */
    public List<CardBannerBean> serviceCardBannerBeans;

    /**
     * Last PPS list from showAdBanners, stored as given, so it may be null.
     */
    public List<CardBannerBean> ppsCardBannerBeans;

    public ServicecardClickManager clickManager;

    public HomeBannerPresenter presenter;

    /**
     * Created only when ads are not supported; every completeTask call checks it for null first.
     */
    public MultiCondition multiCondition;

    public HomeBannerView homeBannerView;

    public RoundCornersImageView noNfcImageView;

    public RoundCornersImageView noNfcPadImageView;

    public AdNoNfcGlobalLayoutListener noNfcLayoutListener;

    public AdNoNfcPadGlobalLayoutListener noNfcPadLayoutListener;

    /**
     * Layout-pass counter for the phone fallback image listener. It starts at 0, and within this
     * class it is only ever incremented.
     */
    public int noNfcLayoutCount;

    public int noNfcPadLayoutCount;

    public boolean isSupportHuaweiPay = false;

    /**
     * Stays at -1 until the first fallback bitmap arrives; updateNoNfcLayout divides by this
     * width, so it must run only after the bitmap is known.
     */
    public int noNfcImageWidth = -1;

    public int noNfcImageHeight = -1;

    public int screenWidth;

    public Activity activity;

    /**
     * Set by both service-card callbacks. setBannerParams turns it into a 0 dp or 8 dp top margin,
     * and showBannerView passes it on to the banner view.
     */
    public boolean noTopMargin;

    /**
     * Null until onConfigurationChanged first runs, so every earlier size calculation passes a
     * null configuration to the UiUtil and WalletPhoneStateUtil helpers.
     */
    public Configuration configuration;

    /**
     * Bound to the main looper so the delayed reload posted in onResume runs on the UI thread;
     * onDestroy removes anything still pending.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public class ViewNoNfcSimpleTarget extends SimpleTarget<Bitmap> {
        private ViewNoNfcSimpleTarget() {
        }

        /**
         * The bitmap size is stored before updateNoNfcLayout runs because that method takes the
         * aspect ratio from these two fields; the bitmap is set only after the layout params are
         * resized.
         */
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
            HomeBannerManager.this.noNfcImageWidth = resource.getWidth();
            HomeBannerManager.this.noNfcImageHeight = resource.getHeight();
            HomeBannerManager.this.updateNoNfcLayout();
            HomeBannerManager.this.noNfcImageView.setImageBitmap(resource);
        }
    }

    // Loads the image once the sixth layout pass is reached, then stops listening.
    public class AdNoNfcGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private AdNoNfcGlobalLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            // The check runs before the increment, so when the counter reads 6 the image load and
            // the listener removal happen in the same callback. Earlier passes only increment the
            // counter.
            if (HomeBannerManager.this.noNfcLayoutCount == 6)
                HomeBannerManager.this.loadNoNfcImage();
            removeLayoutListenerWhenDone();
            HomeBannerManager.this.noNfcLayoutCount++;
        }

        public final void removeLayoutListenerWhenDone() {
            if (HomeBannerManager.this.noNfcLayoutCount >= 6) {
                ViewTreeObserver obs = HomeBannerManager.this.noNfcImageView.getViewTreeObserver();
                if (obs != null)
                    obs.removeOnGlobalLayoutListener(this);
            }
        }
    }

    public class ViewNoNfcPadSimpleTarget extends SimpleTarget<Bitmap> {
        private ViewNoNfcPadSimpleTarget() {
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
            // Resizes the pad fallback image to a width taken from the column system or the
            // screen, then derives the height from the bitmap's own aspect ratio. Nothing is
            // changed unless the view sits in a LinearLayout.
            int realWidth = resource.getWidth();
            int realHeight = resource.getHeight();
            if (HomeBannerManager.this.noNfcPadImageView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)HomeBannerManager.this.noNfcPadImageView.getLayoutParams();
                boolean isOpen = WalletPhoneStateUtil.isOpen(HomeBannerManager.this.activity, HomeBannerManager.this.configuration);
                LogC.info("HomeBannerManager", "setNoNfcPadDataAndSize, isOpen # width # height =" + isOpen + " # " + realWidth + " # " + realHeight);
                // Open foldables and pads share the column-system width; any other device uses the
                // full screen width minus 32 dp of side margin and twice the safe side distance.
                if (isOpen || UiUtil.isPad(HomeBannerManager.this.activity)) {
                    HwColumnSystem system = new HwColumnSystem(HomeBannerManager.this.activity, 3);
                    params.width = (int)system.r(4) - UiUtil.dpToPx(HomeBannerManager.this.activity, system.t());
                } else {
                    params.width = HomeBannerManager.this.screenWidth - UiUtil.dpToPx(HomeBannerManager.this.activity, 32.0F) - UiUtil.getSafeSideDistance() * 2;
                }
                // May widen the result to the one-banner minimum before the height is derived, so
                // the height keeps the ratio of the final width.
                HomeBannerManager.this.dealWithColumnWidth(params);
                // Integer math, for example a width of 1000 with a 1080x360 bitmap gives
                // 1000*360/1080 = 333.
                params.height = params.width * realHeight / realWidth;
                LogC.info("HomeBannerManager", "setNoNfcPadDataAndSize, result width#height = " + params.width + " # " + params.height);
                HomeBannerManager.this.noNfcPadImageView.setLayoutParams(params);
                HomeBannerManager.this.noNfcPadImageView.setImageBitmap(resource);
            }
        }
    }

    // Loads the pad image once the sixth layout pass is reached, then stops listening.
    public class AdNoNfcPadGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private AdNoNfcPadGlobalLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            LogC.info("HomeBannerManager", "AdNoNfcPadGlobalLayoutListener onGlobalLayout start");
            if (HomeBannerManager.this.noNfcPadLayoutCount == 6)
                HomeBannerManager.this.loadNoNfcPadImage();
            removePadLayoutListenerWhenDone();
            HomeBannerManager.this.noNfcPadLayoutCount++;
        }

        public final void removePadLayoutListenerWhenDone() {
            if (HomeBannerManager.this.noNfcPadLayoutCount >= 6) {
                LogC.info("HomeBannerManager", "AdNoNfcPadGlobalLayoutListener removeOnGlobalLayoutListener");
                ViewTreeObserver obs = HomeBannerManager.this.noNfcPadImageView.getViewTreeObserver();
                if (obs != null)
                    obs.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * The set-up order matters: initBannerView must find homeBannerView before createPresenter
     * passes it to the presenter and before initData and initListeners call methods on it.
     */
    public HomeBannerManager(Activity activity, View view) {
        this.allCardBannerBeanList = new ArrayList<>();
        this.activity = activity;
        LogC.info("HomeBannerManager", "[HomePage] HomeBannerManager start");
        initBannerView(view);
        createPresenter();
        initData();
        initListeners();
        // On pads both fallback images are loaded by the layout listeners instead of by
        // setBannerVisibility.
        if (UiUtil.isPad(activity)) {
            registerNoNfcLayoutListener();
            registerNoNfcPadLayoutListener();
        }
        // multiCondition is created only in this branch. When ads are supported it stays null, so
        // the completeTask calls in showAdBanners and showCardBannersFromNetwork do nothing, and within
        // this class only showCardBannersFromCache on other phones sorts and shows the list.
        if (this.presenter != null && !this.presenter.isAdSupported()) {
            startMultiCondition();
            this.presenter.loadServiceDataFromSp();
        }
        LogC.info("HomeBannerManager", "[HomePage] HomeBannerManager end");
    }

    public final void initData() {
        // Runs before any configuration has been stored, so the width comes from a null
        // configuration until onConfigurationChanged updates it.
        this.screenWidth = UiUtil.getScreenWidthByConfig(this.activity, this.configuration);
        this.isSupportHuaweiPay = PreLoadLocalDataManager.getInstance().isSupportHuaweiPay();
        LogC.info("HomeBannerManager", "initData isSupportHuaweiPay：" + this.isSupportHuaweiPay);
        this.homeBannerView.setBannerTime(4000);
    }

    public final void initBannerView(View view) {
        // Other phones get the third-party banner layout and view ids, and all other devices get
        // the default ones. Either way the three view fields end up filled before anything else
        // uses them.
        if (PhoneDeviceUtil.isOtherPhone()) {
            LinearLayout bannerLayout = (LinearLayout)view.findViewById(R.id.ad_home_third_banner);
            bannerLayout.setVisibility(View.VISIBLE);
            bannerLayout.removeAllViews();
            // Inflated with no parent and added afterwards, while the other branch inflates
            // straight into bannerLayout; removeAllViews first stops a second call from stacking
            // copies.
            View thirdBannerView = LayoutInflater.from(this.activity).inflate(R.layout.view_home_third_banner, null);
            bannerLayout.addView(thirdBannerView);
            view.findViewById(R.id.ad_home_third_banner).setVisibility(View.VISIBLE);
            this.homeBannerView = (HomeBannerView)view.findViewById(R.id.home_banner_view_third);
            this.noNfcImageView = (RoundCornersImageView)view.findViewById(R.id.banner_nonfc_default_third);
            this.noNfcPadImageView = (RoundCornersImageView)view.findViewById(R.id.banner_nonfc_pad_default_third);
        } else {
            LinearLayout bannerLayout = (LinearLayout)view.findViewById(R.id.ad_home_banner);
            bannerLayout.setVisibility(View.VISIBLE);
            bannerLayout.removeAllViews();
            LayoutInflater.from(this.activity).inflate(R.layout.view_home_banner, bannerLayout);
            this.homeBannerView = (HomeBannerView)view.findViewById(R.id.home_banner_view);
            this.noNfcImageView = (RoundCornersImageView)view.findViewById(R.id.banner_nonfc_default);
            this.noNfcPadImageView = (RoundCornersImageView)view.findViewById(R.id.banner_nonfc_pad_default);
        }
        // Both fallback images get the same accessibility description.
        UiUtil.applyCurrentPadding(this.homeBannerView);
        this.noNfcImageView.setContentDescription(this.activity.getString(R.string.wb_ad_banner_description));
        this.noNfcPadImageView.setContentDescription(this.activity.getString(R.string.wb_ad_banner_description));
    }

    /**
     * Carousel item clicks go through the double-click and login checks in toJumpH5Page.
     */
    public final void onBannerItemClick(CardBannerBean bean) {
        toJumpH5Page(bean);
    }

    /**
     * Both fallback images open the same introduction page through toJumpWebView, and the click is
     * then handed to the analytics instrumentation.
     */
    @HAInstrumented
    public final void onNoNfcImageClick(View view) {
        toJumpWebView(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onNoNfcPadImageClick(View view) {
        toJumpWebView(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Callback given to MultiCondition in startMultiCondition.
     */
    public final void onMultiConditionComplete() {
        LogC.infoWithFlag("HomeBannerManager", "multiCondition end", false);
        sortAndShowBanners();
    }

    /**
     * Asks the ad preloader to refresh and clears the refresh flag, so the next onResume does not
     * reload again unless the flag is set anew.
     */
    public final void onResumeLoadAd() {
        LogC.infoWithFlag("HomeBannerManager", "onResume_loadHomeBannerData", false);
        AdPreLoader.getInstance(this.activity).refreshData();
        PpsAdFilterEntity.setRefreshHomeBannerPps(false);
    }

    /**
     * Sizing and visibility are applied before the data is handed over, and an empty list hides
     * the carousel in favour of the fallback images.
     */
    public final void showBannerView() {
        LogC.infoWithFlag("HomeBannerManager", "showBannerView count：" + this.allCardBannerBeanList.size(), false);
        setBannerParams();
        setBannerVisibility();
        this.homeBannerView.setmType("Home_Banner");
        // On other phones inside MainActivity, showing the banner also triggers a preload of the
        // wealth tab in the bottom navigation.
        if (this.activity instanceof MainActivity && PhoneDeviceUtil.isOtherPhone()) {
            LogC.infoWithFlag("HomeBannerManager", "showBannerView notify load fragment", false);
            WalletBottomNavigationView walletBottomNavigationView = ((MainActivity)this.activity).getMainActivityView().getBottomNavigationView();
            if (walletBottomNavigationView != null)
                walletBottomNavigationView.preloadWealthTab();
        }
        // Exposure of each banner item is reported through RecommendGoodsReportUtil.
        this.homeBannerView.setServiceCardDataList(this.allCardBannerBeanList, this.noTopMargin);
        this.homeBannerView.setOnServiceCardExposeListener(new HomeBannerView.OnBannerExposeListener() {
                    @Override
                    public void onBannerExpose(View view, CardBannerBean bean, int position) {
                        RecommendGoodsReportUtil.reportExposure(view, bean);
                    }
                });
    }

    /**
     * Starts the presenter; its results come back through showAdBanners and the two
     * showCardBanners callbacks.
     */
    public void loadData() {
        LogC.info("HomeBannerManager", "[HomePage] loadData start");
        this.presenter.start();
    }

    public final void startMultiCondition() {
        LogC.infoWithFlag("HomeBannerManager", "multiCondition begin", false);
        // Built with the count 3 and onMultiConditionComplete as the callback. In this class,
        // completeTask is called only with 1 for service cards and 2 for PPS ads.
        this.multiCondition = new MultiCondition(3, () -> onMultiConditionComplete(), true);
    }

    /**
     * The configuration is stored before the width is recomputed, because both updateNoNfcLayout
     * and dealWithColumnWidth read it; reloading the phone fallback image resizes it through
     * ViewNoNfcSimpleTarget.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        this.configuration = newConfig;
        this.screenWidth = UiUtil.getScreenWidthByConfig(this.activity, this.configuration);
        loadNoNfcImage();
        this.homeBannerView.setConfigurationChanged(newConfig);
    }

    /**
     * Releases the ad preloader and drops any pending delayed reload posted by onResume, so
     * onResumeLoadAd cannot run after destroy.
     */
    public void onDestroy() {
        LogC.info("HomeBannerManager", "onDestroy");
        if (this.activity != null) {
            LogC.info("HomeBannerManager", "onDestroy setAdDataCallBack null");
            AdPreLoader.getInstance(this.activity).release();
        }
        if (this.handler != null)
            this.handler.removeCallbacksAndMessages(null);
    }

    public void onPause() {
        LogC.info("HomeBannerManager", "onPause");
        if (this.homeBannerView != null)
            this.homeBannerView.pauseAutoScroll();
    }

    /**
     * Auto-scroll resumes at once, while the ad reload runs 50 ms later and only when the PPS
     * filter has flagged the home banner for refresh.
     */
    public void onResume() {
        LogC.info("HomeBannerManager", "onResume");
        if (this.homeBannerView != null)
            this.homeBannerView.resumeAutoScroll();
        if (PpsAdFilterEntity.isRefreshHomeBannerPps())
            this.handler.postDelayed(() -> onResumeLoadAd(), 50L);
    }

    /**
     * Chooses the width of the phone fallback image by device type (pad, open foldable, then
     * everything else) and keeps the bitmap's aspect ratio for the height.
     */
    public final void updateNoNfcLayout() {
        ViewGroup.LayoutParams params = this.noNfcImageView.getLayoutParams();
        boolean isOpen = WalletPhoneStateUtil.isOpen(this.activity, this.configuration);
        LogC.info("HomeBannerManager", "setNoNfcDataAndSize, isOpen # width # height =" + isOpen + " # " + this.noNfcImageWidth + " # " + this.noNfcImageHeight);
        // The pad check comes first, so a pad that also reports open uses column system 0 with no
        // gutter subtracted.
        if (UiUtil.isPad(this.activity)) {
            HwColumnSystem system = new HwColumnSystem(this.activity, 0);
            params.width = (int)system.r(4);
        } else if (isOpen) {
            HwColumnSystem system = new HwColumnSystem(this.activity, 3);
            params.width = (int)system.r(4) - UiUtil.dpToPx(this.activity, system.t());
        } else {
            // For example, a 1080 px screen at density 3 with no safe side distance gives 1080 -
            // 48*2 - 0 = 984.
            params.width = this.screenWidth - UiUtil.dpToPx(this.activity, 16.0F) * 2 - UiUtil.getSafeSideDistance() * 2;
        }
        // Requires the stored bitmap size; for example, 984 wide with a 1080x360 bitmap gives
        // 984*360/1080 = 328.
        params.height = params.width * this.noNfcImageHeight / this.noNfcImageWidth;
        LogC.info("HomeBannerManager", "setNoNfcDataAndSize, result width#height = " + params.width + " # " + params.height);
        this.noNfcImageView.setLayoutParams(params);
    }

    /**
     * The margins are changed only when the view sits in a LinearLayout. The bottom margin is
     * doubled to 16 dp unless the pay-change main-page feature is on.
     */
    public final void setBannerParams() {
        if (this.homeBannerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LogC.infoWithFlag("HomeBannerManager", "setBannerParams begin", false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.homeBannerView.getLayoutParams();
            if (this.noTopMargin) {
                layoutParams.topMargin = UiUtil.dpToPx(this.activity, 0.0F);
            } else {
                layoutParams.topMargin = UiUtil.dpToPx(this.activity, 8.0F);
            }
            if (!ServiceCardControl.getInstance().isSupportPayChangeForMainPage()) {
                layoutParams.bottomMargin = UiUtil.dpToPx(this.activity, 8.0F) * 2;
            } else {
                layoutParams.bottomMargin = UiUtil.dpToPx(this.activity, 8.0F);
            }
            this.homeBannerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * A non-empty list always shows the carousel. An empty list swaps in a fallback only when the
     * presenter reports no ad support; with ad support and no banners, no visibility is touched
     * here.
     */
    public final void setBannerVisibility() {
        if (this.allCardBannerBeanList.size() != 0) {
            this.homeBannerView.setVisibility(View.VISIBLE);
            this.noNfcImageView.setVisibility(View.GONE);
            this.noNfcPadImageView.setVisibility(View.GONE);
        } else if (this.presenter != null && !this.presenter.isAdSupported()) {
            this.homeBannerView.setVisibility(View.GONE);
            // Without Huawei Pay the phone fallback is shown and the pad one hidden; on phones it
            // is loaded here, and on pads the layout listener loads it.
            if (!this.isSupportHuaweiPay) {
                this.noNfcImageView.setVisibility(View.VISIBLE);
                if (!UiUtil.isPad(this.activity))
                    loadNoNfcImage();
                this.noNfcPadImageView.setVisibility(View.GONE);
            } else {
                // With Huawei Pay the pad fallback is shown only on a pad whose orientation value
                // is 1; in every other case only the pad image is hidden, and the phone image
                // keeps its current visibility.
                boolean isPadOrient;
                if (UiUtil.isPad(this.activity)) {
                    int orientation = UiUtil.getPadOrientation(this.activity);
                    isPadOrient = (orientation == 1);
                } else {
                    isPadOrient = false;
                }
                LogC.info("HomeBannerManager", "setBannerVisibility isPadOrient " + isPadOrient);
                if (isPadOrient) {
                    this.noNfcImageView.setVisibility(View.GONE);
                    this.noNfcPadImageView.setVisibility(View.VISIBLE);
                } else {
                    this.noNfcPadImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fetches the phone fallback bitmap from the server base URL. The placeholder drawable shows
     * while it loads and if it fails, and on success the target resizes the view.
     */
    public final void loadNoNfcImage() {
        LogC.info("HomeBannerManager", "setNoNfcDataAndSize start");
        RequestOptions options = (new RequestOptions())
                .placeholder(R.drawable.shape_cardpackage_banner_nonfc)
                .error(R.drawable.shape_cardpackage_banner_nonfc);
        // Glide rejects a load started for a destroyed activity, so the request is skipped and
        // only logged.
        if (!this.activity.isDestroyed()) {
            String url = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/img_cardpackage_banner_nonfc_new.webp";
            Glide.with(this.activity).asBitmap().load(url).apply(options).into(new ViewNoNfcSimpleTarget());
        } else {
            LogC.info("HomeBannerManager", "setNoNfcDataAndSize Activity is destroyed");
        }
    }

    /**
     * Same flow as loadNoNfcImage, but with the pad drawable and URL, and ViewNoNfcPadSimpleTarget
     * handles the sizing.
     */
    public final void loadNoNfcPadImage() {
        LogC.info("HomeBannerManager", "setNoNfcPadDataAndSize start");
        RequestOptions options = (new RequestOptions())
                .placeholder(R.drawable.shape_cardpackage_banner_nonfc_pad)
                .error(R.drawable.shape_cardpackage_banner_nonfc_pad);
        if (!this.activity.isDestroyed()) {
            String url = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/img_cardpackage_banner_nonfc_pad_new.webp";
            Glide.with(this.activity).asBitmap().load(url).apply(options).into(new ViewNoNfcPadSimpleTarget());
        } else {
            LogC.infoWithFlag("HomeBannerManager", "setNoNfcPadDataAndSize Activity is destroyed", false);
        }
    }

    /**
     * Called only from the constructor on pads; the listener loads the pad image after enough
     * layout passes and then removes itself.
     */
    public final void registerNoNfcPadLayoutListener() {
        LogC.info("HomeBannerManager", "setNoNfcPadViewDataAndSize start");
        this.noNfcPadLayoutListener = new AdNoNfcPadGlobalLayoutListener();
        ViewTreeObserver obs = this.noNfcPadImageView.getViewTreeObserver();
        if (obs != null)
            obs.addOnGlobalLayoutListener(this.noNfcPadLayoutListener);
    }

    /**
     * Unlike the pad version, this checks the view for null before asking for its observer.
     */
    public final void registerNoNfcLayoutListener() {
        LogC.infoWithFlag("HomeBannerManager", "setNoNfcViewDataAndSize start", false);
        this.noNfcLayoutListener = new AdNoNfcGlobalLayoutListener();
        if (this.noNfcImageView != null) {
            ViewTreeObserver obs = this.noNfcImageView.getViewTreeObserver();
            if (obs != null)
                obs.addOnGlobalLayoutListener(this.noNfcLayoutListener);
        }
    }

    /**
     * Must run after initBannerView, because the presenter receives homeBannerView.
     */
    public void createPresenter() {
        this.presenter = new HomeBannerPresenter(this.activity, this, this.homeBannerView);
    }

    /**
     * The list is sorted on the calling thread, and only the view update is pushed to the UI
     * thread, since the callbacks that get here can arrive on other threads.
     */
    public final void sortAndShowBanners() {
        sortBannerBeans();
        this.activity.runOnUiThread(this::showBannerView);
    }

    public final void sortBannerBeans() {
        // Clears the shared list and refills it each time, so repeated calls never duplicate
        // beans; PPS beans always come before service-card beans.
        this.allCardBannerBeanList.clear();
        if (this.ppsCardBannerBeans != null)
            this.allCardBannerBeanList.addAll(this.ppsCardBannerBeans);
        if (this.serviceCardBannerBeans != null)
            this.allCardBannerBeanList.addAll(this.serviceCardBannerBeans);
        // With no PPS beans there is no big-image ad to move, so the merged list is kept in its
        // plain order.
        if (ListUtils.isEmpty(this.ppsCardBannerBeans)) {
            LogC.errorWithFlagRaw("HomeBannerManager", "sortBannerBeans ppsCardBannerBeans is empty", false);
            return;
        }
        String bigImgAdid = HomeBannerUtil.getMainBannerTag();
        if (TextUtils.isEmpty(bigImgAdid)) {
            LogC.errorWithFlagRaw("HomeBannerManager", "sortBannerBeans bigImgAdid is null", false);
            return;
        }
        int configIndex = PpsCommonFilterManager.getPpsBannerImgIndex2();
        LogC.infoWithFlag("HomeBannerManager", "sortBannerBeans configIndex is " + configIndex + " && bigImgAdid is " + bigImgAdid, false);
        // A configured index of 1 or less means the ad stays where the PPS list placed it.
        if (configIndex <= 1) {
            LogC.errorWithFlagRaw("HomeBannerManager", "sortBannerBeans configIndex is 1,not sort", false);
            return;
        }
        // When the big-image ad would be the only banner, the list is emptied, so
        // setBannerVisibility hides the carousel and may show the fallback.
        if (!ListUtils.isEmpty(this.allCardBannerBeanList) && this.allCardBannerBeanList.size() == 1 && !TextUtils.isEmpty(this.allCardBannerBeanList.get(0).getAdId()) && this.allCardBannerBeanList.get(0).getAdId().equals(bigImgAdid)) {
            this.allCardBannerBeanList.clear();
            LogC.errorWithFlagRaw("HomeBannerManager", "sortBannerBeans only pps bigImgAdid,not show", false);
            return;
        }
        // For example, PPS [A, B] and service [C, D] with A as the big ad and index 3 give [A, B,
        // C, D] then [B, C, A, D].
        moveBigImgAdToPosition(bigImgAdid, configIndex);
    }

    /**
     * configIndex is 1-based; only the first bean whose ad id matches is moved.
     */
    public final void moveBigImgAdToPosition(String bigImgAdid, int configIndex) {
        CardBannerBean tempBean = null;
        for (CardBannerBean cardBannerBean : this.allCardBannerBeanList) {
            if (cardBannerBean != null && !TextUtils.isEmpty(cardBannerBean.getAdId()) && cardBannerBean.getAdId().equals(bigImgAdid)) {
                tempBean = cardBannerBean;
                LogC.infoWithFlag("HomeBannerManager", "sortBannerBeans has bigImgAdid is true", false);
                // Removing from the list inside a for-each is allowed only because of the break
                // right after it, and continuing the loop would throw
                // ConcurrentModificationException.
                this.allCardBannerBeanList.remove(cardBannerBean);
                break;
            }
        }
        if (tempBean != null) {
            LogC.info("HomeBannerManager", "sortBannerBeans allCardBannerBeanList.size is " + this.allCardBannerBeanList.size());
            // After the removal, a list too short for the slot gets the ad at the end; for
            // example, index 5 with [B, C, D] gives [B, C, D, A].
            if (this.allCardBannerBeanList.size() < configIndex) {
                this.allCardBannerBeanList.add(tempBean);
            } else {
                this.allCardBannerBeanList.add(configIndex - 1, tempBean);
            }
        } else {
            LogC.infoWithFlag("HomeBannerManager", "sortBannerBeans after match cardBannerBeans is null or tempBean is null", false);
        }
    }

    /**
     * Stores the ad list as delivered, even when it is null, and then completes the PPS task.
     */
    @Override
    public void showAdBanners(List<CardBannerBean> cardBannerBeans) {
        int size = (cardBannerBeans != null) ? cardBannerBeans.size() : 0;
        LogC.info("HomeBannerManager", "[HomePage] showAdBanners end, count：" + size);
        this.ppsCardBannerBeans = cardBannerBeans;
        if (this.multiCondition != null)
            this.multiCondition.completeTask(2);
        WalletProcessAnalysisUtil.recordProcess("Wallet_109", "main_show_banner_end, ppsSize_" + size, false);
    }

    /**
     * Repeated taps are dropped by a tag-based double-click check, and a logged-out user is sent
     * to login without the click being reported.
     */
    public final void toJumpH5Page(CardBannerBean bean) {
        if (WalletDoubleClickUtil.isDoubleClickByTag("HomeBannerManager")) {
            LogC.info("HomeBannerManager", "toJumpH5Page double click and return");
            return;
        }
        if (!AccountManager.getInstance().isAccountLogin(this.activity)) {
            LoginAccountUtil.login(this.activity, "HomeBannerManager");
            return;
        }
        RecommendGoodsReportUtil.reportEvent("RECOM_CLICK", bean);
        String adJump = bean.getSubRedirectUrl();
        // Redirect URLs starting with #h5/ go to the H5 jump, and every other bean, including one
        // with an empty redirect, goes to the generic page jump.
        if (!TextUtils.isEmpty(adJump) && adJump.startsWith("#h5/")) {
            this.clickManager.jumpH5Page(bean);
        } else {
            this.clickManager.jumpPage(bean);
        }
    }

    /**
     * The double-click check is keyed by view id, so the phone and pad fallback images are guarded
     * separately.
     */
    public final void toJumpWebView(View view) {
        if (WalletDoubleClickUtil.isDoubleClickById(view.getId())) {
            LogC.info("HomeBannerManager", "toJumpWebView double click and return");
            return;
        }
        if (!AccountManager.getInstance().isAccountLogin(this.activity)) {
            LoginAccountUtil.login(this.activity, "HomeBannerManager");
            return;
        }
        String title = this.activity.getString(R.string.huaweipay_introduction);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(UrlUtil.getHuaweiPayIntroductionUrl());
        intentData.setTitle(title);
        intentData.setCanGoBack(true);
        intentData.setDicName("HiWallet_Ad");
        WalletWebViewActivity.startWebView(this.activity, intentData);
    }

    /**
     * On other phones the list is sorted and shown at once; on all other devices only task 1 is
     * completed.
     */
    @Override
    public void showCardBannersFromCache(List<CardBannerBean> cardBannerBeans, boolean noTopMargin) {
        LogC.info("HomeBannerManager", "[HomePage] showCardBannersFromCache end, count：" + ((cardBannerBeans != null) ? String.valueOf(cardBannerBeans.size()) : "0"));
        this.noTopMargin = noTopMargin;
        // A null or empty cache result keeps the previous service-card list instead of clearing
        // it.
        if (!ListUtils.isEmpty(cardBannerBeans))
            this.serviceCardBannerBeans = cardBannerBeans;
        if (PhoneDeviceUtil.isOtherPhone()) {
            sortAndShowBanners();
        } else if (this.multiCondition != null) {
            this.multiCondition.completeTask(1);
        }
    }

    /**
     * Compares the JSON of the stored and incoming lists and returns early when they match. In
     * that case task 1 is not completed and noTopMargin is not updated.
     */
    @Override
    public void showCardBannersFromNetwork(List<CardBannerBean> cardBannerBeans, boolean noTopMargin) {
        LogC.info("HomeBannerManager", "[HomePage] showServiceCardData end, count：" + ((cardBannerBeans != null) ? String.valueOf(cardBannerBeans.size()) : "0"));
        String serviceDateSp = this.presenter.toJson(this.serviceCardBannerBeans);
        String serviceDateData = this.presenter.toJson(cardBannerBeans);
        // The empty-string check keeps two lists that both serialize to nothing from counting as
        // unchanged.
        if (!TextUtils.isEmpty(serviceDateSp) && serviceDateSp.equals(serviceDateData)) {
            LogC.info("HomeBannerManager", "local list containsAll true");
            return;
        }
        this.noTopMargin = noTopMargin;
        // A null list replaces the old beans with an empty one. showCardBannersFromCache does the
        // opposite and keeps the previous beans.
        if (cardBannerBeans != null) {
            this.serviceCardBannerBeans = cardBannerBeans;
        } else {
            this.serviceCardBannerBeans = new ArrayList<>();
        }
        if (this.multiCondition != null)
            this.multiCondition.completeTask(1);
    }

    /**
     * Makes sure the width is at least 4.75 cells of a 16-cell screen grid, rounded to the nearest
     * pixel.
     */
    public final void dealWithColumnWidth(LinearLayout.LayoutParams params) {
        float cellWidth = (UiUtil.getScreenWidthByConfig(this.activity, this.configuration) / 16.0F);
        // For example, a 1600 px screen gives cells of 100, so the minimum is 400 + 75 = 475, and
        // any width up to 475 becomes (int)(475 + 0.5) = 475.
        float oneBannerWith = cellWidth * 4.0F + 3.0F * cellWidth / 4.0F;
        LogC.info("HomeBannerManager", "dealWithColumnWith, param.width # oneBannerWith=" + params.width + " # " + oneBannerWith);
        if (params.width <= oneBannerWith)
            params.width = (int)(oneBannerWith + 0.5F);
    }

    /**
     * Creates the click manager that toJumpH5Page needs and wires the carousel and both fallback
     * images to their click handlers.
     */
    public final void initListeners() {
        this.clickManager = new ServicecardClickManager(this.activity);
        this.homeBannerView.setOnItemClickListener(bean -> onBannerItemClick(bean));
        this.noNfcImageView.setOnClickListener(v -> onNoNfcImageClick(v));
        this.noNfcPadImageView.setOnClickListener(v -> onNoNfcPadImageClick(v));
    }
}
