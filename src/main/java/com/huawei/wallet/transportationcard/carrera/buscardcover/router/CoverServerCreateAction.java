/*
 * Router action that answers synchronously with a new CoverServer built on the caller's context.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class CoverServerCreateAction implements WalletAction {
    @Override
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        // Synchronous, so invoke's result is available as soon as the call returns.
        return false;
    }

    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {

        WalletActionResult result = new WalletActionResult();
        // Each call builds a new instance; none is cached or shared between calls.
        CoverServer coverServer = new CoverServer(context);
        // Callers read the server back under the key "CoverServer".
        result.putResultParam("CoverServer", coverServer);
        return result;
    }
}
