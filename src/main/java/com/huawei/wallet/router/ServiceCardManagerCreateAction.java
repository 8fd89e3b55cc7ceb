/*
 * Router action that builds a new ServiceCardManager from the caller's context on every call and
 * returns it under the key "ServiceCardManager". Unlike the getInstance-based actions here,
 * repeated calls yield separate objects.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.logic.servicecardapi.impl.ServiceCardManager;

public class ServiceCardManagerCreateAction implements WalletAction {
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        walletActionResult.putData("ServiceCardManager", new ServiceCardManager(context));
        return walletActionResult;
    }

    /**
     * Returns false for every context and request.
     */
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
