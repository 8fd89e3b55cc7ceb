/*
 * Shows the fragment at currentIndex in the given transaction and hides every other non-null
 * fragment in the array. It does not commit, so the caller must still commit the transaction.
 */
package com.huawei.wallet.usercenter.bottom;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class FragmentChangeUtil {
    public static void switchFragment(Fragment[] fragmentArr, FragmentTransaction fragmentTransaction, int currentIndex) {
        Fragment fragment;
        for (int i = 0; i < fragmentArr.length; i++) {
            // If the slot at currentIndex is null, the else branch skips it. An index outside the
            // array shows nothing and hides them all.
            if (currentIndex == i && (fragment = fragmentArr[i]) != null) {
                fragmentTransaction.show(fragment);
            } else {
                Fragment fragment2 = fragmentArr[i];
                if (fragment2 != null && (fragment2 instanceof Fragment)) {
                    fragmentTransaction.hide(fragment2);
                }
            }
        }
    }
}
