/*
 * Module provider whose single override, ˎ, has an empty body.
 */
package com.huawei.wallet.business.bankcardexpose;

import com.huawei.hmf.services.ModuleProvider;

public class BankCardExposeDefine extends ModuleProvider {
    @Override
    public void ˎ() {

    }
}
