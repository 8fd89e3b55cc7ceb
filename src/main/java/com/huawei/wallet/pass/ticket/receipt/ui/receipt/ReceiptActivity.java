/*
 * Hosts two receipt tabs, a titles list and a "mine" list, as ViewPager pages kept in step with an
 * HwSubTabWidget strip, and routes bottom-bar and menu actions (scan, add title, FAQ guide).
 * onCreate reads the wanted tab from the intent, then builds or reuses the two fragments, wires
 * the pager and strip to each other, and applies dark-theme colours. Each action is throttled and
 * then checks the keyguard: when the device is locked, a ReceiptManager unlock dialog replaces the
 * action. Otherwise scan loads a feature bundle before starting the scanner, add opens
 * AddReceiptActivity and FAQ opens a web guide. The mine fragment reports its receipt count back,
 * and the mine tab label is rebuilt to show it. A launch flagged as coming from a swipe makes home
 * presses and screen-off finish the activity.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.airline.ui.CardListTableLayout;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.ticket.receipt.report.ReceiptReportManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.listener.DialogOnClickListener;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main.ReceiptMineFragment;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.edit.AddReceiptActivity;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.main.ReceiptTitleFragment;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.util.PassPermissionDialogUtill;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.List;

public class ReceiptActivity extends BaseActivity
        implements ButtonBarLayout.OnItemClickListener, ReceiptMineFragment.ReceiptCountListener {

    public static final String TAG = "ReceiptActivity";

    /**
     * ARGB colour with alpha 0xE6 over black, used only in dark theme for the status bar, pager,
     * tab strip and root layout.
     */
    public static final int STATUS_BAR_COLOR = 0xE6000000;

    /**
     * Boolean extra read by checkWakeFromSwipe; when it is true, exitIfNeeded finishes the
     * activity on home press or screen-off.
     */
    public static final String FROM_SWIPE_EXTRA = "RECEIPTACTIVITY_FROM_SWIPE";

    /**
     * Used both as a pager item index and as a sub-tab position, so it must match the order
     * initViews adds the fragments in: titles first.
     */
    public static final int TAB_TITLES_INDEX = 0;

    /**
     * Mine page is second in the fragments list, so its pager index and tab position are both 1.
     */
    public static final int TAB_MINE_INDEX = 1;

    public ViewPager viewPager;

    public List<Fragment> fragments;

    public HwSubTabWidget subTabWidget;

    public CardListTableLayout bottomButtonLayout;

    public ReceiptTitleFragment titleFragment;

    public ReceiptMineFragment mineFragment;

    public ClickListenerUtil clickListenerUtil;

    public ReceiptManager receiptManager;

    /**
     * Filled from the "newCardPackageToList" extra; only the value 3 opens the mine tab, and
     * anything else, including the default 0, opens titles.
     */
    public int targetTab = 0;

    /**
     * Carries the delayed RTL offset reset posted by onCountChanged; onDestroy clears its pending
     * callbacks.
     */
    public Handler handler = new Handler();

    // Set once the scan page has been started; cleared again in onResume.
    public boolean scanActivityOpened;


    /**
     * Set by checkWakeFromSwipe on every call; exitIfNeeded does nothing while it is false.
     */
    public boolean fromSwipe;

    /**
     * Does nothing unless WalletPhoneStateUtil.isLargeScreenDevice() holds. When UiUtil.I returns 2 the screen is
     * locked to portrait; any other value lets the user rotate.
     */
    private void adjustOrientationForTah() {
        if (WalletPhoneStateUtil.isLargeScreenDevice()) {
            LogC.k(TAG, " dealTAHCloseOrientation is TAH");
            // onConfigurationChanged calls this method too, so the orientation request is worked
            // out again after each configuration change.
            if (UiUtil.getScreenStatusByConfig(ReceiptActivity.this, null) == 2) {
                LogC.k(TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                LogC.k(TAG, " dealTAHCloseOrientation is TAH & open, can rotation");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    /**
     * Drives the strip from the pager: drags move the strip's indicator, and a settled page
     * selects its tab and sets the bottom buttons.
     */
    private void setupPageChangeListener() {
        viewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset, int positionOffsetPixels) {
                        // positionOffset is the fraction of the way from page position to position
                        // + 1; halfway from titles to mine gives position 0 and offset 0.5.
                        subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        subTabWidget.setSubTabSelected(position);
                        if (position == TAB_TITLES_INDEX) {
                            resetBottomButtons();
                        } else if (position == TAB_MINE_INDEX) {
                            setTitleBottomButtons();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }

    /**
     * Must run before initViews, because initViews and setCurrentPage read targetTab. If the extra
     * is missing, the tab falls back to TAB_TITLES_INDEX.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            targetTab = new SafeIntent(getIntent()).getIntExtra("newCardPackageToList", TAB_TITLES_INDEX);
        }
    }

    /**
     * Short and long home presses both go through exitIfNeeded, so they close the activity only
     * for a swipe launch.
     */
    public final HomeWatchManager.OnHomePressedListener homePressedListener = new HomeWatchManager.OnHomePressedListener() {
        @Override
        public void onHomePressed() {
            exitIfNeeded("onHomePressed");
        }

        @Override
        public void onHomeLongPressed() {
            exitIfNeeded("onHomeLongPressed");
        }
    };

    /**
     * Screen-on is ignored; only screen-off can close a swipe launch.
     */
    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOn() {

        }

        @Override
        public void onScreenOff() {
            exitIfNeeded("onScreenOff");
        }
    };

    /**
     * reason only goes to the log; the single condition for finishing is fromSwipe.
     */
    public final void exitIfNeeded(String reason) {
        if (!fromSwipe) {
            return;
        }
        LogC.m(TAG, "exit app, " + reason, false);
        finish();
    }

    /**
     * mActionBar and showHead come from BaseActivity. onCreate calls this after initViews, and
     * both use the same receipt title string.
     */
    public final void setupActionBar() {
        int receipt = R.string.receipt;
        mActionBar.setTitle(receipt);
        showHead(receipt);
        getActionBar().show();
    }

    /**
     * Re-reads the extras on every call, because it runs from both initViews and
     * onConfigurationChanged. The bottom buttons are reset even when the launch is not from a
     * swipe. Only swipe launches go on to call KeyguardUtil.awakenScreen and register the home and screen
     * listeners under TAG.
     */
    public final void checkWakeFromSwipe() {
        resetBottomButtons();

        Bundle bundle = new SafeIntent(getIntent()).getExtras();

        // An intent without extras counts as a normal launch, so fromSwipe is cleared rather than
        // left at its previous value.
        if (bundle == null) {
            fromSwipe = false;
        } else {
            fromSwipe = bundle.getBoolean(FROM_SWIPE_EXTRA, false);
        }

        if (!fromSwipe) {
            return;
        }

        LogC.m(TAG, "receiptActivity awakenScreen", false);
        KeyguardUtil.awakenScreen(this, "awakenScreen WakeLock", false, 10000);
        SystemBroadcastManager.unregisterHomePressedListener(TAG, homePressedListener);
        SystemBroadcastManager.unregisterScreenListener(TAG, screenListener);
    }

    /**
     * Order matters here: fragments and adapter first, then the page listener and the tabs, then
     * the current page, and last the swipe check, which needs bottomButtonLayout found above.
     */
    public final void initViews(Bundle savedInstanceState) {
        subTabWidget = findViewById(R.id.sub_tab_view);
        bottomButtonLayout = findViewById(R.id.bottom_receipt_btn_list);
        bottomButtonLayout.setListener(ReceiptActivity.this);
        FragmentManager manager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        // After the activity is recreated, the FragmentManager already holds the restored
        // fragments. Reusing them keeps the pager pages and these fields on the same objects. The
        // count listener is set again because it must point at this new activity instance.
        List<Fragment> fs = manager.getFragments();
        if (fs != null && fs.size() > 0) {
            for (Fragment fragment : fs) {
                if (fragment instanceof ReceiptMineFragment) {
                    LogC.m(TAG, " get ReceiptMineFragment from FragmentManager ", false);
                    mineFragment = (ReceiptMineFragment) fragment;
                    mineFragment.setCountListener(this);
                } else if (fragment instanceof ReceiptTitleFragment) {
                    LogC.m(TAG, " get ReceiptTitleFragment from FragmentManager ", false);
                    titleFragment = (ReceiptTitleFragment) fragment;
                } else {
                    // Only the two receipt fragment types are expected here; any other fragment is
                    // just logged and not added to the pager.
                    LogC.m(TAG, "don't reach", false);
                }
            }
        }
        if (mineFragment == null) {
            LogC.m(TAG, " no ReceiptMineFragment ,creating one", false);
            mineFragment = new ReceiptMineFragment();
            mineFragment.setCountListener(this);
        }
        if (titleFragment == null) {
            LogC.m(TAG, " no ReceiptTitleFragment ,creating one", false);
            titleFragment = new ReceiptTitleFragment();
        }
        // The order of these adds fixes the page positions: titles is 0 and mine is 1, as in the
        // TAB_ constants and in subTabListener.
        fragments.add(titleFragment);
        fragments.add(mineFragment);
        ReceiptFragmentAdapter pagerAdapter = new ReceiptFragmentAdapter(manager, fragments);
        viewPager = findViewById(R.id.receipt_viewpager);
        viewPager.setAdapter(pagerAdapter);
        setupPageChangeListener();

        HwSubTab titleTab = subTabWidget.d0(
                getResources().getString(R.string.receipt_titles),
                subTabListener,
                TAB_TITLES_INDEX);
        HwSubTab mineTab = subTabWidget.d0(
                getResources().getString(R.string.receipt_mine),
                subTabListener,
                TAB_MINE_INDEX);
        LogC.m(TAG, " no ReceiptTitleFragment newCardPackageToList = " + targetTab, false);

        // Uses the same test as setCurrentPage: for targetTab 3 only the mine tab gets true, and
        // for any other value only the titles tab does.
        if (targetTab == 3) {
            subTabWidget.r(titleTab, TAB_TITLES_INDEX, false);
            subTabWidget.r(mineTab, TAB_MINE_INDEX, true);
        } else {
            subTabWidget.r(titleTab, TAB_TITLES_INDEX, true);
            subTabWidget.r(mineTab, TAB_MINE_INDEX, false);
        }
        // The strip takes whatever status bar colour the window has at this point; in dark theme
        // onCreate repaints it later.
        int statusColor = getWindow().getStatusBarColor();

        subTabWidget.setBackgroundColor(statusColor);
        setCurrentPage();
        checkWakeFromSwipe();
    }

    /**
     * Maps a chosen tab back to its pager page: tab position 0 shows page 0 and 1 shows page 1.
     * Field initializers run before onCreate, so this listener already exists when initViews hands
     * it to the strip.
     */
    public HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTab subTab, FragmentTransaction ft) {
            if (subTab.c() == TAB_TITLES_INDEX) {
                viewPager.setCurrentItem(0);
            } else if (subTab.c() == TAB_MINE_INDEX) {
                viewPager.setCurrentItem(1);
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab subTab, FragmentTransaction ft) {
        }

        @Override
        public void onSubTabReselected(HwSubTab subTab, FragmentTransaction ft) {
        }
    };

    /**
     * Opens url in MemberShipWebViewActivity with back navigation allowed and the user manual
     * string as its title.
     */
    public final void openWebPage(String url) {
        Intent intent = new Intent(ReceiptActivity.this, MemberShipWebViewActivity.class);
        intent.putExtra("intent_bundle_url", url);
        intent.putExtra("intent_bundle_can_go_back", true);
        intent.putExtra("title", getResources().getString(R.string.receipt_user_manual));
        SafeStartActivityUtil.startActivity(ReceiptActivity.this, intent);
    }

    /**
     * The callback passes its result to onScanBundleResult, which decides between starting the
     * scanner and the c0 call.
     */
    public final void loadScanDfBundle() {
        BundleDFManager.z().Q("DFBusiness", result -> onScanBundleResult(result));
    }

    public final void onScanBundleResult(Object result) {
        // Success is only an Integer equal to 0; any other number, another type or null takes the
        // else branch.
        if (result instanceof Integer && ((Integer) result).intValue() == 0) {
            Intent intent = new Intent();
            // The scanner is named by a class-name string, so it is resolved only when the intent
            // is started.
            intent.setClassName(ReceiptActivity.this, "com.huawei.wallet.df.pass.receipt.receiptscan.ScanQrcodeActivity");
            SafeStartActivityUtil.startActivity(ReceiptActivity.this, intent);
            // Blocks further scan actions until onResume clears the flag after the user comes
            // back.
            scanActivityOpened = true;
            LogC.m(TAG, "ScanQrcodeActivity opened", false);
        } else {
            BundleDFManager.z().c0(TAG, "receipt_scan");
        }
    }

    /**
     * The host URL comes from the config dictionary. If it is empty, it is queried and the page
     * opens in the callback instead. PhoneDeviceUtil.isOtherPhone() chooses between the two paths: hostUrl +
     * "/invoice_guide/indexOut.html" when it holds, hostUrl + "/invoice_guide/index.html"
     * otherwise.
     */
    public final void openInvoiceGuide() {
        final String param = "/invoice_guide/indexOut.html";
        final String param1 = "/invoice_guide/index.html";
        String hostUrl =
                CfgUrlManager.getInstance(mContext).queryDicItemFromSp("wallet.url.contentcenter.h5");
        if (!TextUtils.isEmpty(hostUrl)) {
            LogC.m(TAG, "hostUrl in sp is not null.", false);
            openWebPage(PhoneDeviceUtil.isOtherPhone() ? hostUrl + param : hostUrl + param1);
        } else {
            // The page opens only once the callback runs, and it uses the url passed to the
            // callback rather than the stored value.
            CfgUrlManager.getInstance(mContext).queryDicItem(
                    "wallet.url.contentcenter.h5",
                    new QueryCfgUrlDicCallback() {
                        @Override
                        public void onQueryCfgUrlDicsFinish(String url) {
                            LogC.m(TAG, "queryHostUrl success.", false);
                            if (PhoneDeviceUtil.isOtherPhone()) {
                                openWebPage(url + param);
                            } else {
                                openWebPage(url + param1);
                            }
                        }
                    });
        }
    }

    /**
     * Example: targetTab 3 shows pager item 1 (mine); 0, or any other value such as 2, shows item
     * 0 (titles).
     */
    public final void setCurrentPage() {
        if (targetTab == 3) {
            viewPager.setCurrentItem(TAB_MINE_INDEX);
        } else {
            viewPager.setCurrentItem(TAB_TITLES_INDEX);
        }
    }

    /**
     * Called when the mine page is selected: hides the import button and shows the add button.
     */
    public final void setTitleBottomButtons() {
        View scan = bottomButtonLayout.findViewById(R.id.receipt_mine_import);
        scan.setVisibility(View.GONE);
        View add = bottomButtonLayout.findViewById(R.id.receipt_title_add);
        add.setVisibility(View.VISIBLE);
    }

    /**
     * Called for the titles page and at each swipe check: hides the import button and shows the
     * add button.
     */
    public final void resetBottomButtons() {
        View scan = bottomButtonLayout.findViewById(R.id.receipt_mine_import);
        scan.setVisibility(View.GONE);
        View add = bottomButtonLayout.findViewById(R.id.receipt_title_add);
        add.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCountChanged(int count) {
        LogC.m(TAG, " receipt count is " + count, false);
        String receipt;
        if (count > 0) {
            receipt =
                    getResources().getString(R.string.receipt_mine)
                            + "("
                            + count
                            + ")";
        } else {
            receipt = getResources().getString(R.string.receipt_mine);
        }
        // Read before the strip changes, so currPos decides which of the two rebuilt tabs is
        // passed true and the selection stays where it was.
        int currPos = subTabWidget.getSelectedSubTabPostion();
        HwSubTab mineTab = subTabWidget.d0(receipt, subTabListener, TAB_MINE_INDEX);
        HwSubTab titleTab =
                subTabWidget.d0(
                        subTabWidget.N(TAB_TITLES_INDEX).f(), subTabListener, TAB_TITLES_INDEX);

        subTabWidget.g0();
        subTabWidget.r(titleTab, TAB_TITLES_INDEX, currPos == TAB_TITLES_INDEX);
        subTabWidget.r(mineTab, TAB_MINE_INDEX, currPos == TAB_MINE_INDEX);
        // In right-to-left layouts with titles selected, the indicator is set back to titles with
        // a zero offset after 200 ms; onDestroy drops the runnable if it is still pending.
        if (RtlUtil.isRtlLayout()) {
            if (subTabWidget.getSelectedSubTabPostion() == TAB_TITLES_INDEX) {
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                subTabWidget.setSubTabScrollingOffsets(TAB_TITLES_INDEX, 0);
                            }
                        },
                        200);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustOrientationForTah();
        checkWakeFromSwipe();
        if (bottomButtonLayout == null) {
            return;
        }
        // Each child must carry LinearLayout.LayoutParams or the cast throws. Width is
        // (ScreenUtil.f result minus twice margin_xl) divided by 2. For example, 1080 and 48 give
        // (1080 - 96) / 2 = 492. The dimension is cut to an int before doubling, so 48.5 counts as
        // 48.
        for (int i = 0; i < bottomButtonLayout.getChildCount(); i++) {
            View view = bottomButtonLayout.getChildAt(i);
            LinearLayout.LayoutParams layoutParam =
                    (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParam.width =
                    (ScreenUtil.f(mContext)
                            - (int) mContext.getResources().getDimension(R.dimen.margin_xl) * 2)
                            / 2;
            view.setLayoutParams(layoutParam);
        }
    }

    /**
     * setContentView must come before initViews, which finds its views by id, and getIntentData
     * before it, which supplies targetTab.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.m(TAG, "onCreate .", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receipt_activity);
        getIntentData();
        initViews(savedInstanceState);
        setupActionBar();

        ReceiptReportManager.getInstance().reportClick("receipt_click_event_click_receipt", getApplication());
        // When BaseActionBarUtil.isDarkTheme holds, this overrides the status color that initViews gave the
        // strip.
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            getWindow().setStatusBarColor(STATUS_BAR_COLOR);
            viewPager.setBackgroundColor(STATUS_BAR_COLOR);
            subTabWidget.setBackgroundColor(STATUS_BAR_COLOR);
            findViewById(R.id.receipt_layout_root).setBackgroundColor(STATUS_BAR_COLOR);
        }
        // These are created after initViews. The click handlers use receiptManager without a null
        // check, so clicks depend on onCreate having finished.
        clickListenerUtil = new ClickListenerUtil();
        receiptManager = new ReceiptManager();
        new PassDataQueryManager(this).queryPassData();
    }

    /**
     * Inflates receipt_menu and forces the FAQ item visible whatever the menu resource says.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.receipt_menu, menu);
        menu.findItem(R.id.receipt_faq).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears pending handler work, detaches the count listener so the mine fragment stops calling
     * back into this activity, and dismisses any unlock dialog still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PassPermissionDialogUtill.removeRequestedActivity(getClass().getCanonicalName());
        SystemBroadcastManager.registerHomePressedListener2(TAG, homePressedListener);
        SystemBroadcastManager.registerScreenListener(TAG, screenListener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mineFragment != null) {
            mineFragment.setCountListener(null);
        }
        if (receiptManager != null) {
            receiptManager.dismissDialog();
        }
    }

    /**
     * Throttled clicks return false. While the device is locked, the scan, add and FAQ items each
     * show the unlock dialog, tagged with their TYPE_ value, and nothing else happens. While it is
     * unlocked, scan needs a network connection, and the add and FAQ items open their pages
     * directly without a permission request.
     */
    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(final MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (clickListenerUtil != null && !clickListenerUtil.isAllowedClick()) {
            LogC.m(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnMenuItem(this, item);
            return false;
        }
        if (receiptManager.isKeyguardLocked(this)) {
            if (id == R.id.receipt_scan) {
                DialogOnClickListener unlockDialogClickListener =
                        new DialogOnClickListener<Integer>(id, this, ReceiptManager.TYPE_SCAN);
                receiptManager.showReceiptDialog(
                        ReceiptActivity.this, unlockDialogClickListener);
            }
            if (id == R.id.receipt_title_add) {
                DialogOnClickListener unlockDialogClickListener =
                        new DialogOnClickListener<Integer>(id, this, ReceiptManager.TYPE_TITLE_ADD);
                receiptManager.showReceiptDialog(
                        ReceiptActivity.this, unlockDialogClickListener);
            }
            if (id == R.id.receipt_faq) {
                DialogOnClickListener unlockFaqDialogClickListener =
                        new DialogOnClickListener<Integer>(id, this, ReceiptManager.TYPE_FAQ);
                receiptManager.showReceiptDialog(
                        ReceiptActivity.this, unlockFaqDialogClickListener);
            }
            ViewClickInstrumentation.clickOnMenuItem(this, item);
            return true;
        } else {
            // If scanActivityOpened is still set, the scan item does nothing until onResume clears
            // the flag.
            if (id == R.id.receipt_scan && !scanActivityOpened) {
                if (!Util.isNetworkConnected(ReceiptActivity.this)) {
                    ToastManager.showToast(ReceiptActivity.this, R.string.error_no_network_failed);
                    // With no network, the menu path shows a toast and also finishes the activity,
                    // while the bottom-bar path only shows a toast.
                    finish();
                    ViewClickInstrumentation.clickOnMenuItem(this, item);
                    return false;
                }
                loadScanDfBundle();
            }
            if (id == R.id.receipt_title_add) {
                Intent intent = new Intent(this, AddReceiptActivity.class);
                // Tells AddReceiptActivity whether the titles list is empty at the moment of the
                // click.
                intent.putExtra("is_receipt_the_first_one", titleFragment.isListEmpty());
                SafeStartActivityUtil.startActivity(ReceiptActivity.this, intent);
            } else if (id == R.id.receipt_faq) {
                openInvoiceGuide();
            }
            ViewClickInstrumentation.clickOnMenuItem(this, item);
            return true;
        }
    }

    /**
     * Handles the bottom buttons with the same throttle and keyguard gate as the menu, but the
     * locked branch covers only scan and add. Unlocked, scan needs a network connection and the
     * CAMERA permission before the bundle loads, and add needs storage permissions before
     * AddReceiptActivity starts.
     */
    @Override
    public void onItemClick(int id) {
        if (clickListenerUtil != null && !clickListenerUtil.isAllowedClick()) {
            LogC.m(TAG, "click too fast", false);
            return;
        }
        if (receiptManager.isKeyguardLocked(this)) {
            if (id == R.id.receipt_scan) {
                DialogOnClickListener unlockDialogClickListener =
                        new DialogOnClickListener<Integer>(id, this, ReceiptManager.TYPE_SCAN);
                receiptManager.showReceiptDialog(
                        ReceiptActivity.this, unlockDialogClickListener);
            }
            if (id == R.id.receipt_title_add) {
                DialogOnClickListener unlockDialogClickListener =
                        new DialogOnClickListener<Integer>(id, this, ReceiptManager.TYPE_TITLE_ADD);
                receiptManager.showReceiptDialog(
                        ReceiptActivity.this, unlockDialogClickListener);
            }
            return;
        }
        // check if there is existing creation
        if (id == R.id.receipt_scan && !scanActivityOpened) {
            if (NetworkUtil.isNetworkConnected(this)) {
                PermissionsManager.getInstance().requestPermission(new PermissionsManager.PermissionsResultsCallbackEx() {
                    @Override
                    public void onRequestPermissionsSucess() {
                        loadScanDfBundle();
                    }

                    @Override
                    public void onRequestPermissionsFail() {
                        // A refused permission is only logged; the user gets no message and can
                        // tap again.
                        LogC.m(TAG, "onRequestPermissionsFail", false);
                    }
                }, null, Manifest.permission.CAMERA);
            } else {
                ToastManager.showToastText(this, getString(R.string.huaweipay_network_error));
            }
        } else if (id == R.id.receipt_title_add) {
            PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsSucess() {
                    Intent intent = new Intent(ReceiptActivity.this, AddReceiptActivity.class);
                    intent.putExtra("is_receipt_the_first_one", titleFragment.isListEmpty());
                    SafeStartActivityUtil.startActivity(ReceiptActivity.this, intent);
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.m(TAG, "onRequestPermissionsFail", false);
                }
            }, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables scan once the user is back from the scanner or any other page.
        scanActivityOpened = false;
    }
}
