/*
 * Builds the overseas home wallet page. onCreateView registers with EventBus, starts the support
 * query on a pool thread, finds the title, shortcut, card list and banner views, and creates the
 * CardPresenter that later delivers cards through showCards. The query reports to onQueryResult,
 * which stores the result in SupportConditionManage and may start bank-card refreshes. On the
 * first result only, it hands handleSupportResult to the UI thread, which starts the presenter and
 * computes the flag fields that drive the shortcuts and scheduleOverseaFaCard. onLocaleChange
 * reuses those flags, and lifecycle callbacks pass visibility, configuration and multi-window
 * changes on to the receiver, card list and title.
 */
package com.huawei.wallet.oversea.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.platform.MultiWindowModeUtil;
import com.huawei.wallet.business.bankcardumps.nopay.model.UmpsNoPayDataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.oversea.hometitleview.OverseaTitleView;
import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.agreement.ConsentManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.oversea.OverseaWalletPassUtil;
import com.huawei.wallet.oversea.event.ChildAuthEvent;
import com.huawei.wallet.oversea.ui.cards.OverseaCardListLayout;
import com.huawei.wallet.oversea.ui.shortcut.OverseaHomeShortcutView;
import com.huawei.wallet.oversea.ui.shortcut.ShortcutManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passtrusteeship.QueryTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.AccessBackupRecoverOperator;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.usercenter.ad.mainbanner.OverSeaMainPageBanner;
import com.huawei.wallet.usercenter.bottom.FragmentScrollCallback;
import com.huawei.wallet.usercenter.facard.manager.FaCardFunctionManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.card.CardContract;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.card.CardPresenter;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.usercenter.overseatitle.controller.IOverseaTitleControlApi;
import com.huawei.wallet.usercenter.overseatitle.controller.OverseaTitleController;
import com.huawei.wallet.usercenter.overseatitle.model.OverseaTitleServer;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.walletcard.fragment.StatusBarManager;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.OverseasConvinceSettingUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *  首页钱包页面
 */
public class OverseaHomeWalletFragment extends BaseLifeCycleReportV4Fragment implements QuerySupportCallBack, FragmentScrollCallback, CardContract.CardView {
    public static final String TAG = "Oversea_CardList_" + OverseaHomeWalletFragment.class.getSimpleName();

    public static final String CHILD_ONEPASS_KEY = "oversea_child_onepass";

    public static final String OTHER_CARD_SHOW_KEY = "is_oversea_othercard_show";

    public static final int REQUEST_CODE_CHILD_AUTH = 400;

    public static final int FEATURE_VERSION_CODE = 20200729;

    public static final int SCROLL_DELAY_MS = 200;

    public HashMap<String, Integer> valueMap;

    public View rootView;

    public View contentView;

    public LinearLayout authContainer;

    public OverseaTitleView titleView;

    public IOverseaTitleControlApi titleController;

    public OverseaHomeShortcutView shortcutView;

    public ShortcutManager shortcutManager;

    public OverseaCardListLayout cardListLayout;

    public OverSeaMainPageBanner banner;

    public CardPresenter cardPresenter;

    public List<CardViewBeanEx> cardList;

    public View footerView;

    /**
     * These flags are set only by refreshCardViews from one support result and keep their false
     * defaults until then. onLocaleChange reuses showBanner, showShortcuts and
     * isCardSupportAvailable to rebuild the shortcuts.
     */
    public boolean showCardList = false;

    public boolean hasPassSupport = false;

    public boolean hasCardSupport = false;

    public boolean hasOnePassSupport = false;

    public boolean showShortcuts = false;

    public boolean showOtherCards = false;

    public boolean isCardSupportAvailable = false;

    public boolean showBanner = false;

    /**
     * Set inside the posted handleSupportResult task, so later onQueryResult calls still update
     * SupportConditionManage but do not restart the presenter or recompute views. Any results that
     * arrive before that task runs each post a task of their own.
     */
    public boolean hasQueriedSupport = false;

    /**
     * Read by checkSupportAvailable and assigned in refreshCardViews from
     * isOfflineBankCardSupported just before it is needed there.
     */
    public boolean isSupportFlag;

    public ScrollToTopReceiver scrollToTopReceiver;

