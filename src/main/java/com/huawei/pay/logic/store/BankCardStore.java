package com.huawei.pay.logic.store;

import android.text.TextUtils;

import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.BankCard;
import com.huawei.pay.server.payapi.model.BankPayEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The card screens' cards per payer, taken from the cached wallet info (update): the completed
 * (bound) cards and the ones whose binding is not completed yet (pending).
 */
public class BankCardStore {
    /** The payer's completed cards, for each payer whose cards were taken. */
    public final Map<String, ArrayList<BankCard>> cardMap = new ConcurrentHashMap<>();

    private final Map<String, ArrayList<BankCard>> uncompletedMap = new ConcurrentHashMap<>();

    /** Takes the payer's cards from the cached wallet info. */
    public void update(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        WalletInfoManager manager = WalletInfoManager.getInstance();
        cardMap.put(accountId, toCards(manager.getBankCards(accountId)));
        uncompletedMap.put(accountId, toCards(manager.getPendingCards(accountId)));
    }

    private static ArrayList<BankCard> toCards(List<BankPayEntity> entities) {
        ArrayList<BankCard> cards = new ArrayList<>();
        if (entities != null) {
            for (BankPayEntity entity : entities) {
                cards.add(BankCard.from(entity));
            }
        }
        return cards;
    }

    private static ArrayList<BankCard> filter(ArrayList<BankCard> cards, int cardType) {
        if (cards == null) {
            return null;
        }
        ArrayList<BankCard> result = new ArrayList<>();
        for (BankCard card : cards) {
            if (cardType == -1 || String.valueOf(cardType).equals(card.cardType)) {
                result.add(card);
            }
        }
        return result;
    }

    /** A copy of the payer's completed cards of cardType (-1 all), or null when none were taken. */
    public ArrayList<BankCard> getLocalCards(String accountId, int cardType) {
        return accountId == null ? null : filter(cardMap.get(accountId), cardType);
    }

    /** A copy of the payer's cards whose binding is not completed, or null when none were taken. */
    public ArrayList<BankCard> getUncompletedCards(String accountId, int cardType) {
        return accountId == null ? null : filter(uncompletedMap.get(accountId), cardType);
    }

    /** Whether the payer has a completed (verified) card. */
    public boolean hasVerifiedCard(String accountId) {
        ArrayList<BankCard> cards = getLocalCards(accountId, -1);
        return cards != null && !cards.isEmpty();
    }
}
