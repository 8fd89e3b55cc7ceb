/*
 * Hosts a tabbed screen whose pager pages come from up to three fragments: featured products,
 * coupons, and the user's own membership cards. onCreate runs initView, initData and setListeners
 * in that order. initView reads the intent extras and reuses fragments the fragment manager
 * already holds, creating any that are missing. initData orders the pages, builds the adapter and
 * presenters, and picks the starting tab. setListeners keeps the tab strip in step with the pager.
 * The activity releases the presenters in onDestroy and offers key presses to each fragment before
 * the base class sees them.
 */
package com.huawei.wallet.pass.membership.common.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.CardStroeMainPageAdapter;
import com.huawei.wallet.pass.membership.common.callback.ICardStoreMainUiCallback;
import com.huawei.wallet.pass.membership.common.presenter.featured.FeaturedProductsInfoPresenter;
import com.huawei.wallet.pass.membership.common.presenter.mine.MineProductsInfoPresenter;
import com.huawei.wallet.pass.membership.common.ui.MembershipMainIml;
import com.huawei.wallet.pass.membership.common.view.featured.FeaturedProductsFragment;
import com.huawei.wallet.pass.membership.common.view.mine.MineMemberShipCardFragment;
import com.huawei.wallet.pass.ticket.coupon.presenter.CouponsProductsPresenter;
import com.huawei.wallet.pass.ticket.coupon.view.CouponsFragment;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class MembershipCardMainActivity extends BaseActivity implements ICardStoreMainUiCallback {
    public static final String EXTRA_CARD_FLAG = "cardFlag";
    public static final String EXTRA_CARD_FROM = "cardFrom";
    public static final String EXTRA_CARD_TYPE = "cardType";
    public static final String EXTRA_SHOW_COUPONS = "show_coupons";
    public static final String TAG = "MembershipCardMainActivity";
    public static final String VALUE_BUY_GIFT_CARD = "buy_gift_card";
    public static final String VALUE_CARD_MORE = "cardMore";
    public static final String VALUE_GIFT_CARD = "gift_card";
    public static final String VALUE_MEMBERSHIP_CARD = "membership_card";
    public static final String VALUE_MEMBERSHIP_CARD_ADD = "membership_card_add";
    /**
     * Read from the intent extras in initView; any of the three may be null when its extra is
     * absent.
     */
    public String cardFlag;
    public String cardFrom;
    public String cardType;
    public CouponsFragment couponsFragment;
    public CouponsProductsPresenter couponsProductsPresenter;
    public FeaturedProductsFragment featuredProductsFragment;
    public FeaturedProductsInfoPresenter featuredProductsInfoPresenter;
    public FragmentManager fragmentManager;
    /**
     * Page order is the featured page (only when it exists and the account is not a child
     * account), then coupons (only when showCoupons is set), then the mine page, which is always
     * last.
     */
    public List<Fragment> fragments;
    public MembershipMainIml membershipMain;
    public MineMemberShipCardFragment mineMemberShipCardFragment;
    public MineProductsInfoPresenter mineProductsInfoPresenter;
    public CardStroeMainPageAdapter pageAdapter;
    public boolean showCoupons = false;
    public HwSubTabWidget subTabWidget;
    public HwViewPager viewPager;

    /**
     * Must run after initView, which assigns the views, fragmentManager and fragment fields this
     * method reads.
     */
    private void initData() {
        LogC.m(TAG, "initData", false);
        // Any earlier list is emptied before a new one replaces it, so a stale page list is never
        // handed to the adapter.
        List<Fragment> list = this.fragments;
        if (list != null) {
            list.clear();
        }
        this.fragments = new ArrayList();
        boolean isChild = AccountComonUtil.isChildAccount();
        FeaturedProductsFragment featuredFragment = this.featuredProductsFragment;
        // Child accounts never get the featured page, even though initView may have found a
        // featured fragment.
        if (!(featuredFragment == null || isChild)) {
            this.fragments.add(featuredFragment);
        }
        if (this.showCoupons) {
            this.fragments.add(this.couponsFragment);
            // The coupons presenter exists only while the coupons page is shown, which is why
            // onDestroy checks it for null.
            this.couponsProductsPresenter = new CouponsProductsPresenter(this, this.couponsFragment);
        }
        this.fragments.add(this.mineMemberShipCardFragment);
        // With a single page the tab row is hidden; for example, a child account without coupons
        // gets only the mine page.
        if (this.fragments.size() > 1) {
            this.subTabWidget.setVisibility(View.VISIBLE);
        } else {
            this.subTabWidget.setVisibility(View.GONE);
        }
        this.pageAdapter = new CardStroeMainPageAdapter(this.fragments, this.fragmentManager);
        this.viewPager.setAdapter(this.pageAdapter);
        // The mine presenter is always created, because the mine page is always present.
        this.mineProductsInfoPresenter = new MineProductsInfoPresenter(this, this.mineMemberShipCardFragment);
        if (!(this.featuredProductsFragment == null || isChild)) {
            this.featuredProductsInfoPresenter = new FeaturedProductsInfoPresenter(this, this.featuredProductsFragment, this.cardType);
        }
        // Coming from "cardMore" opens the last tab, whichever pages come before it.
        if (VALUE_CARD_MORE.equals(this.cardFrom)) {
            // For example, featured + coupons + mine gives index 2; a child account without
            // coupons gives index 0.
            int lastIndex = this.fragments.size() - 1;
            this.subTabWidget.setSubTabSelected(lastIndex);
            this.viewPager.setCurrentItem(lastIndex);
        }
        String str = this.cardFlag;
        // Runs after the cardMore check, so a buy_gift_card flag wins and the first page is shown
        // even when cardFrom is cardMore.
        if (str != null && str.equals(VALUE_BUY_GIFT_CARD)) {
            this.subTabWidget.setSubTabSelected(0);
            showFirstPage();
        }
    }

    /**
     * Collects the views, the intent extras and the three fragments; onCreate calls it before
     * initData.
     */
    private void initView() {
        LogC.m(TAG, "initView", false);
        // The header title depends on PhoneDeviceUtil.isOtherPhone().
        if (PhoneDeviceUtil.isOtherPhone()) {
            showHead(R.string.membership_card);
        } else {
            showHead(R.string.featured_card_coupons);
        }
        this.subTabWidget = findViewById(R.id.sub_tab_view);
        this.subTabWidget.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
        this.viewPager = findViewById(R.id.mebership_viewpager);
        this.fragmentManager = getSupportFragmentManager();
        this.fragmentManager.getFragments();
        boolean isChild = AccountComonUtil.isChildAccount();
        // The size is non-zero when the fragment manager already holds fragments, as after the
        // activity is recreated from saved state.
        int size = this.fragmentManager.getFragments().size();
        LogC.m(TAG, "initView getFragmentSize : " + size, false);
        SafeIntent intent = new SafeIntent(getIntent());
        this.cardFlag = intent.getStringExtra(EXTRA_CARD_FLAG);
        this.cardType = intent.getStringExtra(EXTRA_CARD_TYPE);
        this.cardFrom = intent.getStringExtra(EXTRA_CARD_FROM);
        this.showCoupons = intent.getBooleanExtra(EXTRA_SHOW_COUPONS, false);
        // Reuse fragments restored by the fragment manager
        if (size > 0) {
            for (Fragment fragment : this.fragmentManager.getFragments()) {
                if (fragment instanceof FeaturedProductsFragment) {
                    // For child accounts a restored featured fragment is skipped, so the field
                    // stays null and no featured page is built.
                    if (!isChild) {
                        this.featuredProductsFragment = (FeaturedProductsFragment) fragment;
                    }
                } else if (fragment instanceof MineMemberShipCardFragment) {
                    this.mineMemberShipCardFragment = (MineMemberShipCardFragment) fragment;
                } else if (fragment instanceof CouponsFragment) {
                    this.couponsFragment = (CouponsFragment) fragment;
                }
            }
        }
        // New fragments are created only for slots that no restored fragment filled, so recreation
        // does not duplicate pages.
        if (this.featuredProductsFragment == null && !isChild) {
            LogC.m(TAG, "initView new FeaturedProductsFragment", false);
            this.featuredProductsFragment = FeaturedProductsFragment.newInstance(this.cardType);
        }
        if (this.showCoupons && this.couponsFragment == null) {
            this.couponsFragment = CouponsFragment.newInstance();
        }
        if (this.mineMemberShipCardFragment == null) {
            LogC.m(TAG, "initView new MineMemberShipCardFragment", false);
            this.mineMemberShipCardFragment = MineMemberShipCardFragment.newInstance();
        }
        if (BaseActionBarUtil.isDarkTheme(this.mContext)) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.flag_status_dark_bar));
        }
        // Created once per activity instance from cardType, this activity and the showCoupons
        // flag.
        if (this.membershipMain == null) {
            LogC.m(TAG, "initView new CardStoreMainIml", false);
            this.membershipMain = new MembershipMainIml(this.cardType, this, this.showCoupons);
        }
    }

    /**
     * Called only from onConfigurationChanged, so it reacts to configuration changes, not to the
     * first launch.
     */
    private void adjustOrientationForTah() {
        LogC.k(TAG, " dealTAHCloseOrientation deviceType: " + PhoneDeviceUtil.getDeviceModel());
        // Inside the UiUtil.C() branch, UiUtil.getScreenStatus(this) == 2 locks the screen to portrait (1). Any
        // other value sets orientation 2, which lets it follow the user's rotation choice. Outside
        // this branch nothing is changed.
        if (UiUtil.C()) {
            LogC.k(TAG, " dealTAHCloseOrientation is TAH");
            if (UiUtil.getScreenStatus(this) == 2) {
                LogC.k(TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(1);
                return;
            }
            LogC.k(TAG, " dealTAHCloseOrientation is TAH & open, can rotation");
            setRequestedOrientation(2);
        }
    }

    /**
     * Pushes pager movement to the tab strip: selections move the highlighted tab, and scroll
     * offsets animate the indicator between tabs.
     */
    private void setListeners() {
        LogC.m(TAG, "setListeners", false);
        this.viewPager.addOnPageChangeListener(new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                LogC.m("MembershipCardMainActivity", "setListeners onPageSelected index : " + i, false);
                MembershipCardMainActivity.this.subTabWidget.setSubTabSelected(i);
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
                MembershipCardMainActivity.this.subTabWidget.setSubTabScrollingOffsets(i, f);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Falls back to a view lookup when this is called before initView has assigned the field.
     */
    @Override
    public HwSubTabWidget getSubTabWidget() {
        if (this.subTabWidget == null) {
            this.subTabWidget = findViewById(R.id.sub_tab_view);
        }
        return this.subTabWidget;
    }

    @Override
    public HwViewPager getViewPager() {
        return this.viewPager;
    }

    public void showFirstPage() {
        this.viewPager.setCurrentItem(0);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Only request code 1001 with RESULT_OK (-1) is forwarded, and only to the featured fragment;
     * every other result goes to the base class alone.
     */
    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 1001 && -1 == i2) {
            FeaturedProductsFragment featuredFragment = this.featuredProductsFragment;
            if (featuredFragment != null) {
                featuredFragment.onActivityResult(i, i2, intent);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        adjustOrientationForTah();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The order matters: initView supplies the views and fragments that initData needs, and
        // setListeners needs the pager to exist.
        super.onCreate(bundle);
        LogC.m(TAG, "onCreate", false);
        setContentView(R.layout.ps_cardstore_main_layout);
        initView();
        initData();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter is released only if it was created; the featured and coupons presenters
        // depend on the account type and the extras.
        CouponsProductsPresenter couponsPresenter = this.couponsProductsPresenter;
        if (couponsPresenter != null) {
            couponsPresenter.onDestroy();
        }
        MineProductsInfoPresenter minePresenter = this.mineProductsInfoPresenter;
        if (minePresenter != null) {
            minePresenter.onDestroyView();
            this.mineProductsInfoPresenter = null;
        }
        FeaturedProductsInfoPresenter featuredPresenter = this.featuredProductsInfoPresenter;
        if (featuredPresenter != null) {
            featuredPresenter.onDestroyView();
            this.featuredProductsInfoPresenter = null;
        }
    }

    /**
     * The featured, coupons and mine fragments get the key in that order, and the first one to
     * return true consumes it; only then does the base activity get it.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        LogC.m(TAG, "onKeyDown start", false);
        FeaturedProductsFragment featuredFragment = this.featuredProductsFragment;
        if (featuredFragment != null && featuredFragment.handleKeyEvent(i, keyEvent)) {
            LogC.m(TAG, "onKeyDown featuredProductsFragment", false);
            return true;
        } else if (this.couponsFragment != null && this.couponsFragment.handleKeyEvent(i, keyEvent)) {
            LogC.m(TAG, "onKeyDown couponsFragment", false);
            return true;
        } else if (this.mineMemberShipCardFragment != null && this.mineMemberShipCardFragment.handleKeyEvent(i, keyEvent)) {
            LogC.m(TAG, "onKeyDown mineMemberShipCardFragment", false);
            return true;
        } else if (super.onKeyDown(i, keyEvent)) {
            return true;
        } else {
            return false;
        }
    }
}
