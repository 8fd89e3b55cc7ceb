/*
 * Router action that returns the PassBackupByEid singleton under the result key "PassBackupByEid".
 * The request and context are not read, and PassBackupByEidProvider registers it as
 * "PassBackupByEidAction".
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.passbackup.PassBackupByEid;

public class PassBackupByEidAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult walletActionResult = new WalletActionResult();
        walletActionResult.putResultParam("PassBackupByEid", PassBackupByEid.getInstance());
        return walletActionResult;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        // Reports the action as not asynchronous; the result is ready when invoke returns.
        return false;
    }
}
