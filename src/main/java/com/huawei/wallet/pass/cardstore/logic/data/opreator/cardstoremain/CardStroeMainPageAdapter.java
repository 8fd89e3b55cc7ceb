/*
 * Feeds a fixed list of fragments to the card store main ViewPager, one page per fragment in list
 * order; a null list gives zero pages.
 */
package com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 卡包首页adapter
 */
public class CardStroeMainPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    /**
     * 卡包首页adapter
     *
     * @param fragments 要放进去的fragments
     * @param fm        FragmentManager
     */
    public CardStroeMainPageAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The null branch is not reached through the pager, since getCount is 0 for a null list.
        return fragments == null ? null : fragments.get(position);
    }
}
