/*
 * Hosts the traffic management screen as a view pager of manager fragments with matching sub tabs:
 * a transport card tab and a ride code tab when CommonUtil reports transport card support,
 * otherwise only the ride code page with the tab strip hidden. onCreate restores the selected
 * index and binds the views; the fragments and tabs are built on the first resume through a post
 * to the pager, and rebuilt when the locale changes. Fragments the FragmentManager already holds
 * are reused by their pager tag, swipes and tab clicks keep selectedIndex in sync, and tab clicks
 * and return actions are reported to analytics.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.util.Router;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.MyTrafficCardPagerAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.ManagerFragment;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class TrafficManagerActivity extends BusBaseActivity implements HwViewPager.OnPageChangeListener, HwSubTabListener {
    public static final String MANAGER_FRAGMENT_TAG = "ManagerFragment";

    public static final int OFFSCREEN_PAGE_LIMIT = 2;

    public static final String RIDE_CODE_FRAGMENT_TAG = "RideCodeManagerFragment";

    public static final String TAG = "TrafficManagerActivity";

    /**
     * Tag order defines tab and page positions: with support ManagerFragment is 0 and
     * RideCodeManagerFragment 1, without it the ride code page is 0.
     */
    public static final String[] ALL_FRAGMENT_TAGS = {"ManagerFragment", "RideCodeManagerFragment"};

    public static final String[] RIDE_CODE_ONLY_TAGS = {"RideCodeManagerFragment"};

    public static final int INVALID_INDEX = -1;

    /**
     * Value passed to reportClickEvent for both the back key and the home return arrow.
     */
    public static final int VIEW_ID_RETURN = 1;

    /**
     * Bundle key under which onSaveInstanceState stores selectedIndex.
     */
    public String STATE_KEY_SELECTED_INDEX = "currentId";

    /**
     * Initial capacity of the fragments list only; it does not cap the page count.
     */
    public int FRAGMENT_CAPACITY = 3;

    public FragmentManager fragmentManager;

    public List<Fragment> fragments;

    public MyTrafficCardPagerAdapter pagerAdapter;

    public int selectedIndex = 0;

    public HwSubTabWidget subTabWidget;

    public com.huawei.uikit.phone.hwviewpager.widget.HwViewPager viewPager;

    /**
     * Binds the pager and tab widget and creates the empty fragment list that
     * initFragmentsOnResume checks. When the manager tag exists it sets selectedIndex to that
     * position, which replaces any index onCreate restored from the bundle.
     */
    private void initView() {
        ElderViewAdapter.applyElderManagerTab(getWindow().getDecorView());
        setTitle(R.string.transportation_traffic_manager_global);
        this.viewPager = (com.huawei.uikit.phone.hwviewpager.widget.HwViewPager) findViewById(R.id.traffic_manager_vp);
        this.subTabWidget = (HwSubTabWidget) findViewById(R.id.traffic_manager_tab);
        BarrierfreeUtils.setAccessibilityImportant(this.viewPager, false);
        this.viewPager.addOnPageChangeListener(this);
        this.viewPager.setOffscreenPageLimit(2);
        this.fragments = new ArrayList<>(FRAGMENT_CAPACITY);
        this.fragmentManager = getSupportFragmentManager();
        int indexOfFragmentTag = indexOfFragmentTag(MANAGER_FRAGMENT_TAG);
        if (indexOfFragmentTag != -1) {
            this.selectedIndex = indexOfFragmentTag;
        }
    }

    /**
     * A tab click (z true) reports by the selected tab's position and ignores i; otherwise only i
     * equal to VIEW_ID_RETURN reports the return event and other values just log. Nothing is sent
     * when no event name was chosen, such as a position matching neither tag.
     */
    private void reportClickEvent(boolean z, int i) {
        String str = "";
        if (z) {
            if (this.selectedIndex == indexOfFragmentTag(MANAGER_FRAGMENT_TAG)) {
                str = "TRANSPORTATION_CLICK_EVENT_TRAFFIC_MANAGER_TRANSPORT";
            } else if (this.selectedIndex == indexOfFragmentTag(RIDE_CODE_FRAGMENT_TAG)) {
                str = "TRANSPORTATION_CLICK_EVENT_TRAFFIC_MANAGER_RIDECODES";
            }
        } else if (i == 1) {
            str = "TRANSPORTATION_CLICK_EVENT_TRAFFIC_MANAGER_RETURN";
        } else {
            LogC.i(TAG, "doReportEvent viewId is null.");
        }
        if (!TextUtils.isEmpty(str)) {
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(this, str, null);
        }
    }

    /**
     * Maps a tag to its fragment, reused or new; an unknown tag gives null, which
     * setupTabsAndPager skips.
     */
    private Fragment createFragment(String str) {
        switch (str) {
            case MANAGER_FRAGMENT_TAG:
                return getManagerFragment();
            case RIDE_CODE_FRAGMENT_TAG:
                return getRideCodeManagerFragment();
            default:
                return null;
        }
    }

    /**
     * Returns the tag's position in the current tag set, or -1 when empty or absent; without
     * transport support the manager tag gives -1 and the ride code tag 0.
     */
    private int indexOfFragmentTag(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        String[] fragmentTags = getFragmentTags();
        for (int i = 0; i < fragmentTags.length; i++) {
            if (TextUtils.equals(fragmentTags[i], str)) {
                return i;
            }
        }
        return -1;
    }

    private String[] getFragmentTags() {
        return CommonUtil.isSupportTransportCard() ? ALL_FRAGMENT_TAGS : RIDE_CODE_ONLY_TAGS;
    }

    /**
     * Looks up the fragment the pager already attached, by the tag android:switcher:<pager
     * id>:<position>, and creates a new ManagerFragment only when none of that type is found.
     * Without transport support the position part is -1.
     */
    public final ManagerFragment getManagerFragment() {
        StringBuilder sb = new StringBuilder();
        sb.append("android:switcher:");
        sb.append(R.id.traffic_manager_vp);
        sb.append(":");
        sb.append(indexOfFragmentTag(MANAGER_FRAGMENT_TAG));
        Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag(sb.toString());
        if (findFragmentByTag instanceof ManagerFragment) {
            LogC.i(TAG, "getManagerFragment success");
            return (ManagerFragment) findFragmentByTag;
        }
        LogC.i(TAG, "getManagerFragment fail");
        return new ManagerFragment();
    }

    /**
     * Same pager-tag lookup, but any fragment found is accepted without a type check; otherwise
     * Router builds a new ride code manager fragment.
     */
    public final Fragment getRideCodeManagerFragment() {
        Fragment rideCodeManagerFragment;
        StringBuilder sb = new StringBuilder();
        sb.append("android:switcher:");
        sb.append(R.id.traffic_manager_vp);
        sb.append(":");
        sb.append(indexOfFragmentTag("RideCodeManagerFragment"));
        Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag(sb.toString());
        if (findFragmentByTag != null) {
            LogC.i(TAG, "getRideCodeManagerFragment success");
            rideCodeManagerFragment = findFragmentByTag;
        } else {
            LogC.i(TAG, "getRideCodeManagerFragment fail");
            rideCodeManagerFragment = Router.getTransportationRideCodeManager(this).createRideCodeManagerFragment();
        }
        return rideCodeManagerFragment;
    }

    private String getTabTitle(String str) {
        switch (str) {
            case MANAGER_FRAGMENT_TAG:
                return getString(R.string.transportation_title);
            case RIDE_CODE_FRAGMENT_TAG:
                return getString(R.string.transportation_ridecode_title);
            default:
                return "";
        }
    }

    /**
     * Fills fragments and sub tabs in tag order, attaches a new adapter over that list, then
     * applies selectedIndex to both pager and tab strip.
     */
    private void setupTabsAndPager() {
        String[] fragmentTags = getFragmentTags();
        ArrayList<HwSubTab> arrayList = new ArrayList<>();
        if (CommonUtil.isSupportTransportCard()) {
            for (String str : fragmentTags) {
                Fragment createFragment2 = createFragment(str);
                if (createFragment2 != null) {
                    this.fragments.add(createFragment2);
                }
                String tabTitle = getTabTitle(str);
                if (!TextUtils.isEmpty(tabTitle)) {
                    arrayList.add(this.subTabWidget.newSubTab(tabTitle, this, str));
                }
            }
        } else {
            Fragment rideCodeManagerFragment = getRideCodeManagerFragment();
            if (rideCodeManagerFragment != null) {
                this.fragments.add(rideCodeManagerFragment);
            }
            this.subTabWidget.setVisibility(View.GONE);
        }
        this.pagerAdapter = new MyTrafficCardPagerAdapter(this.fragmentManager, this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The index is kept in a local across the addSubTab loop and written back, so any change
        // listener callbacks make to selectedIndex while tabs are added is undone before
        // selectTab.
        int i = this.selectedIndex;
        for (HwSubTab hwSubTab : arrayList) {
            this.subTabWidget.addSubTab(hwSubTab, false);
        }
        this.selectedIndex = i;
        selectTab(i);
    }

    /**
     * Builds the pages only while the list is empty, so later resumes keep the existing pages; a
     * locale change clears the list and rebuilds directly.
     */
    private void initFragmentsOnResume() {
        if (this.fragments.size() > 0) {
            return;
        }
        LogC.i(TAG, "onResume, fragment init start");
        setupTabsAndPager();
    }

    /**
     * Moves pager and tab strip together; does nothing until initView has bound both views.
     */
    private void selectTab(int i) {
        HwViewPager hwViewPager = this.viewPager;
        if (hwViewPager != null && this.subTabWidget != null) {
            this.selectedIndex = i;
            hwViewPager.setCurrentItem(i);
            this.subTabWidget.setSubTabSelected(i);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back and the home arrow both send the return event through reportClickEvent.
        reportClickEvent(false, 1);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only a locale change rebuilds: the title and tab titles are re-read from resources, both
        // fragment lists are cleared first so setupTabsAndPager does not append to old entries,
        // and the earlier selectedIndex is applied again afterwards.
        if (isLocaleChanged()) {
            setTitle(R.string.transportation_traffic_manager_global);
            FragmentManager fragmentManager2 = this.fragmentManager;
            if (!(fragmentManager2 == null || fragmentManager2.getFragments() == null)) {
                this.fragmentManager.getFragments().clear();
            }
            this.fragments.clear();
            this.subTabWidget.removeAllSubTabs();
            int i = this.selectedIndex;
            setupTabsAndPager();
            selectTab(i);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.hwbottomnavigationview_bg));
        setNavBarColor(0);
        setContentView(R.layout.activity_traffic_manager);
        // A recreated activity restores the tab from the bundle, defaulting to 0; initView may
        // still replace it.
        if (bundle != null) {
            this.selectedIndex = bundle.getInt(STATE_KEY_SELECTED_INDEX, 0);
        }
        initView();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        reportClickEvent(false, 1);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        HwSubTabWidget hwSubTabWidget = this.subTabWidget;
        if (hwSubTabWidget != null) {
            hwSubTabWidget.setSubTabScrollingOffsets(i, f);
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the tab strip in step with swipes; selectedIndex changes only when the widget
        // exists, and swipes send no analytics.
        if (this.selectedIndex != i) {
            HwSubTabWidget hwSubTabWidget = this.subTabWidget;
            if (hwSubTabWidget != null) {
                hwSubTabWidget.setSubTabSelected(i);
                this.selectedIndex = i;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the pager so the pages are built on the main thread after onResume has
        // returned, not inside it.
        this.viewPager.post(() -> initFragmentsOnResume());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(STATE_KEY_SELECTED_INDEX, this.selectedIndex);
    }

    @Override
    public void onSubTabReselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        // Ignores reselection of the current tab and positions beyond the built pages; a real
        // change moves the pager and reports a tab click.
        if (this.viewPager != null && this.selectedIndex != hwSubTab.getPosition() && hwSubTab.getPosition() < this.fragments.size()) {
            this.selectedIndex = hwSubTab.getPosition();
            LogC.i(TAG, "onSubTabSelected, hwSubTab.getPosition()=" + this.selectedIndex);
            this.viewPager.setCurrentItem(this.selectedIndex);
            reportClickEvent(true, this.selectedIndex);
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
    }
}
