/*
 * Shows passes on two swipeable pages, current and expired, each with a subtab whose label carries
 * a count. onCreate reads the intent, sets the title, and builds the subtabs and both fragments.
 * It then loads at once if stored passes exist, or else after a storage permission request.
 * Loading attaches the fragments to a ViewPager, schedules a server refresh 1.5 seconds later and,
 * for package type 2, queries coupon types that decide whether the add menu item appears. The
 * pager and subtab widget share the selected index through currentPosition. updateTabTitle and
 * updateTabTitles rebuild the labels from count strings.
 */
package com.huawei.wallet.pass.ticket.movie.ui.list;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.clicklisener.OverSeaCouponCardAddListener;
import com.huawei.wallet.pass.ticket.coupon.CouponsTypeManager;
import com.huawei.wallet.pass.ticket.coupon.clicklistener.CouponsCardAddListener;
import com.huawei.wallet.pass.ticket.movie.clicklistener.SubTabListener;
import com.huawei.wallet.pass.ticket.movie.ui.list.adapter.TicketCardListPageAdapter;
import com.huawei.wallet.pass.ticket.movie.ui.list.fragment.PassTicketExpiredFragment;
import com.huawei.wallet.pass.ticket.movie.ui.list.fragment.PassTicketNormalFragment;
import com.huawei.wallet.pass.ticket.movie.ui.list.interfaces.IFragment;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.CheckPassLostManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class TicketCardListActivity extends BaseWalletActivity implements SubTabListener.ICurrentPostionCallback {
    /**
     * Intent extra for the page to open first; initView reads it with a default of 0.
     */
    public static final String EXTRA_POSITION = "position";

    /**
     * Same key getIntentData reads for a custom title; showTitle falls back to the default title
     * when it is empty or absent.
     */
    public static final String EXTRA_TITLE = "ticketCardListTitle";

    /**
     * Index of the current-passes page, both in fragmentList and among the subtabs.
     */
    public static final int TAB_NORMAL = 0;

    /**
     * Index of the expired-passes page and subtab.
     */
    public static final int TAB_EXPIRED = 1;

    public static final String TAG = "TicketCardListActivity";

    /**
     * Code elsewhere compares cardPackageType to the literal 2, which switches to non-plural
     * labels, the coupon type query and the add menu.
     */
    public static final int TYPE_PASS_PACKAGE = 2;

    public String title;

    /**
     * Set last in onCreate: true for any non-domestic account, and for domestic accounts only when
     * the dictionary value isSupportCouponControl equals "true". The menu code reads it.
     */
    public boolean supportCouponControl = false;

    /**
     * From the newCardPackageToList extra, default 0. Any non-zero value sets new_version and
     * expanded mode; 2 also enables the coupon features.
     */
    public int cardPackageType = 0;

    public ViewPager viewPager;

    /**
     * Seeded from the position extra and updated on page selection; decides which subtab is added
     * with the selected flag.
     */
    public int currentPosition;

    public HwSubTabWidget subTabWidget;

    public HwSubTabListener subTabListener;

    public String cardType;

    /**
     * Stays false until the coupon type callback arrives; isAddMenuVisible needs it true.
     */
    public boolean hasCouponTypes;

    public PassTicketNormalFragment normalFragment;

    public PassTicketExpiredFragment expiredFragment;

    public TicketCardListPageAdapter pageAdapter;

    /**
     * Exactly two entries after initData, ordered to match TAB_NORMAL and TAB_EXPIRED.
     */
    public List<Fragment> fragmentList;

    public TicketCardListListViewManager listViewManager;

    public CouponsTypeManager couponsTypeManager;

    public PermissionsManager.PermissionsResultsCallback permissionsCallback;

    public CouponsTypeManager.CallBack couponsCallBack;

    /**
     * Used only by resetSubTabScroll; onDestroy clears its queue.
     */
    public Handler handler = new Handler();

    public FragmentManager fragmentManager;

    /**
     * Fills normalFragment and expiredFragment, creating only those the fragment manager does not
     * already hold, so recreation does not add duplicate pages.
     */
    private void initFragments() {
        Bundle bundle;
        int size = this.fragmentManager.getFragments().size();
        Bundle bundle2 = new Bundle();
        // New fragments share one bundle. For example, type 2 gives new_version true and
        // flag_load_data 2, while type 0 gives false and 0.
        if (this.cardPackageType != 0) {
            bundle2.putBoolean("new_version", true);
        } else {
            bundle2.putBoolean("new_version", false);
        }
        bundle2.putInt("flag_load_data", this.cardPackageType);
        StringBuilder stringBuilder = new StringBuilder("initView getFragmentSize : ");
        stringBuilder.append(size);
        LogC.info(TAG, stringBuilder.toString(), false);
        if (size <= 0) {
            bundle = bundle2;
        } else {
            bundle = bundle2;
            // Reuse fragments restored by the fragment manager
            for (Fragment next : this.fragmentManager.getFragments()) {
                if (next instanceof PassTicketNormalFragment) {
                    this.normalFragment = (PassTicketNormalFragment) next;
                } else if (next instanceof PassTicketExpiredFragment) {
                    this.expiredFragment = (PassTicketExpiredFragment) next;
                }
            }
        }
        // Fragments found in the loop above keep their existing arguments; only newly created ones
        // get this bundle.
        if (this.normalFragment == null) {
            LogC.info(TAG, "initView new PassTicketNormalFragment", false);
            this.normalFragment = PassTicketNormalFragment.newInstance();
            this.normalFragment.setArguments(bundle);
        }
        if (this.expiredFragment == null) {
            LogC.info(TAG, "initView new PassTicketExpiredFragment", false);
            this.expiredFragment = PassTicketExpiredFragment.newInstance();
            this.expiredFragment.setArguments(bundle);
        }
    }

    /**
     * Without an intent, cardPackageType stays 0 and title stays null, so showTitle uses the
     * default string.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            this.cardPackageType = safeIntent.getIntExtra("newCardPackageToList", 0);
            this.title = safeIntent.getStringExtra("ticketCardListTitle");
        }
    }

    /**
     * Must run after getIntentData, because initFragments and initSubTabs read cardPackageType. It
     * also sets currentPosition before initSubTabs uses it.
     */
    private void initView() {
        this.fragmentManager = getSupportFragmentManager();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.cardType = safeIntent.getStringExtra("cardType");
        this.currentPosition = safeIntent.getIntExtra(EXTRA_POSITION, 0);
        this.subTabWidget = (HwSubTabWidget) findViewById(R.id.subtab_ticket);
        this.subTabWidget.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
        this.subTabListener = new SubTabListener(this);
        this.viewPager = (ViewPager) findViewById(R.id.ticket_viewpager);
        initFragments();
        initSubTabs();
        DisplayUtil.applyDefaultDensity(this);
    }

    public final void showTitle() {
        if (TextUtils.isEmpty(this.title)) {
            showHead(R.string.wallet_ticket_title);
        } else {
            showHead(this.title);
        }
    }

    /**
     * Reached once from permissionCheck, either directly or from the permission callback. It needs
     * viewPager and both fragments from initView.
     */
    private void initData() {
        delayInitTicketData();
        this.listViewManager = new TicketCardListListViewManager(this);
        // Any non-zero package type switches the list manager to expanded mode, matching the
        // new_version flag given to the fragments.
        this.listViewManager.setExpandedMode(this.cardPackageType != 0);
        this.listViewManager.registerDataManager();
        LogC.info(TAG, "initData", false);
        // Clears any earlier list before replacing it, so the adapter always gets exactly the two
        // pages.
        List<Fragment> list = this.fragmentList;
        if (list != null) {
            list.clear();
        }
        this.fragmentList = new ArrayList();
        this.fragmentList.add(this.normalFragment);
        this.fragmentList.add(this.expiredFragment);
        this.pageAdapter = new TicketCardListPageAdapter(this.fragmentList, this.fragmentManager);
        this.viewPager.setAdapter(this.pageAdapter);
        // Opens the page requested by the intent; without the extra this is page 0.
        this.viewPager.setCurrentItem(this.currentPosition);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards the swipe offset so the subtab indicator follows the finger.
                if (TicketCardListActivity.this.subTabWidget != null) {
                    TicketCardListActivity.this.subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (TicketCardListActivity.this.subTabWidget != null) {
                    TicketCardListActivity.this.subTabWidget.setSubTabSelected(position);
                    // Keeps currentPosition in step with the pager, so later label rebuilds mark
                    // the right tab as selected.
                    TicketCardListActivity.this.currentPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called only after the adapter holds both fragments.
        this.listViewManager.bindFragments();
        if (isNeedQueryCouponTypes()) {
            this.couponsCallBack = new CouponsTypeManager.CallBack() {
                @Override
                public void onResult(boolean hasTypes) {
                    // The query can finish after the user leaves the screen; in that case the
                    // result is dropped instead of touching the menu.
                    if (TicketCardListActivity.this.isFinishing() || TicketCardListActivity.this.isDestroyed()) {
                        LogC.print(TAG, "activity is destroy");
                        return;
                    }
                    TicketCardListActivity.this.hasCouponTypes = hasTypes;
                    // Invalidating the menu leads to onPrepareOptionsMenu, which can now reveal
                    // the add item.
                    TicketCardListActivity.this.invalidateOptionsMenu();
                }
            };
            this.couponsTypeManager = new CouponsTypeManager(this.couponsCallBack);
            this.couponsTypeManager.queryCouponTypes(this.mContext);
        }
    }

    /**
     * Uses the application context. Only onFinish does work: it asks CheckPassLostManager to check
     * with the server for lost passes.
     */
    public final void loadPassData() {
        new PassDataManager(BaseCommonContext.getContext()).loadPassData(new QueryPassLoadCallback() {
            @Override
            public void onFinish() {
                CheckPassLostManager.getInstance().checkPassLostByServer();
            }

            @Override
            public void onLoad() {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public final void delayInitTicketData() {
        // Posts initTicketData to the main looper after 1500 ms; it does not use the handler
        // field.
        new Handler(this.mContext.getMainLooper()).postDelayed(() -> initTicketData(), 1500L);
    }

    /**
     * Runs on a pool thread: it refreshes the push list first, then loads pass data.
     */
    public final void initTicketDataByServer() {
        new PassDataManager(this.mContext).updatePushList("", null);
        loadPassData();
    }

    /**
     * With an empty user id it requests a push-update pull on the calling thread. Otherwise it
     * runs initTicketDataByServer on the thread pool.
     */
    public final void initTicketData() {
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
            LogC.print(TAG, "initData pushUpdatePull");
            new PassDataManager(this.mContext).pushUpdatePull("", null);
        } else {
            LogC.print(TAG, "initData updatePushList");
            ThreadPoolFactory.execute(10010, TAG, "initTicketDataByServer", () -> initTicketDataByServer());
        }
    }

    /**
     * True only for type 2 on a domestic account, a supported device and an unrestricted account,
     * when coupon checks are not skipped and the shield card setting is enabled.
     */
    public final boolean isNeedQueryCouponTypes() {
        if (this.cardPackageType != 2) {
            return false;
        }
        if (AccountComonUtil.isDomesticAccount(this) && !PhoneDeviceUtil.isUnsupportedDevice()
                && !AccountComonUtil.isRestrictedAccount() && !CommonUtil.isSkipCouponCheck()) {
            return ShieldCardManager.getInstance(this).isShieldCardEnabled();
        }
        return false;
    }

    /**
     * Builds both labels with a count of 0 as placeholders; the update methods later replace them
     * with real counts. Type 2 uses a formatted string, and other types use a plural resource.
     */
    public final void initSubTabs() {
        if (this.subTabWidget == null) {
            this.subTabWidget = (HwSubTabWidget) findViewById(R.id.subtab_ticket);
        }
        if (this.subTabListener == null) {
            this.subTabListener = new SubTabListener(this);
        }
        String quantityString = this.cardPackageType == 2 ? getResources().getString(R.string.ps_card_package_normal_ticket_global, new Object[]{Integer.valueOf(0)}) : getResources().getQuantityString(R.plurals.hw_card_package_normal_ticket_global, 0, new Object[]{Integer.valueOf(0)});
        HwSubTab addSubTab = this.subTabWidget.d0(quantityString, this.subTabListener, 0);
        // The flag passed is true only for the tab whose index equals currentPosition. For
        // example, currentPosition 1 gives false here and true for tab 1 below.
        this.subTabWidget.r(addSubTab, 0, this.currentPosition == 0);
        String quantityString2 = this.cardPackageType == 2 ? getResources().getString(R.string.ps_card_package_expired_ticket_global, new Object[]{Integer.valueOf(0)}) : getResources().getQuantityString(R.plurals.hw_card_package_expired_ticket_global, 0, new Object[]{Integer.valueOf(0)});
        HwSubTab addSubTab2 = this.subTabWidget.d0(quantityString2, this.subTabListener, 1);
        this.subTabWidget.r(addSubTab2, 1, this.currentPosition == 1);
    }

    /**
     * Loads at once when the pass store is not empty. Otherwise it requests storage permissions
     * and calls initData whatever the grant results are, because the callback ignores
     * grantResults.
     */
    private void permissionCheck() {
        boolean hasPasses;
        LogC.info(TAG, "permissionCheck go to get permission", false);
        if (PassOperateManager.getInstance(this).getPassCount() != 0) {
            hasPasses = true;
        } else {
            hasPasses = false;
        }
        if (hasPasses) {
            initData();
            return;
        }
        this.permissionsCallback = new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                TicketCardListActivity.this.initData();
            }
        };
        PermissionsManager.getInstance().requestPermissions(this.permissionsCallback, WalletPermissionsUtil.getStoragePermissions());
    }

    public final boolean isAddMenuVisible() {
        // Type 2, a supported device, an unrestricted account and coupon control support are all
        // required before the other checks.
        if (this.cardPackageType != 2 || PhoneDeviceUtil.isUnsupportedDevice() || AccountComonUtil.isRestrictedAccount() || !this.supportCouponControl) {
            return false;
        }
        // Skipping coupon checks shows the item without consulting the shield card setting or the
        // coupon types.
        if (CommonUtil.isSkipCouponCheck()) {
            return true;
        }
        if (!ShieldCardManager.getInstance(this).isShieldCardEnabled()) {
            return false;
        }
        if (this.hasCouponTypes) {
            return true;
        }
        return false;
    }

    /**
     * Returns null before initData creates the adapter, or when the page does not implement
     * IFragment.
     */
    public IFragment getFragment(int position) {
        TicketCardListPageAdapter ticketCardListPageAdapter = this.pageAdapter;
        if (ticketCardListPageAdapter != null) {
            Fragment item = ticketCardListPageAdapter.getItem(position);
            if (item instanceof IFragment) {
                return (IFragment) item;
            }
        }
        return null;
    }

    public int getCardPackageType() {
        return this.cardPackageType;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.print(TAG, "onConfigurationChanged start");
        // Reapplies the default density on every configuration change, not only on fold changes.
        DisplayUtil.applyDefaultDensity(this);
        // On foldable devices whose screen status is 1, it changes the requested orientation.
        if (UiUtil.isScreenFoldable() && UiUtil.getScreenStatus(this) == 1) {
            setRequestedOrientation(2);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(TAG, "onCreate", false);
        super.onCreate(bundle);
        setContentView(R.layout.ticket_card_list_new);
        getIntentData();
        // Title is shown before the views are built; it depends only on the intent title.
        showTitle();
        initView();
        // Must follow initView, since initData reads viewPager and both fragments.
        permissionCheck();
        // Computed after permissionCheck, which may already have run initData; only the menu code
        // reads it.
        this.supportCouponControl = !AccountComonUtil.isDomesticAccount(this)
                || TextUtils.equals(GetDicUtil.getDicValue("coupons", "isSupportCouponControl", "false"), "true");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Non-domestic accounts get the menu for unrestricted type 2, with the add item left as
        // inflated. Domestic accounts also need a supported device and coupon control, and their
        // add item is retitled.
        if (!AccountComonUtil.isDomesticAccount(this)) {
            if (this.cardPackageType == 2 && !AccountComonUtil.isRestrictedAccount()) {
                getMenuInflater().inflate(R.menu.ticket_card_list_menu, menu);
                return super.onCreateOptionsMenu(menu);
            }
            return super.onCreateOptionsMenu(menu);
        } else if (this.cardPackageType == 2 && !PhoneDeviceUtil.isUnsupportedDevice() && !AccountComonUtil.isRestrictedAccount() && this.supportCouponControl) {
            getMenuInflater().inflate(R.menu.ticket_card_list_menu, menu);
            MenuItem findItem = menu.findItem(R.id.add);
            findItem.setTitle(R.string.ps_oversea_coupop_card_head);
            // Shown later in onPrepareOptionsMenu once the coupon types are known
            findItem.setVisible(false);
            return super.onCreateOptionsMenu(menu);
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every path calls super and records the click. When isRepeatIntClick returns true, the
        // add action is skipped for that click.
        boolean handled;
        if (WalletDoubleClickUtil.isRepeatIntClick(menuItem.getItemId())) {
            handled = super.onOptionsItemSelected(menuItem);
            ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
            return handled;
        } else if (menuItem.getItemId() != R.id.add) {
            handled = super.onOptionsItemSelected(menuItem);
            ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
            return handled;
        } else {
            // Domestic accounts open the domestic coupon add flow; any other account opens the
            // overseas one.
            if (AccountComonUtil.isDomesticAccount(this)) {
                new CouponsCardAddListener(this).onClick(null);
            } else {
                new OverSeaCouponCardAddListener(this).onClick(null);
            }
            boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
            ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
            return onOptionsItemSelected;
        }
    }

    /**
     * Callback from the interface this activity hands to SubTabListener. Moving the pager fires
     * onPageSelected, which updates currentPosition.
     */
    @Override
    public void onPositionSelected(int position) {
        ViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Only ever shows the add item, never hides it. The findItem call cannot miss:
     * isAddMenuVisible requires the same type, device, restriction and coupon-control checks under
     * which onCreateOptionsMenu inflated the menu for domestic accounts.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (AccountComonUtil.isDomesticAccount(this) && isAddMenuVisible()) {
            menu.findItem(R.id.add).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Changes the requested orientation only when WalletPhoneStateUtil says it must be
        // restored.
        if (WalletPhoneStateUtil.needRestoreOrientation()) {
            setRequestedOrientation(3);
        }
    }

    @Override
    public void onDestroy() {
        LogC.info(TAG, "onDestroy", false);
        super.onDestroy();
        // Undoes the registerDataManager call from initData; the field is null if initData never
        // ran.
        TicketCardListListViewManager ticketCardListListViewManager = this.listViewManager;
        if (ticketCardListListViewManager != null) {
            ticketCardListListViewManager.unregisterDataManager();
        }
        if (this.couponsCallBack != null) {
            this.couponsCallBack = null;
        }
        if (this.permissionsCallback != null) {
            this.permissionsCallback = null;
        }
        // Drops pending subtab resets, so none run against a destroyed view.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * After 200 ms it sets the scroll offset back to position 0 with no offset. Callers use it
     * only in right-to-left layouts.
     */
    public void resetSubTabScroll() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TicketCardListActivity.this.subTabWidget.setSubTabScrollingOffsets(0, 0.0F);
            }
        }, 200);
    }

    /**
     * Positions other than 0 and 1 are ignored.
     */
    public void updateTabTitle(String str, int position) {
        if (position == 0) {
            updateNormalTabTitle(str);
        } else if (1 == position) {
            updateExpiredTabTitle(str);
        }
    }

    /**
     * Counts arrive as strings and fall back to 0 when not parseable; for example, "3" and "x"
     * give 3 and 0. Unlike the single-tab updates, it calls g0 once before re-adding both tabs.
     */
    public void updateTabTitles(String str, String str2) {
        if (this.subTabWidget == null) {
            this.subTabWidget = (HwSubTabWidget) findViewById(R.id.subtab_ticket);
        }
        if (this.subTabListener == null) {
            this.subTabListener = new SubTabListener(this);
        }
        int normalCount = StringUtil.parseInt(str, 0);
        // For types other than 2, the plural resource picks its wording from the count, so 1 and 5
        // can read differently.
        String quantityString = this.cardPackageType == 2 ? getResources().getString(R.string.ps_card_package_normal_ticket_global, new Object[]{Integer.valueOf(normalCount)}) : getResources().getQuantityString(R.plurals.hw_card_package_normal_ticket_global, normalCount, new Object[]{Integer.valueOf(normalCount)});
        HwSubTab normalTab = this.subTabWidget.d0(quantityString, this.subTabListener, 0);
        this.subTabWidget.g0();
        this.subTabWidget.r(normalTab, 0, this.currentPosition == 0);
        // Resets the offset right away; right-to-left layouts get a second, delayed reset below.
        this.subTabWidget.setSubTabScrollingOffsets(0, 0.0F);
        int expiredCount = StringUtil.parseInt(str2, 0);
        String quantityString2 = this.cardPackageType == 2 ? getResources().getString(R.string.ps_card_package_expired_ticket_global, new Object[]{Integer.valueOf(expiredCount)}) : getResources().getQuantityString(R.plurals.hw_card_package_expired_ticket_global, expiredCount, new Object[]{Integer.valueOf(expiredCount)});
        HwSubTab expiredTab = this.subTabWidget.d0(quantityString2, this.subTabListener, 1);
        this.subTabWidget.r(expiredTab, 1, this.currentPosition == 1);
        if (RtlUtil.isRtlLayout()) {
            resetSubTabScroll();
        }
    }

    /**
     * Rebuilds only tab 0 from a count string, calling i0 with index 0 before re-adding it. The
     * offset reset here is immediate for every layout direction.
     */
    public final void updateNormalTabTitle(String str) {
        if (this.subTabWidget == null) {
            this.subTabWidget = (HwSubTabWidget) findViewById(R.id.subtab_ticket);
        }
        if (this.subTabListener == null) {
            this.subTabListener = new SubTabListener(this);
        }
        int count = StringUtil.parseInt(str, 0);
        String quantityString = this.cardPackageType == 2 ? getResources().getString(R.string.ps_card_package_normal_ticket_global, new Object[]{Integer.valueOf(count)}) : getResources().getQuantityString(R.plurals.hw_card_package_normal_ticket_global, count, new Object[]{Integer.valueOf(count)});
        HwSubTab tab = this.subTabWidget.d0(quantityString, this.subTabListener, 0);
        this.subTabWidget.i0(0);
        this.subTabWidget.r(tab, 0, this.currentPosition == 0);
        this.subTabWidget.setSubTabScrollingOffsets(0, 0.0F);
    }

    /**
     * Same as for tab 0 but with index 1. Here the offset is reset only in right-to-left layouts,
     * and only after the delay.
     */
    public final void updateExpiredTabTitle(String str) {
        if (this.subTabWidget == null) {
            this.subTabWidget = (HwSubTabWidget) findViewById(R.id.subtab_ticket);
        }
        if (this.subTabListener == null) {
            this.subTabListener = new SubTabListener(this);
        }
        int count = StringUtil.parseInt(str, 0);
        String quantityString = this.cardPackageType == 2 ? getResources().getString(R.string.ps_card_package_expired_ticket_global, new Object[]{Integer.valueOf(count)}) : getResources().getQuantityString(R.plurals.hw_card_package_expired_ticket_global, count, new Object[]{Integer.valueOf(count)});
        HwSubTab tab = this.subTabWidget.d0(quantityString, this.subTabListener, 1);
        this.subTabWidget.i0(1);
        this.subTabWidget.r(tab, 1, this.currentPosition == 1);
        if (RtlUtil.isRtlLayout()) {
            resetSubTabScroll();
        }
    }
}
