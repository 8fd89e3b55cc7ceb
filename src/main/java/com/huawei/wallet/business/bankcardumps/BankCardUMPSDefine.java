/*
 * Registers the UMPS bank card module as a module provider whose initialize does nothing.
 */
package com.huawei.wallet.business.bankcardumps;

import com.huawei.hmf.services.ModuleProvider;

/**
 * 描述: UMPS service define<br>
 */
public class BankCardUMPSDefine extends ModuleProvider {
    @Override
    public void initialize() {}
}
