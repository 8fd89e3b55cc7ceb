/*
 * Builds the wealth tab page. onCreate picks a theme background color, creates a handler and the
 * per-area result map, and looks up a service-card component. onCreateView inflates the layout,
 * sizes the title bar around the status bar, and starts the banner, four-grid, column-folder and,
 * where supported, tab-list managers, which load their own areas. Each manager reports back
 * through one shared data-exist listener, which decides between the content view and the
 * no-network view. When offline at creation, a connectivity receiver waits for the network, then
 * unregisters itself and reloads every area; lifecycle, configuration and language changes are
 * forwarded to the managers.
 */
package com.huawei.wallet.usercenter.main.wealth.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.usercenter.bottom.FragmentScrollCallback;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.usercenter.main.wealth.area.FourGridViewManager;
import com.huawei.wallet.usercenter.main.wealth.banner.WealthBannerManager;
import com.huawei.wallet.usercenter.main.wealth.callback.CheckWealthDataExistListener;
import com.huawei.wallet.usercenter.main.wealth.columfolder.WealthColumnFolderManager;
import com.huawei.wallet.usercenter.main.wealth.tablist.WealthTabListViewManager;
import com.huawei.wallet.usercenter.main.wealth.utils.WalletWealthReportUtil;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.walletcard.fragment.StatusBarManager;
import com.huawei.wallet.usercenter.walletcard.fragment.WealFragmentHandler;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * 财富页面碎片
 */
public class WealthFragment extends BaseLifeCycleReportV4Fragment implements QuerySupportCallBack, FragmentScrollCallback {
    public static final String TAG = "WEALTH_" + WealthFragment.class.getSimpleName();

    /**
     * True only between registerBroadcast and unRegisterBroadcast; it stops a second registration
     * and stops unregistering a receiver that is not registered, which Android rejects with an
     * exception.
     */
    public boolean receiverRegistered;

    /**
     * Looked up in onCreate and handed to every area manager, so it must be set before
     * callLoadData runs.
     */
    public IServiceCard serviceCard;

    /**
     * Created lazily in registerBroadcast and set back to null on unregister, so the next
     * registration builds a fresh instance.
     */
    public NetworkChangeReceiver networkChangeReceiver;

    public RelativeLayout topTextContainer;

    public HwProgressBar progressBar;

    public HwScrollView scrollView;

    public NoNetworkView noNetworkView;

    /**
     * One instance shared by all area managers, so every area's result lands in the same
     * dataExistMap.
     */
    public WealthDataExistListener dataExistListener;

    /**
     * Built in initResource with this fragment; callLoadData posts message 10011 to it with a 30
     * ms delay.
     */
    public WealFragmentHandler handler;

    /**
     * Set in onAttach and used as the context for receivers, managers, toasts and UI-thread posts;
     * several methods return early when it is null or finishing.
     */
    public Activity activity;

    public View footerView;

    /**
     * Maps an area tag to whether that area reported data; an area with no entry has not reported
     * yet.
     */
    public HashMap<Integer, Boolean> dataExistMap;

    /**
     * Chosen by theme in initResource and applied to the title bar in initTopTextLayout, so
     * initResource must run first.
     */
    public int backgroundColor;

    /**
     * Set to true by the first area that reports data; recomputed from all areas once every area
     * has reported.
     */
    public boolean dataExist = false;

    /**
     * 滚动到顶部
     */
    public ScrollToTopReceiver scrollToTopReceiver;

    /**
     * This and the three managers below are null until the first callLoadData and are replaced on
     * each reload; tabListViewManager stays null on devices without tab-list support.
     */
    public WealthBannerManager bannerManager;

    public FourGridViewManager gridViewManager;

    public WealthColumnFolderManager columnFolderManager;

    public WealthTabListViewManager tabListViewManager;

    /**
     * Inflated page body holding every area's views and the footer; each manager binds to it, so
     * it must exist before callLoadData.
     */
    public View pageContainer;

    /**
     * 页面恢复时间
     */
    public long resumeTime;

    /**
     * 页面暂停时间
     */
    public long pauseTime;

