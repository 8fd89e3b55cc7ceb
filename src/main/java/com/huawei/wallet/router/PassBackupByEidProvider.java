/*
 * Router provider named "PassBackupByEidProvider" that registers the single action
 * PassBackupByEidAction.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class PassBackupByEidProvider extends WalletProvider {

    @Override
    public void registerActions() {
        registerAction("PassBackupByEidAction", new PassBackupByEidAction());
    }

    @Override
    public String getName() {
        return "PassBackupByEidProvider";
    }
}
