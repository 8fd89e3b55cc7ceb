/*
 * Runs a dismissible floating banner on the activity's life page. Its view is inflated lazily from
 * a ViewStub, its data comes from the ServiceCard component, and its image is loaded through Glide
 * for GIFs or the wallet image loader otherwise. The entry point is updateFragmentState. It
 * records the current fragment and, for the home state (1), runs a pool-thread check that either
 * reuses a cached floatBean or requests card data; the success callback then calls
 * showFloatBanner. showFloatBanner posts to the UI thread, inflates views on first use, and shows
 * the layout only while fragmentState is 1. A close tap hides the banner and stores a preference
 * flag that stops later updates from showing or hiding it.
 */
package com.huawei.wallet.usercenter.main.life.banner;

import android.app.Activity;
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
import com.huawei.hmf.services.Module;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.FloatBannerUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.LoginAccountUtil;
import com.huawei.wallet.view.HomeFloatBannerJsonAdapter;
import com.huawei.wallet.view.HomeFloatServiceCardBean;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class LifeFloatBannerManager {
    public static final String BANNER_REPORT_ID = "life_float_banner";
    public static final String CLOSE_BANNER_EVENT = "close_life_float_banner";
    public static final String CLOSE_STATE_KEY = "life_float_close_state";
    /**
     * Window passed with DOUBLE_CLICK_BANNER_KEY to the double-click check; a banner tap that the
     * check reports as falling inside it is dropped.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 800;
    public static final String DOUBLE_CLICK_BANNER_KEY = "home_float_double_click_banner";
    public static final String GIF_FORMAT = "gif";
    public static final int FRAGMENT_HOME = 1;
    public static final int STATUS_OK = 0;
    public static final int STATUS_UNAVAILABLE = -2;
    public static final String SHOW_BANNER_EVENT = "show_life_float_banner";
    public static final String LOG_TAG = "LifeFloatBannerManager";
    public Activity activity;
    /**
     * Compared against 1 (FRAGMENT_HOME) everywhere; starts at 0, so the banner stays hidden until
     * updateFragmentState passes 1.
     */
    public int fragmentState = 0;
    /**
     * One-shot gate for the data callback: only the first non-empty response builds floatBean and
     * shows it.
     */
    public boolean shouldShowBanner = true;
    public String cardName = "life_running_pps_banner";
    public HwImageView bannerImage;
    public LinearLayout bannerLayout;
    public IServiceCard serviceCard;
    /**
     * Cached banner data; null until a successful response, and it may stay null if
     * FloatBannerUtil finds no suitable bean.
     */
    public HomeFloatServiceCardBean floatBean;
    public Button closeButton;

    public LifeFloatBannerManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run on the UI thread. After inflate the ViewStub leaves the hierarchy, so a second call
     * would find no stub; showFloatBanner calls this only while bannerLayout is null.
     */
    public final void initViews() {
        ((ViewStub) this.activity.findViewById(R.id.stb_life)).inflate();
        this.bannerLayout = (LinearLayout) this.activity.findViewById(R.id.banner_layout_life);
        this.bannerLayout.setFocusable(true);
        this.bannerLayout.setFocusableInTouchMode(true);
        this.bannerImage = (HwImageView) this.activity.findViewById(R.id.iv_banner_life);
        this.closeButton = (Button) this.activity.findViewById(R.id.btn_close_life);
        tintCloseButton();
        this.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Checks run in order: repeated taps first, then missing data, then login. A user
                // who is not logged in is sent to login instead of opening the card.
                if (WalletDoubleClickUtil.isDoubleClick(LifeFloatBannerManager.DOUBLE_CLICK_BANNER_KEY, LifeFloatBannerManager.DOUBLE_CLICK_INTERVAL)) {
                    LogC.warn(LifeFloatBannerManager.LOG_TAG, "floatBanner isDoubleClick, return");
                } else if (LifeFloatBannerManager.this.floatBean == null) {
                    LogC.warn(LifeFloatBannerManager.LOG_TAG, "beans is null");
                } else if (AccountManager.getInstance().isLoggedIn(LifeFloatBannerManager.this.activity)) {
                    // The click can arrive before requestServiceCardData has set serviceCard, so
                    // the component is looked up here on demand.
                    if (LifeFloatBannerManager.this.serviceCard == null) {
                        Module serviceCardModule = ComponentRepository.b().lookup("ServiceCard");
                        LifeFloatBannerManager.this.serviceCard = serviceCardModule.b(IServiceCard.class);
                    }
                    LifeFloatBannerManager.this.serviceCard.clickServiceCard(LifeFloatBannerManager.this.activity, LifeFloatBannerManager.this.floatBean);
                    ReportUtil.create(LifeFloatBannerManager.BANNER_REPORT_ID).message("float banner clicked").context(LifeFloatBannerManager.this.activity).report();
                    ReportUtil.create(LifeFloatBannerManager.BANNER_REPORT_ID).event().context(LifeFloatBannerManager.this.activity).report();
                } else {
                    LoginAccountUtil.login(LifeFloatBannerManager.this.activity, "lifefloatBannerClick");
                }
                // Reached from every branch, including the early exits, so each tap is passed to
                // the analytics instrumentation.
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LifeFloatBannerManager.this.bannerLayout.setVisibility(View.GONE);
                // Remember that the user closed the banner so it is not shown again
                UserCenterPreferences.getInstance(LifeFloatBannerManager.this.activity).putString(LifeFloatBannerManager.CLOSE_STATE_KEY, "1");
                ReportUtil.create(LifeFloatBannerManager.CLOSE_BANNER_EVENT).message("float banner closed").context(LifeFloatBannerManager.this.activity).report();
                ReportUtil.create(LifeFloatBannerManager.CLOSE_BANNER_EVENT).event().context(LifeFloatBannerManager.this.activity).report();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    public final void tintCloseButton() {
        // Only in dark mode is the close button background tinted white; in light mode the
        // drawable is left untouched.
        if (Boolean.valueOf(BaseActionBarUtil.isDarkMode(this.activity)).booleanValue()) {
            tintDrawable(this.closeButton.getBackground(), this.activity.getResources().getColor(com.huawei.wallet.pass.R.color.white));
        }
    }

    /**
     * Replaces serviceCard on every call. Because showFloatBanner posts its view work to the UI
     * thread, the callback below touches no views directly.
     */
    public final void requestServiceCardData() {
        this.serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        this.serviceCard.requestServiceCardData(this.activity, this.cardName, null, new IServiceCardCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> dataList) {
                LogC.info(LifeFloatBannerManager.LOG_TAG, "requestServiceCardData call success", false);
                // Returns without touching floatBean or shouldShowBanner, so a later response can
                // still show the banner.
                if (dataList == null || dataList.size() == 0) {
                    LogC.info(LifeFloatBannerManager.LOG_TAG, "requestServiceCardData fail", false);
                    return;
                }
                if (LifeFloatBannerManager.this.shouldShowBanner) {
                    List<BaseServiceCardBean> serviceCardBeans = new HomeFloatBannerJsonAdapter().getDataFromJson(dataList);
                    LifeFloatBannerManager.this.floatBean = FloatBannerUtil.getFloatBean(serviceCardBeans);
                    LifeFloatBannerManager.this.showFloatBanner();
                    // Cleared whether or not a bean was found, so later responses handled by this
                    // instance are ignored.
                    LifeFloatBannerManager.this.shouldShowBanner = false;
                    HomeFloatServiceCardBean shownBean = LifeFloatBannerManager.this.floatBean;
                    // The show event is reported only when there is a picture URL, the same
                    // condition showFloatBanner needs before it changes any view.
                    if (shownBean != null && !TextUtils.isEmpty(shownBean.getPicUrl())) {
                        ReportUtil.create(LifeFloatBannerManager.SHOW_BANNER_EVENT).message("float banner show").context(LifeFloatBannerManager.this.activity).report();
                        ReportUtil.create(LifeFloatBannerManager.SHOW_BANNER_EVENT).event().context(LifeFloatBannerManager.this.activity).report();
                    }
                }
            }

            @Override
            public void onError(String errorCode) {
                // Failure leaves floatBean and shouldShowBanner as they were; the error is
                // reported under the show event id.
                LogC.error(LifeFloatBannerManager.LOG_TAG, "requestServiceCardData errorCode = " + errorCode, false);
                ReportUtil.create(LifeFloatBannerManager.SHOW_BANNER_EVENT).message("requestServiceCardData errorCode = " + errorCode).context(LifeFloatBannerManager.this.activity).report();
            }
        });
    }

    public final void tintDrawable(Drawable drawable, int tintColor) {
        if (drawable != null) {
            // SRC_ATOP keeps the drawable's own alpha and paints the color over it, so the button
            // keeps its outline but takes the tint color.
            drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void updateFragmentState(int newState) {
        this.fragmentState = newState;
        // With no inflated layout and a non-home state there is nothing to hide. With state 1 and
        // no layout, control falls through so the banner can still be created.
        if (this.bannerLayout == null && newState != 1) {
            LogC.warn(LOG_TAG, "bannerLayout is null");
        } else if (UserCenterPreferences.getInstance(this.activity).getString(CLOSE_STATE_KEY, "0").equals("1")) {
            LogC.debug(LOG_TAG, "bannerLayout is closed");
        } else if (newState != 1) {
            LinearLayout linearLayout = this.bannerLayout;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            // The eligibility check runs on a pool thread; any view change it triggers is posted
            // back to the UI thread by showFloatBanner.
            ThreadPoolFactory.execute(10010, LOG_TAG, "setFloatViewControl", () -> floatViewControl());
        }
    }

    private void floatViewControl() {
        int serviceState = PassUtil.getServiceState("motivating_ad_wallet_service", this.activity.getApplicationContext());
        // Passes only when the extended service is enabled and the state is STATUS_OK (0) or
        // STATUS_UNAVAILABLE (-2). For example, -2 passes, while any other value such as -1 leaves
        // the banner as it is.
        if (ExtendServiceUtil.getInstance(this.activity).isEnabled() && (serviceState == STATUS_OK || serviceState == STATUS_UNAVAILABLE)) {
            LogC.info(LOG_TAG, "floatViewControl pass", false);
            // A cached bean is reused without a new request; only a missing bean triggers
            // requestServiceCardData.
            if (this.floatBean != null) {
                showFloatBanner();
            } else {
                requestServiceCardData();
            }
        }
    }

    /**
     * Null checks run on the calling thread, which may be a pool or callback thread; all view work
     * is posted to the UI thread.
     */
    public final void showFloatBanner() {
        LogC.info(LOG_TAG, "showFloatBanner begin", false);
        HomeFloatServiceCardBean homeFloatServiceCardBean = this.floatBean;
        if (homeFloatServiceCardBean == null) {
            LogC.error(LOG_TAG, "showFloatBanner beans is null", false);
        } else if (this.activity == null) {
            LogC.error(LOG_TAG, "showFloatBanner mActivity is null", false);
        } else {
            final String imageUrl = homeFloatServiceCardBean.getPicUrl();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Re-reads the URL from the field when the runnable runs. An empty URL makes
                    // the runnable do nothing, not even change visibility.
                    if (!TextUtils.isEmpty(LifeFloatBannerManager.this.floatBean.getPicUrl())) {
                        if (LifeFloatBannerManager.this.bannerLayout == null) {
                            LifeFloatBannerManager.this.initViews();
                        }
                        // Visibility is decided when the runnable runs, so a fragment change made
                        // after posting is respected; a non-home state still loads the image into
                        // a hidden layout.
                        if (LifeFloatBannerManager.this.fragmentState == 1) {
                            LifeFloatBannerManager.this.bannerLayout.setVisibility(View.VISIBLE);
                        } else {
                            LifeFloatBannerManager.this.bannerLayout.setVisibility(View.GONE);
                            LogC.info(LifeFloatBannerManager.LOG_TAG, "showFloatBanner currentFragment not home", false);
                        }
                        UiUtil.updateViewGrayByLocal(true, LifeFloatBannerManager.this.bannerImage, true, true, LifeFloatBannerManager.this.activity);
                        // Matches "gif" anywhere in the URL, so for example ".../a.gif?v=2" goes
                        // to Glide as an animated GIF. The return keeps the two loaders from both
                        // writing to bannerImage.
                        if (imageUrl.contains(LifeFloatBannerManager.GIF_FORMAT)) {
                            Glide.with(LifeFloatBannerManager.this.activity).asGif().load(imageUrl).into(LifeFloatBannerManager.this.bannerImage);
                            return;
                        }
                        // Every other URL goes through the wallet image loader under a fixed
                        // request tag.
                        WalletImageLoader.load(new WalletImageRequest("LifeFloatBannerManager_showFloatBanner_iv_banner_life", LifeFloatBannerManager.this.activity, LifeFloatBannerManager.this.bannerImage).setUrl(imageUrl));
                    }
                }
            });
        }
    }
}
