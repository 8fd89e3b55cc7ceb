/*
 * Provides UmpsManagerApi to IFinancialApiCreater callers. create() returns what
 * ModuleUtil.getUmpsApi() looks up from the BankCardUMPS component, and getInterfaceClass()
 * reports the interface type it serves.
 */
package com.huawei.wallet.business.financialapi.impl.apicreater;

import com.huawei.wallet.business.financialapi.util.ModuleUtil;
import com.huawei.wallet.business.financialcommon.api.IFinancialApiCreater;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;

public class UmpsManagerCreater implements IFinancialApiCreater<UmpsManagerApi> {
    @Override
    public UmpsManagerApi create() {
        return ModuleUtil.getUmpsApi();
    }

    @Override
    public Class<UmpsManagerApi> getInterfaceClass() {
        return UmpsManagerApi.class;
    }
}
