/*
 * Router action returning a result that holds WalletCommonManager.getInstance() under the key
 * "WalletCommonManager". isAsync reports false for every input.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.usercenter.cards.WalletCommonManager;

public class WalletCommonManagerCreateAction implements WalletAction {
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // getInstance takes no context, so the stored value does not depend on the context passed
        // to invoke.
        walletActionResult.putData("WalletCommonManager", WalletCommonManager.getInstance());
        return walletActionResult;
    }

    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
