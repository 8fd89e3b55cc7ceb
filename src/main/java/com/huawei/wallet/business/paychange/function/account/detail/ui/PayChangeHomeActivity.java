/*
 * Drives the pay-change home screen. init() sets the title, wires the views and overflow menu,
 * creates the HomePageManager and applies keyguard flags. It then starts loading main data and
 * checks for awards. onNetworkConnected() queries main data, loads ads while no banner list
 * exists, refreshes the product sections and asks whether account opening is switched on. Failure
 * and service-stop callbacks post Messages to LocalHandler, which forwards them to handlerMsg.
 * Category and switch results reach the UI thread through runOnUiThread. refreshCategories fills
 * likeList and singlePromotion, which banner clicks, the top image and jumpToCreateAccount read
 * later.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui;

import static com.huawei.oto.api.OTOLifeService.ACTION_OTO_HOME;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.agreement.response.UserSignatureStatus;
import com.huawei.server.agreement.response.VersionInfo;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.module.homepage.Extension;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.presenter.MainpageInfoPresenter;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.HeadErrorView;
import com.huawei.wallet.business.paychange.base.view.PaychangeBaseContract;
import com.huawei.wallet.business.paychange.function.account.benefit.PayChangeBenefitUtil;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PayChangeHomePresenter;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.HomePageManager;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityAwardDialog;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityAwardManager;
import com.huawei.wallet.business.paychange.function.ad.AdPayChangeManager;
import com.huawei.wallet.business.paychange.function.ad.IAdCallBack;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.GuideView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiBaseView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiExclusiveBenefitView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiFundProductView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiLoanProductView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiServiceBankView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiZeroBuyProductView;
import com.huawei.wallet.business.paychange.function.merge.util.PayChangeCommonDicUtil;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.customview.widget.popupwindow.CommonPopupWindow;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the view for several contracts at once, so ad callbacks, header error clicks, popup menu
 * clicks and main-info callbacks all arrive in this one class.
 */
public class PayChangeHomeActivity extends BaseMvpActivity implements View.OnClickListener, IAdCallBack, PayChangeHomeViewInterface, HeadErrorView.HeadErrorClickListener, CommonPopupWindow.CommonPopupWinCallBack, PaychangeBaseContract.IMaininfoView {
    /**
     * Fragment tag for the award dialog. onCreate uses it to find a restored dialog after
     * recreation, and showAwardDialog adds new dialogs under it.
     */
    public static final String AWARD_DIALOG_TAG = "awardDialog";
    /**
     * Same value as MSG_SERVICE_STOP. The code compares against the literal 531 both as the
     * handler message code and as the dialog id given to showDialogTip, so these values must stay
     * equal.
     */
    public static final int DIALOG_SERVICE_STOP = 531;
    public static final String LOG_TAG = "PayChangeHomeActivity";
    /**
     * Message code for a generic main-data failure. onMainDataFailed switches to
     * MSG_NETWORK_FAILED when the failure code is -4.
     */
    public static final int MSG_MAIN_DATA_FAILED = 717;
    public static final int MSG_NETWORK_FAILED = 718;
    public static final int MSG_SERVICE_STOP = 531;
    /**
     * Request code passed to openBenefitWebViewForResult when the benefit menu item is chosen.
     */
    public static final int REQUEST_CODE_BENEFIT = 52904;
    public static final int REQUEST_CODE_DEFAULT = 666;
    /**
     * Root layout that initView hands to HeadErrorView and that initAdManager hands to
     * AdPayChangeManager.
     */
    public View baseLayout;
    /**
     * Promotions of the LIKE category. It stays null until refreshCategories sets it, and while it
     * is null every onNetworkConnected call runs initAdManager again.
     */
    public List<PromotionItem> likeList;
    /**
     * Created once by initAdManager and then reused. onConfigurationChanged skips the ad refresh
     * while it is still null.
     */
    public AdPayChangeManager adManager;
    public Button openAccountButton;
    public GuideView guideView;
    public HwButton guideToConvergenceButton;
    public HwButton guideCloseButton;
    public ImageView topAdImage;
    /**
     * First item of the PUSH category. It supplies the top image, handles the top image click and
     * decides, through isHCardLiteSupported, whether opening an account goes through it.
     */
    public PromotionItem singlePromotion;
    /**
     * Holds the activity only through a WeakReference, so a pending message does not keep a
     * destroyed activity reachable.
     */
    public final LocalHandler handler = new LocalHandler(this);
    public PopupMenu overflowMenu;
    /**
     * Created in init and released in onDestroy.
     */
    public HomePageManager homePageManager;
    /**
     * Created on the first network connection and reused for every later queryMainData call.
     */
    public PayChangeHomePresenter presenter;
    /**
     * showAwardDialog adds a new dialog only while this is null. onCreate restores it from
     * AWARD_DIALOG_TAG when the activity is recreated.
     */
    public ActivityAwardDialog awardDialog;
    /**
     * Created once by showAwardDialog and initialized again on each call.
     */
    public ActivityAwardManager awardManager;
    /**
     * The five section views are set in initView. They are null before that, which
     * refreshMultiViews checks for.
     */
    public MultiFundProductView fundProductView = null;
    public MultiLoanProductView loanProductView = null;
    public MultiServiceBankView serviceBankView = null;
    public MultiZeroBuyProductView zeroBuyProductView = null;
    public MultiExclusiveBenefitView exclusiveBenefitView = null;
    public HeadErrorView headErrorView;
    /**
     * Created by addPresenters if absent. initData uses it to load main data.
     */
    public MainpageInfoPresenter mainInfoPresenter;

