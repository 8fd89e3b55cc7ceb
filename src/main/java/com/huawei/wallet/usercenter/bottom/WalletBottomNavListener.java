/*
 * Routes taps on the wallet's bottom navigation bar to fragment switches on the navigation view,
 * and also handles click reporting, traffic-diversion ads and the child-mode or overseas error
 * page. Each tab is identified by comparing its menu title with string resources. The index is
 * only passed on to the navigation view and to the report ids. Reselecting a tab resolves the
 * scrollable view of that tab's visible fragment and scrolls it to the top, gated by the
 * navigation view's loginCheckPending flag. The jumpEnabled field is shared state between tab
 * branches: selecting a convergence-card or mine tab turns it on, and it then enables click
 * reports for the home, card, loan and wealth tabs. After any selection, a delayed task refreshes
 * the convergence icon.
 */
package com.huawei.wallet.usercenter.bottom;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.android.dynamicfeature.plugin.language.LanguageFeatureCompat;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.business.financialcommon.api.base.fragment.FinancialConvergenceBaseFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeNestedScrollView;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeScrollView;
import com.huawei.wallet.diversion.bean.TrafficDiversionAdItem;
import com.huawei.wallet.diversion.manager.TrafficDiversionTabManager;
import com.huawei.wallet.diversion.utils.TrafficDiversionReportUtil;
import com.huawei.wallet.feedback.AppContext;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.logic.supportbusiness.ui.nobusinessview.BusinessErrorViewManager;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.fragment.PetalLoanFragment;
import com.huawei.wallet.oversea.OverseaWalletPassUtil;
import com.huawei.wallet.oversea.ui.fragment.OverseaHomeWalletFragment;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.usercenter.main.card.CardWalletFragment;
import com.huawei.wallet.usercenter.main.coupon.CouponFragment;
import com.huawei.wallet.usercenter.main.home.HomeWalletFragment;
import com.huawei.wallet.usercenter.main.loan.loanuitls.MainLoanUtils;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.usercenter.main.wealth.ui.WealthFragment;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.PerformanceDeviceList;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.util.TouristBiReportUtil;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.util.WalletHomeBtnReportManager;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.IMainActivity;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;

import java.util.Locale;

/**
 * 底部导航栏点击与滑动监听
 */
public class WalletBottomNavListener implements HwBottomNavigationView.BottomNavListener {
    public static final String TAG = "WalletBottomNavListener";

    /**
     * Compared with the ad item's getAdDesc(); an item of this type is shown as a dialog through
     * showDiversionAdDialog.
     */
    public static final String TYPE_ACTIVITY = "1"; // 开屏广告类型

    /**
     * Compared with getAdDesc(); an item of this type is handled as a bubble on the tab, and its
     * exit flag is set from its deep link.
     */
    public static final String TYPE_BUBBLE = "2"; // 气泡广告类型

    /**
     * Set through setErrorViewManager; while it is null, updateChildModeLayout returns early and
     * no error page is shown.
     */
    public BusinessErrorViewManager errorViewManager;

    public WalletBottomNavigationView navigationView;

    /**
     * Set through setFrameLayout; updateErrorView hides it whenever the error view is shown, and
     * dereferences it without a null check.
     */
    public FrameLayout frameLayout;

    public IMainActivity mainActivity;

    public Context context;

    /**
     * Starts false and is set true only in the convergence-card and mine branches; nothing in this
     * class resets it, so once set, later home, card, loan and wealth taps are reported too.
     */
    public boolean jumpEnabled;

    /**
     * The context comes from the PayCommonContext singleton, not from mainActivity; a jump to
     * HomeWalletFragment is reported once at construction.
     */
    public WalletBottomNavListener(IMainActivity mainActivity, WalletBottomNavigationView navigationView) {
        this.mainActivity = mainActivity;
        this.navigationView = navigationView;
        this.context = PayCommonContext.getInstance().getContext();
        WalletBusinessActivityJumpUtil.reportJump(HomeWalletFragment.class.getName());
    }

