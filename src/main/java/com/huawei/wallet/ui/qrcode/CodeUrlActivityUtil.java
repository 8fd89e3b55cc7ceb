/*
 * Shows a fragment in the door_contents_fl container through one synchronous transaction, and does
 * nothing if the host is finishing. An IllegalStateException thrown by the transaction is logged
 * and swallowed.
 */
package com.huawei.wallet.ui.qrcode;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletmain.R;

public class CodeUrlActivityUtil {
    // 向Activity中添加Fragment时，需要判断Activity的状态，防止出现IllegalStateException问题
    public static void showFragment(boolean isFinishing, FragmentManager manager, Fragment contentFragment,
            String tag) {
        if (!isFinishing) {
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                // An empty tag becomes "Fragment".
                if (TextUtils.isEmpty(tag)) {
                    tag = "Fragment";
                }
                // The fragment is registered under the tag only if it is not already added, and is
                // then placed into the container.
                if (!contentFragment.isAdded()) {
                    transaction.add(contentFragment, tag);
                }
                transaction.replace(R.id.door_contents_fl, contentFragment);
                // commitAllowingStateLoss avoids the exception after state is saved, and
                // executePendingTransactions runs the transaction before the method returns.
                transaction.commitAllowingStateLoss();
                manager.executePendingTransactions();
            } catch (IllegalStateException e) {
                LogC.info("CodeUrlActivityUtil", "showFragment IllegalStateException", false);
            }
        }
    }
}
