/*
 * Hosts a card-management screen that shows a traffic-card page, a ride-code page or both in a
 * pager with sub-tabs, choosing the pages from the intent's page type, the account region and
 * device support. init runs initView, which reads the intent, pushes the page type onto the shared
 * lifecycle stack and wires the pager, then initData, which builds the tabs and registers a
 * delete-card callback keyed by that page type. Each resume posts refreshData, which asks the
 * presenter for traffic cards and has the ride-code page reload. Presenter results return through
 * updateView and refreshView, which forward to the matching fragment. onDestroy undoes each
 * registration with the same page type.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.carrera.cardmanager.bean.CardManagerListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.MyTrafficCardPagerAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.CardAddListener;
import com.huawei.wallet.transportationcard.function.cardmanager.MyTrafficCardManagerView;
import com.huawei.wallet.transportationcard.function.cardmanager.click.RideCodeCardAddListener;
import com.huawei.wallet.transportationcard.function.cardmanager.events.DeleteCardCallbackManager;
import com.huawei.wallet.transportationcard.function.cardmanager.present.MyTrafficCardManagerPresenter;
import com.huawei.wallet.transportationcard.function.cardmanager.present.TrafficCardManagerPresenter;
import com.huawei.wallet.transportationcard.function.cardmanager.present.TrafficCardPackagePresenter;
import com.huawei.wallet.transportationcard.function.cardmanager.utils.MyTrafficCardActivityLifecycleUtil;
import com.huawei.wallet.transportationcard.function.cardmanager.view.fragments.BaseMyTrafficCardListFragment;
import com.huawei.wallet.transportationcard.function.cardmanager.view.fragments.MyTrafficCardListFragment;
import com.huawei.wallet.transportationcard.function.cardmanager.view.fragments.TrafficCardPackageListFragment;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LocalCloudAndOtherDeviceUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the main page that its fragments talk to through the interaction contract, and as a
 * card-list listener registered with cardInfoManager.
 */
