/*
 * Hosts the China card detail screen: it inflates a full-screen root layout, attaches a single
 * tagged CardInfoDetailChinaFragment, and builds the menu on top of that fragment's presenter.
 * Most public accessors and actions are forwarded to the fragment, as are activity results. The
 * fragment reference is set in onCreate and cleared in onDestroy, so these delegating calls need
 * the activity to be between those two points.
 */
package com.huawei.nfc.carrera.ui.carddetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.wallet.business.financialcommon.api.util.StatusBarUtil;
import com.huawei.nfc.carrera.ui.carddetail.view.CardInfoDetailChinaFragment;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.detail.ui.view.CardDetailMenuView;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.Map;

public class CardInfoDetailChinaActivity extends BasePayActivity {
    public static final String TAG = "CardInfoDetailChinaActivity ";
    public static final String FRAGMENT_TAG = "cardDetail";
    public View rootLayout;
    public CardDetailMenuView menuView;
    public CardInfoDetailChinaFragment cardDetailFragment;

    /**
     * Uses dark status-bar icons on the action-bar colour and hides the default header.
     */
    private void setupStatusBar() {
        StatusBarUtil.setStatusBarDarkIcon(this, true);
        StatusBarUtil.setStatusBarColor(this, BaseActionBarUtil.getActionBarColor(this));
        hideHead();
    }

    public UniCardInfo getUniCardInfo() {
        return cardDetailFragment.getUniCardInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        // Results are forwarded only while the fragment is attached, since a detached fragment
        // cannot handle them.
        if (cardDetailFragment != null && cardDetailFragment.isAdded()) {
            cardDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The root is resized again on rotation or window changes, because its size is derived
        // from the current screen metrics.
        updateRootLayoutSize();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureWindow(this);
        LogC.info(TAG, "CardInfoDetailChinaActivity onCreate savedInstanceState is null ? " + (savedInstanceState == null), false);
        // The view is inflated without a parent, so its layout params come from setContentView;
        // updateRootLayoutSize acts only if those are LinearLayout params.
        rootLayout = LayoutInflater.from(this).inflate(R.layout.nfc_cardinfo_detail_china_layout, null);
        setContentView(rootLayout);
        updateRootLayoutSize();
        UiUtil.adaptViewLayout(rootLayout);
        setupStatusBar();
        // The fragment must exist before the menu, which takes its presenter.
        addDetailFragment(savedInstanceState);
        menuView = new CardDetailMenuView(this, cardDetailFragment.getPresenter());
        menuView.attachTo(rootLayout);
    }

    public final void updateRootLayoutSize() {
        if (rootLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(this);
            // The height includes the navigation bar; for example, a screen height of 2340 and a
            // bar of 126 give 2466.
            layoutParams.height = ScreenUtils.getScreenHeight(this) + ScreenUtils.getNavigationBarHeight(this);
            rootLayout.setLayoutParams(layoutParams);
        }
    }

    public final void addDetailFragment(Bundle savedInstanceState) {
        // After recreation, the fragment manager has already restored the tagged fragment, so that
        // instance is reused to avoid a second copy.
        if (!(savedInstanceState == null || !(getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) instanceof CardInfoDetailChinaFragment))) {
            this.cardDetailFragment = (CardInfoDetailChinaFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }
        if (this.cardDetailFragment == null) {
            this.cardDetailFragment = new CardInfoDetailChinaFragment();
        }
        // A reused fragment that is already attached is only shown, and a new one is added under
        // FRAGMENT_TAG. Both commits allow state loss, so they do not throw after state is saved.
        if (this.cardDetailFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(this.cardDetailFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.cardInfo_detail_cup_fragment, this.cardDetailFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The remove may throw IllegalStateException this late in the lifecycle; that case is only
        // logged, and the reference is then left set.
        if (cardDetailFragment != null) {
            try {
                getSupportFragmentManager().beginTransaction().remove(cardDetailFragment).commitAllowingStateLoss();
                cardDetailFragment = null;
            } catch (IllegalStateException e) {
                LogC.warn(TAG, "onDestroy remove", false);
            }
        }
    }

    @Override
    public void setReportData(Map<String, String> ext) {
        super.setReportData(ext);
        // Adds the card analytics fields carried by the launching intent to the report map.
        ConvergenceBindCardReportUtils.appendCardBiInfo(ext, CardBiInfo.getCardBiInfo(getIntent()));
    }

    public UniCardInfo getCardInfo() {
        return getUniCardInfo();
    }

    public com.huawei.pay.logic.common.InitParams getInitParams() {
        return cardDetailFragment.getInitParams();
    }

    /** Removes the backup list shown over the card detail once it has nothing to show. */
    public void dismissFragmentForBackup() {
        // Removes every fragment except the detail fragment, so any other fragment added to this
        // activity is removed too.
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != cardDetailFragment) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Delegates to the fragment, which must still be present.
     */
    public void showNoNetView() {
        cardDetailFragment.showNoNetView();
    }

    /**
     * All arguments are passed through to the fragment unchanged.
     */
    public void showVerifyPayPass(String title, String positiveButtonContent, boolean isDetail, boolean flag, int type) {
        cardDetailFragment.showVerifyPayPass(title, positiveButtonContent, isDetail, flag, type);
    }
}
