/*
 * Module provider for the MasterCard business package; its initialize hook does no work.
 */
package com.huawei.wallet.business.bankcardmastercard;

import com.huawei.hmf.services.ModuleProvider;

public class BankCardMasterCardDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
