package com.huawei.pay.core.store;

import com.huawei.pay.model.BankCard;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bank cards the checkout screens can pay with, per payer, as the pay-channel query hands
 * them over (putBankCards). Empty until a query has filled it.
 */
public final class BankCardRepository {
    public static final BankCardRepository instance = new BankCardRepository();

    private final Map<String, ArrayList<BankCard>> cards = new ConcurrentHashMap<>();

    private BankCardRepository() {
    }

    public void putBankCards(String userId, ArrayList<BankCard> bankCards) {
        if (userId != null && bankCards != null) {
            cards.put(userId, new ArrayList<>(bankCards));
        }
    }

    /**
     * A copy of the payer's cards; cardType "0" (credit) or "1" (debit) keeps only that kind, -1
     * keeps all. Null when none were handed over.
     */
    public ArrayList<BankCard> getBankCards(String userId, int cardType) {
        ArrayList<BankCard> all = userId == null ? null : cards.get(userId);
        if (all == null) {
            return null;
        }
        ArrayList<BankCard> result = new ArrayList<>();
        for (BankCard card : all) {
            if (cardType == -1 || String.valueOf(cardType).equals(card.cardType)) {
                result.add(card);
            }
        }
        return result;
    }

    public boolean hasBankCards(String userId) {
        ArrayList<BankCard> all = userId == null ? null : cards.get(userId);
        return all != null && !all.isEmpty();
    }

    /** How many of the payer's cards are of the bank with the given code. */
    private int countBankCards(String userId, String bankCode) {
        ArrayList<BankCard> all = userId == null ? null : cards.get(userId);
        int count = 0;
        if (all != null) {
            for (BankCard card : all) {
                if (bankCode.equalsIgnoreCase(card.bankCode)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The payer's China Minsheng Bank cards. */
    public int getCmbCardCount(String userId) {
        return countBankCards(userId, "CMBC");
    }

    /** The payer's Hua Xia Bank cards. */
    public int getHxCardCount(String userId) {
        return countBankCards(userId, "HXB");
    }

    /** Whether a China Minsheng Bank card of the payer still lacks a signed pay protocol. */
    public boolean hasCmbNewCard(String userId) {
        ArrayList<BankCard> all = userId == null ? null : cards.get(userId);
        if (all != null) {
            for (BankCard card : all) {
                if ("CMBC".equalsIgnoreCase(card.bankCode) && !card.hasProtocol) {
                    return true;
                }
            }
        }
        return false;
    }
}
