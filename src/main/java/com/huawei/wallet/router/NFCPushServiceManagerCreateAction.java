/*
 * Router action that calls NFCPushServiceManager.getInstance with the caller's context and returns
 * the object in a result under the key "NFCPushServiceManager". The request does not affect the
 * outcome, and isAsync reports false.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.nfc.carrera.lifecycle.push.NFCPushServiceManager;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class NFCPushServiceManagerCreateAction implements WalletAction {
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        walletActionResult.putData("NFCPushServiceManager", NFCPushServiceManager.getInstance(context));
        return walletActionResult;
    }

    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
