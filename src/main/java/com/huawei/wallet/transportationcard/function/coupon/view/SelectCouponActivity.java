/*
 * Shows a two-page coupon picker, with usable and unusable coupons in a view pager kept in step
 * with a sub-tab strip, seeded from coupon lists passed in the launching intent. readIntent must
 * run before initView, because the page fragments and tab titles are built from the lists it
 * fills. Tapping the redeem row opens a redeem screen for a result. When that screen returns a
 * redeemed coupon, the activity shows a loading view, queries unused coupons on a pool thread, and
 * splits them into usable and unusable lists according to the jumpToCouponRedeem mode. It then
 * pushes both lists into the fragments on the UI thread, and on back or home-arrow it reports
 * whether a redeem succeeded.
 */
package com.huawei.wallet.transportationcard.function.coupon.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryUserCouponInfoResponse;
import com.huawei.wallet.transportationcard.function.coupon.runnable.QueryCouponInfoRunnable;
import com.huawei.wallet.transportationcard.function.coupon.util.CouponUtil;
import com.huawei.wallet.transportationcard.function.coupon.view.adapter.SelectCouponPagerAdapter;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectCouponActivity extends BusBaseActivity implements ViewPager.OnPageChangeListener, HwSubTabListener,
        View.OnClickListener {

    public static final String TAG = "SelectCouponActivity";

    public static final String USABLE_COUPONS_KEY = "usableCoupons";

    public static final String DISABLE_COUPONS_KEY = "disableCoupons";

    public static final String BEST_COUPON_CARD_ID_KEY = "bestCouponCardId";

    public static final String USABLE_TAB = "usable";

    public static final String DISABLE_TAB = "disable";

    public static final int USABLE_TAB_INDEX = 0;

    public static final int DISABLE_TAB_INDEX = 1;

    public static final String COUPON_TYPE_3 = "3";

    public ViewPager viewPager;

    public HwSubTabWidget subTabWidget;

    /**
     * Index of the shown page, 0 for usable and 1 for unusable. It is restored from saved state
     * and kept in step by the pager and tab callbacks.
     */
    public int currentTab = 0;

    public List<Fragment> fragments;

    public List<String> tabKeys;

    public FragmentManager fragmentManager;

    public SelectCouponPagerAdapter pagerAdapter;

    public HwSubTab usableSubTab;

    public HwSubTab disableSubTab;

    public List<ServiceCouponInfo> usableCouponList = new ArrayList<>();

    public List<ServiceCouponInfo> disableCouponList = new ArrayList<>();

    /**
     * Candidate pool for open-card mode (jumpToCouponRedeem == 0), filled by handleCouponResponse
     * and read by distributeCoupons.
     */
    public List<ServiceCouponInfo> openCardCouponList = new ArrayList<>();

    /**
     * Candidate pool for recharge mode (jumpToCouponRedeem != 0). Only one of the two pools is
     * filled per query.
     */
    public List<ServiceCouponInfo> rechargeCouponList = new ArrayList<>();

    /**
     * Coupons the last distribution placed at the head of disableCouponList. distributeCoupons
     * removes them from that list before it refills both lists.
     */
    public List<ServiceCouponInfo> addedCouponList = new ArrayList<>();

    public String bestCouponCardId;

    public View loadingLayout;

    /**
     * Bundle key under which currentTab is saved and restored.
     */
    public String currentTabKey = "currentId";

    public LinearLayout redeemLayout;

    public ImageView redeemArrowImage;

    /**
     * Mode read from the intent. A value of 0 takes the open-card path in handleCouponResponse and
     * distributeCoupons, and any other value takes the recharge path.
     */
    public int jumpToCouponRedeem;

    public String issuerId;

    public IssueMoney issueMoney;

    /**
     * Passed to the coupon helper only in open-card mode; it is not forwarded to the redeem
     * screen.
     */
    public int issueCost;

    public Context context;

    /**
     * Set once a redeem result carries a coupon and never reset. It decides the result code in
     * finishWithResult and is handed to the usable fragment.
     */
    public boolean redeemSuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        setTitle(R.string.transportation_select_coupon);
        context = this;
        if (savedInstanceState != null) {
            // Restores the page so that a recreated activity shows the same tab; initView applies
            // it through selectTab.
            currentTab = savedInstanceState.getInt(currentTabKey, 0);
        }
        readIntent();
        initView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the tab indicator along with a swipe, before the page settles.
        if (subTabWidget != null) {
            subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // When the change came from the tab strip, onSubTabSelected has already set currentTab, so
        // this guard skips re-selecting the same tab.
        if (currentTab != position && subTabWidget != null) {
            subTabWidget.setSubTabSelected(position);
            currentTab = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Sets the result and calls finish before the default back handling runs, so the caller
        // gets RESULT_OK with the redeem flag or RESULT_CANCELED.
        finishWithResult();
        super.onBackPressed();
        LogC.i(TAG, "onBackPressed");
    }

    @Override
    public void onHomeRetrunArrowClick() {
        finishWithResult();
        super.onHomeRetrunArrowClick();
        LogC.i(TAG, "onHomeRetrunArrowClick");
    }

    private void updateTabDescriptions() {
        // Sets accessibility descriptions on the tab views at child indexes 0 and 1, so it can
        // only run after both tabs are added. A null or empty list counts as 0, and the count is
        // prefixed with a space.
        subTabWidget.getSubTabContentView().getChildAt(USABLE_TAB_INDEX).
            setContentDescription(getString(R.string.transportation_usable, " "
                + CouponUtil.formatCount(ListUtils.isEmpty(usableCouponList) ? 0 : usableCouponList.size())));
        subTabWidget.getSubTabContentView().getChildAt(DISABLE_TAB_INDEX).
            setContentDescription(getString(R.string.transportation_disable, " "
                + CouponUtil.formatCount(ListUtils.isEmpty(disableCouponList) ? 0 : disableCouponList.size())));
    }

    private void initView() {
        // Tab keys and fragments share the same index constants, so index 0 is always the usable
        // page and 1 the unusable page.
        tabKeys = Arrays.asList(USABLE_TAB, DISABLE_TAB);
        fragments = new ArrayList<>(2);
        fragmentManager = getSupportFragmentManager();
        // Each getter first looks up an existing page fragment by tag, so after recreation the
        // restored instances are reused and given fresh arguments.
        fragments.add(getUsableCouponFragment());
        fragments.add(getDisableCouponFragment());
        pagerAdapter = new SelectCouponPagerAdapter(fragmentManager, fragments);

        subTabWidget = findViewById(R.id.subTab);
        viewPager = findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        loadingLayout = findViewById(R.id.loadingLayout);
        redeemLayout = findViewById(R.id.llCouponRedeem);
        redeemArrowImage = findViewById(R.id.coupon_redeem_iv);
        redeemLayout.setOnClickListener(this);
        final Drawable arrowImage = getResources().getDrawable(R.drawable.ic_arrow_right_blue);
        // Auto-mirroring flips the arrow in right-to-left layouts.
        arrowImage.setAutoMirrored(true);
        redeemArrowImage.setImageDrawable(arrowImage);

        // Tab titles show the list sizes from the intent. A missing extra leaves the list null,
        // and the isEmpty checks count that as 0.
        usableSubTab = subTabWidget
                .d0(getString(R.string.transportation_usable, CouponUtil
                                .formatCount(ListUtils.isEmpty(usableCouponList) ? 0 : usableCouponList.size())), this,
                        tabKeys.get(USABLE_TAB_INDEX));
        disableSubTab = subTabWidget
                .d0(getString(R.string.transportation_disable, CouponUtil
                                .formatCount(ListUtils.isEmpty(disableCouponList) ? 0 : disableCouponList.size())), this,
                        tabKeys.get(DISABLE_TAB_INDEX));
        subTabWidget.r(usableSubTab, USABLE_TAB_INDEX, true);
        subTabWidget.r(disableSubTab, DISABLE_TAB_INDEX, false);
        updateTabDescriptions();
        // Applies the restored or default page to both the pager and the tab strip.
        selectTab(currentTab);
    }

    private void readIntent() {
        Intent intent;
        if (getIntent() != null) {
            intent = new SafeIntent(getIntent());
            // These replace the initial empty lists with the intent extras; an absent extra yields
            // null.
            usableCouponList = (List<ServiceCouponInfo>) intent.getSerializableExtra(USABLE_COUPONS_KEY);
            disableCouponList = (List<ServiceCouponInfo>) intent.getSerializableExtra(DISABLE_COUPONS_KEY);
            bestCouponCardId = intent.getStringExtra(BEST_COUPON_CARD_ID_KEY);
            // Defaults to 0, which selects open-card mode.
            jumpToCouponRedeem = intent.getIntExtra("jumpToCouponRedeem", 0);
            issuerId = intent.getStringExtra("issuerId");
            Serializable extraIssueMoney = intent.getSerializableExtra("issueMoney");
            // The type check leaves issueMoney null when the extra is missing or holds another
            // type.
            if (extraIssueMoney instanceof IssueMoney) {
                issueMoney = (IssueMoney) extraIssueMoney;
            }

            issueCost = intent.getIntExtra("issueCost", 0);
        }
    }

    public final void finishWithResult() {
        Intent intent = new Intent();
        if (redeemSuccess) {
            // The result data carries only the redeem flag, which is always true here.
            intent.putExtra("successful_redeem_coupon", redeemSuccess);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code that onClick uses to start the redeem screen.
        final int requestCodeOpen = 100;
        SafeIntent intent = new SafeIntent(data);
        if (requestCode == requestCodeOpen && resultCode == RESULT_OK) {
            Serializable serializableCouponInfo = intent.getSerializableExtra("CouponRedeemSuccess");
            // The instanceof test also rejects a missing extra, so a result without a coupon
            // leaves redeemSuccess unchanged.
            if (!(serializableCouponInfo instanceof ServiceCouponInfo)) {
                LogC.i(TAG, "onActivityResult serializableCouponInfo is null.");
                return;
            }
            redeemSuccess = true;
            ServiceCouponInfo redeemCoupon = (ServiceCouponInfo) serializableCouponInfo;
            // The loading view stays up until refreshViews hides it, or until the query fails or
            // returns no unused coupons.
            loadingLayout.setVisibility(View.VISIBLE);
            // The redeemed coupon is carried through the query so that refreshViews can pick the
            // tab that contains it.
            queryCoupons(redeemCoupon);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the current page after a configuration change that is handled without
        // recreation.
        selectTab(currentTab);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(currentTabKey, currentTab);
    }

    public void selectTab(int index) {
        // Does nothing until initView has found both views.
        if (viewPager == null || subTabWidget == null) {
            return;
        }
        // Setting currentTab first makes the guards in onPageSelected and onSubTabSelected see no
        // change, which stops the two widgets from re-triggering each other.
        currentTab = index;
        viewPager.setCurrentItem(index);
        subTabWidget.setSubTabSelected(index);
    }

    @Override
    public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft) {
        if (viewPager == null) {
            return;
        }
        // The range check against fragments.size() keeps the pager from being sent to a page that
        // does not exist.
        if (currentTab != tab.c() && tab.c() < fragments.size()) {
            currentTab = tab.c();
            viewPager.setCurrentItem(currentTab);
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTab tab, FragmentTransaction ft) {

    }

    @Override
    public void onSubTabReselected(HwSubTab tab, FragmentTransaction ft) {

    }

    public final UsableCouponFragment getUsableCouponFragment() {
        UsableCouponFragment usableCouponFragment;
        Bundle bundle;
        // Tag under which the pager adapter registers the page fragment
        String fragmentTag = "android:switcher:" + R.id.viewPager + ":" + USABLE_TAB_INDEX;
        // This is the tag the pager adapter gives its page. A found fragment is reused, and a new
        // one is made only when none exists.
        Fragment usableFragment = this.fragmentManager.findFragmentByTag(fragmentTag);
        // The arguments are rebuilt in both paths, so a reused fragment also receives the current
        // list and best-coupon id.
        bundle = new Bundle();
        bundle.putSerializable(USABLE_COUPONS_KEY, (Serializable) usableCouponList);
        bundle.putString(BEST_COUPON_CARD_ID_KEY, bestCouponCardId);
        if (usableFragment != null && (usableFragment instanceof UsableCouponFragment)) {
            LogC.i(TAG, "getUsableCouponFragment success");
            usableCouponFragment = (UsableCouponFragment) usableFragment;
            usableCouponFragment.setArguments(bundle);
            return usableCouponFragment;
        }
        LogC.i(TAG, "getUsableCouponFragment fail");
        usableCouponFragment = new UsableCouponFragment();
        usableCouponFragment.setArguments(bundle);
        return usableCouponFragment;
    }

    public final DisableCouponFragment getDisableCouponFragment() {
        DisableCouponFragment disableCouponFragment;
        Bundle bundle;
        // Tag under which the pager adapter registers the page fragment
        String fragmentTag = "android:switcher:" + R.id.viewPager + ":" + DISABLE_TAB_INDEX;
        // Same reuse rule as the usable page, but the bundle carries only the unusable list.
        Fragment disableFragment = this.fragmentManager.findFragmentByTag(fragmentTag);
        bundle = new Bundle();
        bundle.putSerializable(DISABLE_COUPONS_KEY, (Serializable) disableCouponList);
        if (disableFragment != null && (disableFragment instanceof DisableCouponFragment)) {
            LogC.i(TAG, "getDisableCouponFragment success");
            disableCouponFragment = (DisableCouponFragment) disableFragment;
            disableCouponFragment.setArguments(bundle);
            return disableCouponFragment;
        }
        LogC.i(TAG, "getDisableCouponFragment fail");
        disableCouponFragment = new DisableCouponFragment();
        disableCouponFragment.setArguments(bundle);

        return disableCouponFragment;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        Intent intent;
        final int openCodeRequest = 100;
        if (id == R.id.llCouponRedeem) {
            // A repeated tap returns early but still records the click for instrumentation.
            if (WalletDoubleClickUtil.isRepeatIntClick(id)) {
                LogC.i(TAG, "view is DoubleClick, return");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            NfcHianalyticsUtil.reportEventWithCommonFields(context,
                    "TRANSPORTATION_CLICK_EVENT_REDEEM_ENTRANCE_OPENCARD_OR_RECHARGE", null, null);
            intent = new Intent();
            ActivityUtil.setIntentPackage(intent, getPackageName());
            intent.setClass(this, CouponRedeemActivity.class);
            // Only the mode, issuer id and issue amount are passed on; issueCost stays in this
            // activity.
            intent.putExtra("jumpToCouponRedeem", jumpToCouponRedeem);
            intent.putExtra("issuerId", issuerId);
            intent.putExtra("issueMoney", issueMoney);
            // Request code 100 routes the result to onActivityResult.
            SafeStartTransActivityUtil.startActivityForResult(this, intent, openCodeRequest);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void queryCoupons(final ServiceCouponInfo redeemCoupon) {
        // The pools and the unusable list are cleared on the calling thread before the query
        // starts. The callback sends all of its view work through UIUtil.runOnUiThread.
        openCardCouponList.clear();
        rechargeCouponList.clear();
        disableCouponList.clear();
        QueryCouponInfoRunnable queryCouponInfoRunnable = new QueryCouponInfoRunnable(context, TAG, false,
                response -> onQueryCouponResult(redeemCoupon, response));
        ThreadPoolFactory.executeByType(10010, TAG, "queryCouponInfo",
                queryCouponInfoRunnable);
    }

    public final void onQueryCouponResult(ServiceCouponInfo redeemCoupon, QueryUserCouponInfoResponse response) {
        // A returnCode of 0 is the only success value. Any other value, or a null response, just
        // hides the loading view.
        if (response == null || response.returnCode != 0) {
            UIUtil.runOnUiThread(this::hideLoading);
            LogC.i(TAG, "queryCouponInfo, failed.");
            return;
        }
        handleCouponResponse(response, redeemCoupon);
    }

    public final void handleCouponResponse(QueryUserCouponInfoResponse response, final ServiceCouponInfo redeemCoupon) {
        List<ServiceCouponInfo> couponInfos = response.getUnusedCoupons();
        // With no unused coupons, the loading view is hidden and the fragments are not refreshed,
        // even though queryCoupons has already cleared the lists.
        if (couponInfos == null || couponInfos.size() <= 0) {
            UIUtil.runOnUiThread(this::hideLoading);
            return;
        }
        List<ServiceCouponInfo> openCardAppCoupons = new ArrayList<>();
        List<ServiceCouponInfo> topUpCoupons = new ArrayList<>();
        List<ServiceCouponInfo> openCardAndTopUpCoupons = new ArrayList<>();
        List<ServiceCouponInfo> disableCoupons = new ArrayList<>();
        for (ServiceCouponInfo couponInfo : couponInfos) {
            // A coupon whose issuer ids are empty, equal "ALL" or list this issuerId is sorted by
            // type. Any other coupon goes straight to unusable; for example, ids naming only other
            // issuers send it to disableCoupons.
            String issuedId = couponInfo.getCouponSupportIssuerIds();
            if (TextUtils.isEmpty(issuedId)) {
                classifyCoupon(openCardAppCoupons, topUpCoupons, openCardAndTopUpCoupons, couponInfo);
            } else if (CouponRedeemActivity.isIssuerListed(issuedId, issuerId) || "ALL".equals(issuedId)) {
                classifyCoupon(openCardAppCoupons, topUpCoupons, openCardAndTopUpCoupons, couponInfo);
            } else {
                disableCoupons.add(couponInfo);
            }
        }
        // In open-card mode, top-up-only coupons become unusable, while open-card and combined
        // coupons become candidates. In recharge mode, open-card-only coupons become unusable, so
        // a type "0" coupon ends up in disableCouponList.
        if (jumpToCouponRedeem == 0) {
            disableCouponList.addAll(topUpCoupons);
            disableCouponList.addAll(disableCoupons);
            openCardCouponList.addAll(openCardAppCoupons);
            openCardCouponList.addAll(openCardAndTopUpCoupons);
        } else {
            disableCouponList.addAll(openCardAppCoupons);
            disableCouponList.addAll(disableCoupons);
            rechargeCouponList.addAll(topUpCoupons);
            rechargeCouponList.addAll(openCardAndTopUpCoupons);
        }
        distributeCoupons(redeemCoupon);
    }

    public final void classifyCoupon(List<ServiceCouponInfo> openCardAppCoupons, List<ServiceCouponInfo> topUpCoupons,
            List<ServiceCouponInfo> openCardAndTopUpCoupons, ServiceCouponInfo couponInfo) {
        // Type "0" means open-card and "1" means top-up. Any other value, including null, falls
        // into the combined list.
        if (TextUtils.equals(couponInfo.getCouponType(), "0")) {
            openCardAppCoupons.add(couponInfo);
        } else if (TextUtils.equals(couponInfo.getCouponType(), "1")) {
            topUpCoupons.add(couponInfo);
        } else {
            openCardAndTopUpCoupons.add(couponInfo);
        }
    }

    public final void distributeCoupons(final ServiceCouponInfo redeemCoupon) {
        // The usable list is rebuilt from scratch on each distribution.
        usableCouponList.clear();
        disableCouponList.removeAll(addedCouponList);
        addedCouponList.clear();
        if (jumpToCouponRedeem == 0) {
            // The helper gets the candidate pool and both output lists; whatever it places in
            // addedCouponList is moved to the front of the unusable list below.
            OpenCardAndRechargeUtils.classifyCouponsByType(openCardCouponList, issueMoney, addedCouponList,
                    issueCost, usableCouponList);
        } else {
            OpenCardAndRechargeUtils.splitCouponsByPayMoney(rechargeCouponList, issueMoney, usableCouponList,
                    addedCouponList);
        }
        // The returned list replaces the field, with the coupon matching bestCouponCardId placed
        // at the top.
        usableCouponList = OpenCardAndRechargeUtils.moveCouponToTop(usableCouponList, bestCouponCardId);
        // Inserting at index 0 lists the helper-rejected coupons before the other unusable ones.
        disableCouponList.addAll(0, addedCouponList);
        // Fragment and tab updates touch views, so they are posted to the UI thread.
        UIUtil.runOnUiThread(() -> onCouponsDistributed(redeemCoupon));
    }

    public final void onCouponsDistributed(ServiceCouponInfo redeemCoupon) {
        refreshViews(redeemCoupon);
    }

    public final void refreshViews(ServiceCouponInfo redeemCoupon) {
        // The loading view is hidden about 100 ms later through hideLoadingLater, not right away.
        loadingLayout.postDelayed(this::hideLoadingLater, 100L);
        // The instanceof guards skip a page whose fragment is not of the expected type.
        if (fragments.get(USABLE_TAB_INDEX) instanceof UsableCouponFragment) {
            ((UsableCouponFragment) fragments.get(USABLE_TAB_INDEX)).updateCoupons(usableCouponList, redeemSuccess);
        }
        if (fragments.get(DISABLE_TAB_INDEX) instanceof DisableCouponFragment) {
            ((DisableCouponFragment) fragments.get(DISABLE_TAB_INDEX)).updateCoupons(disableCouponList);
        }
        // Tab titles are refreshed with the new counts; both lists are non-null after
        // distributeCoupons.
        usableSubTab.n(getString(R.string.transportation_usable, CouponUtil.formatCount(usableCouponList.size())));
        disableSubTab.n(getString(R.string.transportation_disable, CouponUtil.formatCount(disableCouponList.size())));
        updateTabDescriptions();
        // If the redeemed coupon is now usable, the usable tab is shown; otherwise the unusable
        // tab is. For example, a coupon that matches the mode but was rejected by the helper ends
        // up on tab 1.
        for (ServiceCouponInfo couponInfo : usableCouponList) {
            if (TextUtils.equals(couponInfo.getCouponId(), redeemCoupon.getCouponId())) {
                selectTab(USABLE_TAB_INDEX);
                return;
            }
        }
        selectTab(DISABLE_TAB_INDEX);
    }

    public final void hideLoadingLater() {
        // Runs from the delayed post in refreshViews and sends the hide through
        // UIUtil.runOnUiThread.
        UIUtil.runOnUiThread(this::hideLoading);
    }

    public final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }
}
