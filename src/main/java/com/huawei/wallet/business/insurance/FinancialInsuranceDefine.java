/*
 * Module provider for this library whose initialize hook performs no work at all.
 */
package com.huawei.wallet.business.insurance;

import com.huawei.hmf.services.ModuleProvider;

/**
 * Insurance Reference Library的Module
 */
public class FinancialInsuranceDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
