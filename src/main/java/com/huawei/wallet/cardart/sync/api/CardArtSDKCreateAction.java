/*
 * A router action that answers each request with a new CardArtServer bound to the caller's
 * Context.
 */
package com.huawei.wallet.cardart.sync.api;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class CardArtSDKCreateAction implements WalletAction {
    /**
     * Callers read the server back from the result's data under the "CardArtServerSDK" key.
     */
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        walletActionResult.putData("CardArtServerSDK", new CardArtServer(context));
        return walletActionResult;
    }

    /**
     * Reports the action as not asynchronous, since invoke only builds an object and does no
     * background work.
     */
    @Override
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
