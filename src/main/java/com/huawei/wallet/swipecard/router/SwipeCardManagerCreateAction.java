/*
 * Router action that returns the shared SwipeCardManager under the "SwipeCardManager" data key,
 * without any asynchronous step.
 */
package com.huawei.wallet.swipecard.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class SwipeCardManagerCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult tempResult = new WalletActionResult();
        tempResult.addData("SwipeCardManager", SwipeCardManager.getInstance(context));
        return tempResult;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        // Reports the action as synchronous, since invoke only fetches the singleton and does no
        // blocking work.
        return false;
    }
}
