/*
 * Forwards bank card queries from the IBankCardCupService interface to the BankCardCUPService
 * singleton, fetched through getInstance at each call, and keeps no state of its own. The five
 * query methods return nothing, so their results reach the caller only through the callback passed
 * in. Building card view beans returns the singleton's result directly, and the repository comes
 * from BankCardRepository for the given context.
 */
package com.huawei.wallet.business.financialapi.impl;

import android.content.Context;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.wallet.bankcard.api.BankCardCUPService;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.business.financialapi.api.IBankCardCupService;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRepository;
import com.huawei.wallet.card.CardRepository;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.List;

@ApiDefine(uri = IBankCardCupService.class)
public class BankCardCupService implements IBankCardCupService {
    @Override
    public void queryCardList(CallBack<List> cardListCallBack) {
        BankCardCUPService.getInstance().queryBankCardList(cardListCallBack);
    }

    @Override
    public void queryCardEnableState(CallBack<Boolean> cardListCallBack) {
        BankCardCUPService.getInstance().checkCardStatus(cardListCallBack);
    }

    /**
     * The issuer list is answered by the singleton's transit card query, and the support list
     * below by its sync card query.
     */
    @Override
    public void queryIssuerList(CallBack<List> cardListCallBack) {
        BankCardCUPService.getInstance().queryTransitCardList(cardListCallBack);
    }

    @Override
    public void querySupportBankList(CallBack<List> cardListCallBack) {
        BankCardCUPService.getInstance().queryCardListForSync(cardListCallBack);
    }

    @Override
    public void queryUnboundCardList(CallBack<List> cardListCallBack) {
        BankCardCUPService.getInstance().queryDebitCardList(cardListCallBack);
    }

    @Override
    public List<CardViewBean> buildCardViewBeans(Context context, List<IWalletCardBaseInfo> cardList) {
        return BankCardCUPService.getInstance().buildCardViewBeans(context, cardList);
    }

    @Override
    public CardRepository getCardRepository(Context context) {
        return BankCardRepository.getInstance(context);
    }
}
