package com.huawei.dcep.function.account.record.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.huawei.dcep.function.account.record.view.fragment.DcepTransRecordFragment;

/**
 * Pages of the trade record screen: the transaction record list.
 */
public class DcepRecordFragmentPagerAdapter extends FragmentPagerAdapter {
    private final Fragment recordFragment = new DcepTransRecordFragment();

    public DcepRecordFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return recordFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
