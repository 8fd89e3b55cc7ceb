/*
 * Router action whose result holds NFCOpenApiImpl.getInstance(context) under the key "NFCOpenApi".
 * It sits beside the HwNFCOpenApi action, which uses a different implementation class and a
 * different key.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class NFCOpenApiCreateAction implements WalletAction {
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        walletActionResult.putData("NFCOpenApi", NFCOpenApiImpl.getInstance(context));
        return walletActionResult;
    }

    /**
     * Returns false for every context and request.
     */
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
