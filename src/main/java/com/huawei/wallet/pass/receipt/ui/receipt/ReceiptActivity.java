/*
 * Runs the receipt screen: a two-page ViewPager, with receipt titles at 0 and the user's receipts
 * at 1, kept in step with an HwSubTabWidget, plus a bottom button bar and an options menu that
 * start scanning, adding a title or the invoice guide. onCreate calls setupTabs, which builds the
 * pages and tabs and then handleIntentExtras, before theming, so the views exist when they are
 * colored. Scan, add and FAQ actions pass through a click throttle. While the keyguard restricts
 * input, they open an unlock dialog from ReceiptManager instead. The mine fragment reports its
 * receipt count back through getCount, which rebuilds both tabs.
 */
package com.huawei.wallet.pass.receipt.ui.receipt;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwSubTabWidget;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.airline.ui.CardListTableLayout;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.oversea.view.detail.OverSeaCardDetialMenuUtil;
import com.huawei.wallet.pass.receipt.report.ReceiptReportManager;
import com.huawei.wallet.pass.receipt.ui.receipt.listener.DialogOnClickListener;
import com.huawei.wallet.pass.receipt.ui.receipt.receiptmine.main.ReceiptMineFragment;
import com.huawei.wallet.pass.receipt.ui.receipt.receiptscan.ScanQrcodeActivity;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.edit.AddReceiptActivity;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main.ReceiptTitleFragment;
import com.huawei.wallet.system.HomeWatcher;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.List;

public class ReceiptActivity extends BaseActivity implements ButtonBarLayout.OnItemClickListener, HomeWatcher.OnHomePressedListener, ReceiptMineFragment.ReceiptCountListener {
    /**
     * Intent extra key; when it is true, the activity wakes the screen and finishes itself on a
     * Home press or long press.
     */
    public static final String FLAG_SWIPE = "RECEIPTACTIVITY_FROM_SWIPE";
    /**
     * Created at the end of onCreate. While it is null every click is handled; once set, a click
     * is handled only when whetherResponseClick returns true.
     */
    private ClickListenerUtil clickThrottle;
    private List<Fragment> fragments;
    /**
     * Read from the FLAG_SWIPE extra in handleIntentExtras; it gates onHomePressed and
     * onHomeLongPressed.
     */
    private boolean fromSwipe;
    private ReceiptMineFragment mineFragment;
    private CardListTableLayout bottomButtonList;
    /**
     * Created only for swipe launches, then stopped and released in onDestroy.
     */
    private HomeWatcher homeWatcher;
    /**
     * Set after ScanQrcodeActivity is started and cleared in onResume, so further scan clicks are
     * ignored until this activity resumes again.
     */
    private boolean scanOpened;
    private ReceiptTitleFragment titleFragment;
    private ViewPager viewPager;

