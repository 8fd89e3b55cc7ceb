/*
 * Router action that hands back the shared LocationHandle under the key "hiWalletHandle" and
 * declares itself not asynchronous.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.usercenter.main.life.LocationHandle;

/**
 * wallet handle action
 */
public class HiWalletHandleAction implements WalletAction {
    @Override
    public WalletActionResult invoke(
        Context paramContext, WalletActionRequest paramWalletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // Stores whatever LocationHandle.getInstance returns; neither the context nor the request
        // is read.
        walletActionResult.putData(
            "hiWalletHandle", LocationHandle.getInstance());
        return walletActionResult;
    }

    @Override
    public boolean isAsync(Context paramContext,
                           WalletActionRequest paramWalletActionRequest) {
        // Returns false regardless of the context or request.
        return false;
    }
}
