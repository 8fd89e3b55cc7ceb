/*
 * Router action returning a result with PayChangeManager.getInstance(context) stored under the key
 * "PayChangeManager". isAsync returns false for all inputs.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.paychange.PayChangeManager;

public class PayChangeManagerCreateAction implements WalletAction {
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // The context from invoke is forwarded to getInstance unchanged, and the request is not
        // read.
        walletActionResult.putData("PayChangeManager", PayChangeManager.getInstance(context));
        return walletActionResult;
    }

    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
