/*
 * Extends FinancialApi with card manager creation, bank card list queries and refreshes, cache
 * clearing, and handling of scan codes and push messages.
 */
package com.huawei.wallet.business.financialapi.api;

import android.content.Context;

import com.huawei.protocol.FinancialApi;
import com.huawei.wallet.business.financialcommon.api.manager.BankCardDataCallback;
import com.huawei.wallet.business.financialcommon.api.manager.FinancialCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;

public interface IFinancialService extends FinancialApi {
    FinancialCardManagerApi createCardManager(FinancialCardManagerApi.TypeEnum typeEnum, Context context,
        BankCardDataCallback bankCardDataCallback);

    void registerProviders();

    /**
     * The one-argument refresh only returns isAccountBound(type), inherited from FinancialApi, and
     * refreshes nothing itself. The two-argument overload is the one that takes a listener.
     */
    default boolean refreshBankCardList(String type) {
        return isAccountBound(type);
    }

    void queryBankCardList(String type, BankCardListInfoListener bankCardListInfoListener);

    void refreshBankCardList(String type, BankCardListInfoListener bankCardListInfoListener);

    void clearCache();

    void init();

    boolean handleScanCode(Context context, String baseContent);

    /**
     * handleQrcode is another name for handleScanCode and returns its result unchanged.
     */
    default boolean handleQrcode(Context context, String baseContent) {
        return handleScanCode(context, baseContent);
    }

    boolean dealWithPushMsg(String request, String cardId);
}