    public HwScrollView cardScrollView;

    public View pageBackground;

    /**
     * Created once per fragment and reused across view recreation. onDestroy marks it stopped.
     */
    public QueryTrusteeshipPassManager trusteeshipManager;

    public AccessBackupRecoverOperator backupOperator;

    private static Context getAppContext() {
        return BaseCommonContext.a();
    }

    /**
     * Unregisters any receiver left from an earlier view before creating one bound to the current
     * cardScrollView, so only one stays registered. initViews must have run first, since the
     * receiver is built from cardScrollView.
     */
    private void registerScrollReceiver() {
        if (getActivity() == null) {
            return;
        }
        if (scrollToTopReceiver != null) {
            getActivity().unregisterReceiver(scrollToTopReceiver);
        }
        scrollToTopReceiver = new ScrollToTopReceiver(cardScrollView, false);
        RegisterReceiverUtil.a(getActivity(), scrollToTopReceiver);
    }

    /**
     * 刷新未支付闪付卡片
     */
    public static void refreshNoPayCards() {
        // Static, so the pool task built from this method reference holds no reference to the
        // fragment.
        UmpsNoPayDataModel.syncCardListFromServer();
    }

    /**
     * Also static. onCreateView runs it on a pool thread on every view creation.
     */
    public static void updateExpiredPassState() {
        new IPassManagerImpl().updateExpiredState();
    }

    /**
     * The query is scheduled through ThreadPoolFactory. onQueryResult hands its UI work to
     * UIUtil.runOnUIThread instead of touching views itself.
     */
    private void querySupportAsync() {
        ThreadPoolFactory.executeByType(10010, TAG, "querySupport", this::querySupportCondition);
    }

    @Override
    public View getScrollableView() {
        return cardScrollView;
    }

    /**
     * Must run after initViews, because it uses titleView and shortcutView.
     */
    public final void initTitleView() {
        LogC.m(TAG, "initTitleView", false);
        titleController = new OverseaTitleController(getActivity(), titleView);
        titleController.showTitleBanner(shortcutView);

        OverseaTitleServer.getInstance().loadDataFromServer();
    }