    /**
     * Static accessor that the anonymous callbacks below use to reach this field.
     */
    public static Button getOpenAccountButton(PayChangeHomeActivity payChangeHomeActivity) {
        return payChangeHomeActivity.openAccountButton;
    }

    public static MultiServiceBankView getServiceBankView(PayChangeHomeActivity payChangeHomeActivity) {
        return payChangeHomeActivity.serviceBankView;
    }

    public static PopupMenu getOverflowMenu(PayChangeHomeActivity payChangeHomeActivity) {
        return payChangeHomeActivity.overflowMenu;
    }

    public static ActivityAwardDialog getAwardDialog(PayChangeHomeActivity payChangeHomeActivity) {
        return payChangeHomeActivity.awardDialog;
    }

    /**
     * Lets LocalHandler, a static nested class, reach the private handlerMsg.
     */
    public static void dispatchMessage(PayChangeHomeActivity payChangeHomeActivity, Message message) {
        payChangeHomeActivity.handlerMsg(message);
    }

    /**
     * Stores the dialog and returns it, so showAwardDialog can create and record the dialog in a
     * single step.
     */
    public static ActivityAwardDialog setAwardDialog(PayChangeHomeActivity payChangeHomeActivity, ActivityAwardDialog activityAwardDialog) {
        payChangeHomeActivity.awardDialog = activityAwardDialog;
        return payChangeHomeActivity.awardDialog;
    }

