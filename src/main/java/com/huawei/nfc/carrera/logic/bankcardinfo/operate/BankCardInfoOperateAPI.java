/*
 * Declares what a card store offers over one BaseCardInfo subtype T. It covers lookups by card
 * number, reference id, wallet card id, pan id and aid; single-field updates keyed by reference
 * id; and whole-card update, removal and default selection. The default methods are built only on
 * the abstract ones, mostly queryCardByReference, getAllCards and updateCard. An implementation
 * supplies the abstract methods and inherits the aliases and the two card-number-hash lookups.
 */
package com.huawei.nfc.carrera.logic.bankcardinfo.operate;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.base.WalletProcessTraceBase;

import java.util.ArrayList;

public interface BankCardInfoOperateAPI<T extends BaseCardInfo> extends WalletProcessTraceBase
{
    
    void refreshCards() throws WalletException;
    
    boolean containsCard(T card);
    
    /**
     * 查询cardNo
     */
    T queryCardByCardNo(String cardNo);
    
    boolean canTransferCard(String refId, String userIdStr, int nfcStatus);
    
    void updateCardGroup(String referenceId, int oldGroup, int newGroup);
    
    void updateCardNickname(String referenceId, String newNickname) throws WalletException;
    
    void updateLastTimestamp(String referenceId, long timestamps) throws WalletException;
    
    void updateCardTheme(String referenceId, int cardTheme) throws WalletException;
    
    T getSelectedCard();
    
    void setCardSelected(String referenceId, boolean isSelected) throws WalletException;
    
    void updateCardType(int type, String referenceId) throws WalletException;
    
    void removeCard(String referenceId) throws WalletException;
    
    T getDefaultCard();
    
    ArrayList<T> getAllCards();

    /**
     * Returns the same list as getAllCards. getCardInfoList, getWalletCardList and getBankCardList
     * are further aliases for it.
     */
    default ArrayList<T> getCardList() {
        return getAllCards();
    }
    
    boolean isCardExists(String cardNo);
    
    void updateCardStatus(String referenceId, int status) throws WalletException;
    
    T queryCardByReference(String referenceId);
    
    T queryCardByWalletId(String walletCardId);
    
    T queryCardByPanId(String panId);
    
    void updateCard(T cardInfo) throws WalletException;
    
    void deleteCardByAid(String referenceId) throws WalletException;
    
    void setDefaultCard(String referenceId) throws WalletException;
    

    /**
     * This lookup and the other reference-id lookups below (queryCardInfo, getCardInfoByRefId,
     * queryCardByRefId, getCard, getCardInfo) all forward unchanged to queryCardByReference.
     */
    default T getCardByRefId(String referenceId) {
        return queryCardByReference(referenceId);
    }

    default T queryCardInfo(String referenceId) {
        return queryCardByReference(referenceId);
    }

    /** updateCard that answers whether the card was stored. */
    default boolean updateCardInfo(T cardInfo) {
        try {
            updateCard(cardInfo);
            return true;
        } catch (WalletException e) {
            return false;
        }
    }

    /**
     * Adding a card uses no separate path; it is the same call as updateCard.
     */
    default void addCard(T cardInfo) throws WalletException {
        updateCard(cardInfo);
    }

    default ArrayList<T> getCardInfoList() {
        return getAllCards();
    }

    T queryCardByAid(String aid);

    void removeCardByAid(String aid) throws WalletException;

    /**
     * The argument is matched against wallet card ids through queryCardByWalletId, not through
     * queryCardByAid.
     */
    default T getCardInfoByAid(String aid) {
        return queryCardByWalletId(aid);
    }

    default T getCardInfoByRefId(String referenceId) {
        return queryCardByReference(referenceId);
    }

    default T queryCardByRefId(String referenceId) {
        return queryCardByReference(referenceId);
    }

    default T getCard(String referenceId) {
        return queryCardByReference(referenceId);
    }

    default T getCardInfo(String referenceId) {
        return queryCardByReference(referenceId);
    }

    default ArrayList<T> getWalletCardList() {
        return getAllCards();
    }

    default ArrayList<T> getBankCardList() {
        return getAllCards();
    }

    /**
     * The TA card whose card number hash (SHA-256 of the card number) is cardNumHash, or null when
     * none is stored or the hash is null.
     */
    default T getCardInfoByCardNumHash(String cardNumHash) {
        if (cardNumHash == null) {
            return null;
        }
        // Each call fetches the full list again, so every lookup costs a full scan.
        ArrayList<T> cards = getAllCards();
        if (cards == null) {
            return null;
        }
        // A linear scan that returns the first match. Entries of other classes are skipped.
        // Because equals is called on the argument, a card whose own hash is null never matches.
        for (T card : cards) {
            if (card instanceof TACardInfo && cardNumHash.equals(((TACardInfo) card).getCardNumHash())) {
                return card;
            }
        }
        return null;
    }

    /**
     * The stored bank card (DBBankCardInfo) whose card number hash is cardNumberHash, or null when
     * none is stored or the hash is null.
     */
    default T queryCardByNumberHash(String cardNumberHash) {
        if (cardNumberHash == null) {
            return null;
        }
        ArrayList<T> cards = getAllCards();
        if (cards == null) {
            return null;
        }
        for (T card : cards) {
            // The same scan as getCardInfoByCardNumHash, but over DBBankCardInfo entries and their
            // getCardNumberHash values.
            if (card instanceof DBBankCardInfo && cardNumberHash.equals(((DBBankCardInfo) card).getCardNumberHash())) {
                return card;
            }
        }
        return null;
    }
}
