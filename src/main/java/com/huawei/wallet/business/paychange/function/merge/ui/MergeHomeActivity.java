/*
 * Builds the merged home screen (header, product sections, ad banner, notices, a one-time guide)
 * and keeps it in step with account data, balance broadcasts, network changes and configuration
 * changes. init builds the action bar, binds the views, sets up the guide and the notice manager,
 * and then starts loading data. Results come back through callbacks: ad categories through
 * onCategoriesLoaded, account data from the bank account presenter through showOtherData or
 * showMainData, and the open-account switch through onCommonDicLoaded. Callbacks that touch views
 * post that work through runOnUiThread. A local receiver, registered in onCreate and released in
 * onDestroy, refreshes the header on balance broadcasts, while pay-password results and request
 * code 12201 either reload main info or finish the screen.
 */
package com.huawei.wallet.business.paychange.function.merge.ui;

import static com.huawei.oto.api.OTOLifeService.ACTION_OTO_HOME;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.benefit.PayChangeBenefitUtil;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityAwardManager;
import com.huawei.wallet.business.paychange.function.ad.AdPayChangeManager;
import com.huawei.wallet.business.paychange.function.ad.IAdCallBack;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.GuideView;
import com.huawei.wallet.business.paychange.function.merge.presenter.MergeHomeBankAccountPresenter;
import com.huawei.wallet.business.paychange.function.merge.ui.inter.IMergeHomeBankAccountView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.BankAccounTipsView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.IncreaseQuotaTipView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MergeHomeHeadView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiExclusiveBenefitView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiFundProductView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiLoanProductView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiServiceBankView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiZeroBuyProductView;
import com.huawei.wallet.business.paychange.function.merge.util.MergeHomeNoticeManager;
import com.huawei.wallet.business.paychange.function.merge.util.PayChangeCommonDicUtil;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.widget.popupwindow.CommonPopupWindow;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.List;

/**
 * 首页
 */
