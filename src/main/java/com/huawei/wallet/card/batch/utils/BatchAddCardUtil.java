/*
 * Converts between wallet clone card entities and NFC card info entities for batch card adding.
 * The forward direction takes the NFC entity already embedded in each clone entity. The reverse
 * direction builds a new clone entity for each NFC card: it copies the card fields, stamps every
 * entry with one shared failure reason, and for one card type adds localized analysis and
 * suggestion text read from the app context. Neither method keeps any state.
 */
package com.huawei.wallet.card.batch.utils;

import android.content.Context;

import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.WalletCloneCardsBaseEntity;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class BatchAddCardUtil {
    /**
     * Null or empty input yields a new empty list. Null elements are skipped, so the result can be
     * shorter than the input, and each element contributes whatever getNFCCardsInfoEntity returns.
     */
    public static List<NFCCardsInfoEntity> changeToNFCCardsInfoEntity(List<WalletCloneCardsEntity> cardList) {
        if (Util.isListEmpty(cardList)) {
            return new ArrayList();
        }
        List<NFCCardsInfoEntity> nfcCardList = new ArrayList();
        for (WalletCloneCardsBaseEntity cardInfo : cardList) {
            if (cardInfo != null) {
                nfcCardList.add(cardInfo.getNFCCardsInfoEntity());
            }
        }
        return nfcCardList;
    }

    /**
     * Unlike changeToNFCCardsInfoEntity, null or empty input returns null rather than an empty
     * list, so callers must null-check. Every converted entry receives the same reason string.
     */
    public static List<WalletCloneCardsEntity> changeToWalletCloneCardsEntity(List<NFCCardsInfoEntity> nfcCardsList, String reason) {
        if (Util.isListEmpty(nfcCardsList)) {
            return null;
        }
        // The context is fetched once before the loop and is used only for the card-type strings
        // further down.
        Context context = BaseCommonContext.getContext();
        List<WalletCloneCardsEntity> list = new ArrayList();
        for (NFCCardsInfoEntity nfcCard : nfcCardsList) {
            if (nfcCard != null) {
                WalletCloneCardsEntity walletCloneCardsEntity = new WalletCloneCardsEntity();
                walletCloneCardsEntity.setCardName(nfcCard.getCardName());
                walletCloneCardsEntity.setCardType(nfcCard.getCardType());
                walletCloneCardsEntity.setIssuerId(nfcCard.getIssuerId());
                walletCloneCardsEntity.setProductId(nfcCard.getProductId());
                walletCloneCardsEntity.setRefId(nfcCard.getCardRefId());
                // Bind type, span ref id and QR token id are copied only when reserved data is
                // present; otherwise they keep the defaults of a freshly created entity.
                BankCardInfoEntity.BankCardReservedData reservedData = nfcCard.getBankCardReservedData();
                if (reservedData != null) {
                    walletCloneCardsEntity.setBindType(reservedData.getBindType());
                    walletCloneCardsEntity.setSpanRefId(reservedData.getSpanRefId());
                    walletCloneCardsEntity.setQrTokenId(reservedData.getQrTokenId());
                }
                walletCloneCardsEntity.setCardNumber(nfcCard.getCardNumber());
                walletCloneCardsEntity.setAid(nfcCard.getAid());
                walletCloneCardsEntity.setPictureUrl(nfcCard.getPictureUrl());
                walletCloneCardsEntity.setCardFailReason(reason);
                // The source NFC entity is attached as well, not only the fields copied from it.
                walletCloneCardsEntity.setNFCCardsInfoEntity(nfcCard);
                walletCloneCardsEntity.setDevice(nfcCard.getHostDevice());
                list.add(walletCloneCardsEntity);
                // The entity is already in the list, but the list holds the reference, so analysis
                // and suggestion set here still appear on the listed item.
                if (WalletCloneCommonUtils.isCardTypeTwelve(nfcCard.getCardType())) {
                    walletCloneCardsEntity.setAnalysis(context.getString(R.string.eid_oobe_result_analysis));
                    walletCloneCardsEntity.setSuggestion(context.getString(R.string.eid_oobe_result_suggestion));
                }
            }
        }
        return list;
    }
}
