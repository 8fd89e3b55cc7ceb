/*
 * Deprecated module entry point for the EUOB bank card module; initialization does nothing.
 */
package com.huawei.wallet.business.bankcardeuob;

import com.huawei.hmf.services.ModuleProvider;

@Deprecated
public class BankCardEUOBDefine extends ModuleProvider {
    @Override
    public void initialize() {

    }
}
