package com.huawei.wallet.business.financialapi.api;

import android.content.Context;

import com.huawei.protocol.FinancialApi;
import com.huawei.wallet.business.financialcommon.api.manager.BankCardDataCallback;
import com.huawei.wallet.business.financialcommon.api.manager.FinancialCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;

/**
 * Adds card-manager creation, bank card list access and cache handling to FinancialApi.
 */
public interface IFinancialService extends FinancialApi {
    FinancialCardManagerApi createCardManager(FinancialCardManagerApi.TypeEnum typeEnum, Context context,
        BankCardDataCallback bankCardDataCallback);

    void releaseResources();

    /**
     * Query and refresh both deliver through the listener. The type string selects the list.
     */
    void queryBankCardList(String type, BankCardListInfoListener bankCardListInfoListener);

    void refreshBankCardList(String type, BankCardListInfoListener bankCardListInfoListener);

    void clearCache();

    void init();

    boolean checkCardEligible(Context context, String baseContent);

    /**
     * Push handling returns a boolean result for the given request and card id.
     */
    boolean dealWithPushMsg(String request, String cardId);
}
