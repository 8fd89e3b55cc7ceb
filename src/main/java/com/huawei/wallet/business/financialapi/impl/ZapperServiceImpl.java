/*
 * Forwards each IZapperService call to the entrance returned by ModuleUtil.getZapperEntrance,
 * which is fetched for every call and never stored, and returns that entrance's result unchanged.
 */
package com.huawei.wallet.business.financialapi.impl;

import android.content.Context;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.wallet.business.financialapi.api.IZapperService;
import com.huawei.wallet.business.financialapi.util.ModuleUtil;

@ApiDefine(uri = IZapperService.class)
@Singleton
public class ZapperServiceImpl implements IZapperService {
    @Override // com.huawei.wallet.business.financialapi.api.IZapperService
    public void openZapperPage(Context context, String str) {
        ModuleUtil.getZapperEntrance().openZapper(context, str);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IZapperService
    public String getZapperToken(Context context, String str) {
        return ModuleUtil.getZapperEntrance().getZapperToken(context, str);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IZapperService
    public boolean isZapperSupported(Context context, String str) {
        // The support answer is isCardSupported for the string received.
        return ModuleUtil.getZapperEntrance().isCardSupported(context, str);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IZapperService
    public void initZapper(Context context) {
        // initZapper hands the context to initWithContext. Nothing here records whether it has
        // already run.
        ModuleUtil.getZapperEntrance().initWithContext(context);
    }
}
