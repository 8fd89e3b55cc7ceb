/*
 * Declares the operations on access cards: open, edit and query one card, nullify one card by id
 * and aid, or nullify a batch given as TACardInfo entries. Each takes a result handler for its
 * operation and may throw AccessCardOperatorException, so a caller must handle both paths.
 */
package com.huawei.wallet.accesscard.api;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.accesscard.logic.exception.AccessCardOperatorException;
import com.huawei.wallet.accesscard.logic.resulthandler.EditAccessCardResultHandler;
import com.huawei.wallet.accesscard.logic.resulthandler.HandleNullifyResultHandler;
import com.huawei.wallet.accesscard.logic.resulthandler.OpenAccessCardResultHandler;
import com.huawei.wallet.accesscard.logic.resulthandler.QueryAccessCardResultHandler;

import java.util.List;

public interface AccessCardOperator {
    void editAccessCard(String cardId, String cardName, EditAccessCardResultHandler editAccessCardResultHandler) throws AccessCardOperatorException;

    void nullifyAccessCard(String cardId, String aid, HandleNullifyResultHandler handleNullifyResultHandler) throws AccessCardOperatorException;

    void nullifyAccessCards(List<TACardInfo> list, HandleNullifyResultHandler handleNullifyResultHandler) throws AccessCardOperatorException;

    /**
     * aid comes before cardId here, the reverse of nullifyAccessCard's order, so these same-typed
     * String arguments are easy to swap.
     */
    void openAccessCard(String aid, String cardId, String cardName, String uid, String extraInfo, OpenAccessCardResultHandler openAccessCardResultHandler) throws AccessCardOperatorException;

    void queryAccessCard(String cardId, QueryAccessCardResultHandler queryAccessCardResultHandler) throws AccessCardOperatorException;
}
