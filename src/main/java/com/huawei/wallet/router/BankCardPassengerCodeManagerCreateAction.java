/*
 * Router action that returns BankCardPassengerCodeManager.getInstance() under the key
 * "BankCardPassengerCodeManager". isAsync returns false for every request.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.bankcard.router.BankCardPassengerCodeManager;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class BankCardPassengerCodeManagerCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // getInstance takes no argument here, so neither the context nor the request passed to
        // invoke affects the result.
        walletActionResult.putObject("BankCardPassengerCodeManager", BankCardPassengerCodeManager.getInstance());
        return walletActionResult;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
