/*
 * Router action that answers every request with a new DigitalKeyRouteImpl stored under the key
 * "DigitalKey". It runs synchronously.
 */
package com.huawei.wallet.digitalkey.route;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class DigitalKeyCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result = new WalletActionResult();
        // Callers look the implementation up by this exact key. Each call returns a fresh instance
        // rather than a shared one.
        result.putData("DigitalKey", new DigitalKeyRouteImpl());
        return result;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        return false;
    }
}
