/*
 * Base for card managers: it keeps the context, data callback and type passed to its constructor,
 * and getType returns that type. It gives do-nothing defaults for the card list, card count and
 * enable switch. Refresh, startLoading and stopLoading stay abstract, so each subclass must supply
 * them.
 */
package com.huawei.wallet.business.financialcommon.api.manager.base;

import android.content.Context;

import com.huawei.wallet.business.financialcommon.api.manager.BankCardDataCallback;
import com.huawei.wallet.business.financialcommon.api.manager.FinancialCardManagerApi;

import java.util.List;

public abstract class FinancialCardBaseManager implements FinancialCardManagerApi {

    public Context context;
    public BankCardDataCallback callback;
    public TypeEnum type;

    public FinancialCardBaseManager(Context context, BankCardDataCallback callback, TypeEnum type) {
        this.context = context;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public <T> List<T> getCardList() {
        return null;
    }

    @Override
    public TypeEnum getType() {
        return type;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public int getCardCount() {
        return 0;
    }
}
