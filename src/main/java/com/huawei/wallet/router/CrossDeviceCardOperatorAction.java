/*
 * Router action that returns a new CrossDeviceOperator under the key "CrossDeviceOperator".
 * isAsync returns false for every request.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.usercenter.main.mine.cardmanager.operator.CrossDeviceOperator;

class CrossDeviceCardOperatorAction implements WalletAction {
    /**
     * The class itself is package-private, so despite this public constructor only code in
     * com.huawei.wallet.router can create it.
     */
    public CrossDeviceCardOperatorAction() {
    }

    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // A fresh operator is built with no arguments on each invoke. The context and request are
        // not used.
        walletActionResult.putObject("CrossDeviceOperator", new CrossDeviceOperator());
        return walletActionResult;
    }

    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
