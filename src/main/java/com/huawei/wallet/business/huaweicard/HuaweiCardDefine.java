/*
 * Registers a module provider whose initialize step does nothing.
 */
package com.huawei.wallet.business.huaweicard;

import com.huawei.hmf.services.ModuleProvider;

public class HuaweiCardDefine extends ModuleProvider {

    @Override
    public void initialize() {

    }
}
