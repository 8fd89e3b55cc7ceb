/*
 * Pages a list of fragments into a view pager, using each fragment instance's hashCode as its item
 * id. getItemPosition returns the current index, or POSITION_NONE for fragments no longer listed,
 * so the pager can drop or move pages after notifyDataSetChanged.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;

import java.util.List;

public class PayChangeBankFragmentAdapter extends HwFragmentPagerAdapter {
    public List<Fragment> fragments;

    public PayChangeBankFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public long getItemId(int position) {
        // A different fragment instance at the same index gets a different id, so it is treated as
        // a new page.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOf(object);
        if (index == -1) {
            // 不在列表中：POSITION_NONE
            return -2;
        } else {
            return index;
        }
    }
}
