/*
 * Router action whose result holds TransportationCardManager.getInstance() under the key
 * "TransportationCardManager". isAsync returns false whatever its arguments.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;

public class TransportationCardManagerCreateAction implements WalletAction {
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // getInstance is called without the context, so invoke stores the result of the same call
        // whatever context it receives.
        walletActionResult.putData("TransportationCardManager", TransportationCardManager.getInstance());
        return walletActionResult;
    }

    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
