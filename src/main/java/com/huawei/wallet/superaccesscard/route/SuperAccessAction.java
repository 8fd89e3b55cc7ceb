/*
 * Answers a router action request at once by handing back the shared SuperAccessUtil instance
 * under the key "superAccessUtil"; neither the context nor the request is read.
 */
package com.huawei.wallet.superaccesscard.route;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.superaccesscard.utils.SuperAccessUtil;

public class SuperAccessAction implements WalletAction {
    @Override
    public WalletActionResult invoke(final Context paramContext, final WalletActionRequest paramWalletActionRequest) {
        // The result carries only the singleton, so callers must look it up by the exact key
        // "superAccessUtil".
        WalletActionResult result = new WalletActionResult();
        result.putData("superAccessUtil", SuperAccessUtil.getInstance());
        return result;
    }

    @Override
    public boolean isAsync(final Context paramContext, final WalletActionRequest paramWalletActionRequest) {
        // Always false, because invoke builds its result directly without waiting on any work.
        return false;
    }
}
