package com.huawei.pay.logic.balance;

import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.BankCard;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.payapi.model.BankPayEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The balance screens' view of the payers' wallet info (WalletInfoManager): each payer's wallet
 * info (accounts), balance and bound cards.
 */
public class PayBalanceStore {
    /** The payers' wallet info by user id (WalletInfoManager's own map). */
    public final Map<String, WalletInfo> accounts = WalletInfoManager.getInstance().walletInfoMap;

    /** The payer's balance in fen; 0 without wallet info. */
    public long getBalance(String userId) {
        return WalletInfoManager.getInstance().getBalance(userId);
    }

    /** Adds amount (fen, negative to take off) to the payer's cached balance. */
    public void addBalance(String userId, long amount) {
        WalletInfoManager.getInstance().addBalance(userId, amount);
    }

    /** The payer's bound cards of the kind flag (-1 all), as the checkout's cards; null without wallet info. */
    public ArrayList<BankCard> getCards(String userId, int flag) {
        List<BankPayEntity> entities = WalletInfoManager.getInstance().getBankCardsByFlag(userId, flag);
        if (entities == null) {
            return null;
        }
        ArrayList<BankCard> cards = new ArrayList<>();
        for (BankPayEntity entity : entities) {
            cards.add(BankCard.from(entity));
        }
        return cards;
    }

    /** The payer's cards of the kind flag that have not expired. */
    public ArrayList<BankCard> getAvailableCards(String userId, int flag) {
        ArrayList<BankCard> cards = getCards(userId, flag);
        if (cards != null) {
            cards.removeIf(BankPayEntity::isExpired);
        }
        return cards;
    }

    /** The position of the payer's default card among getCards(userId, 1); 0 when none is marked. */
    public int getDefaultCardIndex(String userId) {
        List<BankCard> cards = getCards(userId, 1);
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).isDefault()) {
                    return i;
                }
            }
        }
        return 0;
    }
}
