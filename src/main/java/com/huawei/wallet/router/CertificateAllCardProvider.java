/*
 * Provider named "CertificateAllCardProvider" that registers one action,
 * "CertificateAllCardCreateAction", mapped to a new CertificateAllCardCreateAction.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class CertificateAllCardProvider extends WalletProvider {
    public String getName() {
        return "CertificateAllCardProvider";
    }

    public void registerActions() {
        registerAction("CertificateAllCardCreateAction", new CertificateAllCardCreateAction());
    }
}
