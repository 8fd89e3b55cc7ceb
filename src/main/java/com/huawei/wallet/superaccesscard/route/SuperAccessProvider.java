/*
 * Router provider named "SuperAccessProvider" that registers one action, a SuperAccessAction,
 * under the name "SuperAccessAction".
 */
package com.huawei.wallet.superaccesscard.route;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class SuperAccessProvider extends WalletProvider {
    @Override
    public String getName() {
        return "SuperAccessProvider";
    }

    @Override
    public void registerActions() {
        registerAction("SuperAccessAction", new SuperAccessAction());
    }
}
