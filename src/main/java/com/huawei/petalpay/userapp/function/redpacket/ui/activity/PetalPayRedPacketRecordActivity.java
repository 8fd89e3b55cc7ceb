/*
 * Hosts a two-page record screen for claimed and expired red packets, with a sub tab bar kept in
 * step with a swiping view pager. init finds the views, registers this activity as page listener
 * and calls initFragments. initFragments passes each title to the sub tab widget, builds the
 * fragment list, attaches or refreshes the adapter and selects page 0. Tab selections move the
 * pager through subTabListener, while swipes move the tab selection and indicator back through the
 * page callbacks. Pressing back also reports a click through CouponAndAwardOpsBiUtil.
 */
package com.huawei.petalpay.userapp.function.redpacket.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.redpacket.common.CouponAndAwardOpsBiUtil;
import com.huawei.petalpay.userapp.function.redpacket.ui.adapter.PetalpayRedPacketFragmentAdapter;
import com.huawei.petalpay.userapp.function.redpacket.ui.fragment.PetalPayRedPacketClaimedFragment;
import com.huawei.petalpay.userapp.function.redpacket.ui.fragment.PetalPayRedPacketExpiredFragment;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The red packet record host activity
 */
public class PetalPayRedPacketRecordActivity extends BaseMvpActivity
        implements HwViewPager.OnPageChangeListener {
    private static final String TAG = PetalPayRedPacketRecordActivity.class.getSimpleName();
    private HwSubTabWidget subTabWidget;
    private com.huawei.uikit.phone.hwviewpager.widget.HwViewPager viewPager;
    private PetalpayRedPacketFragmentAdapter adapter;
    private List<Fragment> fragments;
    /**
     * Index 0 pairs with the first fragment added in initFragments (claimed) and index 1 with the
     * second (expired), so titles and fragments must be reordered together.
     */
    private int[] subTabTitles = new int[] {
            R.string.petalpay_red_packet_and_card_coupon_status2,
            R.string.petalpay_datacopy_apply_status2
    };

    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_pay_red_packet_record;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        showHead(R.string.petalpay_redpacket_history);
        subTabWidget = findViewById(R.id.petalpay_history_sub_tab);
        viewPager = findViewById(R.id.petalpay_history_viewPager);
        viewPager.addOnPageChangeListener(this);
        initFragments();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < subTabTitles.length; i++) {
            // Runs once per entry of subTabTitles, passing the title, subTabListener and index i,
            // with the flag true only for i == 0; subTabListener is a field initializer, so it is
            // already set here.
            HwSubTab subTab = subTabWidget.d0(getString(subTabTitles[i]), subTabListener, i);
            subTabWidget.r(subTab, i, i == 0);
        }
        Fragment fragmentClaimed = new PetalPayRedPacketClaimedFragment();
        Fragment fragmentExpired = new PetalPayRedPacketExpiredFragment();
        fragments.add(fragmentClaimed);
        fragments.add(fragmentExpired);
        // The adapter is created once; if one already exists, it is only told to refresh.
        if (adapter == null) {
            adapter = new PetalpayRedPacketFragmentAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // With two fragments this is 1, so the page beside the current one stays alive and both
        // lists remain loaded.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        try {
            viewPager.setCurrentItem(0);
            subTabWidget.setSubTabSelected(0);
        } catch (NumberFormatException exception) {
            LogPetalPay.error(TAG, "initFragment NumberFormatException", false);
        }
    }

    private HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
            if (viewPager != null) {
                hwSubTab.d();
                // Moving the pager fires onPageSelected, which re-selects the matching tab.
                viewPager.setCurrentItem(hwSubTab.c());
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onSubTabReselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (subTabWidget != null) {
            // Moves the tab indicator with a partial swipe; for example, position 0 with offset
            // 0.5 means halfway from the first page to the second.
            subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (subTabWidget != null) {
            // Keeps the selected tab equal to the page a swipe settles on.
            subTabWidget.setSubTabSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reported after the default back handling has started finishing the activity.
        CouponAndAwardOpsBiUtil.reportAwardClick();
    }
}
