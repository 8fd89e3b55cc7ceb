package com.huawei.wallet.business.financialoversea;

import com.huawei.hmf.services.ModuleProvider;

/**
 * Module provider for the FinancialOverSea module; initialize performs no setup.
 */
public class FinancialOverSeaDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
