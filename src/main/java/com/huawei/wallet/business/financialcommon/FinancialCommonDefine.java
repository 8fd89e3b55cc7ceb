/*
 * Module provider for this package whose initialize hook does no work.
 */
package com.huawei.wallet.business.financialcommon;

import com.huawei.hmf.services.ModuleProvider;

public class FinancialCommonDefine extends ModuleProvider
{
    @Override
    public void initialize() {

    }

}
