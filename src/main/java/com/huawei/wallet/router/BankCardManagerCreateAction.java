/*
 * Router action that puts BankCardManager.getInstance(context) into its result under the key
 * "BankCardManager". isAsync returns false for every request.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.bankcard.router.BankCardManager;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class BankCardManagerCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // The manager comes from getInstance with the invoke context rather than from a
        // constructor. The request argument is never read.
        walletActionResult.putObject("BankCardManager", BankCardManager.getInstance(context));
        return walletActionResult;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        return false;
    }
}
