/*
 * Provider named "AccessCardOperateProvider" that registers a single AccessCardOperateAction under
 * the action name "AccessCardOperateAction".
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class AccessCardOperateProvider extends WalletProvider {
    @Override
    public String getName() {
        return "AccessCardOperateProvider";
    }

    @Override
    public void registerActions() {
        registerAction("AccessCardOperateAction", new AccessCardOperateAction());
    }
}