public class MyTrafficCardManagerActivity extends TransportBaseMvpActivity implements MyTrafficCardManagerView,
        MyTrafficInteractionContract.MainPageView, CardListInfoListener {
    private static final String TAG = "MyTrafficCardManagerActivity";

    private static final String KEY_FRAGMENT_NAME = "FragmentName";

    private static final String TRAFFIC_CARD_LIST_FRAGMENT = "TrafficCardListFragment";

    private static final String RIDE_CODE_LIST_FRAGMENT = "RideCodeListFragment";

    /**
     * can use cache
     */
    public static final String KEY_CAN_USE_CACHE = "can_use_cache";

    /**
     * Returned by getFragmentIndex when a name is not in the current sort; callers compare against
     * it to test whether a page is shown.
     */
    private static final int INVALID_INDEX = -1;

    /**
     * Pages within two positions of the current one stay attached, and no sort has more than two
     * pages, so every page's fragment stays alive for the tag lookups below.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 2;

    /**
     * Passed to the child-account auth dialog and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_ACCOUNT_AUTH = 100;
    /**
     * Each sort array lists page names in tab order. getFragmentSort picks one, and a one-entry
     * array hides the sub-tab bar and selects the single-add menu.
     */
    private static final String[] SORT_TRAFFIC_SECOND_CARD = new String[] {TRAFFIC_CARD_LIST_FRAGMENT};

    private static final String[] SORT_RIDE_CODE_SECOND_CARD = new String[] {RIDE_CODE_LIST_FRAGMENT};

    private static final String[] SORT_OVERSEAS = new String[] {TRAFFIC_CARD_LIST_FRAGMENT};

    private static final String[] SORT_CHINA_PAY_NO_RAILWAY = new String[] {TRAFFIC_CARD_LIST_FRAGMENT,
        RIDE_CODE_LIST_FRAGMENT};

    private static final String[] SORT_CHINA_NOT_PAY = new String[] {RIDE_CODE_LIST_FRAGMENT};

    /**
     * Filled by setupTabs in sort order, so position i matches index i of getFragmentSort as long
     * as no page resolves to null.
     */
    private List<Fragment> fragments;

    private TrafficCardManagerPresenter presenter;

    private com.huawei.uikit.phone.hwviewpager.widget.HwViewPager viewPager;

    private HwSubTabWidget subTabWidget;

    private MyTrafficCardPagerAdapter pagerAdapter;

    /**
     * Shared by both listeners and selectTab; each records the new position before or while moving
     * the other widget, so the opposite listener sees no change and does not bounce the selection
     * back.
     */
    private int currentTabPosition = 0;

    private FragmentManager fragmentManager;

    /**
     * Starts true and may be overridden by the intent; after the first traffic query it is set
     * false, so only that first query may be served from cache.
     */
    private boolean canUseCache = true;

    /**
     * Decides the page set and title, and is also the key in the lifecycle stack and the
     * delete-callback manager, so it must stay the same from initView to onDestroy.
     */
    private String pageType = "key_page_all";

    private HwViewPager.OnPageChangeListener pageChangeListener = new HwViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (subTabWidget != null) {
                subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A change started by selectTab or the tab listener has already stored the position,
            // so the tab is not selected a second time.
            if (currentTabPosition != position && subTabWidget != null) {
                subTabWidget.setSubTabSelected(position);
                currentTabPosition = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    };

    private HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction ft) {
            // Rejects tab positions outside the fragment list so the pager is never asked for a
            // page the adapter doesn't have.
            if (viewPager != null && currentTabPosition != hwSubTab.getPosition()
                    && hwSubTab.getPosition() < fragments.size()) {
                currentTabPosition = hwSubTab.getPosition();
                LogC.info(TAG, "onSubTabSelected, hwSubTab.getPosition()=" + currentTabPosition);
                viewPager.setCurrentItem(currentTabPosition);
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction ft) {
        }

        @Override
        public void onSubTabReselected(HwSubTab hwSubTab, FragmentTransaction ft) {
        }
    };

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_traffic_card_manager;
    }

    private boolean isTrafficOnlyPage() {
        return TextUtils.equals(pageType, "key_page_only_traffic");
    }

    private boolean isRideCodeOnlyPage() {
        return TextUtils.equals(pageType, "key_page_only_ride_code");
    }

    /**
     * Sends a Child_Account_Auth_Dialog analytics event with this class name, the module and
     * "success" or "fail".
     */
    private void reportAuthResult(String result) {
        LinkedHashMap<String, String> uiData = new LinkedHashMap<>();
        uiData.put("className", getClass().getSimpleName());
        uiData.put("module", "TransportationCard");
        uiData.put("result", result);
        NfcHianalyticsUtil.reportEventWithCommonFields(getContext(), "Child_Account_Auth_Dialog", "", uiData);
    }

    /**
     * initView must come first: it sets pageType, the presenter and both widgets, and initData's
     * setupTabs needs all of them.
     */
    @Override
    public void init() {
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to the pager defers refreshData to a later pass of the UI thread instead of
        // running it inside onResume.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }

    @Override
    public void onDestroy() {
        // removePageType drops only the newest stack entry equal to pageType, so when two screens
        // of the same type are open, the other's entry survives.
        presenter.onDetach();
        MyTrafficCardActivityLifecycleUtil.removePageType(pageType);
        DeleteCardCallbackManager.getInstance().removeQuietCardDeleteCallback(pageType);
        if (cardInfoManager != null) {
            cardInfoManager.unregisterCardListListener(this, "transportationCard");
        }
        super.onDestroy();
    }

    private void initData() {
        // Registering here makes onCardsLoaded re-query the presenter whenever the card list
        // reloads; onDestroy unregisters with the same key.
        if (cardInfoManager != null) {
            cardInfoManager.registerCardListListener(this, "transportationCard");
        }
        // The list must exist before setupTabs appends to it; afterwards any quiet card delete
        // reported under pageType re-queries the traffic list.
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        setupTabs();
        DeleteCardCallbackManager
                .getInstance()
                .addQuietCardDeleteCallback(pageType,
                        (int actionType, int retCode, ErrorInfo errorInfo) -> MyTrafficCardManagerActivity.this
                                .onDeleteCardCallback(actionType, retCode, errorInfo));
    }

    private void initView() {
        // A missing or empty key_page_type falls back to key_page_all, and canUseCache keeps its
        // default true when the extra is absent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            SafeBundle bundle = new SafeBundle(getIntent().getExtras());
            String originPageType = bundle.getString("key_page_type", "key_page_all");
            pageType = TextUtils.isEmpty(originPageType) ? "key_page_all" : originPageType;
            canUseCache = bundle.getBoolean(KEY_CAN_USE_CACHE, canUseCache);
        } else {
            pageType = "key_page_all";
        }
        LogC.info(TAG, "pageType is " + pageType + " ,mCanUseCache is " + canUseCache);
        // While this screen is the newest entry, the lifecycle util's getCurrentPageType returns
        // its type.
        MyTrafficCardActivityLifecycleUtil.pushPageType(pageType);
        initPresenter();
        getWindow().setNavigationBarColor(getResources().getColor(R.color.hwbottomnavigationview_bg));
        setNavBarColor(0);
        // Traffic-only and ride-code-only pages get their own titles; every other type gets the
        // combined manager title.
        setTitle(isTrafficOnlyPage() ? R.string.transportation_title
                : isRideCodeOnlyPage() ? R.string.transportation_ridecode_title
                : R.string.transportation_my_traffic_card_manage_title);
        ElderViewAdapter.applyElderManagerTab(getWindow().getDecorView());
        // Runs before the views are looked up; it only needs getFragmentIndex, which reads the
        // page type and not the widgets.
        checkAccountAuth();
        viewPager = (com.huawei.uikit.phone.hwviewpager.widget.HwViewPager) findViewById(R.id.traffic_manager_vp);
        subTabWidget = (HwSubTabWidget) findViewById(R.id.traffic_manager_tab);
        BarrierfreeUtils.setAccessibilityImportant(viewPager, false);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
    }

    /**
     * Only the traffic-only page gets a TrafficCardPackagePresenter, attached here; otherwise
     * presenter stays null until addPresenters creates a MyTrafficCardManagerPresenter.
     */
    private void initPresenter() {
        if (isTrafficOnlyPage()) {
            presenter = new TrafficCardPackagePresenter();
            addPresenter(presenter);
            presenter.attach(this, this);
        }
    }

    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new MyTrafficCardManagerPresenter();
        }
        addPresenter(presenter);
    }

    /**
     * Recomputed on every call. Traffic-only gives traffic alone; ride-code-only gives ride code
     * alone; when isChina2 is false, traffic alone; when it is true, both pages if
     * isDeviceUnsupported returns true, otherwise ride code alone.
     */
    private String[] getFragmentSort() {
        if (isTrafficOnlyPage()) {
            LogC.info(TAG, "getFragmentSort, SORT_TRAFFIC_SECOND_CARD");
            return SORT_TRAFFIC_SECOND_CARD;
        }
        if (isRideCodeOnlyPage()) {
            LogC.info(TAG, "getFragmentSort, SORT_RIDE_CODE_SECOND_CARD");
            return SORT_RIDE_CODE_SECOND_CARD;
        }
        if (!AccountComonUtil.isChina2()) {
            LogC.info(TAG, "getFragmentSort, SORT_OVERSEAS");
            return SORT_OVERSEAS;
        } else {
            if (CommonUtil.isDeviceUnsupported()) {
                LogC.info(TAG, "getFragmentSort, SORT_CHINA_PAY_NO_RAILWAY");
                return SORT_CHINA_PAY_NO_RAILWAY;
            }
            LogC.info(TAG, "getFragmentSort, SORT_CHINA_NOT_PAY");
            return SORT_CHINA_NOT_PAY;
        }
    }

    /**
     * Example: "RideCodeListFragment" gives 1 under SORT_CHINA_PAY_NO_RAILWAY and INVALID_INDEX
     * under SORT_OVERSEAS; an empty name always gives INVALID_INDEX.
     */
    private int getFragmentIndex(String fragmentName) {
        if (TextUtils.isEmpty(fragmentName)) {
            return INVALID_INDEX;
        }
        String[] sort = getFragmentSort();
        for (int i = 0; i < sort.length; i++) {
            if (TextUtils.equals(sort[i], fragmentName)) {
                return i;
            }
        }
        return INVALID_INDEX;
    }

    /**
     * Returns true only when key_jump_tab names a page present in the current sort and that tab
     * was selected, so setupTabs can fall back to its own default.
     */
    private boolean handleJumpTab() {
        if (getIntent() == null) {
            return false;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return false;
        }
        SafeBundle safeBundle = new SafeBundle(bundle);
        String jumpTab = safeBundle.getString("key_jump_tab");
        if (TextUtils.isEmpty(jumpTab)) {
            return false;
        }
        int index = getFragmentIndex(jumpTab);
        if (index == INVALID_INDEX) {
            return false;
        }
        selectTab(index);
        return true;
    }

    /**
     * The tag "android:switcher:" + pager id + ":" + index is the format Android's
     * FragmentPagerAdapter uses for attached pages, so an existing instance is reused; when none
     * exists, each call returns a new fragment with the name in its arguments, separate from any
     * made before.
     */
    private MyTrafficCardListFragment getMyTrafficCardListFragment(String fragmentName) {
        String fragTag = "android:switcher:" + R.id.traffic_manager_vp + ":" + getFragmentIndex(fragmentName);
        Fragment fragment = fragmentManager.findFragmentByTag(fragTag);
        if (fragment instanceof MyTrafficCardListFragment) {
            return (MyTrafficCardListFragment) fragment;
        }
        MyTrafficCardListFragment listFragment = new MyTrafficCardListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FRAGMENT_NAME, fragmentName);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    private TrafficCardPackageListFragment getTrafficCardPackageListFragment(String fragmentName) {
        String fragTag = "android:switcher:" + R.id.traffic_manager_vp + ":" + getFragmentIndex(fragmentName);
        Fragment fragment = fragmentManager.findFragmentByTag(fragTag);
        if (fragment instanceof TrafficCardPackageListFragment) {
            return (TrafficCardPackageListFragment) fragment;
        }
        TrafficCardPackageListFragment listFragment = new TrafficCardPackageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FRAGMENT_NAME, fragmentName);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    /**
     * Any fragment found under the tag is reused without a type check; otherwise the router
     * creates a new ride-code list fragment.
     */
    private Fragment getRideCodeListFragment() {
        String fragTag = "android:switcher:" + R.id.traffic_manager_vp + ":" + getFragmentIndex(RIDE_CODE_LIST_FRAGMENT);
        Fragment fragment = fragmentManager.findFragmentByTag(fragTag);
        if (fragment != null) {
            return fragment;
        }
        return Router.getTransportationRideCodeManager(this).createRideCodeListFragment();
    }

    /**
     * The traffic page uses the package-list fragment on the traffic-only page and the general
     * list fragment elsewhere; unknown names give null and are skipped by setupTabs.
     */
    private Fragment getFragmentByName(String name) {
        switch (name) {
            case TRAFFIC_CARD_LIST_FRAGMENT:
                if (isTrafficOnlyPage()) {
                    return getTrafficCardPackageListFragment(TRAFFIC_CARD_LIST_FRAGMENT);
                }
                return getMyTrafficCardListFragment(TRAFFIC_CARD_LIST_FRAGMENT);
            case RIDE_CODE_LIST_FRAGMENT:
                return getRideCodeListFragment();
            default:
                return null;
        }
    }

    /**
     * Titles are read from resources on each call, so rebuilding the tabs after a locale change
     * picks up the new language.
     */
    private String getTabTitle(String name) {
        switch (name) {
            case RIDE_CODE_LIST_FRAGMENT:
                return getString(R.string.transportation_ridecode_title);
            case TRAFFIC_CARD_LIST_FRAGMENT:
                return getString(R.string.transportation_title);
            default:
                return "";
        }
    }

    /**
     * Builds one fragment per sort entry but creates sub-tabs only when there are at least two
     * pages. Example: SORT_CHINA_PAY_NO_RAILWAY gives two fragments, two tabs and a visible tab
     * bar; SORT_OVERSEAS gives one fragment and a hidden bar.
     */
    private void setupTabs() {
        String[] fragmentSort = getFragmentSort();
        List<HwSubTab> hwSubTabs = new ArrayList<>();
        for (String fragmentName : fragmentSort) {
            Fragment fragment = getFragmentByName(fragmentName);
            if (fragment != null) {
                fragments.add(fragment);
            }
            if (fragmentSort.length > 1) {
                HwSubTab hwSubTab = subTabWidget
                        .newSubTab(getTabTitle(fragmentName), subTabListener, fragmentName);
                hwSubTabs.add(hwSubTab);
            }
        }
        subTabWidget.setVisibility(fragmentSort.length > 1 ? View.VISIBLE : View.GONE);
        pagerAdapter = new MyTrafficCardPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Saved and restored around addSubTab, so any selection callback fired while tabs are
        // added cannot change the starting tab.
        int defaultTabPosition = currentTabPosition;
        for (HwSubTab subTab : hwSubTabs) {
            subTabWidget.addSubTab(subTab, false);
        }
        currentTabPosition = defaultTabPosition;
        // A valid jump tab from the intent wins over the remembered position.
        if (!handleJumpTab()) {
            selectTab(currentTabPosition);
        }
    }

    /**
     * Stores the position before moving the pager, so onPageSelected sees no change and skips its
     * own tab update; nothing happens until both widgets exist.
     */
    private void selectTab(int index) {
        if (viewPager != null && subTabWidget != null) {
            currentTabPosition = index;
            viewPager.setCurrentItem(currentTabPosition);
            subTabWidget.setSubTabSelected(index);
        }
    }

    /**
     * setIntent makes handleJumpTab read the new extras; the page type and tab set are kept and
     * only the selected tab and the menu are refreshed.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleJumpTab();
        invalidateOptionsMenu();
    }

    /**
     * Ignores the error code and the list and simply re-queries through the presenter; the query
     * is skipped if no presenter exists.
     */
    @Override
    public void onCardsLoaded(int errorCode, List<UniCardInfo> list) {
        LogC.info(TAG, "refreshCardListInfo");
        if (presenter == null) {
            LogC.e(TAG, "refreshCardListInfo， mPresenter is null");
            return;
        }
        presenter.queryTrafficAndGTrainCard(canUseCache);
    }

    @Override
    public void onError(int errorCode) {
        LogC.e(TAG, "refreshError");
    }

    private void onDeleteCardCallback(int actionType, int retCode, ErrorInfo info) {
        refreshTrafficCardList();
    }

    /**
     * Null flags count as false, and each true flag shows the query-failure view on that page if
     * the page is in the current sort.
     */
    @Override
    public void updateView(Boolean trafficCard, Boolean rideCode, Boolean railway) {
        LogC.info(TAG, "showTrafficAndRailwayData");
        if (trafficCard != null && trafficCard.booleanValue()) {
            LogC.info(TAG, "showTrafficAndRailwayData, FRAGMENT_TRAFFIC_CARD_LIST");
            showQueryFailOnPage(TRAFFIC_CARD_LIST_FRAGMENT);
        }
        if (rideCode != null && rideCode.booleanValue()) {
            LogC.info(TAG, "showTrafficAndRailwayData, FRAGMENT_RIDE_CODE_LIST");
            showQueryFailOnPage(RIDE_CODE_LIST_FRAGMENT);
        }
    }

    /**
     * Device-sync red points are refreshed only when the traffic page is part of the current sort.
     */
    @Override
    public void refreshView() {
        LogC.info(TAG, "showTrafficAndRailwayData");
        showDataOnPage(TRAFFIC_CARD_LIST_FRAGMENT);
        if (getFragmentIndex(TRAFFIC_CARD_LIST_FRAGMENT) != INVALID_INDEX) {
            refreshDeviceSync();
        }
    }

    /**
     * Returns null when the page is not in the current sort or its fragment does not implement
     * SubPageView.
     */
    private MyTrafficInteractionContract.SubPageView getSubPageView(String name) {
        if (getFragmentIndex(name) == INVALID_INDEX) {
            return null;
        }
        Fragment fragment = getFragmentByName(name);
        if (fragment instanceof MyTrafficInteractionContract.SubPageView) {
            return (MyTrafficInteractionContract.SubPageView) fragment;
        }
        return null;
    }

    private void showQueryFailOnPage(String name) {
        MyTrafficInteractionContract.SubPageView view = getSubPageView(name);
        if (view == null) {
            LogC.info(TAG, "showQueryFailView, no find page :" + name);
            return;
        }
        view.showQueryFailView();
    }

    private void showDataOnPage(String name) {
        MyTrafficInteractionContract.SubPageView view = getSubPageView(name);
        if (view == null) {
            LogC.info(TAG, "showData, no find page :" + name);
            return;
        }
        view.showData();
    }

    /**
     * When offline, both pages get the failure view and nothing is queried. When online, the
     * traffic query uses the cache flag once and then turns it off, and the ride-code page reloads
     * if its fragment is a BaseMyTrafficCardListFragment.
     */
    private void refreshData() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            updateView(true, true, true);
            LogC.e(TAG, "loadFailLayout onClick, no network");
            return;
        }
        if (getFragmentIndex(TRAFFIC_CARD_LIST_FRAGMENT) != INVALID_INDEX) {
            presenter.queryTrafficAndGTrainCard(canUseCache);
            canUseCache = false;
        }
        if (getFragmentIndex(RIDE_CODE_LIST_FRAGMENT) != INVALID_INDEX) {
            Fragment fragment = getFragmentByName(RIDE_CODE_LIST_FRAGMENT);
            if (fragment instanceof BaseMyTrafficCardListFragment) {
                ((BaseMyTrafficCardListFragment) fragment).retryLoad();
            }
        }
    }

    /**
     * Clears the cache flag after querying, so every later refresh, including refreshes after a
     * card delete, asks for fresh data.
     */
    @Override
    public void refreshTrafficCardList() {
        presenter.queryTrafficAndGTrainCard(canUseCache);
        canUseCache = false;
    }

    @Override
    public boolean isAllPage() {
        return TextUtils.equals(pageType, "key_page_all");
    }

    @Override
    public ArrayList<CardManagerListItem> getCardManagerListItems() {
        return presenter.getCardManagerList();
    }

    /**
     * Maps each known page type to a fully qualified activity name; any other type gives an empty
     * string.
     */
    @Override
    public String getPageActivityName() {
        if (TextUtils.equals("key_page_all", pageType)) {
            return "com.huawei.wallet.transportationcard.function.cardmanager.view.MyTrafficCardManagerActivity";
        } else if (TextUtils.equals("key_page_only_traffic", pageType)) {
            return "com.huawei.wallet.transportationcard.carrera.cardmanager.view.TransportCardManagerActivity";
        } else if (TextUtils.equals("key_page_only_ride_code", pageType)) {
            return "com.huawei.wallet.usercenter.main.cardpackage.ui.RideCodePackageListActivity";
        }
        return "";
    }

    /**
     * Only child accounts on the all-pages screen that includes the traffic page are asked to
     * verify; the outcome comes back in onActivityResult.
     */
    private void checkAccountAuth() {
        if (AccountComonUtil.isChildAccount() && getFragmentIndex(TRAFFIC_CARD_LIST_FRAGMENT) != INVALID_INDEX
                && isAllPage()) {
            AccountComonUtil.startVerifyChildAuthDialog(this, null, REQUEST_CODE_ACCOUNT_AUTH);
        }
    }

    /**
     * Any result other than RESULT_OK, including a cancelled dialog, is reported as "fail" and
     * closes the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_ACCOUNT_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                reportAuthResult("success");
            } else {
                reportAuthResult("fail");
                finish();
            }
        }
    }

    /**
     * On a locale change the fragments and tabs are rebuilt from scratch so tab titles use the new
     * language, and the previously selected position is restored afterwards.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isLocaleChanged()) {
            if (fragmentManager != null) {
                fragmentManager.getFragments().clear();
            }
            fragments.clear();
            subTabWidget.removeAllSubTabs();
            setupTabs();
            selectTab(currentTabPosition);
        }
    }

    /**
     * A multi-page screen gets a menu with separate traffic and ride-code add items; a single-page
     * screen gets a menu with one add item.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        String[] fragmentSort = getFragmentSort();
        if (fragmentSort.length > 1) {
            getMenuInflater().inflate(R.menu.my_traffic_card_manager_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.traffic_card_manager_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * With two pages each add item has its own ID; with one page the single add item starts
     * whichever add flow matches that page. The superclass and click analytics run in both cases.
     */
    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        String[] fragmentSort = getFragmentSort();
        if (fragmentSort.length > 1) {
            if (menuId == R.id.add_traffic_card) {
                onTrafficCardAddClick();
            } else if (menuId == R.id.add_ride_code) {
                onRideCodeAddClick();
            } else {
                LogC.info(TAG, "no menu skip");
            }
        } else {
            String fragmentName = fragmentSort[0];
            if (R.id.add == item.getItemId()) {
                if (TextUtils.equals(TRAFFIC_CARD_LIST_FRAGMENT, fragmentName)) {
                    onTrafficCardAddClick();
                } else if (TextUtils.equals(RIDE_CODE_LIST_FRAGMENT, fragmentName)) {
                    onRideCodeAddClick();
                } else {
                    LogC.info(TAG, "no menu skip");
                }
            }
        }
        boolean superResult = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return superResult;
    }

    /**
     * Each add item is shown only when its page is in the current sort; the single-page menu is
     * left as inflated.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String[] fragmentSort = getFragmentSort();
        if (fragmentSort.length > 1) {
            boolean showTrafficAdd = getFragmentIndex(TRAFFIC_CARD_LIST_FRAGMENT) != INVALID_INDEX;
            boolean showRideCodeAdd = getFragmentIndex(RIDE_CODE_LIST_FRAGMENT) != INVALID_INDEX;
            MenuItem trafficMenu = menu.findItem(R.id.add_traffic_card);
            if (trafficMenu != null) {
                trafficMenu.setVisible(showTrafficAdd);
            }
            MenuItem rideCodeMenu = menu.findItem(R.id.add_ride_code);
            if (rideCodeMenu != null) {
                rideCodeMenu.setVisible(showRideCodeAdd);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void onTrafficCardAddClick() {
        CardAddListener listener = new CardAddListener(this, 2);
        listener.addCard();
    }

    /**
     * The listener is triggered directly, with no clicked view passed.
     */
    private void onRideCodeAddClick() {
        RideCodeCardAddListener listener = new RideCodeCardAddListener(this);
        listener.onClick(null);
    }

    /**
     * Does nothing without a user ID; otherwise adds the cloud and other-device red points for
     * that user.
     */
    private void refreshDeviceSync() {
        String userId = AccountManager.getInstance().getUserId2();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        LocalCloudAndOtherDeviceUtil.addCloudRedPoint(this, userId);
        LocalCloudAndOtherDeviceUtil.addOtherDeviceRedPoint(this, userId);
    }

}
