/*
 * Shows mobile POS providers between a head banner and a bottom banner. onCreate sets the layout
 * and calls init, which binds the views, creates a PosProviderPresenter with this activity as its
 * view and asks it to load. The IPosProviderView methods then fill the screen. Each show method
 * sets its part of the list and adds a bit to loadedFlags, and once the head banner, list and
 * bottom banner are all in, the Wallet_105 process is ended. A network error or onDestroy removes
 * that process logger instead, and tapping the error area retries the load.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.pos.funicon.activity.view.PosPullToRefreshListView;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.bean.PosProvider;
import com.huawei.wallet.nfc.bankcard.pos.funicon.presenter.IPosProviderPresenter;
import com.huawei.wallet.nfc.bankcard.pos.funicon.presenter.PosProviderPresenter;
import com.huawei.wallet.nfc.bankcard.pos.funicon.util.PosProviderReport;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.List;

public class PosProviderListActivity extends BaseActivity implements View.OnClickListener, IPosProviderView {
    public static final int FLAG_BOTTOM_BANNER = 4;
    public static final int FLAG_HEAD_BANNER = 1;
    public static final int FLAG_POS_LIST = 2;
    public static final String TAG = "PosProviderListActivity";
    /**
     * Bitmask of FLAG_HEAD_BANNER (1), FLAG_POS_LIST (2) and FLAG_BOTTOM_BANNER (4). In this class
     * bits are only added, never cleared.
     */
    public int loadedFlags;
    public LinearLayout networkFailLayout;
    public HwButton setNetworkButton;
    public IPosProviderPresenter presenter;
    public LinearLayout progressBarLayout;
    public PosPullToRefreshListView posProviderListView;

    private void init() {
        LogC.d("PosProviderListActivity", "initView", false);
        showHead(R.string.bankcard_mobile_pos_new);
        networkFailLayout = findViewById(R.id.network_fail_layout);
        setNetworkButton = findViewById(R.id.set_network_button);
        // The retry button is at least half the screen width.
        setNetworkButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        progressBarLayout =  findViewById(R.id.progress_bar_layout);
        // The screen starts with the progress bar hidden, the list shown and pull to refresh
        // disabled, so the list cannot start its own reload by pulling.
        progressBarLayout.setVisibility(View.GONE);
        posProviderListView =  findViewById(R.id.pos_provider_list);
        networkFailLayout.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        posProviderListView.setVisibility(View.VISIBLE);
        posProviderListView.setMode(PullToRefreshListView.Mode.DISABLED);
        // The presenter must exist before refreshProviders, which calls it directly.
        presenter = new PosProviderPresenter(this);
        refreshProviders();
        PosProviderReport.reportResume();
    }

    private void updateLoadState(boolean isLoadComplete, int flag, String step) {
        // Example: a head banner and then the pos list leave loadedFlags at 3 and only record
        // steps; the bottom banner then makes it 7 and ends the process. With isLoadComplete false
        // the step is recorded but no bit is set, and every caller here passes true.
        if (isLoadComplete) {
            loadedFlags |= flag;
        }
        // The process ends once head banner, pos list and bottom banner have all been shown.
        if (loadedFlags == (FLAG_HEAD_BANNER | FLAG_POS_LIST | FLAG_BOTTOM_BANNER)) {
            WalletProcessAnalysisUtil.endProcess("Wallet_105", step, "", null);
        } else {
            WalletProcessAnalysisUtil.recordProcessStep("Wallet_105", step, false);
        }
    }

    @Override
    public void showNetworkError() {
        LogC.d("PosProviderListActivity", "showNetworkError", false);
        networkFailLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
        posProviderListView.setVisibility(View.GONE);
        // Removing the logger means a failed load never ends the process as complete.
        WalletProcessAnalysisUtil.removeLogger("Wallet_105");
    }

    @Override
    public void showAllViews(List<BaseServiceCardBean> headBanners, List<BaseServiceCardBean> bottomBanners, List<PosProvider> posProviderList) {
        posProviderListView.setAllData(headBanners, bottomBanners, posProviderList);
        // 7 is all three flags (1 | 2 | 4), so this one call completes the load state.
        updateLoadState(true, 7, "show all views");
    }

    @Override
    public void showBottomBanner(List<BaseServiceCardBean> bottomBanners) {
        posProviderListView.setNewsData(bottomBanners);
        updateLoadState(true, FLAG_BOTTOM_BANNER, "show bottom banner");
    }

    @Override
    public void showPosList(List<PosProvider> posProviderList) {
        posProviderListView.setProviderData(posProviderList);
        updateLoadState(true, FLAG_POS_LIST, "show pos list");
    }

    @Override
    public void showHeadBanner(List<BaseServiceCardBean> headBanners) {
        posProviderListView.setBannerData(headBanners);
        updateLoadState(true, FLAG_HEAD_BANNER, "show head banner");
    }

    @Override
    public void onBackPressed() {
        LogC.d("PosProviderListActivity", "onBackPressed", false);
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        LogC.d("PosProviderListActivity", "onClick", false);
        int id = v.getId();
        if (R.id.set_network_button == id) {
            LogC.d("PosProviderListActivity", "onClick set_network_button", false);
            BaseLibUtil.startNetworkSetting(this);
        } else if (R.id.network_fail_layout == id) {
            LogC.d("PosProviderListActivity", "onClick network_fail_layout", false);
            // The error layout is swapped for the list only when a network is available, but the
            // reload is requested either way.
            if (Util.isNetworkAvailable(BaseCommonContext.getContext())) {
                networkFailLayout.setVisibility(View.GONE);
                posProviderListView.setVisibility(View.VISIBLE);
            }
            refreshProviders();
        } else {
            LogC.d("PosProviderListActivity", "invalid click", false);
        }
        // The click is passed to the analytics instrumentation after every branch, including
        // invalid ones.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.d("PosProviderListActivity", "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This step is recorded before super.onCreate, ahead of all other work in this activity.
        WalletProcessAnalysisUtil.recordProcessStep("Wallet_105", "PosProviderListActivity onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_provider_list);
        com.huawei.wallet.customview.util.UiUtil.adaptRootView(findViewById(R.id.root));
        // init must follow setContentView, because its findViewById calls need the inflated
        // layout.
        init();
    }

    @Override
    public void onDestroy() {
        LogC.d("PosProviderListActivity", "onDestroy", false);
        super.onDestroy();
        // Removes the process logger so an unfinished load does not outlive the screen.
        WalletProcessAnalysisUtil.removeLogger("Wallet_105");
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.d("PosProviderListActivity", "onHomeRetrunArrowClick", false);
        onBackPressed();
    }

    @Override
    public void showLoading() {
        LogC.d("PosProviderListActivity", "showLoading", false);
        // Shows the spinner and hides the error, leaving the list's visibility unchanged.
        progressBarLayout.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);
    }

    public final void refreshProviders() {
        LogC.d("PosProviderListActivity", "fresh", false);
        // Needs the presenter that init sets. Here it is called from init and from the retry tap.
        presenter.loadPosData();
    }
}
