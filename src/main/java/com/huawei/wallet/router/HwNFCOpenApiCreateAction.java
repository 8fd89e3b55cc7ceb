/*
 * Router action returning a result that holds HwNFCOpenApiImpl.getInstance(context) under the key
 * "HwNFCOpenApi". isAsync returns false whatever its arguments.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.nfc.openapi.impl.HwNFCOpenApiImpl;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class HwNFCOpenApiCreateAction implements WalletAction {
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // The value from getInstance goes to putData with no check in between.
        walletActionResult.putData("HwNFCOpenApi", HwNFCOpenApiImpl.getInstance(context));
        return walletActionResult;
    }

    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
