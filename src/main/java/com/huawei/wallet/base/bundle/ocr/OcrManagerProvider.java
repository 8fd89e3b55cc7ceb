/*
 * Registers OcrManagerCreateAction with the router under the name "OcrManagerCreateAction";
 * getName reports this provider's own name.
 */
package com.huawei.wallet.base.bundle.ocr;

import com.huawei.wallet.commonbase.router.WalletProvider;

/**
 * OcrManagerProvider
 * 
 */
public class OcrManagerProvider extends WalletProvider {

    @Override
    public void registerActions() {
        registerAction("OcrManagerCreateAction", new OcrManagerCreateAction());
    }

    @Override
    public String getName() {
        return "OcrManagerProvider";
    }
}
