package com.caldenex.shexpress.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** The main pager's pages: the activity's fragments, in their order. */
final class MainPagerAdapter extends FragmentPagerAdapter {
    private final ShMainActivity activity;

    MainPagerAdapter(ShMainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }
}
