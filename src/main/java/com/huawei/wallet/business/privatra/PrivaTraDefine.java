/*
 * Module provider for this package whose initialize() performs no work.
 */
package com.huawei.wallet.business.privatra;

import com.huawei.hmf.services.ModuleProvider;

public class PrivaTraDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
