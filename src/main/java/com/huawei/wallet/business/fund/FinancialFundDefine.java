/*
 * Registers the fund module as a module provider whose initialize step does nothing.
 */
package com.huawei.wallet.business.fund;

import com.huawei.hmf.services.ModuleProvider;

public class FinancialFundDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
