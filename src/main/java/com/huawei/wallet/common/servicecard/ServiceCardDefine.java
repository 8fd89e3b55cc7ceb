/*
 * Module provider for this package whose initialize hook does nothing.
 */
package com.huawei.wallet.common.servicecard;

import com.huawei.hmf.services.ModuleProvider;

public class ServiceCardDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
