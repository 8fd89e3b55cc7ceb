/*
 * Hosts the elder-mode wallet home page: onCreateView inflates the layout, builds an
 * ElderModeHomeViewManager with the current login state, applies the gray styling and may show a
 * notification tip. Later lifecycle callbacks (configuration change, hide, pause, resume, destroy)
 * are forwarded to that manager. Each forward checks for null because a callback can arrive before
 * the view was created. The tip is inflated lazily from a ViewStub the first time it is shown. It
 * is hidden by its close icon, by its button, or on resume once every notification switch is on.
 * Each show and click is reported to analytics.
 */
package com.huawei.wallet.usercenter.main.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.notification.NotificationTipUtil;
import com.huawei.wallet.notification.NotificationUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.usercenter.main.home.head.ElderModeHomeViewManager;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;

public class ElderModeHomeWalletFragment extends Fragment {
    public static final String TAG = "ElderModeHomeWalletFragment";

    /**
     * Set in onCreateView; the tip methods return early while it is still null.
     */
    public View rootView;

    /**
     * Null until onCreateView runs, which is why every forwarding callback checks it first.
     */
    public ElderModeHomeViewManager viewManager;

    /**
     * Stays null until the ViewStub is inflated, so a non-null value also marks that the stub has
     * already been used.
     */
    public RelativeLayout walletTipLayout;

    private void hideWalletTip() {
        LogC.info(TAG, "closeWalletTip");
        // Hiding before the tip was ever shown does nothing.
        if (walletTipLayout == null) {
            return;
        }
        walletTipLayout.setVisibility(View.GONE);
    }

    private void initWalletTip() {
        // A ViewStub can be inflated only once, so a later show must reuse the layout inflated the
        // first time.
        if (walletTipLayout != null) {
            return;
        }

        if (rootView == null) {
            return;
        }

        ViewStub walletTipViewstub = rootView.findViewById(R.id.wallet_tip_viewstub);
        // Inflation replaces the stub with the tip layout, so the tip's views can only be found
        // after this call.
        walletTipViewstub.inflate();
        walletTipLayout = rootView.findViewById(R.id.wallet_tip_layout);

        HwTextView tip = rootView.findViewById(R.id.tip);
        tip.setText(R.string.hw_open_wallet_notification_title);

        rootView.findViewById(R.id.close_image)
                .setOnClickListener(this::onCloseClick);

        rootView.findViewById(R.id.button)
                .setOnClickListener(this::onButtonClick);
    }

    private void showWalletTip() {
        LogC.info(TAG, "showWalletTip");
        // NotificationTipUtil's rule for the "HomePage" view can suppress the tip; in that case
        // nothing is inflated, recorded or reported.
        if (!NotificationTipUtil.canShowView("HomePage")) {
            LogC.warn(TAG, "showWalletTip, can not show");
            return;
        }

        initWalletTip();

        // Covers initWalletTip returning early because rootView was null.
        if (walletTipLayout == null) {
            return;
        }

        walletTipLayout.setVisibility(View.VISIBLE);
        // Recorded only after the tip is actually made visible, so a suppressed or failed show
        // does not count.
        NotificationTipUtil.recordShown();

        BaseHianalyticsUtil.reportDescription("WALLET_TIP", 2,
                "ElderModeHomeWalletFragment show walletTipLayout");
        LinkedHashMap<String, String> bigMap = new LinkedHashMap<>();
        bigMap.put("view", "ElderModeHomeWalletFragment walletTipLayout");
        bigMap.put("action", "show");
        WalletHiAnalytics.reportBiEvent(0, "WALLET_TIP", bigMap);
    }

    /**
     * Close-icon handler: hides the tip and reports the click as the negative button, leaving the
     * notification switches unchanged.
     */
    @HAInstrumented
    public final void onCloseClick(View v) {
        hideWalletTip();
        BaseHianalyticsUtil.reportDescription("WALLET_TIP", 2,
                "ElderModeHomeWalletFragment click walletTipLayout close_image");
        LinkedHashMap<String, String> bigMap = new LinkedHashMap<>();
        bigMap.put("view", "ElderModeHomeWalletFragment walletTipLayout negative_button");
        bigMap.put("action", "click");
        WalletHiAnalytics.reportBiEvent(0, "WALLET_TIP", bigMap);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Confirm-button handler: besides hiding the tip it turns on all notification switches, so a
     * later onResume finds them open and keeps the tip hidden.
     */
    @HAInstrumented
    public final void onButtonClick(View v) {
        hideWalletTip();
        NotificationUtil.openAllSwitch();
        BaseHianalyticsUtil.reportDescription("WALLET_TIP", 2,
                "ElderModeHomeWalletFragment click walletTipLayout button");
        LinkedHashMap<String, String> bigMap = new LinkedHashMap<>();
        bigMap.put("view",
                "ElderModeHomeWalletFragment walletTipLayout button");
        bigMap.put("action", "click");
        WalletHiAnalytics.reportBiEvent(0, "WALLET_TIP", bigMap);
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The computed screen status is only logged; any layout change is left to the view
        // manager.
        int status = UiUtil.getScreenStatusByConfig2(getActivity(), newConfig);
        LogC.info(TAG, "onConfigurationChanged, status = " + status);
        if (viewManager != null) {
            viewManager.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout root gets no LayoutParams from a container
        // and is not attached here; the fragment attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_elder_mode_home_wallet, null);
        // Login state is read once here, and the manager keeps that snapshot.
        boolean isLogined = AccountManager.getInstance().isAccountLogin(getActivity());
        viewManager = new ElderModeHomeViewManager(getActivity(), rootView, isLogined);
        com.huawei.pay.ui.util.UiUtil.updateViewGrayByLocal(true, rootView, true, true, getActivity());
        com.huawei.pay.ui.util.UiUtil.fetchViewGray(rootView, getActivity());
        // Runs after the view manager and the gray styling are set up and before the view is
        // returned, so a shown tip is part of the first layout.
        showWalletTip();
        return rootView;
    }

    @Override
    public void onDestroy() {
        LogC.debug(TAG, "onDestroy", false);
        if (viewManager != null) {
            viewManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewManager != null) {
            // The hidden flag goes straight to setEditMode: hiding the fragment passes true and
            // showing it passes false.
            viewManager.setEditMode(hidden);
        }
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        if (viewManager != null) {
            viewManager.onPause();
        }
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        LogC.debug(TAG, "onResume", false);
        super.onResume();
        if (viewManager != null) {
            viewManager.onResume();
        }

        // Hides a tip shown earlier once every switch is open, for example after the tip's button
        // opened them.
        if (NotificationUtil.isAllSwitchOpen()) {
            LogC.info(TAG, "onResume, allSwitchOpen, closeWalletTip");
            hideWalletTip();
        }
        LogC.verbose(TAG, "onResume end", false);
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
