/*
 * Serves a list of fragments to a fragment-state pager, one page per fragment in list order. A
 * null list acts as empty: the count is 0 and getItem returns null.
 */
package com.huawei.wallet.cardart.viewmodel.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.uikit.hwviewpager.widget.HwFragmentStatePagerAdapter;

import java.util.List;

public class CoverAlbumAdapter extends HwFragmentStatePagerAdapter {
    public static final String TAG = "CoverAlbumAdapter";
    /**
     * a list of fragments loaded into different pages
     */
    public List<Fragment> fragments;

    public CoverAlbumAdapter(List<Fragment> fragments, @NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null) {
            return null;
        }
        // The position must lie within the list, or get throws an index error.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