    private HwSubTabWidget subTabWidget;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.i("ReceiptActivity", "onCreate .", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receipt_activity);
        setupTabs(savedInstanceState);
        setupActionBar();
        ReceiptReportManager.getInstance().reportReceiptClick("receipt_click_event_click_receipt", getApplication());
        // Dark theme paints the status bar, pager, tab strip and root with one fixed color. This
        // runs after setupTabs so viewPager and subTabWidget are already assigned, and it replaces
        // the status-bar color the tab strip copied there.
        if (BaseActionBarUtil.getDarkTheme(mContext)) {
            getWindow().setStatusBarColor(-436207616);
            this.viewPager.setBackgroundColor(-436207616);
            this.subTabWidget.setBackgroundColor(-436207616);
            findViewById(R.id.receipt_layout_root).setBackgroundColor(-436207616);
        }
        clickThrottle = new ClickListenerUtil();
    }

    /**
     * After recreation the FragmentManager may already hold the two fragments. They are reused
     * rather than recreated so the fields point at the instances the pager actually shows, and
     * only the missing ones are built new.
     */
    private void setupTabs(Bundle savedInstanceState) {
        this.subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_tab_view);
        applyNavigationBarColor(R.color.hwbottomnavigationview_bg);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        List<Fragment> fragmentsInFragmentManager = fragmentManager.getFragments();

        if (fragmentsInFragmentManager != null && fragmentsInFragmentManager.size() > 0) {
            for (Fragment fragmentInFragmentManager : fragmentsInFragmentManager) {
                if (fragmentInFragmentManager instanceof ReceiptMineFragment) {
                    LogC.i("ReceiptActivity", " get ReceiptMineFragment from FragmentManager ", false);
                    mineFragment = (ReceiptMineFragment) fragmentInFragmentManager;
                    // A restored fragment is a new object, so this activity is set again as its
                    // count listener.
                    mineFragment.setReceiptCountListener(this);
                } else if (fragmentInFragmentManager instanceof ReceiptTitleFragment) {
                    LogC.i("ReceiptActivity", " get ReceiptTitleFragment from FragmentManager ", false);
                    titleFragment = (ReceiptTitleFragment) fragmentInFragmentManager;
                } else {
                    LogC.i("ReceiptActivity", "don't reach", false);
                }
            }
        }
        if (mineFragment == null) {
            LogC.i("ReceiptActivity", " no ReceiptMineFragment ,creating one", false);
            mineFragment = new ReceiptMineFragment();
            mineFragment.setReceiptCountListener(this);
        }
        if (titleFragment == null) {
            LogC.i("ReceiptActivity", " no ReceiptTitleFragment ,creating one", false);
            titleFragment = new ReceiptTitleFragment();
        }
        // This order fixes the page indices: titleFragment is page 0 and mineFragment is page 1.
        // That matches the tab positions passed to newSubTab and the position checks in both
        // listeners.
        fragments.add(titleFragment);
        fragments.add(mineFragment);
        ReceiptFragmentAdapter adapter = new ReceiptFragmentAdapter(fragmentManager, fragments);
        viewPager = (ViewPager) findViewById(R.id.receipt_viewpager);
        viewPager.setAdapter(adapter);
        registerPageListener();

        HwSubTabWidget.SubTab tabTitle = subTabWidget.newSubTab(getResources().getString(R.string.receipt_titles), subTabListener, 0);
        HwSubTabWidget.SubTab tabMine = subTabWidget.newSubTab(getResources().getString(R.string.receipt_mine), subTabListener, 1);
        // The title tab starts selected, consistent with handleIntentExtras moving the pager to
        // page 0.
        subTabWidget.addSubTab(tabTitle, 0, true);
        subTabWidget.addSubTab(tabMine, 1, false);


        this.bottomButtonList = (CardListTableLayout) findViewById(R.id.bottom_receipt_btn_list);
        // On Lollipop and later the tab strip takes the current status-bar color; the dark-theme
        // branch in onCreate later overrides it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarColor = getWindow().getStatusBarColor();
            subTabWidget.setBackgroundColor(statusBarColor);
        }
        // Runs last because it needs bottomButtonList and viewPager assigned above.
        handleIntentExtras();
    }


    /**
     * Resets the screen to the titles page with only the add button visible, then reads the launch
     * extras.
     */
    private void handleIntentExtras() {
        this.bottomButtonList.setListener(this);
        this.viewPager.setCurrentItem(0);
        showTitleAddButton();
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        // Missing extras and a missing flag both count as not launched from swipe.
        this.fromSwipe = bundle != null && bundle.getBoolean(FLAG_SWIPE, false);
        if (this.fromSwipe) {
            LogC.i("ReceiptActivity", "receiptActivity awakenScreen", false);
            // For swipe launches the screen is woken through KeyguardUtil and a HomeWatcher is
            // started. onHomePressed and onHomeLongPressed then finish the activity, and onDestroy
            // stops the watcher.
            KeyguardUtil.awakenScreen(this, "awakenScreen WakeLock", false, 10000);
            this.homeWatcher = new HomeWatcher(this);
            this.homeWatcher.setOnHomePressedListener(this);
            this.homeWatcher.startWatch();
        }
        applyBackgroundColor();
    }

    private void applyBackgroundColor() {
        View rootView = findViewById(R.id.receipt_layout_root);
        // On Nova devices in the light theme the root gets a white background. The bottom bar
        // always gets the same color resource that setupTabs applied to the system navigation bar.
        if (WidgetBuilder.isIsNova() && !BaseActionBarUtil.getDarkTheme(mContext)) {
            rootView.setBackgroundColor(getResources().getColor(R.color.emui_white));
        }
        bottomButtonList.setBackgroundColor(getResources().getColor(R.color.hwbottomnavigationview_bg));
    }

    /**
     * newColor is a color resource id, not a color value. Below Lollipop this does nothing, since
     * Window.setNavigationBarColor does not exist there.
     */
    private void applyNavigationBarColor(int newColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        getWindow().setNavigationBarColor(getResources().getColor(newColor));
    }

    /**
     * Makes the sub tabs follow the pager: scroll offsets move the tab indicator during a swipe,
     * and a settled page selects its tab. Page 0 shows only the add button, and page 1 hides both
     * bottom buttons.
     */
    private void registerPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                subTabWidget.setSubTabSelected(position);
                if (position == 0) {
                    showTitleAddButton();
                } else if (position == 1) {
                    hideBottomButtons();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void showTitleAddButton() {
        // The import button is hidden on both pages.
        bottomButtonList.findViewById(R.id.receipt_mine_import).setVisibility(View.GONE);
        bottomButtonList.findViewById(R.id.receipt_title_add).setVisibility(View.VISIBLE);
    }

    private void hideBottomButtons() {
        bottomButtonList.findViewById(R.id.receipt_mine_import).setVisibility(View.GONE);
        bottomButtonList.findViewById(R.id.receipt_title_add).setVisibility(View.GONE);
    }

    private void setupActionBar() {
        this.mActionBar.setTitle(R.string.receipt);
        showHead(R.string.receipt);

        ActionBar mActionBar = getActionBar();
        mActionBar.show();
    }

    /**
     * Tab taps drive the pager. The tab's position, 0 or 1 as given to newSubTab, becomes the page
     * index; any other position is ignored.
     */
    private HwSubTabWidget.SubTabListener subTabListener = new HwSubTabWidget.SubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTabWidget.SubTab subTab, FragmentTransaction fragmentTransaction) {
            if(subTab.getPosition() == 0) {
                viewPager.setCurrentItem(0);
            } else if(subTab.getPosition() == 1) {
                viewPager.setCurrentItem(1);
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTabWidget.SubTab subTab, FragmentTransaction fragmentTransaction) {

        }

        @Override
        public void onSubTabReselected(HwSubTabWidget.SubTab subTab, FragmentTransaction fragmentTransaction) {

        }
    };

    /**
     * Inflates receipt_menu, lets OverSeaCardDetialMenuUtil set icons and titles for older
     * versions, and forces the FAQ item visible.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.receipt_menu, menu);
        OverSeaCardDetialMenuUtil.setIconTitleForLowVersion(this, menu);
        menu.findItem(R.id.receipt_faq).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns false only when the throttle rejects the click, and true otherwise, whether or not
     * an action ran. While the keyguard restricts input, scan, add and FAQ each open the unlock
     * dialog with the item id and action code 0, 1 or 4. Those are the values of ReceiptManager's
     * RECEIPT_SCAN, RECEIPT_ADD and RECEIPT_FAQ. When unlocked, scan starts ScanQrcodeActivity
     * directly, without the permission request that onItemClick makes.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int clickID = item.getItemId();
        if (this.clickThrottle == null || this.clickThrottle.whetherResponseClick()) {
            ReceiptManager receiptManager = new ReceiptManager();
            if (receiptManager.inKeyguardRestrictedInputMode(this)) {
                if (clickID == R.id.receipt_scan) {
                    receiptManager.showReceiptDialog(this, new DialogOnClickListener<>(clickID, this, 0));
                }
                if (clickID == R.id.receipt_title_add) {
                    receiptManager.showReceiptDialog(this, new DialogOnClickListener<>(clickID, this, 1));
                }
                if (clickID == R.id.receipt_faq) {
                    receiptManager.showReceiptDialog(this, new DialogOnClickListener<>(clickID, this, 4));
                }
            } else {
                if (clickID == R.id.receipt_scan && !this.scanOpened) {
                    SafeStartActivityUtil.startActivity(this, new Intent(this, ScanQrcodeActivity.class));
                    this.scanOpened = true;
                    LogC.i("ReceiptActivity", "ScanQrcodeActivity opened", false);
                }
                if (clickID == R.id.receipt_title_add) {
                    Intent intent = new Intent(this, AddReceiptActivity.class);
                    // Tells AddReceiptActivity whether no receipt title exists yet, read from
                    // titleFragment at click time.
                    intent.putExtra("is_receipt_the_first_one", this.titleFragment.isReceiptTitleListEmpty());
                    SafeStartActivityUtil.startActivity(this, intent);
                } else if (clickID == R.id.receipt_faq) {
                    openInvoiceGuide();
                }
            }
        } else {
            LogC.i("ReceiptActivity", "click too fast", false);
            return false;
        }
        return true;
    }

    /**
     * Opens the URL in MemberShipWebViewActivity with back navigation enabled and the user-manual
     * string as its title.
     */
    private void openWebPage(String invoiceUrl) {
        Intent errorIntent = new Intent(this, MemberShipWebViewActivity.class);
        errorIntent.putExtra("intent_bundle_url", invoiceUrl);
        errorIntent.putExtra("intent_bundle_can_go_back", true);
        String title = getResources().getString(R.string.receipt_user_manual);
        errorIntent.putExtra("title", title);
        SafeStartActivityUtil.startActivity(this, errorIntent);
    }

    /**
     * Prefers the content-center host stored in shared preferences. Only when that value is empty
     * does it query the dictionary service, so the page then opens later from the callback. Both
     * paths append the same guide path to the host.
     */
    private void openInvoiceGuide() {
        String hostUrl = CfgUrlManager.getInstance(mContext).queryDicItemFromSp("wallet.url.contentcenter.h5");
        if (!TextUtils.isEmpty(hostUrl)) {
            LogC.i("ReceiptActivity", "hostUrl in sp is not null.", false);
            openWebPage(hostUrl + "/invoice_guide/index.html");
        } else {
            CfgUrlManager.getInstance(mContext).queryDicItem("wallet.url.contentcenter.h5", new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String hostUrl) {
                    LogC.i("ReceiptActivity", "queryHostUrl success.", false);
                    openWebPage(hostUrl + "/invoice_guide/index.html");
                }
            });
        }
    }

    /**
     * Handles the bottom bar; the argument is compared with view ids, not with a list index.
     * Throttling and keyguard handling match onOptionsItemSelected, without a FAQ case. When
     * unlocked, both actions go through PermissionsManager first: scan asks for storage write and
     * camera, while add passes no permission names. A failed request only logs.
     */
    public void onItemClick(int position) {
        if (this.clickThrottle == null || this.clickThrottle.whetherResponseClick()) {
            ReceiptManager receiptManager = new ReceiptManager();
            if (receiptManager.inKeyguardRestrictedInputMode(this)) {
                if (position == R.id.receipt_scan) {
                    receiptManager.showReceiptDialog(this, new DialogOnClickListener<>(position, this, 0));
                }
                if (position == R.id.receipt_title_add) {
                    receiptManager.showReceiptDialog(this, new DialogOnClickListener<>(position, this, 1));
                }
            } else {
                if (position == R.id.receipt_scan && !this.scanOpened) {
                    PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                        public void onRequestPermissionsSucess() {
                            SafeStartActivityUtil.startActivity(ReceiptActivity.this, new Intent(ReceiptActivity.this, ScanQrcodeActivity.class));
                            // scanOpened is set only inside the success callback, so it stays
                            // false if permission is refused.
                            ReceiptActivity.this.scanOpened = true;
                            LogC.i("ReceiptActivity", "ScanQrcodeActivity opened", false);
                        }

                        public void onRequestPermissionsResult(int[] grantResult) {
                        }

                        public void onRequestPermissionsFail() {
                            LogC.i("ReceiptActivity", "onRequestPermissionsFail", false);
                        }
                    }, null, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
                } else if (position == R.id.receipt_title_add) {
                    PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                        public void onRequestPermissionsSucess() {
                            Intent intent = new Intent(ReceiptActivity.this, AddReceiptActivity.class);
                            intent.putExtra("is_receipt_the_first_one", ReceiptActivity.this.titleFragment.isReceiptTitleListEmpty());
                            SafeStartActivityUtil.startActivity(ReceiptActivity.this, intent);
                        }

                        public void onRequestPermissionsResult(int[] grantResult) {
                        }

                        public void onRequestPermissionsFail() {
                            LogC.i("ReceiptActivity", "onRequestPermissionsFail", false);
                        }
                    }, null);
                }
            }
        } else {
            LogC.i("ReceiptActivity", "click too fast", false);
        }
    }

    public void onResume() {
        super.onResume();
        // Clearing the flag here lets the scanner be opened again after returning to this screen
        // from anywhere.
        this.scanOpened = false;
    }

    @Override
    public void onDestroy() {
        // Stops the watcher that is started only for swipe launches.
        if (this.homeWatcher != null) {
            this.homeWatcher.stopWatch();
            this.homeWatcher = null;
        }
        super.onDestroy();
    }

    public void onHomePressed() {
        // Only swipe launches close on Home; normal launches ignore the key.
        if (this.fromSwipe) {
            LogC.i("ReceiptActivity", " receiptActivity onHomePressed now. exit app", false);
            finish();
        }
    }

    public void onHomeLongPressed() {
        if (this.fromSwipe) {
            LogC.i("ReceiptActivity", " receiptActivity onHomeLongPressed now. exit app", false);
            finish();
        }
    }

    /**
     * Called by the mine fragment with its receipt count. A count above 0 is appended in
     * parentheses, so 3 gives the mine label followed by "(3)"; zero or a negative count shows the
     * plain label. Both tabs are rebuilt, so the selected position is read first and reapplied,
     * and the title tab's text is copied from the existing tab 0.
     */
    public void getCount(int count) {
        LogC.i("ReceiptActivity", " receipt count is " + count, false);
        String mineTabText = null;
        if (count > 0) {
            mineTabText = getResources().getString(R.string.receipt_mine) +  "(" + count + ")";
        } else {
            mineTabText = getResources().getString(R.string.receipt_mine);
        }

        int selectedPosition = subTabWidget.getSelectedSubTabPostion();

        HwSubTabWidget.SubTab tabMine = subTabWidget.newSubTab(mineTabText, subTabListener, 1);
        CharSequence myReceiptTitles = subTabWidget.getSubTabAt(0).getText();

        HwSubTabWidget.SubTab tabTitle = subTabWidget.newSubTab(myReceiptTitles, subTabListener, 0);

        // Removal comes after both new tabs are built, since tab 0's text has to be read while
        // that tab still exists.
        subTabWidget.removeAllSubTabs();
        subTabWidget.addSubTab(tabTitle, 0, selectedPosition == 0);
        subTabWidget.addSubTab(tabMine, 1, selectedPosition == 1);
    }
}
