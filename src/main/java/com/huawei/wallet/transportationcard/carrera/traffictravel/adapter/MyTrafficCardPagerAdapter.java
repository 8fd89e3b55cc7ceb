/*
 * Supplies a list of fragments to a ViewPager, one page per fragment, and a null list gives zero
 * pages.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeEmptyFragment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyTrafficCardPagerAdapter extends HwFragmentPagerAdapter {
    public List<Fragment> fragments;

    public MyTrafficCardPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        if (fragments == null) {
            return 0;
        } else {
            return fragments.size();
        }
    }

    @Override
    public Fragment getItem(int i) {
        // The index wraps around the list size, so with three fragments index 4 returns the second
        // one. A null list yields no fragment.
        return fragments == null
            ? null
            : fragments.get(i % fragments.size());
    }

    @Override
    public int getItemPosition(@NonNull @NotNull Object object) {
        // Returning POSITION_NONE for a RideCodeEmptyFragment makes the pager drop that page when
        // the data changes, so it can be replaced. Other pages keep the default position.
        return (object instanceof RideCodeEmptyFragment)
            ? POSITION_NONE
            : super.getItemPosition(object);
    }
}
