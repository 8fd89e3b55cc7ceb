/*
 * Router action whose result holds PassCardManager.getInstance(context) under the key
 * "PassCardManager". The context given to invoke is passed to getInstance, and the request is not
 * read. isAsync always returns false.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.pass.common.logic.PassCardManager;

public class PassCardManagerCreateAction implements WalletAction {
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        walletActionResult.putData("PassCardManager", PassCardManager.getInstance(context));
        return walletActionResult;
    }

    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
