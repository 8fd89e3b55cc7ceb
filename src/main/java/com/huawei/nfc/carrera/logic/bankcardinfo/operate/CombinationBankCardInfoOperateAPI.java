/*
 * Declares the store operations for combination cards of one BaseCardInfo subtype T. It mirrors
 * the plain card API with lookups by card number, wallet id, pan id, product and reference id,
 * plus status, group and type updates, deletion, default selection and a bulk clear.
 * checkCardsValid judges a whole list at once.
 */
package com.huawei.nfc.carrera.logic.bankcardinfo.operate;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.wallet.base.WalletProcessTraceBase;

import java.util.ArrayList;
import java.util.List;

public interface CombinationBankCardInfoOperateAPI<T extends BaseCardInfo> extends WalletProcessTraceBase
{
    
    T queryCombinationByCardNo(String cardNo);
    
    T queryCombinationByWalletId(String walletCardId);
    
    T queryCombinationByPanId(String panId);
    
    T queryCombinationByProduct(String productId);
    
    void updateCombinationCard(T cardInfo) throws WalletException;
    
    void updateCombinationStatus(String refId, int cardStatus) throws WalletException;
    
    /**
     * Unlike the other updates, this one declares WalletDBException rather than WalletException.
     */
    void updateCombinationGroup(String referenceId, int newGroup) throws WalletDBException;
    
    void updateCombinationType(int cardType, String refId) throws WalletException;
    
    T getSelectedCombinationCard();
    
    T queryCombinationByReference(String referenceId);
    
    void deleteCombinationCard(String referenceId) throws WalletException;
    
    boolean checkCardsValid(List<T> infoList);
    
    /**
     * Takes an mPanID, whereas the other writes here take a reference id.
     */
    void setDefaultCombinationCard(String mPanID) throws WalletException;
    
    void clearCombinationCards();
    
    ArrayList<T> getAllCombinationCards();
    
    boolean containsCombinationCard(T card);
}
