/*
 * Router action that returns the RideCodeManager obtained from getInstance with the caller's
 * context, placed in a fresh result under the key "RideCodeManager". isAsync always returns false,
 * since invoke has built the whole result by the time it returns.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeManager;

public class RideCodeManagerCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result = new WalletActionResult();
        result.putResultParam("RideCodeManager", RideCodeManager.getInstance(context));
        return result;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
