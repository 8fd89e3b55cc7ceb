/*
 * Hosts the gift card screen as two swipeable pages: "mine" cards at page 0 and cards to buy at
 * page 1, kept in step with a two-tab HwSubTabWidget. The launching intent chooses the starting
 * page and supplies the business type that every presenter receives. Tapping a tab moves the
 * HwViewPager, and swiping the pager moves and selects the tab. A presenter is built only for the
 * page shown first. The other page's presenter is built the first time that page is selected, and
 * its fragment's initData runs on each selection.
 */
package com.huawei.wallet.pass.giftcard.view;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.CardStroeMainPageAdapter;
import com.huawei.wallet.pass.giftcard.presenter.buy.BuyGiftCardPresenter;
import com.huawei.wallet.pass.giftcard.presenter.mine.MineGiftCardPresenter;
import com.huawei.wallet.pass.giftcard.view.giftcardbuy.BuyGiftCardFragment;
import com.huawei.wallet.pass.giftcard.view.giftcardmine.MineGiftCardFragment;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftCardMainActivity extends BaseActivity {
    public static final String cardBusinessTypeKey = "cardBusinessType";
    public static final String logTag = "GiftCardMainActivity";
    public static final String mineTypeValue = "mine";
    public static final String buyTypeValue = "buy";
    public static final String showTypeKey = "show_type";
    /**
     * The tab index constants match the order in which initData adds the fragments to
     * pageFragments: mine first, then buy.
     */
    public static final int buyTabIndex = 1;
    public static final int mineTabIndex = 0;
    public ArrayList<Fragment> pageFragments;
    public BuyGiftCardFragment buyFragment;
    public BuyGiftCardPresenter buyPresenter;
    public String cardBusinessType;
    public FragmentManager fragmentManager;
    /**
     * This default is always overwritten in initView before anything reads it.
     */
    public boolean isMineShown = true;
    public CardStroeMainPageAdapter pageAdapter;
    public MineGiftCardFragment mineFragment;
    public com.huawei.wallet.pass.giftcard.presenter.mine.MineGiftCardPresenter minePresenter;
    public String showType;
    public HwSubTabWidget subTabWidget;
    /**
     * The tabs drive the pager; the page change listener in setListeners handles the opposite
     * direction.
     */
    public HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabReselected(HwSubTab tab, FragmentTransaction ft) {
        }

        @Override
        public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft) {
            GiftCardMainActivity.this.viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onSubTabUnselected(HwSubTab tab, FragmentTransaction ft) {
        }
    };
    public HwViewPager viewPager;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both fragments are assigned in initView, so after onCreate a non-null mineFragment means
        // buyFragment is set too and can be called without its own check.
        if (!WalletPhoneStateUtil.isAdaptScreen() || this.mineFragment == null) {
            return;
        }
        this.mineFragment.refreshAdapter(this, newConfig);
        this.buyFragment.onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.log(logTag, "onCreate", false);
        setContentView(R.layout.activity_gift_card_main);
        initView();
        initData();
        setListeners();
    }

    private void initView() {
        showHead(R.string.ps_member_gift_card_title);
        SafeIntent intent = new SafeIntent(getIntent());
        this.showType = intent.getStringExtra(showTypeKey);
        this.cardBusinessType = intent.getStringExtra(cardBusinessTypeKey);
        // isMineShown is true only when StringUtil.isEqual reports the extra equal to "mine". Any
        // other value selects the buy tab, so a launch with show_type "buy" starts on page 1.
        this.isMineShown = StringUtil.isEqual(this.showType, mineTypeValue);
        this.subTabWidget = (HwSubTabWidget) findViewById(R.id.mSubTabView);
        this.subTabWidget.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
        this.viewPager = (HwViewPager) findViewById(R.id.mGiftCardViewPager);
        HwSubTab mineSubTab = this.subTabWidget.newSubTab(getString(R.string.ps_member_gift_card_for_mine), this.subTabListener, 0);
        HwSubTab buySubTab = this.subTabWidget.newSubTab(getString(R.string.ps_member_gift_card_for_buy), this.subTabListener, 1);
        // The two flags are isMineShown and its negation, so exactly one of the two tabs is added
        // with true, matching the page chosen in initData.
        this.subTabWidget.addSubTab(mineSubTab, 0, this.isMineShown);
        this.subTabWidget.addSubTab(buySubTab, 1, !this.isMineShown);
        this.fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager may already hold restored
        // fragments. Reusing them keeps the pager from gaining a second copy of each page; other
        // fragment types are only logged.
        List<Fragment> fragments = this.fragmentManager.getFragments();
        if (fragments.size() > 0) {
            for (Fragment fg : fragments) {
                if (fg instanceof MineGiftCardFragment) {
                    this.mineFragment = (MineGiftCardFragment) fg;
                } else if (fg instanceof BuyGiftCardFragment) {
                    this.buyFragment = (BuyGiftCardFragment) fg;
                } else {
                    LogC.print(logTag, "initView instanceof other fragment");
                }
            }
        }
        // Fresh instances are made only for a page that was not restored.
        if (this.mineFragment == null) {
            this.mineFragment = MineGiftCardFragment.newInstance();
        }
        if (this.buyFragment == null) {
            this.buyFragment = BuyGiftCardFragment.newInstance();
        }
    }

    private void initData() {
        // The order of this list fixes the page indices: mine is 0 and buy is 1.
        if (this.pageFragments != null) {
            this.pageFragments.clear();
        }
        this.pageFragments = new ArrayList<>();
        this.pageFragments.add(this.mineFragment);
        this.pageFragments.add(this.buyFragment);
        this.pageAdapter = new CardStroeMainPageAdapter(this.pageFragments, this.fragmentManager);
        this.viewPager.setAdapter(this.pageAdapter);
        // The page change listener is only attached later in setListeners, so selecting the
        // starting page here does not reach onPageSelected. For that reason the starting page's
        // presenter is created just below instead.
        this.viewPager.setCurrentItem(this.isMineShown ? 0 : 1);
        // Only the starting page gets a presenter now. For example, with show_type "buy" only
        // buyPresenter exists until the user first moves to page 0.
        if (this.isMineShown) {
            if (this.minePresenter == null) {
                this.minePresenter = new MineGiftCardPresenter(this, this.mineFragment, this.cardBusinessType);
            }
        } else if (this.buyPresenter == null) {
            this.buyPresenter = new BuyGiftCardPresenter(this, this.buyFragment, this.cardBusinessType);
        }
    }

    private void setListeners() {
        this.viewPager.addOnPageChangeListener(new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This passes the live swipe position and fraction to the tab strip, so its
                // indicator follows the finger between tabs.
                GiftCardMainActivity.this.subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab here keeps the tab strip correct after a swipe.
                GiftCardMainActivity.this.subTabWidget.setSubTabSelected(position);
                Fragment fragment = GiftCardMainActivity.this.pageFragments.get(position);
                if (fragment instanceof MineGiftCardFragment) {
                    LogC.print(GiftCardMainActivity.logTag, "setListeners onPageSelected MineGiftCardFragment");
                    // The presenter for this page is created on the first visit if initData did
                    // not already make it, and always before the fragment's initData runs. Later
                    // visits reuse it and only call initData again.
                    if (GiftCardMainActivity.this.minePresenter == null) {
                        GiftCardMainActivity.this.minePresenter = new MineGiftCardPresenter(GiftCardMainActivity.this, GiftCardMainActivity.this.mineFragment, GiftCardMainActivity.this.cardBusinessType);
                    }
                    ((MineGiftCardFragment) fragment).initData();
                }
                if (fragment instanceof BuyGiftCardFragment) {
                    LogC.print(GiftCardMainActivity.logTag, "setListeners onPageSelected BuyGiftCardFragment");
                    if (GiftCardMainActivity.this.buyPresenter == null) {
                        GiftCardMainActivity.this.buyPresenter = new BuyGiftCardPresenter(GiftCardMainActivity.this, GiftCardMainActivity.this.buyFragment, GiftCardMainActivity.this.cardBusinessType);
                    }
                    ((BuyGiftCardFragment) fragment).initData();
                }
            }
        });
    }
}
