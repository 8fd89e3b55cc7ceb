package com.huawei.wallet.business.bancomat;

import com.huawei.hmf.services.ModuleProvider;

/**
 * Module provider for the Bancomat module; initialize performs no setup.
 */
public class BancomatDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
