package com.huawei.wallet.business.financialcommon.impl;

import android.content.Context;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.wallet.business.financialcommon.api.ICommon;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;

/**
 * ICommon of the FinancialCommon module: translates a string resource name into its text.
 */
@ApiDefine(uri = ICommon.class)
@Singleton
public class CommonImpl implements ICommon {
    @Override
    public String translate(String key) {
        Context context = BankCommonUtil.getAppContext();
        if (context == null || key == null) {
            return key;
        }
        int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
        // A key without a string resource is returned as it was given.
        return resId == 0 ? key : context.getString(resId);
    }
}