    /**
     * Created with no Looper argument, so it uses the Looper of the thread that builds the
     * activity, and messages are handled on that thread.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<PayChangeHomeActivity> activityRef;

        public LocalHandler(PayChangeHomeActivity payChangeHomeActivity) {
            this.activityRef = new WeakReference<>(payChangeHomeActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // If the activity has already been collected, the message is logged and dropped.
            PayChangeHomeActivity payChangeHomeActivity = this.activityRef.get();
            if (payChangeHomeActivity == null) {
                LogPayChange.error("PayChangeHomeActivity", "PayChangeDetailActivity is null.", false);
            } else {
                PayChangeHomeActivity.dispatchMessage(payChangeHomeActivity, message);
            }
        }
    }

    /**
     * Resets the header with setLayoutVisibility(8) first, so only the two failure codes set it
     * back with 0 and a title. 531 shows the stop-service dialog, and any other code is only
     * logged.
     */
    private void handlerMsg(Message message) {
        LogPayChange.info(LOG_TAG, "handlerMsg what: " + message.what, false);
        this.headErrorView.setLayoutVisibility(8);
        int i = message.what;
        if (i == 531) {
            // obj holds the string passed to onServiceStopped, which becomes the dialog's message.
            showStopServiceDialog(message.obj.toString());
        } else if (i == MSG_MAIN_DATA_FAILED) {
            this.headErrorView.setLayoutVisibility(0);
            this.headErrorView.setTitle(getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID));
        } else if (i != MSG_NETWORK_FAILED) {
            LogPayChange.info(LOG_TAG, "handlerMsg default", false);
        } else {
            this.headErrorView.setLayoutVisibility(0);
            this.headErrorView.setTitle(getResources().getString(R.string.wb_request_control_global));
        }
    }

    /**
     * Relies on mainInfoPresenter already being set by addPresenters. The main-data load and the
     * award check start together, and neither waits for the other.
     */
    private void initData() {
        this.mainInfoPresenter.loadMainData();
        showAwardDialog();
    }

    /**
     * Creates overflowMenu through initMenu before init reaches initData, which starts the award
     * check whose callback edits that menu. Each section view receives this activity through
     * setActivity.
     */
    private void initView() {
        initMenu();
        this.baseLayout = findViewById(R.id.home_base_layout);
        Button button = (Button) findViewById(R.id.home_open_account_btn);
        this.openAccountButton = button;
        button.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.home_top_ad_image);
        this.topAdImage = imageView;
        imageView.setOnClickListener(this);
        this.headErrorView = new HeadErrorView(this.baseLayout);
        this.headErrorView.setClickListener(this);
        MultiFundProductView multiFundProductView = (MultiFundProductView) findViewById(R.id.multi_fund_product);
        this.fundProductView = multiFundProductView;
        multiFundProductView.setActivity(this);
        MultiLoanProductView multiLoanProductView = (MultiLoanProductView) findViewById(R.id.multi_loan_product);
        this.loanProductView = multiLoanProductView;
        multiLoanProductView.setActivity(this);
        MultiServiceBankView multiServiceBankView = (MultiServiceBankView) findViewById(R.id.multi_service_bank);
        this.serviceBankView = multiServiceBankView;
        multiServiceBankView.setActivity(this);
        // The service-bank section starts hidden. loadCommonDicAndRefresh later either loads it or
        // sets it GONE again.
        this.serviceBankView.setVisibility(View.GONE);
        MultiZeroBuyProductView multiZeroBuyProductView = (MultiZeroBuyProductView) findViewById(R.id.multi_zero);
        this.zeroBuyProductView = multiZeroBuyProductView;
        multiZeroBuyProductView.setActivity(this);
        MultiExclusiveBenefitView multiExclusiveBenefitView = (MultiExclusiveBenefitView) findViewById(R.id.multi_exclusive_benefit);
        this.exclusiveBenefitView = multiExclusiveBenefitView;
        multiExclusiveBenefitView.setActivity(this);
        initGuideView();
    }

    private void initGuideView() {
        // Reads show_guide_view under ACTION_OTO_HOME, defaulting to true. When it is false, the
        // guide is hidden and none of the guide buttons are wired.
        boolean showGuide = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).getBoolean(ACTION_OTO_HOME, "show_guide_view", true);
        this.guideView = (GuideView) findViewById(R.id.guide_view);
        if (!showGuide) {
            this.guideView.setVisibility(View.GONE);
            return;
        }
        this.guideToConvergenceButton = (HwButton) findViewById(R.id.guide_to_convergence_page);
        // Both guide buttons route through methods that also pass the view to
        // ViewClickInstrumentation after acting.
        this.guideToConvergenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PayChangeHomeActivity.this.onGoToConvergenceClick(view);
            }
        });
        this.guideCloseButton = (HwButton) findViewById(R.id.guide_to_convergence_close);
        this.guideCloseButton.setBackgroundResource(R.drawable.botton_white_frame);
        this.guideCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PayChangeHomeActivity.this.onGuideCloseClick(view);
            }
        });
        // The guide is shown only once.
        MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).putBoolean(ACTION_OTO_HOME, "show_guide_view", false);
    }

    @HAInstrumented
    private void onGoToConvergenceClick(View view) {
        LogPayChange.info(LOG_TAG, "go to merge page", false);
        // Opens the merge home page using mContext from the base activity.
        PaychangeJumpPageUtil.getInstance().jumpToMergeHome(this.mContext);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Returns the FAQ URL looked up under the key action.paychange.url. The IGetUrlInterface in
     * handleMenuItem delegates to it.
     */
    public static String getBusinessUrl() {
        return PaychangeFaqPresenter.getFaqUrl("action.paychange.url");
    }

    /**
     * Builds the manager only once but loads ads on every call. onNetworkConnected calls it
     * whenever likeList is still null, so each connection made before categories arrive reloads
     * the ads.
     */
    private void initAdManager() {
        if (this.adManager == null) {
            this.adManager = new AdPayChangeManager(this.baseLayout, this, 2);
        }
        this.adManager.loadAds();
    }

    private void handleMenuItem(MenuItem menuItem) {
        // While networkConnected is false, every item, including the last branch, only shows the
        // network-unavailable message.
        if (!this.networkConnected) {
            BaseLibUtil.showNetworkUnavailable(this);
        } else if (menuItem.getItemId() == R.id.message_problem) {
            LogPayChange.info(LOG_TAG, "PayChangeHome Problem Click", false);
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setTitle(getString(R.string.paychange_problems_and_help));
            walletWebViewIntentData.setShareEnable(false);
            walletWebViewIntentData.setCanGoBack(true);
            // The URL is passed as a callback rather than a resolved string, so getBusinessUrl
            // runs only when getUrl is invoked.
            walletWebViewIntentData.setGetUrlInterface(new IGetUrlInterface() {
                @Override
                public final String getUrl() {
                    return PayChangeHomeActivity.getBusinessUrl();
                }
            });
            walletWebViewIntentData.setDicName("paychange_business_url");
            WalletWebViewActivity.startWebView(this, walletWebViewIntentData);
        } else if (menuItem.getItemId() == R.id.message_benefit) {
            LogPayChange.info(LOG_TAG, "click benefit", false);
            PayChangeBenefitUtil.openBenefitWebViewForResult(this, REQUEST_CODE_BENEFIT);
        } else if (menuItem.getItemId() == R.id.message_red_package) {
            LogPayChange.info(LOG_TAG, "click red package", false);
            PaychangeJumpPageUtil.getInstance().jumpToMergeRedPacket(this, 1);
        } else if (menuItem.getItemId() == 16908332) {
            finish();
        }
    }

    private void showStopServiceDialog(String str) {
        // Uses 531 as the dialog id, which onAlertDialogKeyBack and onAlertDialogPositiveClick
        // check to finish the activity.
        showDialogTip(531, getString(R.string.paychange_main_page_stop_service), str, getString(R.string.confirm), null, false);
    }

    @Override
    public void onAdClick(int i) {
        LogPayChange.info(LOG_TAG, " onAdBestClick position: " + i, false);
    }

    @Override
    public void onBannerClick(int i) {
        LogPayChange.info(LOG_TAG, " onAdBannerClick position: " + i, false);
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, "", "0", "action_paychange_unopened_click_adlike");
        // Position i indexes likeList, the same list that refreshCategories handed to
        // setBannerList.
        PaychangeJumpPageUtil.getInstance().judgeJumpPage(this, this.likeList.get(i));
    }

    @Override
    public void onErrorClick(int i) {
        // Clicks on the header error only show the network-unavailable message while offline. With
        // a connection they do nothing.
        if (!this.networkConnected) {
            BaseLibUtil.showNetworkUnavailable(this);
        }
    }

    @Override
    public void showMainError(int i, String str) {
    }

    @Override
    public void showSignStatusAndVersions(List<UserSignatureStatus> list, List<VersionInfo> list2) {
    }

    @Override
    public void onMainDataFailed(int i) {
        LogPayChange.info(LOG_TAG, "onMainDataFailed", false);
        Message message = new Message();
        message.what = MSG_MAIN_DATA_FAILED;
        if (-4 == i) {
            message.what = MSG_NETWORK_FAILED;
        }
        this.handler.sendMessage(message);
    }

    @Override
    public void onCategoriesLoaded(int i, final List<Category> list) {
        // A null list is only logged and leaves likeList and singlePromotion unchanged. Otherwise
        // refreshCategories runs on the UI thread. The first argument is not used.
        if (list == null) {
            LogPayChange.info(LOG_TAG, " adLoadComplete adList null ", false);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    PayChangeHomeActivity.this.refreshCategories(list);
                }
            });
        }
    }

    @Override
    public void showMainData(QueryMainDataResponse queryMainDataResponse) {
        LogPayChange.info(LOG_TAG, "onMainDataFail", false);
        // Only returnCode -4 is acted on, and only once headErrorView exists. That case shows the
        // request-control title on the UI thread; every other response does nothing here.
        if (-4 == queryMainDataResponse.returnCode && this.headErrorView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    PayChangeHomeActivity.this.showRequestControlError();
                }
            });
        }
    }

    @Override
    public void addPresenters() {
        // Reuses an existing mainInfoPresenter, so repeated calls pass the same instance to
        // addPresenter.
        if (this.mainInfoPresenter == null) {
            this.mainInfoPresenter = new MainpageInfoPresenter();
        }
        addPresenter(this.mainInfoPresenter);
    }

    @Override
    public void dismissMainLoading() {
    }

    @Override
    public void onProductClick(int i) {
        LogPayChange.info(LOG_TAG, " onAdProductsClick position: " + i, false);
    }

    @Override
    public void refreshMainData(QueryMainDataResponse queryMainDataResponse) {
        LogPayChange.info(LOG_TAG, "onMainDataSuccess", false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    @Override
    public void init() {
        showHead(R.string.paychange_bank_title);
        initView();
        initHomePageManager();
        KeyguardUtil.applyKeyguardFlags(this);
        initData();
    }

    public final void initMenu() {
        // The same paychange_home_menu is inflated here into the popup menu and, on system action
        // bar devices, into the options menu in onCreateOptionsMenu. Clicks from either menu end
        // in handleMenuItem.
        this.overflowMenu = new PopupMenu(this, null);
        this.overflowMenu.getMenuInflater().inflate(R.menu.paychange_home_menu, this.overflowMenu.getMenu());
        showPopupMenu(this.overflowMenu, R.drawable.ic_action_bar_overflow_btn, this, "action_paychange_homepage_click_popmenu");
        BaseActionBarUtil.setupActionBar(this);
    }

    public final void initHomePageManager() {
        this.homePageManager = new HomePageManager();
    }

    public final boolean isHCardLiteSupported() {
        // True only when singlePromotion and its extension both exist and the extension reports
        // isSupportHCardLite. It is therefore false until a PUSH category arrives.
        Extension extension;
        return (this.singlePromotion == null || (extension = this.singlePromotion.getExtension()) == null || !extension.isSupportHCardLite()) ? false : true;
    }

    /**
     * i is the key for the double-click check: the button id when called from onClick, or the
     * dialog id when called from onAlertDialogPositiveClick. A fast repeat is logged and ignored;
     * otherwise a promotion that supports HCardLite is opened instead of the regular
     * create-account page.
     */
    public final void jumpToCreateAccount(int i) {
        if (WalletDoubleClickUtil.isFastDoubleClick(i)) {
            LogPayChange.error(LOG_TAG, "jumpToCreateAccount fast", false);
            return;
        }
        LogPayChange.info(LOG_TAG, "jumpToCreateAccount", false);
        if (isHCardLiteSupported()) {
            onSinglePromotionClick();
            return;
        }
        PaychangeJumpPageUtil.getInstance().jumpToCreateAccount(this);
    }

    @Override
    public void onAlertDialogKeyBack(int i) {
        super.onAlertDialogKeyBack(i);
        if (i == 531) {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int i) {
        super.onAlertDialogNegativeClick(i);
    }

    @Override
    public void onAlertDialogPositiveClick(int i) {
        super.onAlertDialogPositiveClick(i);
        if (i == 531) {
            finish();
            return;
        }
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, "", "0", "action_paychange_unopened_click_open");
        jumpToCreateAccount(i);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.home_open_account_btn) {
            PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, "", "0", "action_paychange_unopened_click_open");
            jumpToCreateAccount(id);
        } else if (id == R.id.home_top_ad_image && (this.openAccountButton.getVisibility() == View.VISIBLE || isHCardLiteSupported())) {
            LogPayChange.info(LOG_TAG, "onClick home_top_ad_image", false);
            onSinglePromotionClick();
        } else if (id == R.id.guide_to_convergence_close) {
            LogPayChange.info(LOG_TAG, "click close view", false);
            this.guideView.setVisibility(View.GONE);
        } else {
            LogPayChange.info(LOG_TAG, "other PayChange loan Click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogPayChange.info(LOG_TAG, " onConfigurationChanged ", false);
        super.onConfigurationChanged(configuration);
        AdPayChangeManager adPayChangeManager = this.adManager;
        if (adPayChangeManager != null) {
            adPayChangeManager.refreshAll();
            this.adManager.adjustImageSize(this.topAdImage);
        }
        refreshMultiViews();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogPayChange.info(LOG_TAG, "onCreate", false);
        // A saved bundle means an award dialog fragment may already have been restored. It is
        // picked up by tag so that showAwardDialog does not add a second one.
        if (bundle != null) {
            this.awardDialog = (ActivityAwardDialog) getSupportFragmentManager().findFragmentByTag(AWARD_DIALOG_TAG);
        }
        // Devices with a system action bar get a white action bar and a white split action bar.
        if (PhoneDeviceUtil.isSystemActionBarDevice()) {
            ActionBar actionBar = getActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffffff")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffffff")));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only system action bar devices inflate the menu here. Other devices rely on the popup
        // built in initMenu.
        if (PhoneDeviceUtil.isSystemActionBarDevice()) {
            getMenuInflater().inflate(R.menu.paychange_home_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the managers after the base teardown, and is skipped if init never created
        // homePageManager.
        HomePageManager homePageManager2 = this.homePageManager;
        if (homePageManager2 != null) {
            homePageManager2.releaseManagers();
        }
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {
        handleMenuItem(menuItem);
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        this.headErrorView.setLayoutVisibility(8);
        if (this.presenter == null) {
            this.presenter = new PayChangeHomePresenter(this);
        }
        this.presenter.queryMainData();
        if (this.likeList == null) {
            initAdManager();
        }
        this.fundProductView.refresh();
        this.loanProductView.refresh();
        this.zeroBuyProductView.refresh();
        this.exclusiveBenefitView.asyncLoadData();
        loadCommonDicAndRefresh();
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        // Shows the network-failure title. The header is cleared again by the next connection or
        // the next handler message.
        this.headErrorView.setLayoutVisibility(0);
        this.headErrorView.setTitle(getResources().getString(R.string.card_network_fail));
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // On system action bar devices the item is handled here and also passed to the base class,
        // whose result is returned.
        if (PhoneDeviceUtil.isSystemActionBarDevice()) {
            handleMenuItem(menuItem);
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return onOptionsItemSelected;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empties AccountDataSave each time the screen resumes, discarding whatever account data
        // was stored before returning here.
        AccountDataSave.getInstance().clear();
        LogPayChange.info(LOG_TAG, "onResume|clearDataMap", false);
    }

    /**
     * Matches category names case-insensitively. LIKE replaces likeList, even with null. PUSH sets
     * singlePromotion to its first item but keeps the old one if the list is null or empty. Other
     * categories are only logged, and when several LIKE categories appear the last one wins.
     */
    public final void refreshCategories(List list) {
        Iterator it = list.iterator();
        while (true) {
            if (it.hasNext()) {
                Category category = (Category) it.next();
                if ("LIKE".equalsIgnoreCase(category.getName())) {
                    this.likeList = category.getPromotionItem();
                } else if ("PUSH".equalsIgnoreCase(category.getName())) {
                    List<PromotionItem> promotionItem = category.getPromotionItem();
                    if (promotionItem != null && promotionItem.size() >= 1) {
                        this.singlePromotion = promotionItem.get(0);
                    }
                } else {
                    LogPayChange.info(LOG_TAG, " other bestList ", false);
                }
            } else {
                break;
            }
        }
        List<PromotionItem> list2 = this.likeList;
        // Example: a LIKE category with 3 items hands 3 banners to the ad manager, while an empty
        // or null list leaves the current banners untouched.
        if (list2 != null && list2.size() > 0) {
            LogPayChange.info(LOG_TAG, " likeList refresh ", false);
            this.adManager.setBannerList(this.likeList);
        }
        PromotionItem promotionItem2 = this.singlePromotion;
        // With no promotion, or with an empty icon URL, the top image keeps its default. Otherwise
        // the ad manager loads the promotion image into topAdImage.
        if (promotionItem2 == null || TextUtils.isEmpty(promotionItem2.getIconUrl())) {
            LogPayChange.info(LOG_TAG, " single product no refresh use defatult image", false);
        } else {
            LogPayChange.info(LOG_TAG, " single product refresh ", false);
            this.adManager.refreshSingleImage(this.singlePromotion, this.topAdImage);
        }
    }

    @Override
    public void onServiceStopped(boolean z, String str) {
        LogPayChange.info(LOG_TAG, "onMainDataSuccess ", false);
        // Only z = true posts message 531 with str as its payload; false does nothing. The dialog
        // appears later, from handlerMsg on the handler's thread.
        if (z) {
            Message message = new Message();
            message.what = 531;
            message.obj = str;
            this.handler.sendMessage(message);
        }
    }

    @HAInstrumented
    public final void onGuideCloseClick(View view) {
        LogPayChange.info(LOG_TAG, "click close view", false);
        this.guideView.setVisibility(View.GONE);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void showMainFailure(int i, String str) {
    }

    /**
     * Produces the same header state as MSG_NETWORK_FAILED in handlerMsg, but is called directly
     * from the UI-thread runnable in showMainData.
     */
    public final void showRequestControlError() {
        this.headErrorView.setLayoutVisibility(0);
        this.headErrorView.setTitle(getResources().getString(R.string.wb_request_control_global));
    }

    /**
     * Any section not yet set by initView is skipped. Unlike onNetworkConnected, this also
     * refreshes the service-bank section, and it calls refresh rather than asyncLoadData on
     * exclusive benefits.
     */
    public final void refreshMultiViews() {
        MultiBaseView multiBaseView = this.fundProductView;
        if (multiBaseView != null) {
            multiBaseView.refresh();
        }
        MultiBaseView multiBaseView2 = this.loanProductView;
        if (multiBaseView2 != null) {
            multiBaseView2.refresh();
        }
        MultiBaseView multiBaseView3 = this.serviceBankView;
        if (multiBaseView3 != null) {
            multiBaseView3.refresh();
        }
        MultiBaseView multiBaseView4 = this.zeroBuyProductView;
        if (multiBaseView4 != null) {
            multiBaseView4.refresh();
        }
        MultiBaseView multiBaseView5 = this.exclusiveBenefitView;
        if (multiBaseView5 != null) {
            multiBaseView5.refresh();
        }
    }

    public final void onSinglePromotionClick() {
        // Depends on singlePromotion from the PUSH category. Until that arrives, a click is only
        // logged.
        if (this.singlePromotion == null) {
            LogPayChange.info(LOG_TAG, "onSingleClick singlePromotion is null", false);
        } else {
            PaychangeJumpPageUtil.getInstance().judgeJumpPage(this, this.singlePromotion);
        }
    }

    public void loadCommonDicAndRefresh() {
        // The result is applied on the UI thread and ignored if the activity is finishing or
        // destroyed. True shows the open-account button and loads the service-bank section. False
        // hides the service-bank section and leaves the button as it was.
        PayChangeCommonDicUtil.queryOpenAccountSwitch(new ResultCall<Boolean>() {
            @Override
            public void onResult(final Boolean bool) {
                PayChangeHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!PayChangeHomeActivity.this.isFinishing() && !PayChangeHomeActivity.this.isDestroyed()) {
                            if (bool.booleanValue()) {
                                PayChangeHomeActivity.getOpenAccountButton(PayChangeHomeActivity.this).setVisibility(View.VISIBLE);
                                PayChangeHomeActivity.getServiceBankView(PayChangeHomeActivity.this).asyncLoadData();
                                return;
                            }
                            PayChangeHomeActivity.getServiceBankView(PayChangeHomeActivity.this).setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the award manager once, initializes it on every call and sets a fresh completion
     * listener. When bool is true, the listener marks the red-package item and the overflow icon
     * with a red dot. When str is non-empty and no award dialog exists, it adds one.
     */
    public final void showAwardDialog() {
        LogPayChange.info(LOG_TAG, "showAwardDialog", false);
        if (this.awardManager == null) {
            this.awardManager = new ActivityAwardManager(this);
        }
        this.awardManager.initialize();
        this.awardManager.setCompleteListener(new ActivityAwardManager.ActivityAwardComplete() {
            @Override
            public void onRedDotUpdate(Boolean bool, String str, String str2) {
                if (bool.booleanValue()) {
                    PayChangeHomeActivity.getOverflowMenu(PayChangeHomeActivity.this).getMenu().findItem(R.id.message_red_package).setIcon(R.drawable.tips);
                    PayChangeHomeActivity.this.updateMenu(PayChangeHomeActivity.getOverflowMenu(PayChangeHomeActivity.this));
                    PayChangeHomeActivity.this.setRedPointForOverFlow(R.drawable.ic_action_bar_overflow_btn);
                }
                // Example: content text arriving while awardDialog is null builds a dialog
                // carrying content, buttonTitle and source 1, and adds it under AWARD_DIALOG_TAG.
                // commitAllowingStateLoss lets this commit go through even after state is saved,
                // but the commit can then be lost on restore.
                if (!TextUtils.isEmpty(str) && PayChangeHomeActivity.getAwardDialog(PayChangeHomeActivity.this) == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content", str);
                    bundle.putString("buttonTitle", str2);
                    bundle.putInt("source", 1);
                    PayChangeHomeActivity payChangeHomeActivity = PayChangeHomeActivity.this;
                    PayChangeHomeActivity.setAwardDialog(payChangeHomeActivity, ActivityAwardDialog.newInstance(bundle));
                    FragmentTransaction beginTransaction = PayChangeHomeActivity.this.getSupportFragmentManager().beginTransaction();
                    beginTransaction.setTransition(4099);
                    beginTransaction.add(PayChangeHomeActivity.getAwardDialog(PayChangeHomeActivity.this), PayChangeHomeActivity.AWARD_DIALOG_TAG).commitAllowingStateLoss();
                }
            }
        });
    }
}
