/*
 * Router action that returns the HuaweiCardManager instance for the given context under the result
 * key "HuaweiCardManager". HuaweiCardManagerProvider registers it under the name
 * "HuaweiCardManagerCreateAction".
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.huaweicard.HuaweiCardManager;

public class HuaweiCardManagerCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult walletActionResult = new WalletActionResult();
        walletActionResult.putResultParam("HuaweiCardManager", HuaweiCardManager.getInstance(context));
        return walletActionResult;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        // Reports the action as not asynchronous; the whole result is built inside invoke.
        return false;
    }
}
