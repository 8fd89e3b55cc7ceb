/*
 * Provider named "NFCOpenApiProvider" that registers one action, a new NFCOpenApiCreateAction,
 * under the name "NFCOpenApiCreateAction".
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class NFCOpenApiProvider extends WalletProvider {
    public String getName() {
        return "NFCOpenApiProvider";
    }

    public void registerActions() {
        registerAction("NFCOpenApiCreateAction", new NFCOpenApiCreateAction());
    }
}
