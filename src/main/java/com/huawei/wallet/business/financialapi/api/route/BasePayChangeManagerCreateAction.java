/*
 * Router action returning the pay change manager: invoke stores the object from
 * BasePayChangeManager.getInstance(context) in a new result, and BasePayChangeManagerProvider
 * registers this action under its name.
 */
package com.huawei.wallet.business.financialapi.api.route;

import android.content.Context;

import com.huawei.wallet.business.paychange.api.route.BasePayChangeManager;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

/**
 * @see {@link com.huawei.wallet.business.paychange.api.route.BasePayChangeManager}
 */
public class BasePayChangeManagerCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result = new WalletActionResult();
        // Callers must read the manager back from the result with this key, which differs from the
        // action and provider names.
        result.putData("BasePayChangeManager",
                BasePayChangeManager.getInstance(context));
        return result;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        return false;
    }
}
