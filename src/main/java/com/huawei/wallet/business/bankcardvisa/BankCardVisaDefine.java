/*
 * Module provider for this package; its initialize hook does nothing.
 */
package com.huawei.wallet.business.bankcardvisa;

import com.huawei.hmf.services.ModuleProvider;

public class BankCardVisaDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
