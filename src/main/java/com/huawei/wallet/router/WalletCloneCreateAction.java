/*
 * Router action that constructs a new WalletCloneToHMApiImpl with no arguments on each call and
 * returns it under the key "WalletCloneToHMApiImpl". The object is built without the context or
 * the request, and isAsync returns false.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.clone.impl.WalletCloneToHMApiImpl;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class WalletCloneCreateAction implements WalletAction {
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        walletActionResult.putData("WalletCloneToHMApiImpl", new WalletCloneToHMApiImpl());
        return walletActionResult;
    }

    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
