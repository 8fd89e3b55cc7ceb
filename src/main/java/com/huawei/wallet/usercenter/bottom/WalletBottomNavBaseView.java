/*
 * A bottom navigation bar that adds a financial convergence tab and manages a special icon on the
 * child at index 1. initConvergenceTab appends the tab title, then initConvergenceIcon either
 * lifts that child when a home tab configuration is active, or takes its single_icon image and
 * sets it by convergenceIconState. A refresh then reapplies the icon after 2 or 4 seconds, plus 10
 * more seconds when loans are enabled. Refreshes stop when convergenceEnabled is false or
 * diversionIsExit is true.
 */
package com.huawei.wallet.usercenter.bottom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.loan.loanuitls.MainLoanUtils;
import com.huawei.wallet.usercenter.main.tab.util.HomeBotTabUtils;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.PerformanceDeviceList;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * class of bottom navigation view
 */
public class WalletBottomNavBaseView extends HwBottomNavigationView {

    public static final String TAG = "WalletBottomNavBaseView";

    public static final int DIVERSION_STATE_NONE = 0;

    public static final int DIVERSION_STATE_ONE = 1;

    public static final int DIVERSION_STATE_TWO = 2;

    public static final int DIVERSION_STATE_THREE = 3;

    /**
     * Only DIVERSION_STATE_ONE selects the icon at service index 2; every other state, including
     * NONE, uses index 1.
     */
    public int convergenceIconState = DIVERSION_STATE_NONE;

    public List<String> tabTitleList;

    /**
     * Stays null unless initConvergenceIcon found single_icon while no home tab configuration was
     * active.
     */
    public ImageView convergenceIcon;

    public OldModeAndExtServiceManager oldModeAndExtServiceManager;

    public WalletDiversionViewManager diversionViewManager;

    /**
     * Once true, refreshConvergenceIcon leaves the icon unchanged.
     */
    public boolean diversionIsExit = false;

    /**
     * Must be true for refreshConvergenceIcon to change the icon; it defaults to false.
     */
    public boolean convergenceEnabled = false;

    public boolean convergenceIconShown = false;

    /**
     * Delays in milliseconds before the first icon refresh: the short one on performance devices
     * and the long one elsewhere.
     */
    public static final int DELAY_LONG_MS = 4000;

    public static final int DELAY_SHORT_MS = 2000;

    /**
     * constructor
     *
     * @param context context
     */
    public WalletBottomNavBaseView(Context context) {
        super(context);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs   attrs
     */
    public WalletBottomNavBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * constructor
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public WalletBottomNavBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void refreshConvergenceIcon() {
        if (!convergenceEnabled || convergenceIcon == null || diversionIsExit) {
            return;
        }
        // For example, state 1 picks resource index 2, while states 0, 2 and 3 pick index 1.
        if (convergenceIconState == DIVERSION_STATE_ONE) {
            convergenceIcon.setImageResource(
                    FinancialServiceModuleUtil.getFinancialConvergenceService().getTabTitleResId(2));
        } else {
            convergenceIcon.setImageResource(
                    FinancialServiceModuleUtil.getFinancialConvergenceService().getTabTitleResId(1));
        }
    }

    public final void refreshConvergenceIconDelayed() {
        if (MainLoanUtils.isEnabled()) {
            // With loans enabled the refresh waits another 10000 ms on the UI thread. That makes
            // 2000 + 10000 = 12000 ms in total on a performance device, or 14000 ms elsewhere.
            UIUtil.runOnUiThreadDelayed(this::refreshConvergenceIcon, 10000L);
        } else {
            refreshConvergenceIcon();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void initConvergenceTab(Resources resources) {
        // The service returns resource ids by index: 4 here as the title string, 0 below as the
        // unselected drawable, and 1 and 2 as icon images.
        String thirdTitle = resources.getText(
                FinancialServiceModuleUtil.getFinancialConvergenceService().getTabTitleResId(4)).toString();
        // tabTitleList must be non-null before this call. The title is appended after any existing
        // titles.
        tabTitleList.add(thirdTitle);
        Drawable tabThirdUnselected =
                resources.getDrawable(
                        FinancialServiceModuleUtil.getFinancialConvergenceService().getTabTitleResId(0), null);
        J(thirdTitle, tabThirdUnselected, false);
        // The same title becomes the icon's content description.
        initConvergenceIcon(resources, thirdTitle);
    }

    /**
     * isHomeBotTabActive
     *
     * @param context context
     * @return true if configuration is available
     */
    public final boolean isHomeBotTabActive(Context context) {
        // Only an Activity qualifies; a plain Context, or a wrapper around an activity, returns
        // false.
        if (!(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;

        // 判断配置是否在有效期内
        if (!HomeBotTabUtils.isTabWithinPeriod(activity)) {
            return false;
        }

        // 判断 iconPath 中的图标是否存在
        return HomeBotTabUtils.arePathsExist(HomeBotTabUtils.getIconPaths(activity));
    }

    public boolean isConvergenceEnabled() {
        return this.convergenceEnabled;
    }

    /**
     * initConvergenceIcon
     *
     * @param resources resources
     * @param title     title
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void initConvergenceIcon(Resources resources, String title) {
        // This may be null when the bar has fewer than two children.
        View view = getChildAt(1);
        // 是否需要显示主页签
        boolean isNeedHomeBotTab = isHomeBotTabActive(getContext());
        // When a home tab configuration is active, the child is only offset upward by margin_xs.
        // convergenceIcon is not assigned in this branch, so later refreshes change nothing unless
        // it was set earlier.
        if (isNeedHomeBotTab) {
            if (view != null) {
                view.setTranslationY(
                        -getResources().getDimensionPixelOffset(R.dimen.margin_xs));
            }
            return;
        }
        convergenceIcon = view != null ? view.findViewById(R.id.single_icon) : null;
        if (convergenceIcon == null) {
            return;
        }
        LogC.info(TAG, "initConvergenceIcon replaceSingleImage start");
        y0(resources
                .getDrawable(FinancialServiceModuleUtil
                        .getFinancialConvergenceService()
                        .getTabTitleResId(1), null), 1, true);
        convergenceIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        convergenceIcon.setContentDescription(title);
        // The icon is set at once from the state so it is correct before the delayed refresh runs.
        if (convergenceIconState != DIVERSION_STATE_ONE) {
            convergenceIcon.setImageResource(
                    FinancialServiceModuleUtil.getFinancialConvergenceService().getTabTitleResId(1));
        } else {
            convergenceIcon.setImageResource(
                    FinancialServiceModuleUtil.getFinancialConvergenceService().getTabTitleResId(2));
        }
        // For example, the delay is 2000 ms on a performance device and 4000 ms otherwise.
        convergenceIcon.postDelayed(
                this::refreshConvergenceIconDelayed,
                PerformanceDeviceList.isPerformanceDevice() ? DELAY_SHORT_MS : DELAY_LONG_MS);
        LogC.info(TAG,  "initHuaweicardIcon replaceSingleImage end");
    }

    /**
     * Setting diversionIsExit
     *
     * @param diversionIsExit diversionIsExit
     */
    public void setDiversionIsExit(boolean diversionIsExit) {
        LogC.error(TAG, "setDiversionIsExit true");
        // True stops refreshConvergenceIcon from changing the icon; false lets it resume.
        this.diversionIsExit = diversionIsExit;
    }

}
