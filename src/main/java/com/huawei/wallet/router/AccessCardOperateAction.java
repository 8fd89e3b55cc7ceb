/*
 * Router action that returns the AccessCardOperateLogic from getInstance(context) under the key
 * "accessCardOperateLogic". isAsync returns false for every request.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class AccessCardOperateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // Unlike AccessCardHandleAction, this getInstance call receives the context passed into
        // invoke. The request argument is not read.
        walletActionResult.putObject("accessCardOperateLogic", AccessCardOperateLogic.getInstance(context));
        return walletActionResult;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
