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

    // The names the scan and card screens call. Each is the query above that fills the same list
    // (see BankCardCupService and BankCardCUPService for what each one loads).

    /** The Alipay URL white list (querySupportBankList). */
    default void queryAlipayUrlWhiteList(CallBack<List> callBack) {
        querySupportBankList(callBack);
    }

    /** The injected prefix list, WeChat entries then URL entries (queryIssuerList). */
    default void queryInjectWhiteUrls(CallBack<List> callBack) {
        queryIssuerList(callBack);
    }

    /** The scan-pay (UnionPay) domain list (queryUnboundCardList). */
    default void querySfWhiteList(CallBack<List> callBack) {
        queryUnboundCardList(callBack);
    }

    /** The industry code domains: the same scan-pay domain list as querySfWhiteList. */
    default void queryIndustryDomainList(CallBack<List> callBack) {
        queryUnboundCardList(callBack);
    }

    /** Whether the transaction record red point shows (queryCardEnableState). */
    default void queryTransRedPoint(CallBack<Boolean> callBack) {
        queryCardEnableState(callBack);
    }

    /** The view beans for the given cards (buildCardViewBeans). */
    default List<CardViewBean> filterCards(Context context, List<IWalletCardBaseInfo> list) {
        return buildCardViewBeans(context, list);
    }

    /** The bank card repository of this context (getCardRepository). */
    default CardRepository getCardManager(Context context) {
        return getCardRepository(context);
    }
}
