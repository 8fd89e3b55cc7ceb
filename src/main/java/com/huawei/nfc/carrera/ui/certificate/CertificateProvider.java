/*
 * Registers one CertificateAction under the name "CertificateAction" so the router can find it,
 * and identifies itself as "CertificateProvider".
 */
package com.huawei.nfc.carrera.ui.certificate;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class CertificateProvider extends WalletProvider {
    @Override
    public String getName() {
        return "CertificateProvider";
    }

    @Override
    public void registerActions() {
        registerAction("CertificateAction", new CertificateAction());
    }
}
