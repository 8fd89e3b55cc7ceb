/*
 * Shows a gift card store as a pager with the user's own cards at page 0 and featured gift
 * products at page 1, beside a HwSubTabWidget. onCreate runs initView, then initData, then
 * setListeners. initView reads the card type from the intent and reuses or creates both fragments.
 * It also creates a MembershipMainIml with this activity as its ICardStoreMainUiCallback, which
 * hands over the tab widget, the pager and the activity. initData then fills the pager and builds
 * one presenter per page. Key presses go to the fragments before the default handling.
 */
package com.huawei.wallet.pass.giftcard.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.CardStroeMainPageAdapter;
import com.huawei.wallet.pass.giftcard.presenter.featured.FeaturedProductsGiftInfoPresenter;
import com.huawei.wallet.pass.giftcard.presenter.mine.MineGiftCardPresenter;
import com.huawei.wallet.pass.giftcard.view.giftcardmine.MineGiftCardFragment;
import com.huawei.wallet.pass.giftcard.view.giftfeatured.FeaturedGiftProductsFragment;
import com.huawei.wallet.pass.membership.common.callback.ICardStoreMainUiCallback;
import com.huawei.wallet.pass.membership.common.ui.MembershipMainIml;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing ICardStoreMainUiCallback lets MembershipMainIml reach this screen's tab widget,
 * pager and activity through the overrides below.
 */
public class GiftCardPageMainActivity extends BaseActivity implements ICardStoreMainUiCallback {
    public static final String giftCardType = "gift_card";
    public static final String logTag = "GiftCardPageMainActivity";
    public static final String membershipCardType = "membership_card";
    public String cardType;
    public HwSubTabWidget subTabWidget;
    public FeaturedGiftProductsFragment featuredFragment;
    public MineGiftCardFragment mineFragment;
    public List<Fragment> pageFragments;
    public FragmentManager fragmentManager;
    public CardStroeMainPageAdapter pageAdapter;
    public HwViewPager viewPager;
    public MembershipMainIml membershipPresenter;

    /**
     * This must run after initView, because it uses the fragments and the pager that initView
     * assigns.
     */
    private void initData() {
        LogC.log(logTag, "initData", false);
        if (this.pageFragments != null) {
            this.pageFragments.clear();
        }
        // Mine is added first and featured second, which makes index 1 the featured page that
        // selectFeaturedTab relies on.
        this.pageFragments = new ArrayList<>();
        this.pageFragments.add(this.mineFragment);
        this.pageFragments.add(this.featuredFragment);
        this.pageAdapter = new CardStroeMainPageAdapter(this.pageFragments, this.fragmentManager);
        this.viewPager.setAdapter(this.pageAdapter);
        // The mine presenter is given null as its business type, while the featured presenter
        // below gets the cardType from the intent. Neither presenter is kept in a field.
        MineGiftCardPresenter mineGiftCardPresenter = new MineGiftCardPresenter(this, this.mineFragment, null);
        FeaturedProductsGiftInfoPresenter featuredPresenter = new FeaturedProductsGiftInfoPresenter(this, this.featuredFragment, this.cardType);
    }

    private void initView() {
        LogC.log(logTag, "initView", false);
        showHead(R.string.ps_member_gift_card_title);
        this.subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_gift_tab_view);
        this.subTabWidget.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
        this.viewPager = (HwViewPager) findViewById(R.id.gift_card_viewpager);
        this.fragmentManager = getSupportFragmentManager();
        this.fragmentManager.getFragments();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // cardType comes from the "cardType" extra and is passed to the featured fragment, the
        // featured presenter and MembershipMainIml.
        this.cardType = safeIntent.getStringExtra("cardType");
        int findFragmentSize = this.fragmentManager.getFragments().size();
        LogC.log(logTag, "initView getFragmentSize : " + findFragmentSize, false);
        // Fragments restored by the FragmentManager after recreation are reused by type, so each
        // page keeps a single instance. Fragments of any other type are ignored.
        if (findFragmentSize > 0) {
            for (Fragment fg : this.fragmentManager.getFragments()) {
                if (fg instanceof FeaturedGiftProductsFragment) {
                    this.featuredFragment = (FeaturedGiftProductsFragment) fg;
                } else if (fg instanceof MineGiftCardFragment) {
                    this.mineFragment = (MineGiftCardFragment) fg;
                }
            }
        }
        if (this.featuredFragment == null) {
            LogC.log(logTag, "initView new featureGiftProductsFragment", false);
            this.featuredFragment = FeaturedGiftProductsFragment.newInstance(this.cardType);
        }
        if (this.mineFragment == null) {
            LogC.log(logTag, "initView new MineGiftCardFragment", false);
            this.mineFragment = MineGiftCardFragment.newInstance();
        }
        // The membership presenter is created once per activity instance, after the fragments
        // exist and with this activity as its UI callback.
        if (this.membershipPresenter == null) {
            LogC.log(logTag, "initView new CardStoreMainIml", false);
            this.membershipPresenter = new MembershipMainIml(this.cardType, this);
        }
        // A dark theme gets its own status bar colour; otherwise the window keeps its default.
        if (BaseActionBarUtil.isDarkTheme(this.mContext)) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.flag_status_dark_bar));
        }
    }

    private void setListeners() {
        LogC.log(logTag, "setListeners", false);
        this.viewPager.addOnPageChangeListener(new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // This passes the swipe position and fraction to the tab strip so its indicator
                // tracks the pager. No listener in this file forwards tab taps to the pager.
                GiftCardPageMainActivity.this.subTabWidget.setSubTabScrollingOffsets(i, v);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                LogC.log(GiftCardPageMainActivity.logTag, "setListeners onPageSelected index : " + i, false);
                // This keeps the selected tab in step with the page reached by a swipe or by
                // selectFeaturedTab.
                GiftCardPageMainActivity.this.subTabWidget.setSubTabSelected(i);
            }
        });
    }

    @Override
    public HwSubTabWidget getSubTabWidget() {
        // If the field is still null, the widget is looked up from the layout, so a caller gets
        // the same view that initView would assign.
        if (this.subTabWidget == null) {
            this.subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_gift_tab_view);
        }
        return this.subTabWidget;
    }

    @Override
    public HwViewPager getViewPager() {
        return this.viewPager;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.log(logTag, "onCreate", false);
        setContentView(R.layout.ps_giftcard_store_main_layout);
        initView();
        initData();
        setListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogC.log(logTag, "onKeyDown start", false);
        // The featured fragment gets the key first and the mine fragment second, whichever page is
        // showing. The default handling runs only when neither fragment reports the key as
        // consumed.
        if (this.featuredFragment != null && this.featuredFragment.onKeyDown(keyCode, event)) {
            LogC.log(logTag, "onKeyDown featureGiftProductsFragment", false);
            return true;
        } else if (this.mineFragment == null || !this.mineFragment.onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        } else {
            LogC.log(logTag, "onKeyDown mineGiftCardFragment", false);
            return true;
        }
    }

    /**
     * Index 1 is the featured page because initData adds it second. If the pager is already on
     * page 1, nothing changes.
     */
    public void selectFeaturedTab() {
        this.viewPager.setCurrentItem(1);
    }
}
