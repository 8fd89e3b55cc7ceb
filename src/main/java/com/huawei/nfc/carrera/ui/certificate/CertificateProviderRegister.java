/*
 * Registers a CertificateProvider under the key "com.huawei.wallet.nfc" when providers are
 * registered.
 */
package com.huawei.nfc.carrera.ui.certificate;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class CertificateProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new CertificateProvider());
    }
}
