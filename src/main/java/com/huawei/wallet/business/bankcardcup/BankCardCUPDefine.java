/*
 * Module entry point for the CUP bank card module; initialization does nothing.
 */
package com.huawei.wallet.business.bankcardcup;

import com.huawei.hmf.services.ModuleProvider;

public class BankCardCUPDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
