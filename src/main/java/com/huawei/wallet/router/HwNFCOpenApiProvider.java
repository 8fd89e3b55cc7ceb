/*
 * Provider named "HwNFCOpenApiProvider" whose registerActions binds "HwNFCOpenApiCreateAction" to
 * a new HwNFCOpenApiCreateAction.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class HwNFCOpenApiProvider extends WalletProvider {
    public String getName() {
        return "HwNFCOpenApiProvider";
    }

    public void registerActions() {
        registerAction("HwNFCOpenApiCreateAction", new HwNFCOpenApiCreateAction());
    }
}
