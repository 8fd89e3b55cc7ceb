/*
 * Registers the pay-change module; its initialize hook does no work.
 */
package com.huawei.wallet.business.paychange;

import com.huawei.hmf.services.ModuleProvider;

public class PayChangeDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
