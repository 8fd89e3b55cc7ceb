/*
 * Provider named "EidRouteServiceProvider" that registers EidRouteServiceAction under the action
 * name "EidRouteServiceAction".
 */
package com.huawei.wallet.eidcard.server;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class EidRouteServiceProvider extends WalletProvider {
    @Override
    public String getName() {
        return "EidRouteServiceProvider";
    }

    @Override
    public void registerActions() {
        registerAction("EidRouteServiceAction", new EidRouteServiceAction());
    }
}
