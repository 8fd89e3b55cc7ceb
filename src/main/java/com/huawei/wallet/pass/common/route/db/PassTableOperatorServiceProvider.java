/*
 * Publishes this module's router actions under the provider's simple class name, with
 * PassTableOperatorCreateAction keyed by its own simple class name.
 */
package com.huawei.wallet.pass.common.route.db;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class PassTableOperatorServiceProvider extends WalletProvider {
    @Override
    public String getName() {
        return PassTableOperatorServiceProvider.class.getSimpleName();
    }

    @Override
    public void registerActions() {
        registerAction(PassTableOperatorCreateAction.class.getSimpleName(), new PassTableOperatorCreateAction());
    }
}
