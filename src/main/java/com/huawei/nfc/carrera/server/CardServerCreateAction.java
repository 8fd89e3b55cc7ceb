/*
 * Router action that builds a new CardServer from the caller's Context on each invoke and returns
 * it in a WalletActionResult under the key "CardServer". isAsync always answers false.
 */
package com.huawei.nfc.carrera.server;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CardServer;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class CardServerCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result = new WalletActionResult();
        result.putData("CardServer", new CardServer(context));
        return result;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        return false;
    }
}
