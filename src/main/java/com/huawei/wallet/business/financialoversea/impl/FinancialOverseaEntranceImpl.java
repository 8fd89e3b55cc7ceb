/*
 * Declared through @ApiDefine as the implementation of IFinancialOverseaEntrance. Each
 * getCardManager call hands back a new OverseaBankCardManager bound to the given context and data
 * callback, typed as the common FinancialCardBaseManager.
 */
package com.huawei.wallet.business.financialoversea.impl;

import android.content.Context;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.wallet.business.financialcommon.api.manager.BankCardDataCallback;
import com.huawei.wallet.business.financialcommon.api.manager.base.FinancialCardBaseManager;
import com.huawei.wallet.business.financialoversea.api.IFinancialOverseaEntrance;
import com.huawei.wallet.business.financialoversea.common.manager.OverseaBankCardManager;

@ApiDefine(uri = IFinancialOverseaEntrance.class)
public class FinancialOverseaEntranceImpl implements IFinancialOverseaEntrance {
    @Override
    public FinancialCardBaseManager getCardManager(Context context, BankCardDataCallback cardDataCallback) {
        return new OverseaBankCardManager(context, cardDataCallback);
    }
}
