package com.huawei.petalpay.userapp.function.redpacket.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;

import java.util.List;

/**
 * PetalpayRedPacketFragmentAdapter
 */
public class PetalpayRedPacketFragmentAdapter extends HwFragmentPagerAdapter {
    /**
     * fragments
     */
    private List<Fragment> fragments;

    /**
     * PetalpayRedPacketFragmentAdapter
     *
     * @param fm fragmentManager
     * @param fs fragments
     */
    public PetalpayRedPacketFragmentAdapter(FragmentManager fm, List<Fragment> fs) {
        super(fm);
        // The list is kept as given, not copied.
        this.fragments = fs;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the fragment instance rather than its position, so a different fragment at
        // the same position gets a new id.
        return fragments.get(position).hashCode();
    }

    /**
     * position of the fragment, or POSITION_NONE if it is no longer in the list
     *
     * @param object object
     * @return int
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // The fragment is looked up by identity in the current list, so a moved fragment reports
        // its new index.
        int index = fragments.indexOf(object);
        if (index == -1) {
            // POSITION_NONE
            index = -2;
        }
        return index;
    }
}
