/*
 * Module provider with an empty initialize, so loading it performs no setup.
 */
package com.huawei.wallet.business.bankcardcommon;

import com.huawei.hmf.services.ModuleProvider;

public class BankCardCommonDefine extends ModuleProvider {
    @Override
    public void initialize() {}
}
