/*
 * Router action that answers every call with a result holding a newly built CrossDeviceRunnable.
 * Each call constructs a new object, so two calls hand back two distinct instances.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CrossDeviceRunnable;

public class CrossDeviceRunnableAction implements WalletAction {
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // The object is stored under the key "CrossDeviceRunnable"; neither the context nor the
        // request plays any part in building it.
        walletActionResult.putData("CrossDeviceRunnable", new CrossDeviceRunnable());
        return walletActionResult;
    }

    /**
     * Returns false for every context and request.
     */
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
