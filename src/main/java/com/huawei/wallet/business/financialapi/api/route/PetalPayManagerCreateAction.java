/*
 * Router action returning the Petal Pay manager: invoke stores the object from
 * RouterPetalPayManager.getInstance(context) in a new result, and PetalPayManagerProvider
 * registers this action by name.
 */
package com.huawei.wallet.business.financialapi.api.route;

import android.content.Context;

import com.huawei.wallet.business.financialapi.func.petal.RouterPetalPayManager;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

/**
 * @see {@link RouterPetalPayManager}
 */
public class PetalPayManagerCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result = new WalletActionResult();
        // The key is PetalPayManager, not the class name RouterPetalPayManager, so callers must
        // use this exact string.
        result.putData("PetalPayManager",
                RouterPetalPayManager.getInstance(context));
        return result;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        return false;
    }
}
