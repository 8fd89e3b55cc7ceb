package com.huawei.wallet.business.financialapi.api;

import android.content.Context;

import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.card.CardRepository;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.List;

/**
 * Bank card queries whose results arrive through callbacks. The list callbacks use raw List, so
 * element types come from the implementation.
 */
public interface IBankCardCupService {
    void queryCardList(CallBack<List> callBack);

    List<CardViewBean> buildCardViewBeans(Context context, List<IWalletCardBaseInfo> list);

    void queryCardEnableState(CallBack<Boolean> callBack);

    void queryIssuerList(CallBack<List> callBack);

    CardRepository getCardRepository(Context context);

    void queryUnboundCardList(CallBack<List> callBack);

    void querySupportBankList(CallBack<List> callBack);
}