    /**
     * Inflates with a null parent, so the root's XML layout params are dropped, and onCreateView
     * returns this root. Order matters: authContainer and footerView must be found before
     * adjustFooterLayout, and pageBackground and cardScrollView before updateBackgroundTheme.
     */
    public final void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.oversea_home_fragement, null);
        authContainer = (LinearLayout) rootView.findViewById(R.id.auth_container);
        new StatusBarManager(getActivity(), rootView, false);
        valueMap = new HashMap<>(6);
        cardScrollView = rootView.findViewById(R.id.wallet_card_scrollview);
        pageBackground = rootView.findViewById(R.id.card_fragment_page_bg);
        titleView = (OverseaTitleView) rootView.findViewById(R.id.title_view);
        contentView = rootView.findViewById(R.id.rl_oversea_home_fragment_content);
        shortcutView = (OverseaHomeShortcutView) rootView.findViewById(R.id.home_shortcut_view);
        shortcutManager = new ShortcutManager(getActivity(), shortcutView);
        // Stays hidden until refreshCardViews shows it after the first support result.
        shortcutManager.setShortcutVisible(false);

        //初始化卡片列表
        cardListLayout = (OverseaCardListLayout) contentView.findViewById(R.id.oversea_card_list_layout);
        // Creates the list adapter. setItemClickListener in onCreateView depends on this having
        // run.
        cardListLayout.setupAdapter();

        footerView = contentView.findViewById(R.id.view_fragment_footer);
        adjustFooterLayout();
        updateBackgroundTheme();

        banner = (OverSeaMainPageBanner) contentView.findViewById(R.id.ad_banner);
        // Applies the margin for the mode the activity starts in. Later changes arrive through
        // onMultiWindowModeChanged.
        updateTitleMargin(MultiWindowModeUtil.isActivityInMultiWindowMode());
    }

    @Override
    public void showEmptyView(boolean isNetError) {

    }

    /**
     * Resends the last card list and rebuilds the shortcuts from the stored flags. Before the
     * first support result, buildShortcuts receives false for all three.
     */
    public void onLocaleChange() {
        LogC.k(TAG, "onLocaleChange : start");
        if (cardList != null) {
            showCards(cardList);
        }

        //刷新快捷方式视图
        if (shortcutManager != null) {
            shortcutManager.buildShortcuts(showBanner, showShortcuts, isCardSupportAvailable);
        }
    }

    /**
     * Returns true when any one of three holds: n() returns true, HCE pay is supported and the
     * argument is true, or isSupportFlag is set. refreshCardViews passes showCardList as the
     * argument. For example, HCE supported, showCardList false, n() false and isSupportFlag false
     * gives false.
     */
    public final boolean checkSupportAvailable(boolean hasArkmallCard) {
        boolean supportHuaweiPay = (SupportBusinessManager.getInstance(getAppContext())
            .isHcePaySupported() && hasArkmallCard);
        boolean supportArkPass = SupportBusinessManager.getInstance(getAppContext())
            .n();

        return supportArkPass || supportHuaweiPay || isSupportFlag;
    }

    /**
     * Runs on the UI thread. The flag is set before the presenter starts, so onQueryResult stops
     * posting this task once it has run.
     */
    public final void handleSupportResult(String supportBusiness, boolean isSupportHuaweiPay) {
        hasQueriedSupport = true;

        //开始查询卡片列表
        cardPresenter.start();

        //刷新卡片栏位
        refreshCardViews(supportBusiness, isSupportHuaweiPay);
    }

    public final void querySupportCondition() {
        QuerySupportCondition.getInstance(getActivity()).queryForShowView(this);
    }

    @Override
    public void showCards(List<CardViewBeanEx> items) {
        LogC.m(TAG, "----------refreshUI----------", false);
        // Kept so onLocaleChange can resend it, because cardListLayout.setData drops data while
        // the list is detached.
        cardList = items;
        if (cardListLayout != null) {
            cardListLayout.setData(cardList);
        }
    }

    // QuerySupportCallBack
    @Override
    public void onQueryResult(String supportBusiness, boolean isSupportHuaweiPay, String hecErrCode) {
        LogC.m(TAG, "support call supportBusinessErrorCode is " + hecErrCode, false);
        // A result that arrives after the fragment has left its activity is ignored entirely,
        // including the shared state updates below.
        if (getActivity() == null) {
            return;
        }

        SupportConditionManage.getInstance().setSupportHuaweiPay(isSupportHuaweiPay);
        SupportConditionManage.getInstance().setSupportBusinessCode(supportBusiness);

        // An empty error code means the query succeeded, and only then are the settings, financial
        // service and bank-card refreshes started. A failed query still reaches the first-result
        // handling below.
        if (TextUtils.isEmpty(hecErrCode)) {
            LogC.m(TAG, "support call supportBusiness supportBusiness is " + supportBusiness + ",isSupportHuaweiPay is " + isSupportHuaweiPay, false);
            // 海外便利设置
            OverseasConvinceSettingUtil.autoOpenDoubleClickPower(getContext());

            SupportConditionManage.getInstance().dealCallResult(getActivity());

            // 金融服务初始化
            FinancialServiceModuleUtil.getFinancialService().init();

            // Three cases. If isHuaweiPayPhone is true and offline bank cards are supported, the
            // refresh runs on a pool thread. If isHuaweiPayPhone is false, the refresh goes
            // through getUmpsService(). The remaining case only logs.
            if (CommonUtil.isHuaweiPayPhone()
                && SupportBusinessManager.getInstance(getContext()).isOfflineBankCardSupported()) {
                ThreadPoolFactory.executeByType(10010, TAG, "getCardListFromServerAndRefreshData",
                    OverseaHomeWalletFragment::refreshNoPayCards);
            } else if (!CommonUtil.isHuaweiPayPhone()) {
                FinancialServiceModuleUtil.getUmpsService().refreshCardListFromServer();
            } else {
                LogC.k(TAG, "other type");
            }
        }

        // handleSupportResult uses cardPresenter and shortcutManager, which onCreateView sets
        // after starting the query. It therefore relies on this posted work running after
        // onCreateView has returned.
        if (!hasQueriedSupport) {
            UIUtil.runOnUIThread(() -> {
                handleSupportResult(supportBusiness, isSupportHuaweiPay);
            });
        }
    }

    /**
     * Sizes the footer for the system bar first and only then reads its height, so the auth
     * container's bottom margin equals the footer height. For example, a 48px footer gives a 48px
     * margin. The cast requires authContainer's parent to be a RelativeLayout.
     */
    public void adjustFooterLayout() {
        SystemBarUtils.setBottomFooterViewHeight(getActivity(), footerView);

        int heightMargin = footerView.getLayoutParams().height;
        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) authContainer.getLayoutParams();
        relativeLayout.setMargins(0, 0,
            0, heightMargin);
        relativeLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        authContainer.setLayoutParams(relativeLayout);

    }

    /**
     * Page background and scroll view always get the same color, black-based in dark theme and the
     * sub-background color otherwise.
     */
    public final void updateBackgroundTheme() {
        if (BaseActionBarUtil.isDarkTheme(getActivity())) {
            LogC.m(TAG, "setDarkThemeBg black", false);
            pageBackground.setBackgroundColor(getResources().getColor(R.color.fragment_bg_black));
            cardScrollView.setBackgroundColor(getResources().getColor(R.color.fragment_bg_black));
        } else {
            pageBackground.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
            cardScrollView.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
        }
    }

    @Override
    public void setPresenter(CardContract.CardPresenter presenter) {

    }

    /**
     * Restarts the card query on the main thread for each ChildAuthEvent. Events arrive only
     * between the register in onCreateView and the unregister in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainThread(ChildAuthEvent childAuthEvent) {
        if (cardPresenter != null) {
            cardPresenter.start();
        }
    }

    /**
     * Replaces the title layout's params on every call with match-parent width and wrap-content
     * height. Multi-window mode pulls the layout up by 35dp, otherwise the top margin is 0. The
     * cast to FrameLayout params requires the layout's parent to be a FrameLayout.
     */
    public void updateTitleMargin(boolean isInMultiWindowMode) {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = rootView.findViewById(R.id.title_layout);
        if (isInMultiWindowMode) {
            frameLayoutParams.topMargin = UiUtil.dpToPx(getContext(), -35.0f);
        } else {
            frameLayoutParams.topMargin = UiUtil.dpToPx(getContext(), 0.0f);
        }
        linearLayout.setLayoutParams(frameLayoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the child-auth request code is handled. RESULT_OK is reported as SUCCESS, and any
        // other result, cancel included, as FAIL.
        if (requestCode == REQUEST_CODE_CHILD_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("SUCCESS", MainActivity.class.getName(),
                    this.getClass().getName(), "oversea_child_other_card");
            } else {
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("FAIL", MainActivity.class.getName(),
                    this.getClass().getName(), "oversea_child_other_card");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.m(TAG, "onConfigurationChanged", false);
        // Forwards the change to the card list, which re-applies its layout in a posted task, and
        // to the title controller, then calls DisplayUtil.g.
        super.onConfigurationChanged(newConfig);
        if (cardListLayout != null) {
            cardListLayout.refreshOnConfigChanged();
        }

        if (titleController != null) {
            titleController.onConfigurationChanged();
        }
        DisplayUtil.g(getContext());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.m(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        DisplayUtil.g(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
        LogC.m(TAG, "onCreateView", false);
        // Paired with the unregister in onDestroyView, so each view creation registers once.
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        querySupportAsync();
        initViews(inflater);
        registerScrollReceiver();
        initTitleView();

        // Created after initViews has built the list adapter, because setItemClickListener needs
        // both the adapter and this presenter.
        cardPresenter = new CardPresenter(this, this);
        cardPresenter.setOverseaHome(true);
        cardListLayout.setItemClickListener(getActivity(), cardPresenter);

        // These two are created once per fragment and reused when the view is recreated. The query
        // and the callback registration still run on every view creation.
        if (trusteeshipManager == null) {
            trusteeshipManager = new QueryTrusteeshipPassManager();
        }
        if (backupOperator == null) {
            backupOperator = new AccessBackupRecoverOperator(getContext().getApplicationContext());
        }
        trusteeshipManager.asyncQueryTrusteeshipPass(getContext().getApplicationContext());
        trusteeshipManager.addCallback(backupOperator);

        ThreadPoolFactory.executeByType(10010, TAG, "updateExpiredState",
            OverseaHomeWalletFragment::updateExpiredPassState);

        // Relies on initViews having found the banner.
        banner.loadData();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The receiver was registered on the activity, so it is unregistered from that same
        // activity.
        if ((getActivity() != null) && (scrollToTopReceiver != null)) {
            getActivity().unregisterReceiver(scrollToTopReceiver);
        }
        LogC.m(TAG, "onDestroy", false);
        super.onDestroy();
        if (trusteeshipManager != null) {
            // The manager outlives each view but not the fragment, so it is stopped here rather
            // than in onDestroyView.
            trusteeshipManager.setTrusteeshipStopped(true);
        }

        if (cardPresenter != null) {
            cardPresenter.refresh();
        }

        ConfigurationUtils.setConfiguration(null);
    }

    @Override
    public void onDestroyView() {
        LogC.m(TAG, "onDestroyView", false);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes false to scrollToTopReceiver.a when the fragment is hidden and true when it is
        // shown, the same values onPause and onResume pass.
        if (scrollToTopReceiver != null) {
            scrollToTopReceiver.a(!hidden);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateTitleMargin(isInMultiWindowMode);
    }

    @Override
    public void onPause() {
        if (scrollToTopReceiver != null) {
            scrollToTopReceiver.a(false);
        }
        LogC.m(TAG, "onPause", false);
        super.onPause();
    }

    @Override
    public void onResume() {
        if (scrollToTopReceiver != null) {
            scrollToTopReceiver.a(true);
        }
        LogC.m(TAG, "onResume", false);
        super.onResume();
        ConsentManager.queryConsent(getActivity());
    }

    /**
     * Derives every flag from one support result and applies them. Order matters: showBanner reads
     * isSupportFlag, which is assigned just before it, and checkSupportAvailable reads both
     * showCardList and isSupportFlag.
     */
    public final void refreshCardViews(String supportBusiness, boolean isSupportHuaweiPay) {
        shortcutManager.setShortcutVisible(true);
        OverseaWalletPassUtil.isOverseaPassSupported(getActivity());

        // 获取业务码映射
        Map<String, String> packageMap = SupportBusinessManager.getInstance(getContext())
            .getSupportBusinessMap(supportBusiness);

        showOtherCards = WalletCardViewQueryManager.isBankCardSupported(isSupportHuaweiPay, packageMap);

        // 展示卡片列表
        showCardList = WalletCardViewQueryManager.checkCardAvailability(getContext(), supportBusiness,
            isSupportHuaweiPay, "", true);

        hasPassSupport = SupportBusinessManager.getInstance(getAppContext())
            .n();

        hasCardSupport = SupportBusinessManager.getInstance(getContext())
            .isOverseaPayCodeSupported();

        hasOnePassSupport = WalletCardViewQueryManager.isCardConfigSupported(getContext(), supportBusiness,
            isSupportHuaweiPay);

        isSupportFlag = SupportBusinessManager.getInstance(getAppContext())
            .isOfflineBankCardSupported();
        // The non-short-circuit & acts as a logical AND on booleans. For example, showCardList
        // true with isSupportFlag false gives true, while isSupportFlag true always gives false.
        showBanner = (showCardList || hasPassSupport || hasOnePassSupport || hasCardSupport) & !isSupportFlag;

        // 展示快捷方式
        showShortcuts = WalletCardViewQueryManager.isCardEnabled(getContext(), supportBusiness,
            isSupportHuaweiPay, "");

        //是否进行了卡片支持
        isCardSupportAvailable = checkSupportAvailable(showCardList);

        // 切换快捷方式模式
        shortcutManager.buildShortcuts(showBanner, showShortcuts, isCardSupportAvailable);

        // Code支持
        boolean hasPayCodeSupport = WalletCardViewQueryManager
            .isSupportBusiness("Oversea_Pay_Code", packageMap);

        // Receives the same three flags just passed to buildShortcuts, plus hasPayCodeSupport, so
        // the shortcuts and this scheduling reflect one result.
        FaCardFunctionManager.getInstance().scheduleOverseaFaCard(getContext(),
            showBanner, showShortcuts, isCardSupportAvailable, hasPayCodeSupport);
    }

}
