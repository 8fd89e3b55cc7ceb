/*
 * Router provider named "DigitalKeyProvider" that registers DigitalKeyCreateAction under the
 * action name "DigitalKeyCreateAction".
 */
package com.huawei.wallet.digitalkey.route;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class DigitalKeyProvider extends WalletProvider {
    @Override
    public String getName() {
        return "DigitalKeyProvider";
    }

    @Override
    public void registerActions() {
        registerAction("DigitalKeyCreateAction", new DigitalKeyCreateAction());
    }
}
