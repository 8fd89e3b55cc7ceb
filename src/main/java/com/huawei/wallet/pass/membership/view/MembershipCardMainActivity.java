/*
 * Hosts a two-page membership card screen: a ViewPager whose page 0 is the user's own cards and
 * page 1 is featured products, with a sub-tab widget kept in step with paging. On creation it
 * reads the card flag and card type from the launching intent. It reuses any fragments the
 * FragmentManager restored, else creates new ones. It then builds the adapter and a presenter for
 * each fragment, and opens page 1 when the flag asks for it. initView must run before initData,
 * which needs the fragments, ViewPager and tab widget that initView sets. Key presses go to the
 * featured fragment first, then the mine fragment, then the default handling.
 */
package com.huawei.wallet.pass.membership.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwSubTabWidget;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.CardStoreMainIml;
import com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.CardStroeMainPageAdapter;
import com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.listener.ICardStoreMainUiCallback;
import com.huawei.wallet.pass.membership.presenter.featured.FeaturedProductsInfoPresenter;
import com.huawei.wallet.pass.membership.presenter.mine.MineProductsInfoPresenter;
import com.huawei.wallet.pass.membership.view.featured.FeaturedProductsFragment;
import com.huawei.wallet.pass.membership.view.mine.MineMemberShipCardFragment;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class MembershipCardMainActivity extends BaseActivity implements ICardStoreMainUiCallback {
    /**
     * Of these, CARD_FLAG is the value matched against the cardFlag extra and CARD_TYPE is the
     * extra key read for cardType; the others are not read inside this class.
     */
    public static final String CARD_FLAG = "buy_gift_card";
    public static final String CARD_TYPE = "cardType";
    public static final String EXTRA_CARD_FLAG = "cardFlag";
    public static final String GIFT_CARD = "gift_card";
    public static final String MEMBERSHIP_CARD = "membership_card";
    public static final String MEMBERSHIP_CARD_ADD = "membership_card_add";

    /**
     * Both stay null when the intent lacks the matching extra; cardType is still handed on, null
     * or not, to the featured fragment and presenters.
     */
    private String cardFlag = null;
    private String cardType = null;
    private CardStoreMainIml cardStoreMainPresenter;
    private FeaturedProductsFragment featuredFragment;
    private FragmentManager fragmentManager;
    /**
     * The page order in this list fixes the ViewPager indices used by the tab widget and
     * jumpToFeaturedFragment.
     */
    private List<Fragment> fragments;
    private CardStroeMainPageAdapter pageAdapter;
    private MineMemberShipCardFragment mineFragment;
    private HwSubTabWidget subTabWidget;
    private ViewPager viewPager;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i("MembershipCardMainActivity", "onCreate", false);
        setContentView(R.layout.ps_cardstore_main_layout);
        initView();
        initData();
        setListeners();
    }

    private void initView() {
        LogC.i("MembershipCardMainActivity", "initView", false);
        showHead(R.string.membership_card);
        this.subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_tab_view);
        this.viewPager = (ViewPager) findViewById(R.id.mebership_viewpager);
        this.fragmentManager = getSupportFragmentManager();
        this.fragmentManager.getFragments();
        // A nonzero count means the activity was recreated and the FragmentManager already holds
        // fragments, which are reused below instead of adding duplicates.
        int getFragmentSize = this.fragmentManager.getFragments().size();
        LogC.i("MembershipCardMainActivity", "initView getFragmentSize : " + getFragmentSize, false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // The literal key equals EXTRA_CARD_FLAG.
        this.cardFlag = safeIntent.getStringExtra("cardFlag");
        this.cardType = safeIntent.getStringExtra(CARD_TYPE);
        if (getFragmentSize > 0) {
            for (Fragment fragment : this.fragmentManager.getFragments()) {
                if (fragment instanceof FeaturedProductsFragment) {
                    this.featuredFragment = (FeaturedProductsFragment) fragment;
                } else if (fragment instanceof MineMemberShipCardFragment) {
                    this.mineFragment = (MineMemberShipCardFragment) fragment;
                }
            }
        }
        // Only fragments not found among the restored ones are created, so each of the two fields
        // ends up non-null.
        if (this.featuredFragment == null) {
            LogC.i("MembershipCardMainActivity", "initView new FeaturedProductsFragment", false);
            this.featuredFragment = FeaturedProductsFragment.newInstance(this.cardType);
        }
        if (this.mineFragment == null) {
            LogC.i("MembershipCardMainActivity", "initView new MineMemberShipCardFragment", false);
            this.mineFragment = MineMemberShipCardFragment.newInstance();
        }
        // The null check keeps a presenter that already exists; this activity is passed as its UI
        // callback.
        if (this.cardStoreMainPresenter == null) {
            LogC.i("MembershipCardMainActivity", "initView new CardStoreMainIml", false);
            this.cardStoreMainPresenter = new CardStoreMainIml(this.cardType, this);
        }
        // In dark theme the status bar takes the dark colour; otherwise the window's default
        // stays.
        if (BaseActionBarUtil.getDarkTheme(this.mContext)) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.flag_status_dark_bar));
        }
    }

    private void initData() {
        LogC.i("MembershipCardMainActivity", "initData", false);
        List<Fragment> list = this.fragments;
        // The old list is emptied before a new one replaces it.
        if (list != null) {
            list.clear();
        }
        this.fragments = new ArrayList();
        // Mine is added first, so it is page 0 and featured is page 1.
        this.fragments.add(this.mineFragment);
        this.fragments.add(this.featuredFragment);
        this.pageAdapter = new CardStroeMainPageAdapter(this.fragments, this.fragmentManager);
        this.viewPager.setAdapter(this.pageAdapter);
        // Each presenter gets the fragment it works with; featured also gets cardType.
        MineProductsInfoPresenter mineProductsInfoPresenter = new MineProductsInfoPresenter(this, this.mineFragment);
        FeaturedProductsInfoPresenter featuredProductsInfoPresenter = new FeaturedProductsInfoPresenter(this, this.featuredFragment, this.cardType);
        String str = this.cardFlag;
        // The null check comes first because the extra may be absent; for example cardFlag
        // "buy_gift_card" selects tab 1 and moves the pager to page 1, while any other value
        // leaves page 0 showing.
        if (str != null && str.equals(CARD_FLAG)) {
            this.subTabWidget.setSubTabSelected(1);
            jumpToFeaturedFragment();
        }
    }

    private void setListeners() {
        LogC.i("MembershipCardMainActivity", "setListeners", false);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passing the fractional offset lets the tab indicator track a drag; position 0
                // with offset 0.5 places it halfway between the two tabs.
                MembershipCardMainActivity.this.subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
            }

            public void onPageSelected(int position) {
                LogC.i("MembershipCardMainActivity", "setListeners onPageSelected index : " + position, false);
                // Keeps the selected tab matching the page after a swipe or a setCurrentItem call.
                MembershipCardMainActivity.this.subTabWidget.setSubTabSelected(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returns true as soon as one fragment reports it handled the key, so the second fragment and
     * the default handling never see it; a null fragment is skipped.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogC.i("MembershipCardMainActivity", "onKeyDown start", false);
        FeaturedProductsFragment featuredProductsFragment = this.featuredFragment;
        if (featuredProductsFragment == null || !featuredProductsFragment.onKeyEvent(keyCode, event)) {
            MineMemberShipCardFragment mineMemberShipCardFragment = this.mineFragment;
            if (mineMemberShipCardFragment == null || !mineMemberShipCardFragment.onKeyEvent(keyCode, event)) {
                return super.onKeyDown(keyCode, event);
            }
            LogC.i("MembershipCardMainActivity", "onKeyDown mineMemberShipCardFragment", false);
            return true;
        }
        LogC.i("MembershipCardMainActivity", "onKeyDown featuredProductsFragment", false);
        return true;
    }

    /**
     * Looks the widget up again if the field is still null, so it can be returned before initView
     * has run.
     */
    public HwSubTabWidget getHwSubTabWidget() {
        if (this.subTabWidget == null) {
            this.subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_tab_view);
        }
        return this.subTabWidget;
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    /**
     * Index 1 is the featured page because of the order in initData; viewPager must already be set
     * by initView.
     */
    public void jumpToFeaturedFragment() {
        this.viewPager.setCurrentItem(1);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is re-evaluated on each configuration change, for example a fold or unfold.
        adjustOrientationForFoldable();
    }

    // On foldable screens: portrait while folded, free rotation while unfolded.
    private void adjustOrientationForFoldable() {
        LogC.i("MembershipCardMainActivity", " dealTAHCloseOrientation deviceType: " + PhoneDeviceUtil.getDeviceType());
        // Devices that cannot fold get no orientation request here.
        if (UiUtil.getScreenIsFoldable()) {
            LogC.i("MembershipCardMainActivity", " dealTAHCloseOrientation is TAH");
            if (UiUtil.getScreenStatusNew(this) == 2) {
                LogC.i("MembershipCardMainActivity", " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
                setRequestedOrientation(1);
                return;
            }
            LogC.i("MembershipCardMainActivity", " dealTAHCloseOrientation is TAH & open, can rotation");
            // 2 is ActivityInfo.SCREEN_ORIENTATION_USER, which follows the user's own rotation
            // setting.
            setRequestedOrientation(2);
        }
    }

    /**
     * Gives the callback interface the activity instance itself.
     */
    public Activity getActivity() {
        return this;
    }
}
