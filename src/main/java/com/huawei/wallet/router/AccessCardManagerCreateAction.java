/*
 * Router action that answers AccessCardRouteService's "AccessCardManagerCreateAction" request. It
 * stores an access card manager under "AccessCardManager", the key that service reads back, and
 * isAsync returns false for every request.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.usercenter.cards.access.AccessCardManagerImpl;

public class AccessCardManagerCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // Each invoke constructs a new AccessCardManagerImpl from the given context, so repeated
        // lookups get separate manager objects.
        walletActionResult.putObject("AccessCardManager", new AccessCardManagerImpl(context));
        return walletActionResult;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        return false;
    }
}
