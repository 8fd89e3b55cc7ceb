package com.huawei.petalpay.userapp;

import com.huawei.hmf.services.ModuleProvider;

/**
 * class of petalPay user app define module provider.
 */
public class PetalPayUserAppDefine extends ModuleProvider {

    /**
     * Does nothing on initialize; this provider performs no setup of its own.
     */
    @Override
    public void initialize() {
    }
}
