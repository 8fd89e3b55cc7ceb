/*
 * Router action returning a result that holds MessageRouterManager.getInstance() under the key
 * "newMessageManager". Unlike most actions in this package, this key starts with a lowercase
 * letter.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.usercenter.main.home.message.MessageRouterManager;

public class NewMessageManagerAction implements WalletAction {
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // getInstance takes no context here, so the context given to invoke has no effect on what
        // is stored.
        walletActionResult.putData("newMessageManager", MessageRouterManager.getInstance());
        return walletActionResult;
    }

    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
