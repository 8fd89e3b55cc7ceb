/*
 * Router action that returns CertificateAllCardManager.getInstance() under the key
 * "CertificateAllCardManager". isAsync returns false for every request.
 */
package com.huawei.wallet.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;
import com.huawei.wallet.usercenter.cards.idcard.CertificateAllCardManager;

public class CertificateAllCardCreateAction implements WalletAction {
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        // getInstance takes no arguments, so the context and request given to invoke play no part
        // in the result.
        walletActionResult.putObject("CertificateAllCardManager", CertificateAllCardManager.getInstance());
        return walletActionResult;
    }

    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        return false;
    }
}
