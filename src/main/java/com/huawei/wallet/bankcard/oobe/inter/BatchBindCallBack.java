/*
 * Callback for a batch card-binding run. Implementers must provide onBatchFinished, which gets a
 * result code such as CODE_OK or CODE_ERROR, two result lists and an error list. onBatchResults
 * and onBindCardResult have empty default bodies, so an implementer overrides them only to receive
 * per-list or per-card results.
 */
package com.huawei.wallet.bankcard.oobe.inter;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;

import java.util.List;

public interface BatchBindCallBack {

    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = -1;

    void onBatchFinished(int resultCode, List<WalletCloneCardsEntity> bindResultOneCardList,
            List<WalletCloneCardsEntity> bindResultTwoCardList,
            List<WalletCloneCardsEntity> errorList);

    default void onBatchResults(List<BindCardResult> bindResultOneCardList,
            List<BindCardResult> notSupportList,
            List<BindCardResult> bindResultTwoCardList,
            List<BindCardResult> errorList) {
    }

    default void onBindCardResult(BindCardResult bindCardResult) {
    }
}
