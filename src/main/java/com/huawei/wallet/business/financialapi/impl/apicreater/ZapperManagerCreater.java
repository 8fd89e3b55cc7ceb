/*
 * Provides ZapperManagerApi to IFinancialApiCreater callers. create() returns the object
 * ModuleUtil.getZapperEntrance() looks up from the FinancialOverSea component, and
 * getInterfaceClass() reports the interface type it serves.
 */
package com.huawei.wallet.business.financialapi.impl.apicreater;

import com.huawei.wallet.business.financialapi.util.ModuleUtil;
import com.huawei.wallet.business.financialcommon.api.IFinancialApiCreater;
import com.huawei.wallet.business.financialcommon.api.ZapperManagerApi;

public class ZapperManagerCreater implements IFinancialApiCreater<ZapperManagerApi> {
    @Override
    public ZapperManagerApi create() {
        return ModuleUtil.getZapperEntrance();
    }

    @Override
    public Class<ZapperManagerApi> getInterfaceClass() {
        return ZapperManagerApi.class;
    }
}