    /**
     * Registered only while the device is offline.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            LogC.infoWithFlag(TAG, "NetworkChangeReceiver onReceive", false);
            // Connectivity broadcasts also arrive when a connection drops; those are ignored, so
            // the receiver stays registered until a network is usable.
            if (!Util.isNetworkAvailable(activity)) {
                return;
            }
            // Unregistering before the reload keeps later connectivity changes from starting
            // another full reload.
            unRegisterBroadcast();
            callLoadData();
        }
    }

    /**
     * onAttach has already stored activity by this point, so initResource can read the theme;
     * creating the handler and map here guarantees that both exist before onCreateView triggers
     * loading.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        WalletWealthReportUtil.reportIntoWealthPage(getClass().getName());
        WalletReportUtil.reportPageEvent(getClass().getName(), "", "", "");
        initResource();
        serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateView");
        // Inflated with no parent; the fragment manager attaches the returned view.
        View wealthView = inflater.inflate(R.layout.layout_wallet_wealth_fragment, null);
        wealthView.setVisibility(View.VISIBLE);
        new StatusBarManager(getActivity(), wealthView, false);
        setPageBackground(wealthView);
        dataExistListener = new WealthDataExistListener();
        topTextContainer = wealthView.findViewById(R.id.rl_wealth_content_top_tv_contains);
        initTopTextLayout();
        progressBar = wealthView.findViewById(R.id.wealth_progressbar_layout);
        setWealthTitle(wealthView);
        scrollView = wealthView.findViewById(R.id.wealth_scrollview);
        noNetworkView = wealthView.findViewById(R.id.wealth_net_error_contains);
        LinearLayout scrollContainer = wealthView.findViewById(R.id.ll_wealth_fragment_scroll_contains);
        // The page body goes inside the scroll container, so the whole page scrolls while the
        // title bar stays fixed.
        pageContainer = inflater.inflate(R.layout.layout_wallet_wealth_page_contains, null);
        scrollContainer.addView(pageContainer);
        footerView = pageContainer.findViewById(R.id.view_fragment_footer);
        initScrollToTopReceiver(scrollView);
        View viewBg = wealthView.findViewById(R.id.wealth_fragment_page_bg);
        // The plain background takes initial focus; when TalkBack is on, it gives up focus and
        // becomes non-focusable and non-clickable, so accessibility focus goes to the page
        // content.
        viewBg.setFocusable(true);
        viewBg.requestFocus();
        viewBg.setFocusableInTouchMode(true);
        if (TalkBackUtils.isTalkBackEnabled(getContext())) {
            viewBg.clearFocus();
            viewBg.setFocusable(false);
            viewBg.setClickable(false);
        }
        // Order matters here: footerView, pageContainer and scrollView are all assigned above, and
        // padding, loading and the receivers depend on them.
        applyStatusBarPadding();
        // Loading starts even when offline; the toast and connectivity receiver below only act
        // when the network is unavailable.
        callLoadData();
        showNoNetworkToast();
        registerBroadcastIfOnline();
        LogC.info(TAG, "onCreateView end");
        return wealthView;
    }

    /**
     * Both receivers are released here; the reported duration is the last resume-to-pause span,
     * for example resume at 1000 ms and pause at 6500 ms reports "5500".
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "onDestroy");
        if (activity != null && scrollToTopReceiver != null) {
            activity.unregisterReceiver(scrollToTopReceiver);
        }
        unRegisterBroadcast();
        ConfigurationUtils.setConfiguration(null);
        WalletWealthReportUtil.reportWealthPageDuration(getClass().getName(), (pauseTime - resumeTime) + "");
        WalletReportUtil.reportPageEvent(getClass().getName(), "", "", "" + (pauseTime - resumeTime));
    }

    @Override
    public void onPause() {
        LogC.info(TAG, "onPause");
        super.onPause();
        // Stored for the duration report in onDestroy.
        pauseTime = System.currentTimeMillis();
        if (scrollToTopReceiver != null) {
            scrollToTopReceiver.setActive(false);
        }
        if (bannerManager != null) {
            bannerManager.onPause();
        }
    }

    @Override
    public void onResume() {
        LogC.info(TAG, "onResume");
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (bannerManager != null) {
            bannerManager.onResume();
        }
        if (gridViewManager != null) {
            // Each resume makes the grid refresh from its cached data.
            gridViewManager.refreshCachedGrid();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        LogC.info(TAG, "onAttach");
    }

    /**
     * Only managers that already exist get the new configuration; it is then stored in
     * ConfigurationUtils, which onDestroy clears again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.info(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if (bannerManager != null) {
            bannerManager.onConfigurationChanged(newConfig);
        }
        if (gridViewManager != null) {
            gridViewManager.onConfigurationChanged(newConfig);
        }
        if (columnFolderManager != null) {
            columnFolderManager.onConfigurationChanged(newConfig);
        }
        if (tabListViewManager != null) {
            tabListViewManager.onConfigurationChanged(newConfig);
        }
        ConfigurationUtils.setConfiguration(newConfig);
    }

    /**
     * Does nothing while a receiver is already registered; the flag is set before the call to the
     * platform.
     */
    private void registerBroadcast() {
        LogC.infoWithFlag(TAG, "registerBroadcast enter", false);
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            if (networkChangeReceiver == null) {
                networkChangeReceiver = new NetworkChangeReceiver();
            }
            receiverRegistered = true;
            activity.registerReceiver(networkChangeReceiver, filter);
        }
    }

    /**
     * 发起各区域数据查询
     */
    private void callLoadData() {
        LogC.info(TAG, "callLoadData begin");
        handler.sendEmptyMessageDelayed(10011, 30L);
        bannerManager = new WealthBannerManager(activity, pageContainer, serviceCard);
        bannerManager.setDataExistListener(dataExistListener);
        gridViewManager = new FourGridViewManager(activity, pageContainer, serviceCard);
        gridViewManager.setDataExistListener(dataExistListener);
        columnFolderManager = new WealthColumnFolderManager(activity, pageContainer, serviceCard);
        columnFolderManager.setDataExistListener(dataExistListener);
        // When the tab list is unsupported, no manager is created, and the listener treats that
        // area as already reported.
        if (!PhoneDeviceUtil.isTabListUnsupported()) {
            tabListViewManager = new WealthTabListViewManager(activity, pageContainer, serviceCard);
            tabListViewManager.setDataExistListener(dataExistListener);
        }
        LogC.info(TAG, "callLoadData end");
    }


    private void unRegisterBroadcast() {
        LogC.infoWithFlag(TAG, "unRegisterBroadcast enter", false);
        // Skips the call unless a receiver is known to be registered, so onReceive and onDestroy
        // can both call this without unregistering twice.
        if (networkChangeReceiver != null && receiverRegistered && activity != null) {
            activity.unregisterReceiver(networkChangeReceiver);
            receiverRegistered = false;
            networkChangeReceiver = null;
        }
    }

    private void initResource() {
        boolean isDark = BaseActionBarUtil.isDarkTheme(activity);
        LogC.debug(TAG, "initResource, darkTheme=" + isDark);
        if (isDark) {
            backgroundColor = getResources().getColor(R.color.black_color);
        } else {
            backgroundColor = getResources().getColor(R.color.emui_color_subbg);
        }
        // Sized for the four area tags.
        dataExistMap = new HashMap<>(5);
        handler = new WealFragmentHandler(this);
    }

    /**
     * Registers the connectivity receiver only when the network is currently unavailable.
     */
    public final void registerBroadcastIfOnline() {
        if (!Util.isNetworkAvailable(activity)) {
            registerBroadcast();
        }
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    /**
     * Applies the same theme choice as initResource, but reads the colors through the activity's
     * resources and paints the full-page background view.
     */
    public final void setPageBackground(View wealthView) {
        if (wealthView == null) {
            LogC.error(TAG, "setBackGroundColor wealthView == null & return");
            return;
        }
        View viewBg = wealthView.findViewById(R.id.wealth_fragment_page_bg);
        if (viewBg == null) {
            LogC.error(TAG, "setBackGroundColor viewBg == null & return");
            return;
        }
        if (BaseActionBarUtil.isDarkTheme(activity)) {
            viewBg.setBackgroundColor(activity.getResources().getColor(R.color.black_color));
        } else {
            viewBg.setBackgroundColor(activity.getResources().getColor(R.color.emui_color_subbg));
        }
    }

    /**
     * 调整页面底部占位视图
     */
    public void applyStatusBarPadding() {
        SystemBarUtils.adjustFooterView(getActivity(), footerView);
    }

    public void refreshBottomMargin() {
        applyStatusBarPadding();
    }

    public void refreshLocale() {
        LogC.info(TAG, "onLocaleChange");
        if (gridViewManager != null) {
            gridViewManager.onLanguageChanged();
        }
        if (columnFolderManager != null) {
            columnFolderManager.onLanguageChange();
        }
        if (tabListViewManager != null) {
            tabListViewManager.onLanguageChange();
        }
    }

    public void setProgressBarVisibility(final int progressVisi, final int wealthViewVisible) {
        LogC.info(TAG, "setProgressbar progressVisi=" + progressVisi + ", wealthViewVisible=" + wealthViewVisible);
        if (activity == null || activity.isFinishing()) {
            LogC.error(TAG, "setProgressbar activity is error");
            return;
        }
        activity.runOnUiThread(() -> applyProgressBarVisibility(progressVisi, wealthViewVisible));
    }

    /**
     * Any earlier receiver is unregistered first, so creating the view again does not leave two
     * receivers bound to old scroll views.
     */
    public final void initScrollToTopReceiver(HwScrollView scrollView) {
        if (getActivity() == null) {
            LogC.error(TAG, "initScrollViewReceiver getActivity() == null");
            return;
        }
        if (scrollToTopReceiver != null) {
            getActivity().unregisterReceiver(scrollToTopReceiver);
        }
        scrollToTopReceiver = new ScrollToTopReceiver(scrollView, false);
        RegisterReceiverUtil.register(getActivity(), scrollToTopReceiver);
    }

    /**
     * 调整顶部文字区域距屏幕左右边框的距离
     */
    public final void adjustTopMargin() {
        int safeSideDistance = UiUtil.getSafeSideDistance();
        // Layout params without margins are left unchanged.
        if (topTextContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topTextContainer.getLayoutParams();
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin + safeSideDistance, marginLayoutParams.topMargin,
                    marginLayoutParams.rightMargin + safeSideDistance, marginLayoutParams.bottomMargin);
            topTextContainer.setLayoutParams(marginLayoutParams);
        }
    }

    public final void showNoNetworkToast() {
        if (!Util.isNetworkAvailable(activity)) {
            ToastManager.showToast(activity, getResources()
                    .getString(R.string.scanqrcode_sdk_no_network), 3000);
        }
    }

    /**
     * The top padding pushes the text below the status bar, and the height adds a 56 dp bar under
     * it; for example, a 72 px status bar at density 3 gives 72 + 168 = 240 px.
     */
    public final void initTopTextLayout() {
        if (topTextContainer == null) {
            LogC.info(TAG, "mRLTopTextContains is null");
            return;
        }
        topTextContainer.setPadding(0, SystemBarUtils.getStatusBarHeight(activity), 0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topTextContainer.getLayoutParams();
        if (layoutParams == null) {
            LogC.info(TAG, "params is null");
            return;
        }
        layoutParams.height = SystemBarUtils.getStatusBarHeight(activity) + UiUtil.dp2px(activity, 56.0F);
        topTextContainer.setLayoutParams(layoutParams);
        topTextContainer.setBackgroundColor(backgroundColor);
        adjustTopMargin();
    }

    /**
     * The language values are only logged; the title is always set from the string resource.
     */
    public final void setWealthTitle(View wealthView) {
        HwTextView titleTextView = wealthView.findViewById(R.id.wealth_title_text);
        String topTitle = getString(R.string.wb_wallet_wealth_title);
        String language = LanguageUtil.getCurrentLanguage();
        String prefixLanguage = Locale.getDefault().getLanguage();
        LogC.info(TAG, "setWealthTitle topTitle=" + topTitle + ", language=" + language + ", prefixLanguage=" + prefixLanguage);
        titleTextView.setText(topTitle);
    }

    public boolean hasData() {
        return dataExist;
    }

    /**
     * 没有网络显示网络异常界面
     */
    public void showErrorView() {
        if (activity == null || activity.isFinishing()) {
            LogC.error(TAG, "showErrorView activity is error");
            return;
        }
        activity.runOnUiThread(() -> showNoNetworkView());
    }

    /**
     * A true report immediately marks the page as having data and shows the content. A false
     * report waits until the banner, grid, folder and tab-list areas have all reported (or the tab
     * list is unsupported), then ORs the stored results.
     */
    public class WealthDataExistListener implements CheckWealthDataExistListener {
        private WealthDataExistListener() {
        }

        @Override
        public void onCheckResult(int tag, boolean checkResult) {
            // A later report for the same tag overwrites the earlier one.
            dataExistMap.put(tag, checkResult);
            if (checkResult) {
                LogC.info(TAG, "onCheckDataListener isExistData & return");
                dataExist = true;
                hideErrorView();
                return;
            }
            // 12289: banner, 12290: grid view, 12291: folder, 12292: tab list
            boolean isContainsBanner = dataExistMap.containsKey(12289);
            boolean isContainsGridView = dataExistMap.containsKey(12290);
            boolean isContainsFolder = dataExistMap.containsKey(12291);
            boolean isContainsTabList = PhoneDeviceUtil.isTabListUnsupported() || dataExistMap.containsKey(12292);
            if (!(isContainsBanner && isContainsGridView && isContainsFolder && isContainsTabList)) {
                return;
            }

            Boolean checkBanner = dataExistMap.get(12289);
            // get returns null for an area that never reported, which happens only for the tab
            // list on unsupported devices, and that counts as no data.
            boolean isExistBanner = checkBanner == null ? false : checkBanner.booleanValue();

            Boolean checkGridView = dataExistMap.get(12290);
            boolean isExistGridView = checkGridView == null ? false : checkGridView.booleanValue();

            Boolean checkFolder = dataExistMap.get(12291);
            boolean isExistFolder = checkFolder == null ? false : checkFolder.booleanValue();

            Boolean checkTabList = dataExistMap.get(12292);
            boolean isExistTabList = checkTabList == null ? false : checkTabList.booleanValue();

            // For example, banner false, grid false, folder true and tab list false gives true, so
            // the content stays shown even though the last report was false.
            boolean lastDataExist = isExistBanner || isExistGridView || isExistFolder || isExistTabList;

            dataExist = lastDataExist;
            LogC.debug(TAG, "onCheckDataListener check_result=" + dataExist + ": containsBanner=" + isExistBanner + ", containsGridView=" + isExistGridView + ", containsFolder=" + isExistFolder + ", containsTabList=" + isExistTabList);
            refreshErrorView();
        }
    }

    @Override
    public void onQueryResult(String supportBusiness, boolean isSupportHuaweiPay, String errorCode) {
        LogC.info(TAG, "call supportBusiness=" + supportBusiness + ", isSupportHuaweiPay=" + isSupportHuaweiPay + ",errorCode=" + errorCode);
    }

    /**
     * 获取进度条
     */
    public HwProgressBar getProgressBar() {
        return progressBar;
    }

    public final void hideErrorView() {
        if (activity == null || activity.isFinishing()) {
            LogC.error(TAG, "hiddenErrorView activity is error");
            return;
        }
        activity.runOnUiThread(() -> showContentView());
    }

    /**
     * With data, the content is shown; with no data and no network, the error view is shown; with
     * no data while online, the views are left unchanged.
     */
    public final void refreshErrorView() {
        if (hasData()) {
            hideErrorView();
        } else if (!Util.isNetworkAvailable(activity)) {
            showErrorView();
        }
    }

    /**
     * Runs on the UI thread; the progress change is posted again through setProgressBarVisibility,
     * so it lands one message later.
     */
    public final void showContentView() {
        noNetworkView.setVisibility(View.GONE);
        topTextContainer.setVisibility(View.VISIBLE);
        setProgressBarVisibility(View.GONE, View.VISIBLE);
    }

    /**
     * Each view is null-checked on its own, so a missing progress bar does not stop the scroll
     * view from updating.
     */
    public final void applyProgressBarVisibility(int progressVisi, int wealthViewVisible) {
        if (progressBar != null) {
            progressBar.setVisibility(progressVisi);
        } else {
            LogC.error(TAG, "setProgressbar progressbar is null");
        }
        if (scrollView != null) {
            scrollView.setVisibility(wealthViewVisible);
        } else {
            LogC.error(TAG, "setProgressbar walletHomeScrollView is null");
        }
    }

    /**
     * Hides the title bar, the progress bar and the scroll view, so only the no-network view is
     * left visible.
     */
    public final void showNoNetworkView() {
        noNetworkView.setVisibility(View.VISIBLE);
        topTextContainer.setVisibility(View.GONE);
        setProgressBarVisibility(View.GONE, View.GONE);
    }
}
