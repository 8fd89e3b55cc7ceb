/*
 * Router provider that, when asked to register its actions, binds a single DcepManagerCreateAction
 * under the name "DcepManagerCreateAction".
 */
package com.huawei.wallet.base.bundle.dcep;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class DcepManagerProvider extends WalletProvider {
    @Override // com.huawei.wallet.commonbase.router.WalletProvider
    public String getName() {
        return "DcepManagerProvider";
    }

    @Override // com.huawei.wallet.commonbase.router.WalletProvider
    public void registerActions() {
        registerAction("DcepManagerCreateAction", new DcepManagerCreateAction());
    }
}
