/*
 * Entry point that builds a financial card manager for a context, reporting loaded bank card data
 * through the given callback.
 */
package com.huawei.wallet.business.financialoversea.api;

import android.content.Context;

import com.huawei.wallet.business.financialcommon.api.manager.BankCardDataCallback;
import com.huawei.wallet.business.financialcommon.api.manager.base.FinancialCardBaseManager;

public interface IFinancialOverseaEntrance {
    FinancialCardBaseManager getCardManager(Context context, BankCardDataCallback bankCardDataCallback);
}