public class MergeHomeActivity extends BaseMvpActivity implements IAdCallBack, CommonPopupWindow.CommonPopupWinCallBack,
        ActivityAwardManager.ActivityAwardComplete, IMergeHomeBankAccountView {

    /**
     * Serves as the log tag, as the page name in BI reports and as the prefix tag returned by
     * getPrefixTag.
     */
    public static final String logTag = MergeHomeActivity.class.getSimpleName();

    /**
     * Passed to openBenefitWebViewForResult from the overflow menu; onActivityResult here acts
     * only on request code 12201, so a result with this code is only logged.
     */
    public static final int benefitRequestCode = 52904;

    /**
     * Built in initView around baseLayout; refreshHeadView null-checks it, so a refresh before
     * initView has run does nothing.
     */
    public MergeHomeHeadView headView;

    public LinearLayout baseLayout;

    /**
     * banner宣传位获取的promotionItems.
     */
    public List<PromotionItem> promotionItems;

    //标识是否存在第一次有网初始化数据
    public boolean haveNetInitData;

    //更新AD管理类.
    public AdPayChangeManager adManager;

    /**
     * The product section views are bound by id in initView, and each one is handed this activity
     * through setActivity.
     */
    public MultiFundProductView fundProductView = null;

    public MultiLoanProductView loanProductView = null;

    public MultiServiceBankView serviceBankView = null;

    public MultiZeroBuyProductView zeroBuyProductView = null;

    public MultiExclusiveBenefitView exclusiveBenefitView = null;

    public MergeHomeNoticeManager noticeManager = null;

    public IncreaseQuotaTipView increaseQuotaTipView;

    /**
     * Created lazily in addPresenters and registered with the base class; refreshOnResume,
     * onActivityResult and onPayPassVerifySuccess call it without a null check, so they depend on
     * addPresenters having run first.
     */
    public MergeHomeBankAccountPresenter bankAccountPresenter = null;

    public BankAccounTipsView bankAccountTipsView = null;

    /**
     * Holds the inflated overflow items; onRedDotUpdate changes an item icon here and then calls
     * updateMenu to apply it.
     */
    public PopupMenu overflowMenu;

    public ActivityAwardManager activityAwardManager;

    public GuideView guideView;

    public LinearLayout abnormalStatusView;

    /**
     * Kept so that onDestroy can unregister the same receiver it registered; it is null until
     * registerBalanceReceiver runs.
     */
    public LocalBroadcastManager localBroadcastManager;
    public UpdateBalanceReceive balanceReceiver;

    /**
     * Static entry used by UpdateBalanceReceive; a balance change only redraws the header and does
     * not reload the product sections.
     */
    public static void onBalanceUpdated(MergeHomeActivity activity) {
        activity.refreshHeadView();
    }

    /**
     * 初始化ActionBar
     */
    public void initActionBar() {
        showHead(R.string.paychange_bank_title);
        // The anchor is null. The menu is filled with items and passed to showPopupMenu together
        // with the overflow icon, this activity as the click callback, and a BI event name.
        overflowMenu = new PopupMenu(this, null);

        overflowMenu.getMenuInflater().inflate(R.menu.menu_merge_home, overflowMenu.getMenu());
        showPopupMenu(overflowMenu, R.drawable.ic_action_bar_overflow_btn, this, "action_paychange_homepage_click_popmenu");
        //为标题栏设置无障碍属性
        BaseActionBarUtil.setDefaultIcon2ContentDescription(this);
    }

    /**
     * Called from init and again from onNetworkConnected. Product views are used without null
     * checks, so initView must already have bound them.
     */
    private void initData() {
        // The flag is set only when online, so a launch without a network leaves it false and
        // makes onNetworkConnected repeat the whole load later.
        if (NetworkUtil.isNetworkConnected(this)) {
            haveNetInitData = true;
        }

        // Ads are requested only while no LIKE banner list has been stored; the manager is created
        // once, with type 2, and reused on later calls.
        if (promotionItems == null) {
            if (adManager == null) {
                adManager = new AdPayChangeManager(baseLayout, this, 2);
            }

            adManager.loadAds();
        }

        fundProductView.asyncLoadData();

        loanProductView.asyncLoadData();

        zeroBuyProductView.asyncLoadData();

        exclusiveBenefitView.asyncLoadData();

        increaseQuotaTipView.refreshQuota();

        loadCommonDic();
    }

    /**
     * Binds every view that initData, refreshViews and updateMainData later use. Both layouts
     * chosen in getLayoutId must contain these ids.
     */
    private void initView() {
        baseLayout = findViewById(R.id.merge_home_base_layout);
        headView = new MergeHomeHeadView(this, baseLayout);

        increaseQuotaTipView = findViewById(R.id.increase_quota_tip_view);

        bankAccountTipsView = findViewById(R.id.stop_service_view);
        abnormalStatusView = findViewById(R.id.abnormal_status_view);
        fundProductView = findViewById(R.id.multi_fund_product);
        fundProductView.setActivity(this);
        loanProductView = findViewById(R.id.multi_loan_product);
        loanProductView.setActivity(this);
        serviceBankView = findViewById(R.id.multi_service_bank);
        serviceBankView.setActivity(this);
        zeroBuyProductView = findViewById(R.id.multi_zero);
        zeroBuyProductView.setActivity(this);
        exclusiveBenefitView = findViewById(R.id.multi_exclusive_benefit);
        exclusiveBenefitView.setActivity(this);
    }

    /**
     * Shows the guide on the first entry only. The flag defaults to true, so on a first launch the
     * guide is shown and false is stored. On the next launch false is read and the guide is set to
     * GONE.
     */
    private void initGuideView() {
        boolean showGuideView = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext())
                .getBoolean(ACTION_OTO_HOME, "show_guide_view", true);
        guideView = findViewById(R.id.guide_view_merge);
        if (!showGuideView) {
            guideView.setVisibility(View.GONE);
            return;
        }
        HwButton guideToOto = findViewById(R.id.guide_to_convergence_page);
        guideToOto.setOnClickListener(this::onGuideConvergenceClick);
        HwButton guideClose = findViewById(R.id.guide_to_convergence_close);
        guideClose.setBackgroundResource(R.drawable.botton_white_frame);
        guideClose.setOnClickListener(this::onGuideCloseClick);

        // The flag is cleared as soon as the guide is shown, not when it is closed, so leaving the
        // screen without tapping still counts as having seen it.
        MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext())
                .putBoolean(ACTION_OTO_HOME, "show_guide_view", false);
    }

    public static String getHelpUrl() {
        return PaychangeFaqPresenter.getFaqUrl("action.paychange.url");
    }

    /**
     * Runs on configuration change. Each view is null-checked because this can run before initView
     * has bound them. serviceBankView is not refreshed here; its state follows the common
     * dictionary result instead.
     */
    private void refreshViews() {
        if (fundProductView != null) {
            fundProductView.refresh();
        }

        if (loanProductView != null) {
            loanProductView.refresh();
        }

        if (zeroBuyProductView != null) {
            zeroBuyProductView.refresh();
        }

        if (exclusiveBenefitView != null) {
            exclusiveBenefitView.refresh();
        }

        if (increaseQuotaTipView != null) {
            increaseQuotaTipView.refreshQuota();
        }
    }

    /**
     * 加载公共字典配置.
     */
    private void loadCommonDic() {
        // The switch result arrives at onCommonDicLoaded, which moves it to the UI thread.
        PayChangeCommonDicUtil.queryOpenAccountSwitch(this::onCommonDicLoaded);
    }

    /**
     * Local broadcasts stay inside this app process; any "upDateBalanceAction" broadcast triggers
     * a header refresh.
     */
    private void registerBalanceReceiver() {
        balanceReceiver = new UpdateBalanceReceive();
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("upDateBalanceAction");
        localBroadcastManager.registerReceiver(balanceReceiver, intentFilter);
    }

    /**
     * Runs on every onResume; one manager is reused, and the listener is set again and initialized
     * each time.
     */
    private void showAwardDialog() {
        LogPayChange.logWarn(logTag, "showAwardDialog", false);
        if (activityAwardManager == null) {
            activityAwardManager = new ActivityAwardManager(MergeHomeActivity.this);
        }
        activityAwardManager.setCompleteListener(this);
        activityAwardManager.initialize();
    }

    @Override
    public String getBankAccountId() {
        // Returns the "sourceType" extra of the launching intent, read through SafeIntent.
        return  new SafeIntent(getIntent()).getStringExtra("sourceType");
    }

    @Override
    public View getTipsView() {
        return baseLayout;
    }

    @Override
    public void onAdClick(int position) {
        LogPayChange.logWarn(logTag, "onAdBestClick", false);
    }

    @Override
    public void onBannerClick(int position) {
        LogPayChange.logWarn(logTag, " onAdBannerClick ", false);
        PayChangeBiReportUtil.reportOpenBi(this, logTag, "", "0", "action_paychange_unopened_click_adlike");
        // position indexes the LIKE list stored by handleLikeCategories, which is the same list
        // handed to adManager.setBannerList.
        PaychangeJumpPageUtil.getInstance().judgeJumpPage(this, promotionItems.get(position));
    }

    @Override
    public void onRedDotUpdate(Boolean hasRedDot, String param2, String param3) {
        // The red packet item gets the tips icon when there is a red dot and loses its icon
        // otherwise; updateMenu pushes the change to the shown menu.
        if (hasRedDot) {
            overflowMenu.getMenu().findItem(R.id.message_red_package).setIcon(R.drawable.tips);
        } else {
            overflowMenu.getMenu().findItem(R.id.message_red_package).setIcon(null);
        }
        updateMenu(overflowMenu);
    }

    @Override
    public void onCategoriesLoaded(int type, List<Category> adList) {
        // A null category list is ignored; otherwise the list is handled on the UI thread because
        // it changes banner views.
        if (adList == null) {
            LogPayChange.logWarn(logTag, " adLoadComplete adList null ", false);
            return;
        }
        runOnUiThread(() -> handleLikeCategories(adList));
    }

    @Override
    public void showMainData(QueryMainDataResponse mainDataResponse) {
        // Forwards the response to the presenter's handleQueryMainInfoFail; if there is no
        // presenter it only logs.
        if (bankAccountPresenter != null) {
            bankAccountPresenter.handleQueryMainInfoFail(mainDataResponse);
        } else {
            LogPayChange.logDebug(logTag, "queryMaininfoFail", false);
        }
    }

    @Override
    public void addPresenters() {
        // Keeps one presenter instance across repeated calls.
        if (bankAccountPresenter == null) {
            bankAccountPresenter = new MergeHomeBankAccountPresenter();
        }
        addPresenter(bankAccountPresenter);
    }

    @Override
    public void onProductClick(int position) {
        LogPayChange.logWarn(logTag, " onAdProductsClick ", false);
    }

    @Override
    public void showOtherData(QueryMainDataResponse mainDataResponse) {
        LogPayChange.logWarn(logTag, "queryMaininfoSuccess", false);
        // The account data redraws views, so updateMainData is posted to the UI thread.
        runOnUiThread(() -> updateMainData(mainDataResponse));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        // Marks the window secure as a side effect while the layout is chosen; elder mode swaps in
        // a separate layout that keeps the same view ids.
        SecureKeyboardUtil.setSecureFlag(this);
        // 适老化
        if (ElderModeUtil.isElderModeActive()) {
            return R.layout.activity_merge_home_elder;
        }
        return R.layout.activity_merge_home;
    }

    @Override
    public String getPrefixTag() {
        return logTag;
    }

    @Override
    public MergeHomeActivity getViewActivity() {
        return MergeHomeActivity.this;
    }

    @Override
    public void init() {
        // Order matters: initView binds baseLayout and the ids that the guide and notice manager
        // need, and initData comes last because it calls methods on the bound product views.
        initActionBar();
        initView();
        initGuideView();

        noticeManager = new MergeHomeNoticeManager();
        noticeManager.init(baseLayout);

        setStatusBarColor(R.color.wallet_theme_color);
        initData();
    }

    /**
     * Called from onResume; uses the presenter and increaseQuotaTipView without null checks.
     */
    public void refreshOnResume() {
        bankAccountPresenter.checkNeedShowDialog();
        refreshHeadView();
        increaseQuotaTipView.refreshQuota();
    }

    /**
     * 处理like.
     * @param adList categories
     */
    public final void handleLikeCategories(List<Category> adList) {
        // If several LIKE categories arrive, the last one wins. For example, a list of PROD plus
        // LIKE with 3 items stores those 3 items. If no LIKE category is present, the earlier list
        // is kept.
        for (Category adItem : adList) {
            if ("LIKE".equalsIgnoreCase(adItem.getName())) {
                promotionItems = adItem.getPromotionItem();
            } else {
                LogPayChange.logWarn(logTag, " othet bestList ", false);
            }
        }

        // A null or empty list leaves the banner unchanged.
        if (!ListUtils.isEmpty(promotionItems)) {
            LogPayChange.logWarn(logTag, " likeList refresh ", false);
            adManager.setBannerList(promotionItems);
        }
    }

    @HAInstrumented
    public final void onGuideConvergenceClick(View view) {
        LogPayChange.logWarn(logTag, "go to merge page", false);
        PaychangeJumpPageUtil.getInstance().jumpToMainPayChangeTab(mContext);
        // The analytics click record is sent after the jump has been started.
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onGuideCloseClick(View view) {
        LogPayChange.logWarn(logTag, "click close view", false);
        // Only hides the guide; its show flag was already cleared in initGuideView.
        guideView.setVisibility(View.GONE);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange
                .logWarn(logTag, "onActivityResult " + "requestCode" + ":" + requestCode + "|resultCode" + ":" + resultCode, false);
        // For request 12201: result 10 clears the first-enter flag, reloads main info with an
        // empty type and code 0, and queries the license; result 23 closes the screen; any other
        // code is only logged.
        if (requestCode == 12201) {
            if (resultCode == 10) {
                LogPayChange.logWarn(logTag, "bank account token verify success", false);
                MutilPayChangeSPUtil.getInstance(this).putBoolean("", "paychange_first_enter", false);
                bankAccountPresenter.loadMainInfo("", 0);
                bankAccountPresenter.queryLicense();
            } else if (resultCode == 23) {
                finish();
            } else {
                LogPayChange.logDebug(logTag, "onActivityResult other code", false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogPayChange.logWarn(logTag, " onConfigurationChanged ", false);
        super.onConfigurationChanged(configuration);
        // The ad manager exists only once initData has created it, so it is checked; the header
        // and product sections redraw for the new configuration.
        if (adManager != null) {
            adManager.refreshAll();
        }
        refreshHeadView();
        refreshViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate, and onDestroy undoes it.
        registerBalanceReceiver();
    }

    @Override
    public void onDestroy() {
        // Each release is guarded so that a screen torn down before its views or receiver were set
        // up does not fail.
        super.onDestroy();
        if (noticeManager != null) {
            noticeManager.release();
        }
        if (headView != null) {
            headView.release();
        }
        if (increaseQuotaTipView != null) {
            increaseQuotaTipView.onDestroy();
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(balanceReceiver);
        }
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        // Dispatches on the item id; an unmatched id is only logged.
        if (item.getItemId() == R.id.message_red_package) {
            LogPayChange.logWarn(logTag, "click message_red_package", false);
            PaychangeJumpPageUtil.getInstance().jumpToMergeRedPacket(this, 2);
        } else if (item.getItemId() == R.id.message_benefit) {
            LogPayChange.logWarn(logTag, "click benefit", false);
            PayChangeBenefitUtil.openBenefitWebViewForResult(this, benefitRequestCode);
        } else if (item.getItemId() == R.id.message_problem) {
            LogPayChange.logWarn(logTag, "click message_problem", false);
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setTitle(getString(R.string.paychange_bank_title));
            walletWebViewIntentData.setShareEnable(false);
            walletWebViewIntentData.setCanGoBack(true);
            // The web view gets the FAQ URL through this callback instead of a fixed string.
            walletWebViewIntentData.setGetUrlInterface(new IGetUrlInterface() {
                @Override
                public String getUrl() {
                    return MergeHomeActivity.getHelpUrl();
                }
            });
            walletWebViewIntentData.setBizName("paychange_business_url");
            walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
            WalletWebViewActivity.launchWalletWebView(this, walletWebViewIntentData);
        } else if (item.getItemId() == R.id.message_license_user) {
            LogPayChange.logWarn(logTag, "click message_license_user", false);
            PaychangeJumpPageUtil.openPayChangeLicense(this);
        } else if (item.getItemId() == R.id.message_license_privacy) {
            LogPayChange.logWarn(logTag, "click message_license_privacy", false);
            PaychangeJumpPageUtil.openPayChangeLicensePolicy(this);
        } else {
            LogPayChange.logWarn(logTag, "click benefit", false);
        }
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        LogPayChange.logWarn(logTag, "onNetworkConnected isHaveNetInitData " + haveNetInitData, false);
        // Reloads only if no load has happened while online. For example, a launch offline leaves
        // the flag false; the first connection runs initData, which sets it to true; later
        // reconnections skip the reload.
        if (!haveNetInitData) {
            initData();
        }
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        LogPayChange.logDebug(logTag, "onPayPassVerifyFail errorCode = " + errorCode, false);
        // On failure, the first-enter flag is set to true so that verification is requested again,
        // and the screen closes.
        PayChangeSPUtil.getInstance(getContext()).putBooleanValue("paychange_first_enter", true);
        finish();
    }

    @Override
    public void onPayPassVerifySuccess(String verifyFailType, int resultCode) {
        super.onPayPassVerifySuccess(verifyFailType, resultCode);
        LogPayChange.logWarn(logTag, "onPayPassVerifySuccess", false);
        // On success the flag is cleared, the header is redrawn, and main info is loaded with the
        // verify type and result code.
        PayChangeSPUtil.getInstance(getContext()).putBooleanValue("paychange_first_enter", false);
        refreshHeadView();
        bankAccountPresenter.loadMainInfo(verifyFailType, resultCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
        showAwardDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs on the UI thread after a successful account query. The bank notice is refreshed only
     * when a response is present; the presenter shows the account status in abnormalStatusView and
     * any product offline notice.
     */
    public final void updateMainData(QueryMainDataResponse mainDataResponse) {
        refreshHeadView();
        if (bankAccountPresenter != null) {
            bankAccountPresenter.showBankAccountStatus(this, abnormalStatusView, true);
            bankAccountPresenter.showProductOfflineNotice();
        }
        if (bankAccountTipsView != null && mainDataResponse != null) {
            bankAccountTipsView.refreshNotice(mainDataResponse.getBankServerInfos(), mContext);
        }
        if (increaseQuotaTipView != null) {
            increaseQuotaTipView.refreshQuota();
        }
    }

    public final void updateServiceBankVisibility(Boolean needVisible) {
        // The dictionary answer can arrive after the screen has closed, so nothing is touched once
        // it is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // false hides the service bank section; true loads its data but does not set its
        // visibility here.
        if (!needVisible) {
            serviceBankView.setVisibility(View.GONE);
        } else {
            serviceBankView.asyncLoadData();
        }
    }

    public final void onCommonDicLoaded(Boolean needUpdate) {
        runOnUiThread(() -> updateServiceBankVisibility(needUpdate));
    }

    public final void refreshHeadView() {
        if (headView != null) {
            headView.refresh();
            headView.checkLayoutByElderMode();
        }
    }

    /**
     * An inner class, so each receiver is bound to its activity. It refreshes the header whatever
     * the intent holds, after analytics has recorded the broadcast.
     */
    public class UpdateBalanceReceive extends BroadcastReceiver {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            MergeHomeActivity.onBalanceUpdated(MergeHomeActivity.this);
        }
    }
}
