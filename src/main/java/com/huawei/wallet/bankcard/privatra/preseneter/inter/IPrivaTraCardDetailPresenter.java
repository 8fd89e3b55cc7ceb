/*
 * Card detail actions for a presenter: delete a given card, or open transaction records, merchants
 * or help.
 */
package com.huawei.wallet.bankcard.privatra.preseneter.inter;

import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;

public interface IPrivaTraCardDetailPresenter {


    void deleteCard(PrivaTraCardInfo cardInfo);
    void openTransactRecordActivity();
    void openMerchantListActivity();
    void gotoHelpPage();
}