    @Override
    public void onBottomNavItemReselected(MenuItem item, int index) {
        View view;
        LogC.infoWithFlag(TAG, "onBottomNavItemReselected : index # title : " + index + " # " + item.getTitle(), false);
        // isMainTabTitle also accepts the hw_life_title text, but resolveScrollTargetView has no
        // branch for it, so reselecting that tab gives a null view and nothing scrolls.
        if (this.isMainTabTitle(item.getTitle())) {
            view = this.resolveScrollTargetView(item.getTitle(), null);
        } else if (TextUtils.equals(item.getTitle(), this.context.getResources().getText(com.huawei.base.R.string.huaweipay_discount_title))) {
            CouponFragment couponFragment = this.navigationView.getDiscountFragment();
            // An absent or hidden fragment leaves the view null, and the method then returns
            // early.
            if ((couponFragment != null) && (!couponFragment.isHidden())) {
                view = couponFragment.getScrollableView();
            } else {
                view = null;
            }
        } else if (!TextUtils.equals(item.getTitle(), this.context.getResources()
                .getText(R.string.huaweipay_title)) && !TextUtils.equals(item.getTitle(), this.context
                .getResources()
                .getText(R.string.where_seting))) {
            // Reached only for titles that are neither huaweipay_title nor where_seting; those two
            // fall to the final else branch, which targets the mine fragment.
            if (FinancialServiceModuleUtil.getFinancialConvergenceService()
                    .isConvergenceCard(item.getTitle().toString())) {
                FinancialConvergenceBaseFragment financialConvBaseFragment = this.navigationView.getFinancialConvergenceFragment();
                if ((financialConvBaseFragment != null) && (!financialConvBaseFragment.isHidden())) {
                    view = financialConvBaseFragment.getFragmentView();
                } else {
                    view = null;
                }
            } else {
                view = null;
            }
        } else {
            MineWalletFragment mineWalletFragment = this.navigationView.getWalletMineFragment();
            if ((mineWalletFragment != null) && (!mineWalletFragment.isHidden())) {
                view = mineWalletFragment.getScrollableView();
            } else {
                view = null;
            }
        }

        // Returning here skips the reset below, so loginCheckPending keeps whatever value it had.
        if (view == null) {
            LogC.infoWithFlag(TAG, "view = null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "isScrollToTopFlag " + this.navigationView.loginCheckPending, false);
        // The view scrolls only while the flag is true. After any reselect that found a view, the
        // flag is set to true again, so a false value set elsewhere suppresses exactly one scroll.
        if (this.navigationView.loginCheckPending) {
            this.scrollViewToTop(view);
            try {
                // The local scroll has already run by this point. If the navigation view's
                // scrollToTop is missing at runtime, the NoSuchMethodError is caught so the
                // reselect does not crash.
                this.navigationView.scrollToTop(view);
            } catch (NoSuchMethodError noSuchMethodError) {
                LogC.error(TAG, "ScrollCallback No interface method scrollToTop() ");
            }
        } else {
            LogC.infoWithFlag(TAG, "isScrollToTopFlag is false ", false);
        }
        this.navigationView.loginCheckPending = true;
    }

    /**
     * 主界面滑动至顶端
     *
     * @param view 需要滑动至顶部的View
     */
    public final void scrollViewToTop(View view) {
        // The four checks are independent. A view that is not VISIBLE, or that is none of these
        // types, is left as it is. The three scroll views scroll smoothly, while SafeWebView jumps
        // straight to 0,0.
        if (view instanceof WalletHomeNestedScrollView && View.VISIBLE == view.getVisibility()) {
            ((WalletHomeNestedScrollView) view).smoothScrollTo(0, 0);
        }
        if (view instanceof WalletHomeScrollView && View.VISIBLE == view.getVisibility()) {
            ((WalletHomeScrollView) view).smoothScrollTo(0, 0);
        }
        if (view instanceof HwScrollView && View.VISIBLE == view.getVisibility()) {
            ((HwScrollView) view).smoothScrollTo(0, 0);
        }
        if (view instanceof SafeWebView && View.VISIBLE == view.getVisibility()) {
            view.scrollTo(0, 0);
        }
    }

    @Override
    public void onBottomNavItemUnselected(MenuItem item, int index) {
        LogC.infoWithFlag(TAG,
                "onBottomNavItemUnselected : index # title : " + index + " # " + item.getTitle(),
                false);
    }

    /**
     * 底部导航栏TAB点击
     *
     * @param menuItem menuItem
     * @param i        i
     */
    @Override
    public void onBottomNavItemSelected(MenuItem menuItem, int i) {
        handleTabSelected(menuItem.getTitle().toString(), i);
    }

    /**
     * 根据点击的item进行相应处理。
     *
     * @param title item标题
     * @param i     i
     */
    public void handleTabSelected(String title, int i) {
        LogC.infoWithFlag(
                TAG,
                "onBottomNavItemSelected i is "
                        + i
                        + " ,menuItem title is "
                        + title,
                false);
        if (this.context == null) {
            LogC.errorWithFlagRaw(TAG, "onBottomNavItemSelected mContext == null ", false);
            return;
        }
        // 设置选中状态
        this.setSelectedTab(i);
        boolean isDomestic = ProjectComonUtils.isChinaUserByLogin(this.context);
        LogC.infoWithFlag("OVS_LTC_TAG_WalletBottomNavListener",
                "onBottomNavItemSelected : isOversea : " + !isDomestic,
                false);
        // For the pocket tab, domestic users get slot 2 of changeFragment and overseas users get
        // slot 0, with the same index passed through.
        if (TextUtils.equals(title, this.context.getResources().getText(R.string.wb_pocket))) {
            if (this.jumpEnabled) {
                this.reportHomeBtnClick(i, title);
                WalletBusinessActivityJumpUtil.reportJump(
                        "com.huawei.wallet.usercenter.walletcard.fragment.WalletCardFragment");
            }
            if (isDomestic) {
                this.navigationView.changeFragment(2, i);
            } else {
                this.navigationView.changeFragment(0, i);
            }
            TouristBiReportUtil.getInstance().reportTouristClick(this.context, "CardWalletFragment");
        } else if (TextUtils.equals(title, this.context.getResources().getText(R.string.wallet_home_page))) {
            if (this.jumpEnabled) {
                this.reportHomeBtnClick(i, title);
                WalletBusinessActivityJumpUtil.reportJump(HomeWalletFragment.class.getName());
            }
            this.navigationView.changeFragment(0, i);
            this.updateChildModeLayout(true);
            TouristBiReportUtil.getInstance().reportTouristClick(this.context, "HomeWalletFragment");
        } else if (FinancialServiceModuleUtil.getFinancialConvergenceService()
                .isConvergenceCard(title)) {
            // Setting jumpEnabled first means this tab is always reported, and enables reports on
            // later home, card, loan and wealth taps. Card preferences are initialised before slot
            // 1 is shown.
            this.jumpEnabled = true;
            this.reportHomeBtnClick(i, title);
            WalletBusinessActivityJumpUtil.reportJump(
                    "com.huawei.wallet.business.huaweicard.impl.fragment.EntranceFragment");
            HuaweiCardUtil.initCardPreferences(this.context);
            this.navigationView.changeFragment(1, i);
            this.handleDiversionTab(title, i);
            TouristBiReportUtil.getInstance().reportTouristClick(this.context, "EntranceFragment");
        } else if ((TextUtils.equals(title, this.context.getResources().getText(R.string.huaweipay_title)))
                || (TextUtils.equals(title,
                this.getLocalizedString(this.context.getResources(), Locale.ENGLISH, R.string.huaweipay_title)))
                || (TextUtils.equals(title, this.context.getResources().getText(R.string.where_seting)))) {
            // The mine tab matches huaweipay_title in the current locale or in English, or the
            // where_seting text. When tryLiteAccountSwitch opens the account manager, slot 3 is
            // not shown.
            this.updateChildModeLayout(true);
            this.jumpEnabled = true;
            this.reportHomeBtnClick(i, title);
            WalletBusinessActivityJumpUtil.reportJump("com.huawei.wallet.usercenter.minewallet.WalletMineFragment");
            TouristBiReportUtil.getInstance().reportTouristClick(this.context, "WalletMineFragment");

            if (!this.tryLiteAccountSwitch()) {
                this.navigationView.changeFragment(3, i);
            }
        }
        // Called for every title; it acts only on the loan and wealth titles, which none of the
        // branches above match.
        this.handleLoanOrWealthTab(i, title);
        // 通知口子页面切换
        this.navigationView.onDiversionPageChanged(i);
        // Only when there are no Huawei card ads, scheduleRefresh runs 350 ms later on devices in
        // the performance list and 250 ms later otherwise.
        if (!TrafficDiversionTabManager.getInstance(this.context).hasHuaweiCardAds()) {
            UIUtil.runOnUiThreadDelayed(this::scheduleRefresh, PerformanceDeviceList.isPerformanceDevice() ? 350 : 250);
        }

        // When the bundle is not installed, the language feature is initialised on both the
        // application and the activity after every tab selection.
        if (!BundleDFManager.isBundleInstalled(this.context)) {
            LanguageFeatureCompat.init(AppContext.getInstance().getApplication());
            LanguageFeatureCompat.init(this.mainActivity.getActivity());
        }
    }

    /**
     * view2 is the fallback returned when no branch finds a visible fragment; the reselect handler
     * passes null. Unmatched titles are logged and get the fallback.
     */
    public final View resolveScrollTargetView(final CharSequence cs, View view2) {
        if (TextUtils.equals(cs, this.context.getResources().getText(R.string.bankcard_loan_title_borrow_money))) {
            view2 = this.resolveLoanView(view2);
        } else if (TextUtils.equals(cs, this.context.getResources().getText(R.string.wb_wallet_wealth_title))) {
            view2 = this.resolveWealthView(view2);
        } else if (TextUtils.equals(cs, this.context.getResources().getText(R.string.wb_pocket))) {
            view2 = this.resolveCardView(view2);
        } else if (TextUtils.equals(cs, this.context.getResources().getText(R.string.wallet_home_page))) {
            view2 = this.resolveHomeView(view2);
        } else {
            LogC.errorWithFlagRaw(TAG, "getPocketHomeLife & other title", false);
        }
        return view2;
    }

    public final View resolveHomeView(View view) {
        // The home fragment depends on the login region: domestic users get the home fragment and
        // others get the overseas home fragment. For example, an overseas user whose overseas
        // fragment is hidden gets the fallback back.
        if (ProjectComonUtils.isChinaUserByLogin(this.context)) {
            final HomeWalletFragment homeWalletFragment = this.navigationView.getHomeFragment();
            if ((homeWalletFragment != null) && (!homeWalletFragment.isHidden())) {
                view = homeWalletFragment.getScrollableView();
            }
        } else {
            final OverseaHomeWalletFragment oversea = this.navigationView.getOverseaHomeFragment();
            if ((oversea != null) && (!oversea.isHidden())) {
                view = oversea.getScrollableView();
            }
        }
        return view;
    }

    public final View resolveCardView(View view) {
        final CardWalletFragment cardWalletFragment = this.navigationView.getCardFragment();
        if ((cardWalletFragment != null) && (!cardWalletFragment.isHidden())) {
            view = cardWalletFragment.getScrollableView();
        }
        return view;
    }

    public final View resolveLoanView(View view) {
        // Unlike the other resolvers, this returns the loan fragment's web view rather than a
        // scrollable view.
        final PetalLoanFragment loanFragment = this.navigationView.getLoanFragment();
        if ((loanFragment != null) && (!loanFragment.isHidden())) {
            view = loanFragment.getWebView();
        }
        return view;
    }

    public final View resolveWealthView(View view) {
        final WealthFragment wealthFragment = this.navigationView.getWealthFragment();
        if ((wealthFragment != null) && (!wealthFragment.isHidden())) {
            view = wealthFragment.getScrollableView();
        }
        return view;
    }

    /**
     * 处理口子标签/润贷
     *
     * @param index position
     * @param title 当前选中的item
     */
    public final void handleLoanOrWealthTab(int index, String title) {
        // The loan tab goes through jumpToLoanTab with slot 2, and its jump report uses the
        // localized title string rather than a class name. The wealth tab uses changeFragment with
        // slot 2. Both then run the diversion handling.
        if (TextUtils.equals(title, this.context.getResources().getText(R.string.bankcard_loan_title_borrow_money))) {
            if (this.jumpEnabled) {
                this.reportHomeBtnClick(index, title);
                WalletBusinessActivityJumpUtil.reportJump(
                        this.context.getString(R.string.bankcard_loan_title_borrow_money));
            }
            this.navigationView.jumpToLoanTab(2, index);
            this.handleDiversionTab(title, index);
            TouristBiReportUtil.getInstance().reportTouristClick(this.context, "PetalLoanFragment");
        } else if (TextUtils.equals(title, this.context.getResources().getText(R.string.wb_wallet_wealth_title))) {
            if (this.jumpEnabled) {
                this.reportHomeBtnClick(index, title);
                WalletBusinessActivityJumpUtil.reportJump(WealthFragment.class.getName());
            }
            this.navigationView.changeFragment(2, index);
            this.handleDiversionTab(title, index);
            TouristBiReportUtil.getInstance().reportTouristClick(this.context, "WealthFragment");
        }
    }

    /**
     * 分流开屏广告或气泡广告的处理
     *
     * @param titleName titleName
     * @param index     index
     */
    public final void handleDiversionTab(String titleName, int index) {
        // Looks up the diversion ad item by tab title. Type "1" shows a dialog, type "2" handles a
        // bubble, and any other value is only logged. A missing item or navigation view ends the
        // method with nothing reported.
        if (navigationView == null) {
            LogC.info(TAG, "hwWalletBottomNavigationView of current click tab is null");
            return;
        }
        LogC.info(TAG, "updateMenuOperation is begin，menu title：" + titleName);

        // 1.获取导航带项对应的分流广告数据
        TrafficDiversionAdItem adItem =
                TrafficDiversionTabManager.getInstance(context).getNavigationItem(titleName);
        if (adItem == null) {
            LogC.info(TAG, "get diversion item of current click tab is null");
            return;
        }

        // 2.根据导航带项的类型显示开屏广告
        if (TextUtils.equals(TYPE_ACTIVITY, adItem.getAdDesc())) {
            // 2.1导航带项是否为华为卡+或口子，开屏广告不显示
            if (FinancialServiceModuleUtil.getFinancialConvergenceService()
                    .isConvergenceCard(titleName) || TextUtils.equals(
                    context.getResources().getText(R.string.bankcard_loan_title_borrow_money).toString(),
                    titleName)) {
                // Convergence-card and loan tabs never show the dialog ad, and no diversion click
                // is reported for them in this case.
                LogC.info(TAG, "tab of current click is loans or huaweicard");
                return;
            }
            // 2.2显示开屏广告
            if (mainActivity != null) {
                navigationView.showDiversionAdDialog(mainActivity.getActivity(), adItem, titleName, index);
            }
            // Reported with isDialog true even when mainActivity is null and no dialog was shown.
            reportDiversionClick(index, titleName, true);
        } else if (TextUtils.equals(TYPE_BUBBLE, adItem.getAdDesc())) {
            // 3.气泡广告：只展示一次的气泡直接展示，其余设置气泡退出标志
            if (TextUtils.equals("once", adItem.getDeepLink())) {
                // A bubble whose deep link is "once" clears the exit flag and is shown. Any other
                // bubble sets the exit flag instead. Both flag updates take effect only for
                // convergence-card titles.
                this.updateDiversionExit(titleName, false);
                navigationView.showDiversionAd(adItem, titleName, index);
            } else {
                this.updateDiversionExit(titleName, true);
            }

            // 3.1有跳转地址时隐藏气泡广告
            if (!TextUtils.isEmpty(adItem.getJumpUrl())) {
                LogC.error(TAG, "hideBubbleLayout");
                // A bubble with a jump URL is hidden on tap by updating its tab, and hideBubble
                // repeats the URL and null checks.
                hideBubble(adItem, index);
            }
            reportDiversionClick(index, titleName, false);
        } else {
            LogC.errorWithFlagRaw(TAG,
                    "the traffic diversion ad data is not configured on the management portal for "
                            + "the item to be displayed.",
                    false);
        }
    }

    /**
     * 气泡广告被点击处理，隐藏气泡广告
     *
     * @param adItem 广告数据
     * @param index  索引
     */
    public final void hideBubble(TrafficDiversionAdItem adItem, int index) {
        if (!TextUtils.isEmpty(adItem.getJumpUrl()) && navigationView != null) {
            LogC.info(TAG, "selected traffic diversion ad tab bubble will hide, index：" + index);
            navigationView.updateDiversionTab(index);
        }
    }


    public final void reportDiversionClick(int index, String title, boolean isDialog) {
        // The id embeds the tab index, for example index 3 gives
        // "wallet_diversion_tab_3_click_event". isDialog is sent as the text "true" or "false".
        String buttonId = "wallet_diversion_tab_" + index + "_click_event";
        LogC.infoWithFlag(TAG, "reportWalletDiversionTabClick info = " + index + " # " + title, false);
        TrafficDiversionReportUtil.getInstance(context)
                .reportDiversionTabClick(buttonId, title,
                        MainActivity.class.getName(),
                        String.valueOf(isDialog));
    }

    // 导航按钮点击埋点上报
    public final void reportHomeBtnClick(int index, String title) {
        // The id embeds the tab index, for example index 0 gives "wallet_navigation_0_event",
        // reported against the MainActivity class name.
        String buttonId = "wallet_navigation_" + index + "_event";
        LogC.infoWithFlag(TAG, "WalletBottomNavListener reportWalletHomeBtnClick info = " + index + " # " + title, false);
        WalletHomeBtnReportManager.getInstance(this.context)
                .reportHomeBtnClick(buttonId, title, MainActivity.class.getName());
    }

    /**
     * 语言切换
     *
     * @param res    res
     * @param locale locale
     */
    public final void applyLocaleConfig(Resources res, Locale locale) {
        Configuration configuration = new Configuration(res.getConfiguration());
        configuration.locale = locale;
        new Resources(res.getAssets(), res.getDisplayMetrics(), configuration);
    }

    /**
     * 获取适配的语言的文本
     *
     * @param res    res
     * @param locale 适配的语言的文本
     * @param id     id
     * @return 适配的语言的文本
     */
    public final String getLocalizedString(Resources res, Locale locale, int id) {
        // Captures the current locale first and builds a separate Resources from a copy of the
        // configuration, so res's own configuration object is not edited. With Locale.ENGLISH and
        // huaweipay_title, this gives the English title used to match the mine tab.
        Locale currentLocale = context.getResources().getConfiguration().locale;
        Configuration configuration = new Configuration(res.getConfiguration());
        configuration.locale = locale;
        Resources r = new Resources(res.getAssets(), res.getDisplayMetrics(), configuration);
        String result = r.getString(id);
        applyLocaleConfig(context.getResources(), currentLocale);
        return result;
    }

    /**
     * 设置选中
     *
     * @param index index
     */
    public final void setSelectedTab(int index) {
        // Exactly the child at index is selected. An index outside 0..childCount-1 leaves every
        // child unselected.
        for (int i = 0; i < navigationView.getChildCount(); i++) {
            if (i == index) {
                navigationView.getChildAt(i).setSelected(true);
            } else {
                navigationView.getChildAt(i).setSelected(false);
            }
        }
    }

    public final void scheduleRefresh() {
        this.refreshLoanTab();
    }

    /**
     * 刷新导航栏图标
     */
    public final void refreshLoanTab() {
        // With loans enabled, the icon refresh waits another 10 × 1000 ms, so it runs about 10.25
        // or 10.35 s after the tap. Otherwise it refreshes at once.
        if (MainLoanUtils.isEnabled()) {
            UIUtil.runOnUiThreadDelayed(this::refreshNavigation, 10 * 1000);
        } else {
            this.navigationView.refreshConvergenceIcon();
        }
    }

    public final void refreshNavigation() {
        this.navigationView.refreshConvergenceIcon();
    }

    public void setErrorViewManager(BusinessErrorViewManager manager) {
        this.errorViewManager = manager;
    }

    public final void updateDiversionExit(String titleStr, boolean isExit) {
        // Titles that are not convergence cards are ignored, so bubbles on other tabs never change
        // the navigation view's exit flag.
        if (FinancialServiceModuleUtil.getFinancialConvergenceService()
                .isConvergenceCard(titleStr)) {
            LogC.error(TAG, "hwWalletBottomNavigationView.setDiversionIsExit：" + isExit);
            this.navigationView.setDiversionIsExit(isExit);
        }
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    /**
     * 儿童模式或非国内版本时更新错误页面的显示/隐藏
     *
     * @param isShow true/false
     */
    public void updateChildModeLayout(boolean isShow) {
        // Continues only on devices where isOtherPhone is true, when child mode is on or the user
        // is not domestic, and when both the error manager and the navigation view are set. For
        // example, a domestic user with child mode off returns here. child_mode_on defaults to
        // false.
        boolean isChildMode = AccountPreferences.getInstance(this.context).getBoolean("child_mode_on", Boolean.FALSE);
        final boolean isOtherPhone = PhoneDeviceUtil.isOtherPhone();
        boolean isDomestic = ProjectComonUtils.isChinaUserByLogin(this.context);
        if (!isOtherPhone || !(isChildMode || !isDomestic) || this.errorViewManager == null
                || this.navigationView == null) {
            return;
        }
        // The visibility change is posted to the UI thread, with isChildMode captured at the time
        // of the check.
        UIUtil.runOnUiThread(() -> updateErrorView(isShow, isChildMode));
    }

    public final void updateErrorView(boolean showErrorLayout, boolean isChildMode) {
        // Showing the error page also hides frameLayout, so setFrameLayout must have been called
        // before. Hiding it only changes the error view, and frameLayout stays GONE.
        if (showErrorLayout) {
            this.errorViewManager.setErrorVisibility(View.VISIBLE);
            this.frameLayout.setVisibility(View.GONE);
            // Error code "21" is used when the page is shown for a non-domestic user, and "900"
            // when child mode is on; child mode takes precedence when both hold.
            String errorCode = "21";
            if (isChildMode) {
                errorCode = "900";
            }
            this.errorViewManager.showErrorView(errorCode);
        } else {
            this.errorViewManager.setErrorVisibility(View.GONE);
        }
    }

    /**
     * Decides whether a reselect goes through resolveScrollTargetView; each of the five titles is
     * compared in the current locale only.
     */
    public final boolean isMainTabTitle(final CharSequence text) {
        final boolean home = TextUtils.equals(text, this.context.getResources().getText(R.string.wallet_home_page));
        final boolean life = TextUtils.equals(text, this.context.getResources().getText(R.string.hw_life_title));
        final boolean card = TextUtils.equals(text, this.context.getResources().getText(R.string.wb_pocket));
        final boolean loan = TextUtils.equals(text, this.context.getResources().getText(R.string.bankcard_loan_title_borrow_money));
        final boolean wealth = TextUtils.equals(text, this.context.getResources().getText(R.string.wb_wallet_wealth_title));
        return home || life || card || loan || wealth;
    }


    /**
     * 双账号切换
     *
     * @return true/false
     */
    public final boolean tryLiteAccountSwitch() {
        // Returns true only when isOtherPhone is true, an account is logged in and the user is not
        // domestic; the account manager is then opened and the caller skips switching to slot 3.
        if (PhoneDeviceUtil.isOtherPhone()) {
            boolean isAccountLogin = AccountManager.getInstance().isAccountLogin(this.context);
            boolean isDomestic = ProjectComonUtils.isChinaUserByLogin(context);
            if (isAccountLogin && !isDomestic) {
                LiteAccountManager.getInstance().openAccountManager();
                return true;
            }
        }
        return false;
    }
}
