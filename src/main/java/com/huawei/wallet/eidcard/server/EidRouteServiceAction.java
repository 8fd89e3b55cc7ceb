/*
 * Router action that puts a new EidRouteImpl, bound to the calling context, into the result under
 * the key "EidRoute". Each invocation creates a fresh instance, so no availableFlag state carries
 * over between callers.
 */
package com.huawei.wallet.eidcard.server;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class EidRouteServiceAction implements WalletAction {
    /**
     * invoke
     *
     * @param context context
     * @param request request
     * @return WalletActionResult
     */
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result = new WalletActionResult();
        result.putObject("EidRoute", new EidRouteImpl(context));
        return result;
    }


    /**
     * Reports false so the router runs invoke synchronously.
     */
    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        return false;
    }
}
