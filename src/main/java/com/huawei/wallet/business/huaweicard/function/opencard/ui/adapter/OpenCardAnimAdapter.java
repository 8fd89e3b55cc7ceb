/*
 * Feeds a fragment pager from a list of animation fragments and treats a null list as empty.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardAnimFragment;

import java.util.List;

public class OpenCardAnimAdapter extends FragmentPagerAdapter {

    private List<OpenCardAnimFragment> fragments;

    public OpenCardAnimAdapter(FragmentManager fm, List<OpenCardAnimFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 equals PagerAdapter.POSITION_NONE, so each notifyDataSetChanged makes the pager treat
        // every page as removed and request it again.
        return -2;
    }
}
