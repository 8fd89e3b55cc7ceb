/*
 * Router action that hands back the AccessCardHandle obtained from getInstance, stored under the
 * key "accessCardHandle". isAsync returns false for every request.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.accesscard.logic.task.opencard.AccessCardHandle;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class AccessCardHandleAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // The handle comes from getInstance without using the passed context, whereas
        // AccessCardManagerCreateAction constructs a fresh manager on each call.
        walletActionResult.putObject("accessCardHandle", AccessCardHandle.getInstance());
        return walletActionResult;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
