/*
 * Holds a card list in a static field so screens can share it without putting it in intent extras.
 * Every setter writes the same field, so select and clone lists overwrite each other, and the
 * getters return the same stored reference.
 */
package com.huawei.wallet.bankcard.cardlist.util;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;

import java.util.ArrayList;

public class IntentTransferUtils {

    public static ArrayList<WalletCloneCardsEntity> cardList = null;

    public static ArrayList<WalletCloneCardsEntity> getCardList() {
        return cardList;
    }

    public static void setCardList(ArrayList<WalletCloneCardsEntity> cardList) {
        IntentTransferUtils.cardList = cardList;
    }

    public static ArrayList<WalletCloneCardsEntity> getSelectCards() {
        return getCardList();
    }

    public static void setSelectCards(ArrayList<WalletCloneCardsEntity> cards) {
        setCardList(cards);
    }

    public static void setCloneCards(ArrayList<WalletCloneCardsEntity> cards) {
        setCardList(cards);
    }
}
