/*
 * Feeds a ViewPager one fragment per entry of the list given at construction, titling pages from
 * four string resources by index. Pages are never destroyed, and every page is re-evaluated on a
 * data change.
 */
package com.huawei.wallet.business.paychange.function.account.bill.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.huawei.wallet.business.paychange.R;

import java.util.List;

public class PayChangeBillFragmentAdapter
        extends FragmentPagerAdapter {
    /**
     * Titles map by index: 0 recharge, 1 transfer, 2 consumption, 3 others.
     */
    public int[] titleResIds = {R.string.paychange_bill_fragment_title_recharge, R.string.paychange_bill_fragment_title_transfer,
            R.string.paychange_bill_fragment_title_consumption, R.string.paychange_bill_fragment_title_others};
    public Context context;
    public List<Fragment> fragments;

    public PayChangeBillFragmentAdapter(FragmentManager paramFragmentManager, Context paramContext, List<Fragment> paramList) {
        super(paramFragmentManager);
        this.context = paramContext;
        // The list is stored as given, so getCount and getItem follow later changes to it.
        this.fragments = paramList;
    }

    // Pages are kept alive; nothing is destroyed here.
    @Override
    public void destroyItem(@NonNull ViewGroup paramViewGroup, int paramInt, @NonNull Object paramObject) {
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int paramInt) {
        return this.fragments.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // The fragment's hashCode serves as the page id, so the id follows the fragment object
        // rather than its position.
        return this.fragments.get(paramInt).hashCode();
    }

    // POSITION_NONE, so every page is refreshed on notifyDataSetChanged.
    @Override
    public int getItemPosition(Object paramObject) {
        return -2;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int paramInt) {
        // Positions 0 to 3 get a resource title, and any position from 4 up gets an empty title.
        if (paramInt < this.titleResIds.length) {
            return this.context.getString(this.titleResIds[paramInt]);
        }
        return "";
    }
}
