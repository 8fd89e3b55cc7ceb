/*
 * Router action that returns CardLostManager.getInstance(context) under the key "CardLostManager".
 * isAsync returns false for every request.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.nfc.carrera.logic.lostmanager.CardLostManager;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class CardLostManagerCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // The manager is fetched through getInstance with the invoke context rather than built
        // anew. The request is not used.
        walletActionResult.putObject("CardLostManager", CardLostManager.getInstance(context));
        return walletActionResult;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        return false;
    }
}
