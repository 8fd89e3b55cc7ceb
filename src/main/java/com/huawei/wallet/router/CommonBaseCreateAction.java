/*
 * Router action that builds a ClearPassAndServiceCardManager from the invoke context and stores it
 * under "ClearPassAndServiceCardManager". isAsync returns false for every request.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.pass.cleardata.ClearPassAndServiceCardManager;

public class CommonBaseCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // A new manager is constructed on every invoke, so separate lookups never share an
        // instance through this action.
        walletActionResult.putObject("ClearPassAndServiceCardManager", new ClearPassAndServiceCardManager(context));
        return walletActionResult;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        return false;
    }
}
