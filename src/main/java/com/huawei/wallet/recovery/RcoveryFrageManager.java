/*
 * Keeps the two recovery pages in a fixed two-slot array, slot 0 for the repair page and slot 1
 * for the remote page, with matching tags. switchFragment opens a fresh transaction and creates
 * and adds the page for the tab the first time it is requested. showOnly then shows that page,
 * hides the other and commits.
 */
package com.huawei.wallet.recovery;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.publicbusiness.R;

public class RcoveryFrageManager {

    public static final int TAB_REPAIR = 0;

    public static final int TAB_REMOTE = 1;

    public FragmentManager fragmentManager;

    public int currentPosition;

    /**
     * Slots are indexed by tab; a null slot means that page has not been created or registered
     * yet.
     */
    public Fragment[] fragments = new Fragment[2];

    public String[] fragmentTags = {"toRepairFragment", "remoteRepairFragment"};

    public ToRepairFragment toRepairFragment;

    public RemoteRepairFragment remoteRepairFragment;

    public FragmentTransaction transaction;

    public Fragment currentFragment = null;

    public RcoveryFrageManager(Activity activity, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Opened here so add calls made before the first switchFragment have a transaction to
        // queue on; switchFragment replaces it without committing it.
        this.transaction = fragmentManager.beginTransaction();
    }

    /**
     * Switch Fragment
     *
     * @param tabIndex 0 for ToRepairFragment. 1 for RemoteRepairFragment
     */
    public void switchFragment(int tabIndex, String errorCode) {
        // The position is recorded even when the method returns early for a null FragmentManager.
        this.currentPosition = tabIndex;
        if (this.fragmentManager == null) {
            LogC.infoWithFlag("RcoveryFrageManager", "currentPosition:" + this.currentPosition + "mManager null", true);
            return;
        }

        this.transaction = this.fragmentManager.beginTransaction();

        switch (tabIndex) {
            case 0:
                // Pages are created once and reused, so errorCode reaches the repair page only
                // when it is created; later switches ignore it.
                if (this.toRepairFragment == null) {
                    this.toRepairFragment = ToRepairFragment.newInstance(errorCode);
                    addToRepairFragment(this.toRepairFragment);
                }

                break;
            case 1:
                if (this.remoteRepairFragment == null) {
                    this.remoteRepairFragment = new RemoteRepairFragment();
                    addRemoteRepairFragment(this.remoteRepairFragment);
                }

                break;
            default:
                break;
        }
        // Example: the first switchFragment(1, ...) while tab 0 is showing adds the remote page,
        // shows slot 1, hides slot 0 and commits, all in one transaction.
        showOnly(this.transaction, this.currentPosition);
    }

    public Fragment getCurrentFragment() {
        return this.currentFragment;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public RemoteRepairFragment getRemoteRepairFragment() {
        return this.remoteRepairFragment;
    }

    public ToRepairFragment getToRepairFragment() {
        return this.toRepairFragment;
    }

    public void addRemoteRepairFragment(RemoteRepairFragment fragment) {
        this.remoteRepairFragment = fragment;
        this.fragments[1] = fragment;
        this.transaction.add(R.id.onekey_recovery_layout, fragment, this.fragmentTags[1]);
    }

    public void addToRepairFragment(ToRepairFragment fragment) {
        this.toRepairFragment = fragment;
        this.fragments[0] = fragment;
        this.transaction.add(R.id.onekey_recovery_layout, fragment, this.fragmentTags[0]);
    }

    /**
     * index must be 0 or 1 and its slot filled. commitAllowingStateLoss lets the switch commit
     * even after the activity saved its state, at the cost of losing that change if the activity
     * is restored.
     */
    public final void showOnly(FragmentTransaction transaction, int index) {
        for (int i = 0; i < this.fragments.length; i++) {
            if (index == i) {
                transaction.show(this.fragments[i]);
            } else {
                Fragment otherFragment = this.fragments[i];
                if (otherFragment != null && otherFragment instanceof Fragment) {
                    transaction.hide(otherFragment);
                }
            }
        }
        transaction.commitAllowingStateLoss();
        this.currentFragment = this.fragments[index];
    }
}
