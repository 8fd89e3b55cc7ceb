/*
 * Supplies a ViewPager2 with one fragment per ConvergenceSubFragment in the list it is given. Each
 * position maps to a stable id via FinancialConvergenceUtil.getFragmentId of the entry's name, and
 * containsItem checks ids against that same list. This lets the pager tell which kept fragments
 * still belong to a tab after the list changes. createFragment builds each fragment by name, gives
 * it arguments, and stores it back on its list entry.
 */
package com.huawei.wallet.business.financialapi.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.huawei.wallet.business.financialapi.fragment.ConvergenceSubFragment;
import com.huawei.wallet.business.financialapi.util.FinancialConvergenceUtil;
import com.huawei.wallet.business.financialcommon.api.base.inter.IConvergenceSubFragment;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

/**
 * 金融总入口的Tab及Fragment在运行时是不固定的，
 * 因此使用FragmentStateAdapter，并以动态Fragment的唯一标识重载getItemId()及containsItem()方法，
 * 以便在运行时更改总入口下的Tab及Fragment
 */
public class ConvergenceStatePagerAdapter extends FragmentStateAdapter {
    public static final String TAG = "ConvergenceStatePagerAdapter";

    public final Bundle fragmentArguments;

    /**
     * This is the caller's list itself, not a copy. getItemCount treats null as empty, but the
     * other methods index it directly, so they need it to be non-null.
     */
    public List<ConvergenceSubFragment> subFragments;

    public ConvergenceStatePagerAdapter(@NonNull Fragment fragment, @NonNull List<ConvergenceSubFragment> fragments) {
        super(fragment);
        // The arguments are read once at construction, so arguments set on the host fragment later
        // are not seen. Every tab except BankCardCup shares this one Bundle.
        this.fragmentArguments = fragment.getArguments();
        this.subFragments = fragments;
    }

    @Override
    public boolean containsItem(long fragmentId) {
        LogC.debugWithFlag(TAG, "Judge containsItem? itemId = " + fragmentId, false);
        // 给定一个fragmentId，判断当前Adapter是否含有该Fragment对应的Tab
        for (ConvergenceSubFragment subFragment : subFragments) {
            if (fragmentId == FinancialConvergenceUtil.getFragmentId(subFragment.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
        LogC.debugWithFlag(TAG, "createFragment! Position = " + position, false);
        // Only the upper bound is checked. For example, with 3 entries, position 3 logs an error
        // and yields null.
        if (position >= subFragments.size()) {
            LogC.errorWithFlagRaw(TAG, "createFragment failed, position = " + position + " is not valid!", false);
            return null;
        }
        Fragment fragment = (Fragment) FinancialConvergenceUtil.getFragment(subFragments.get(position).getName());
        if (fragment == null) {
            LogC.errorWithFlagRaw(TAG, "createFragment failed, subFragment = null, position = " + position
                + " maybe is not valid!", false);
            return null;
        }

        // The BankCardCup tab gets a fresh Bundle holding only jump_src, instead of the host's
        // arguments.
        if (TextUtils.equals(subFragments.get(position).getName(), "BankCardCup")) {
            Bundle bundleUnion = new Bundle();
            bundleUnion.putString("jump_src", "main_page_fragment");
            fragment.setArguments(bundleUnion);
        } else {
            // 若为其他分段，则不需特殊处理
            fragment.setArguments(fragmentArguments);
        }

        // Storing the created fragment on its entry lets callers reach the live tab through the
        // list. The cast requires every fragment returned by getFragment to implement
        // IConvergenceSubFragment.
        subFragments.get(position).setFragment((IConvergenceSubFragment) fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return subFragments == null ? 0 : subFragments.size();
    }

    @Override
    public long getItemId(int position) {
        // An out-of-range position gets id 0, which containsItem matches only if some name maps to
        // 0.
        if (position >= subFragments.size()) {
            LogC.errorWithFlagRaw(TAG, "getItemId failed, position = " + position + " is not valid!", false);
            return 0;
        }
        return FinancialConvergenceUtil.getFragmentId(subFragments.get(position).getName());
    }
}
