/*
 * Provider named "NFCPushServiceManagerProvider" whose registerActions binds
 * "NFCPushServiceManagerCreateAction" to a new instance of that action class.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class NFCPushServiceManagerProvider extends WalletProvider {
    public String getName() {
        return "NFCPushServiceManagerProvider";
    }

    public void registerActions() {
        registerAction("NFCPushServiceManagerCreateAction", new NFCPushServiceManagerCreateAction());
    }
}
