package com.huawei.wallet.clone;

import java.util.List;

/**
 * Obtained through WalletCloneRoute.createWalletCloneApi, not constructed directly.
 */
public interface WalletCloneToHMApi {

    /**
     * query the CPLC
     * @return CPLC
     */
    String queryCplc();

    /**
     * method to implement for moving cards
     * @param cardTypeList card type list
     * @param callback callback for the move result
     */
    void moveCards(List<String> cardTypeList, TransCardMoveCallback callback);
}
