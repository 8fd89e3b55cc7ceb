/*
 * A module provider whose initialize step is empty and runs no setup.
 */
package com.huawei.wallet.business.financialapi;

import com.huawei.hmf.services.ModuleProvider;

public class FinancialServiceApiDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
