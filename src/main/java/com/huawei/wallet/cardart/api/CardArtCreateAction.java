/*
 * Router action that hands out the card art server: invoke puts the process-wide CardArtServer,
 * built from the given Context on first use, into the result under the key "CardArtServer", and
 * isAsync returns false for every request.
 */
package com.huawei.wallet.cardart.api;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

/**
 * CardArt向外暴露接口
 *
 */
public class CardArtCreateAction implements WalletAction {

    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        walletActionResult.put("CardArtServer", CardArtServer.getInstance(context));
        return walletActionResult;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
