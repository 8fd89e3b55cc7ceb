/*
 * Router action whose result carries the object returned by CrossDeviceWearManager.getInstance for
 * the caller's context, stored under the key "CrossDeviceWearManager". isAsync returns false for
 * every input.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.CrossDeviceWearManager;

public class CrossDeviceWearManagerCreateAction implements WalletAction {
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // The context from invoke is passed straight to getInstance, and the request is not read
        // when building the result.
        walletActionResult.putData("CrossDeviceWearManager", CrossDeviceWearManager.getInstance(context));
        return walletActionResult;
    }

    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
