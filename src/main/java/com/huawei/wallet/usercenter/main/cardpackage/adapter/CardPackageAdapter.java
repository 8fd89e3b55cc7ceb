/*
 * Feeds a view pager from a list of card-package fragments that it holds by reference and reads on
 * every call. A null list gives zero pages, and getItem then falls back to a new RecentFragment.
 * Because every page is rebuilt on a data change, assigning a new list to fragments and calling
 * notifyDataSetChanged shows it.
 */
package com.huawei.wallet.usercenter.main.cardpackage.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.uikit.hwviewpager.widget.HwFragmentStatePagerAdapter;
import com.huawei.wallet.usercenter.main.cardpackage.ui.RecentFragment;
import com.huawei.wallet.usercenter.main.cardpackage.ui.base.BaseCardPackageFragment;

import java.util.List;

public class CardPackageAdapter extends HwFragmentStatePagerAdapter {
    public static final String LOG_TAG = "CARD_PACKAGE_" + CardPackageAdapter.class.getSimpleName();

    /**
     * Public and replaceable; after changing it, notifyDataSetChanged must be called for the pager
     * to see the new list.
     */
    public List<BaseCardPackageFragment> fragments;
    public boolean bRecentFragment = false;

    public CardPackageAdapter(List<BaseCardPackageFragment> fragments,
        @NonNull FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public BaseCardPackageFragment getItem(int position) {
        // The pager sees a count of 0 while the list is null, so this fallback only serves a
        // direct call.
        if (fragments == null) {
            return new RecentFragment();
        }
        // A position outside the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    // Makes the pager rebuild every page when the data set changes.
    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }
}
