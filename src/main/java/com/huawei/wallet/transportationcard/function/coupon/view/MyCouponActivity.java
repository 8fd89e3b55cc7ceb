/*
 * Shows the user's coupons on two pager tabs, one for unused coupons and one that holds both used
 * and expired ones, and opens the redeem screen. onCreate binds the views and calls loadCoupons,
 * which runs QueryCouponInfoRunnable through the thread pool. Its callback fills unuseCoupons and
 * usedCoupons and posts to handler, which builds the tabs on the first success and otherwise
 * pushes the new lists into the existing fragments and tab titles. selectedTabIndex is the shared
 * tab state kept in step between the pager, the sub tab widget and the saved instance state, and a
 * successful redeem result triggers an uncached reload.
 */
package com.huawei.wallet.transportationcard.function.coupon.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.util.TransportationCacheUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryUserCouponInfoResponse;
import com.huawei.wallet.transportationcard.function.coupon.runnable.QueryCouponInfoRunnable;
import com.huawei.wallet.transportationcard.function.coupon.util.CouponUtil;
import com.huawei.wallet.transportationcard.function.coupon.view.adapter.MyCouponPagerAdapter;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class is my coupon activity
 * 处理我的优惠券界面
 */
public class MyCouponActivity extends BusBaseActivity
    implements HwViewPager.OnPageChangeListener, HwSubTabListener, View.OnClickListener
{
    public static final String UNUSE_COUPONS_KEY = "unuseCoupons";

    public static final String USED_OR_EXPIRED_COUPONS_KEY = "usedOrExpiredCoupons";

    public static final String TAG_KEY = "tag";

    public static final String USED_COUPON_FRAGMENT_TAG = "UsedCouponFragment";

    public static final String EXPIRED_COUPON_FRAGMENT_TAG = "ExpiredCouponFragment";

    public static final String TAG = "MyCouponActivity";

    public static final String UNUSE_TYPE = "unuse";

    public static final String USED_TYPE = "used";

    public static final String EXPIRED_TYPE = "expired";

    public static final int TAB_UNUSE_INDEX = 0;

    public static final int TAB_USED_INDEX = 1;

    public static final String COUPON_TYPE_CODE_3 = "3";

    public static final String COUPON_TYPE_CODE_1 = "1";

    public static final int COUPON_STATE_UNUSE = 0;

    public static final int COUPON_STATE_USED = 1;

    public static final int COUPON_STATE_EXPIRED = 2;

    public Button refreshButton;

    public TextView failDescView;

    public LinearLayout redeemLayout;

    public ImageView redeemIcon;

    public com.huawei.uikit.phone.hwviewpager.widget.HwViewPager viewPager;

    public HwSubTabWidget subTabWidget;

    public HwSubTab unuseSubTab;

    public HwSubTab usedSubTab;

    public HwSubTab expiredSubTab;

    public Context context;

    public MyCouponPagerAdapter pagerAdapter;

    /**
     * Tab to show once tabs exist; it is restored from the saved state in onCreate and applied by
     * selectTab at the end of initTabs and after configuration changes.
     */
    public int selectedTabIndex = TAB_UNUSE_INDEX;

    public List<ServiceCouponInfo> unuseCoupons = new ArrayList<>();

    public List<ServiceCouponInfo> usedCoupons = new ArrayList<>();

    public List<ServiceCouponInfo> expiredCoupons = new ArrayList<>();

    /**
     * Stays true until the first successful query builds the tabs, so a failed first attempt still
     * builds them on a later success.
     */
    public boolean isFirstLoad = true;

    /**
     * Bundle key under which selectedTabIndex is saved in onSaveInstanceState and read back in
     * onCreate.
     */
    public String CURRENT_TAB_KEY = "currentId";

    public View loadFailView;

    public View loadingView;

    public List<String> tabTags;

    public List<Fragment> fragments;

    public FragmentManager fragmentManager;

    /**
     * Passed to QueryCouponInfoRunnable and checked by loadCoupons; it comes from the
     * "isNeedCache" extra with default true, and is set to false after a successful redeem.
     */
    public boolean useCache = true;

    /**
     * Created with the activity, so the messages sent from the query callback are handled on the
     * looper of the thread that built the activity. What 0 means a successful query whose lists
     * are already stored, and 1 a failed one; both first hide the loading view.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            dismissLoadingView();
            switch (msg.what)
            {
                case 0:
                    // The first success builds the fragments and sub tabs; later successes only
                    // refresh them, as the tabs and fragments already exist.
                    if (isFirstLoad)
                    {
                        initTabs();
                        isFirstLoad = false;
                    }
                    else
                    {
                        refreshCouponViews();
                    }
                    break;
                case 1:
                    // On failure the refresh button is hidden and only the tappable fail layout
                    // remains, and a click on it retries the query.
                    refreshButton.setVisibility(View.GONE);
                    failDescView.setText(R.string.transportation_server_load_fail_tip);
                    loadFailView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        setTitle(R.string.transportation_coupon);
        context = this;
        if (savedInstanceState != null)
        {
            // The restored index is not applied here but later, when initTabs calls selectTab once
            // the tabs exist.
            selectedTabIndex = savedInstanceState.getInt(CURRENT_TAB_KEY, TAB_UNUSE_INDEX);
        }
        initView();
        loadCoupons();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (handler != null)
        {
            // Drops pending query messages so handleMessage cannot touch views after the activity
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initView()
    {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        useCache = safeIntent.getBooleanExtra("isNeedCache", true);
        tabTags = Arrays.asList(UNUSE_TYPE, USED_TYPE, EXPIRED_TYPE);
        fragments = new ArrayList<>(3);
        fragmentManager = getSupportFragmentManager();
        loadingView = findViewById(R.id.loadingLayout);
        loadFailView = findViewById(R.id.loadFailLayout);
        loadFailView.setOnClickListener(this);
        failDescView = (TextView) findViewById(R.id.fail_desc);
        refreshButton = (Button) findViewById(R.id.refresh_btn_layout);
        refreshButton.setOnClickListener(this);
        ElderViewAdapter.applyElderSubTab(getWindow().getDecorView());
        subTabWidget = (HwSubTabWidget) findViewById(R.id.subTab);
        viewPager = (com.huawei.uikit.phone.hwviewpager.widget.HwViewPager) findViewById(R.id.viewPager);
        redeemLayout = (LinearLayout) findViewById(R.id.llCouponRedeem);
        redeemIcon = (ImageView) findViewById(R.id.coupon_redeem_iv);
        redeemLayout.setOnClickListener(this);

        Drawable indicatorDrawable = getResources().getDrawable(R.drawable.ic_arrow_right_blue);
        // Auto-mirroring flips the arrow in right-to-left layouts.
        indicatorDrawable.setAutoMirrored(true);
        redeemIcon.setImageDrawable(indicatorDrawable);
        ImageUtil.tintImageView(redeemIcon, R.color.wallet_revision_theme_color);
    }

    private void dismissLoadingView()
    {
        LogC.info(TAG, " dismissLoadingView");
        if (loadingView != null)
        {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void initTabs()
    {
        // Only two pages are built, with expired coupons shown inside the used page, so the third
        // entry of tabTags is not given a tab here.
        fragments.add(getUnuseCouponFragment());
        fragments.add(getUsedCouponFragment());
        pagerAdapter = new MyCouponPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        unuseSubTab = subTabWidget.d0(
            getString(R.string.transportation_unuse, CouponUtil.formatCount(unuseCoupons.size())), this,
            tabTags.get(TAB_UNUSE_INDEX));
        usedSubTab = subTabWidget.d0(
            getString(R.string.transportation_used, CouponUtil.formatCount(usedCoupons.size())), this,
            tabTags.get(TAB_USED_INDEX));
        subTabWidget.r(unuseSubTab, TAB_UNUSE_INDEX,true);
        subTabWidget.r(usedSubTab, TAB_USED_INDEX,false);
        subTabWidget.setSubTabItemPadding(50);
        updateTabDescriptions();
        // Applies the tab restored in onCreate, now that the pager has its adapter.
        selectTab(selectedTabIndex);
    }

    public final void loadCoupons()
    {
        // Without a network no query starts and the fail layout is shown; tapping it retries
        // through onClick.
        if (!NetworkUtil.isNetworkConnected(MyCouponActivity.this))
        {
            loadingView.setVisibility(View.GONE);
            loadFailView.setVisibility(View.VISIBLE);
        }
        else
        {
            // The loading view is shown only when no coupon cache object exists or the cache is
            // switched off; with a usable cache the query runs without it.
            if (TransportationCacheUtil.getObject("CouponInfoCache") == null || !useCache)
            {
                loadingView.setVisibility(View.VISIBLE);
            }
            queryCouponInfo();
        }
    }

    public final void onCouponInfoLoaded(QueryUserCouponInfoResponse queryResult)
    {
        // A null response or a non-zero return code is reported as message 1, and the lists stay
        // as queryCouponInfo cleared them.
        if (queryResult == null || queryResult.returnCode != 0)
        {
            handler.sendEmptyMessage(1);
            LogC.info(TAG, "getCouponInfo failed");
            return;
        }
        List<ServiceCouponInfo> unusedList = queryResult.getUnusedCoupons();
        List<ServiceCouponInfo> expiredList = queryResult.getExpiredCoupons();
        List<ServiceCouponInfo> usedList = queryResult.getUsedCoupons();
        if (!ListUtils.isEmpty(unusedList))
        {
            unuseCoupons.addAll(unusedList);
        }
        if (!ListUtils.isEmpty(expiredList))
        {
            // Expired and used coupons share usedCoupons, so the second tab counts both; for
            // example, 2 unused, 1 expired and 3 used coupons give tab counts of 2 and 4.
            usedCoupons.addAll(expiredList);
        }
        if (!ListUtils.isEmpty(usedList))
        {
            usedCoupons.addAll(usedList);
        }
        handler.sendEmptyMessage(0);
    }

    public final void updateTabDescriptions()
    {
        // The content descriptions put a space before the count. Children 0 and 1 of the sub tab
        // content view must already exist, and this runs only from initTabs and
        // refreshCouponViews, after both sub tabs were added.
        subTabWidget.getSubTabContentView().getChildAt(0).setContentDescription(
            getString(R.string.transportation_unuse, " " + CouponUtil.formatCount(unuseCoupons.size())));
        subTabWidget.getSubTabContentView().getChildAt(1).setContentDescription(
            getString(R.string.transportation_used, " " + CouponUtil.formatCount(usedCoupons.size())));
    }

    public void selectTab(int position)
    {
        // Sets the pager and the sub tab together so both show the same index, and
        // selectedTabIndex records it for saving.
        if (viewPager != null && subTabWidget != null)
        {
            selectedTabIndex = position;
            viewPager.setCurrentItem(position);
            subTabWidget.setSubTabSelected(position);
        }
    }

    public final void refreshCouponViews()
    {
        // The instanceof checks skip a page that is not of the expected fragment type; fragments
        // holds both pages here because this only runs after initTabs.
        if (fragments.get(TAB_UNUSE_INDEX) instanceof UnuseCouponFragment)
        {
            ((UnuseCouponFragment) fragments.get(TAB_UNUSE_INDEX)).updateCoupons(unuseCoupons);
        }
        if (fragments.get(TAB_USED_INDEX) instanceof UsedAndExpiredCouponFragment)
        {
            ((UsedAndExpiredCouponFragment) fragments.get(TAB_USED_INDEX)).updateCoupons(usedCoupons);
        }
        unuseSubTab.n(
            getString(R.string.transportation_unuse, CouponUtil.formatCount(unuseCoupons.size())));
        usedSubTab.n(
            getString(R.string.transportation_used, CouponUtil.formatCount(usedCoupons.size())));
        updateTabDescriptions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        SafeIntent intent = new SafeIntent(data);
        // Request code 100 is the one onClick uses to open CouponRedeemActivity.
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            Serializable serializable = intent.getSerializableExtra("CouponRedeemSuccess");
            if (!(serializable instanceof ServiceCouponInfo))
            {
                LogC.info(TAG, "onActivityResult serializableCouponInfo is null.");
                return;
            }
            ServiceCouponInfo couponInfo = (ServiceCouponInfo) serializable;
            // With the cache turned off before loadCoupons, the reload shows the loading view and
            // passes false to the runnable; the tab is then chosen from the coupon's status, where
            // "0" leads to the unused tab and any other value to the used tab.
            useCache = false;
            loadCoupons();
            if (TextUtils.equals(couponInfo.getStatus(), "0"))
            {
                selectTab(TAB_UNUSE_INDEX);
            }
            else
            {
                selectTab(TAB_USED_INDEX);
            }
        }
    }

    public final void queryCouponInfo()
    {
        // Both lists are emptied before each query because onCouponInfoLoaded appends to them;
        // without this, reloads would repeat coupons.
        unuseCoupons.clear();
        usedCoupons.clear();
        // The query only starts when CommonUtil.isDeviceUnsupported() returns true; otherwise the
        // method returns after clearing and no handler message is sent.
        if (!CommonUtil.isDeviceUnsupported())
        {
            LogC.info(TAG, "QueryCouponInfo, directly return non-pay models");
            return;
        }
        // The callback routes the response into onCouponInfoLoaded, which hands off to handler
        // instead of touching views itself.
        QueryCouponInfoRunnable queryCouponInfoRunnable = new QueryCouponInfoRunnable(context, TAG, useCache,
            response -> MyCouponActivity.this.onCouponInfoLoaded(response));
        ThreadPoolFactory.executeByType(10010, TAG, "getCouponInfo",
            queryCouponInfoRunnable);
    }

    public final UnuseCouponFragment getUnuseCouponFragment()
    {
        UnuseCouponFragment unuseCouponFragment;
        // 如果有缓存，仍然用老的fragment
        String viewPagerFragmentName =
            "android:switcher:" + R.id.viewPager + ":" + TAB_UNUSE_INDEX; // 形成FragemntMgr中需要的Key值
        // The tag combines the pager's view id and the page index. A fragment found under it that
        // is not an UnuseCouponFragment is ignored and a new one is created, and either way the
        // returned fragment gets arguments holding the current unuseCoupons.
        Fragment fragment = fragmentManager.findFragmentByTag(viewPagerFragmentName);
        Bundle bundle = new Bundle();
        bundle.putSerializable(UNUSE_COUPONS_KEY, (Serializable) unuseCoupons);
        if (fragment == null || !(fragment instanceof UnuseCouponFragment))
        {
            LogC.info(TAG, "getUnuseCouponFragment fail");
            unuseCouponFragment = new UnuseCouponFragment();
        }
        else
        {
            LogC.info(TAG, "getUnuseCouponFragment success");
            unuseCouponFragment = (UnuseCouponFragment) fragment;
        }
        unuseCouponFragment.setArguments(bundle);
        return unuseCouponFragment;
    }

    public final UsedAndExpiredCouponFragment getUsedCouponFragment()
    {
        UsedAndExpiredCouponFragment usedAndExpiredCouponFragment;
        String viewPagerFragmentName =
            "android:switcher:" + R.id.viewPager + ":" + TAB_USED_INDEX;
        Fragment fragment = fragmentManager.findFragmentByTag(viewPagerFragmentName);
        Bundle bundle = new Bundle();
        // Same lookup as getUnuseCouponFragment, but for the second page; the arguments carry
        // usedCoupons, which includes expired coupons, and USED_COUPON_FRAGMENT_TAG under TAG_KEY.
        bundle.putSerializable(USED_OR_EXPIRED_COUPONS_KEY, (Serializable) usedCoupons);
        bundle.putString(TAG_KEY, USED_COUPON_FRAGMENT_TAG);
        if (fragment == null || !(fragment instanceof UsedAndExpiredCouponFragment))
        {
            LogC.info(TAG, "getUsedCouponFragment fail");
            usedAndExpiredCouponFragment = new UsedAndExpiredCouponFragment();
        }
        else
        {
            LogC.info(TAG, "getUsedCouponFragment success");
            usedAndExpiredCouponFragment = (UsedAndExpiredCouponFragment) fragment;
        }
        usedAndExpiredCouponFragment.setArguments(bundle);
        return usedAndExpiredCouponFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (this.subTabWidget != null)
        {
            // Keeps the sub tab indicator following the swipe offset.
            subTabWidget.setSubTabScrollingOffsets(position,positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // Skips the update when the page is already the selected tab; onSubTabSelected stores the
        // index before moving the pager, so the page change it causes does not select the sub tab
        // again.
        if (selectedTabIndex != position && subTabWidget != null)
        {
            subTabWidget.setSubTabSelected(position);
            selectedTabIndex = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {}

    @Override
    public void onSubTabSelected(HwSubTab subTab, FragmentTransaction ft)
    {
        // Moves the pager only when subTab.c() differs from selectedTabIndex and is below
        // fragments.size(); fragments is empty until initTabs runs, so no move happens before
        // then.
        if (viewPager != null && selectedTabIndex != subTab.c() &&
            subTab.c() < fragments.size())
        {
            selectedTabIndex = subTab.c();
            LogC.info(TAG, "subTab.getPosition()=" + selectedTabIndex);
            viewPager.setCurrentItem(selectedTabIndex);
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTab subTab, FragmentTransaction ft)
    {}

    @Override
    public void onSubTabReselected(HwSubTab subTab, FragmentTransaction ft)
    {}

    @Override
    @HAInstrumented
    public void onClick(View v)
    {
        int vId = v.getId();
        // The three ids are checked with separate ifs, and ViewClickInstrumentation.clickOnView is
        // called once on every return path.
        if (vId == R.id.refresh_btn_layout)
        {
            BaseLibUtil.onRefreshClick(this);
        }
        if (vId == R.id.loadFailLayout)
        {
            // While still offline the fail layout stays; otherwise this retries directly through
            // queryCouponInfo, showing the loading view even when a cache exists.
            if (!NetworkUtil.isNetworkConnected(this))
            {
                LogC.error(TAG, "loadFailLayout onClick, no network");
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            loadFailView.setVisibility(View.GONE);
            queryCouponInfo();
        }
        if (vId == R.id.llCouponRedeem)
        {
            // When WalletDoubleClickUtil reports a repeat click on this id, the tap does nothing
            // beyond instrumentation.
            if (WalletDoubleClickUtil.isRepeatIntClick(vId))
            {
                LogC.info(TAG, "view is DoubleClick, return");
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            NfcHianalyticsUtil.reportEventWithCommonFields(context,
                "TRANSPORTATION_CLICK_EVENT_REDEEM_ENTRANCE_MANAGER", null, null);
            Intent intent = new Intent();
            ActivityUtil.setIntentPackage(intent, getPackageName());
            intent.setClass(this, CouponRedeemActivity.class);
            intent.putExtra("jumpToCouponRedeem", 2);
            // The result comes back to onActivityResult under request code 100.
            SafeStartTransActivityUtil.safeStartActivityForResult(this, intent, 100);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_TAB_KEY, selectedTabIndex);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Re-applies the stored tab to the pager and sub tabs after a configuration change handled
        // by the activity itself.
        selectTab(selectedTabIndex);
    }
}
