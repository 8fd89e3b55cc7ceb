/*
 * Holds one process-wide store of card lists keyed by service name, plus a list-mode integer that
 * starts at 1. setCards refills a service's stored list in place, so a list obtained earlier from
 * getCards sees later replacements.
 */
package com.huawei.wallet.cardart.sync.model.manager;

import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardListManager {
    public static final String TAG = "CardListManager";
    public static volatile CardListManager instance;
    public int listMode = 1;
    public Map<String, List<CardBean>> cardMap = new HashMap<>(3);

    /**
     * Lazy double-checked singleton; the volatile field makes the fully built instance visible to
     * threads that skip the lock.
     */
    public static CardListManager getInstance() {
        if (instance == null) {
            synchronized (CardListManager.class) {
                if (instance == null) {
                    instance = new CardListManager();
                }
            }
        }
        return instance;
    }

    public void setCards(String service, List<CardBean> cards) {
        List<CardBean> cardList = this.cardMap.get(service);
        if (cardList == null) {
            cardList = new ArrayList<>();
            this.cardMap.put(service, cardList);
        }
        // The stored list is cleared and then refilled by copying the caller's elements, so the
        // caller's list itself is never kept. When ListUtils.isEmpty reports the input empty, the
        // service ends up with an empty stored list.
        cardList.clear();
        if (!ListUtils.isEmpty(cards)) {
            cardList.addAll(cards);
        }
    }

    public void setListMode(int mode) {
        this.listMode = mode;
    }

    public List<CardBean> getCards(String service) {
        List<CardBean> cards = this.cardMap.get(service);
        if (cards != null) {
            return cards;
        }
        // An unknown service gets a fresh list that is not put into the map, so adding to it
        // changes nothing stored.
        return new ArrayList<>();
    }

    public int getListMode() {
        return this.listMode;
    }
}
