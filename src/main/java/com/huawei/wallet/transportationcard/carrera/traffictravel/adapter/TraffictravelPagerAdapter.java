/*
 * Pager adapter over a fixed fragment list that forces RideCodeEmptyFragment pages to be replaced
 * on each data change.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.huawei.wallet.transportationcard.function.ridecode.RideCodeEmptyFragment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TraffictravelPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public TraffictravelPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The position is wrapped with modulo, so an index past the end maps back onto the list;
        // for example, 5 with 3 fragments gives index 2.
        return fragments == null ? null : fragments.get(position % fragments.size());
    }

    @Override
    public int getItemPosition(@NonNull @NotNull Object object) {
        if (object instanceof RideCodeEmptyFragment) {
            // POSITION_NONE makes the pager drop this page on notifyDataSetChanged and ask getItem
            // again. Every other fragment keeps the default position from FragmentPagerAdapter and
            // stays in place.
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

}
