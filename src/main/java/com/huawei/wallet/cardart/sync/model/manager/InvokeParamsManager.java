/*
 * Keeps process-wide invocation parameters: card lists keyed by service name, an invoke mode that
 * starts at 0 and a list mode that starts at 1. The card-list handling matches CardListManager,
 * with stored lists refilled in place and a non-null result for unknown services.
 */
package com.huawei.wallet.cardart.sync.model.manager;

import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvokeParamsManager {
    public static final String TAG = "InvokeParamsManager";
    public static volatile InvokeParamsManager instance;
    public Map<String, List<CardBean>> cardMap = new HashMap<>(3);
    public int invokeMode;
    public int listMode = 1;

    /**
     * Lazy double-checked singleton over a volatile field.
     */
    public static InvokeParamsManager getInstance() {
        if (instance == null) {
            synchronized (InvokeParamsManager.class) {
                if (instance == null) {
                    instance = new InvokeParamsManager();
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
        // Clearing and then copying means the caller's list is not retained, and an input that
        // ListUtils.isEmpty treats as empty leaves an empty stored list.
        cardList.clear();
        if (!ListUtils.isEmpty(cards)) {
            cardList.addAll(cards);
        }
    }

    /**
     * Same effect as setCards.
     */
    public void put(String service, List<CardBean> cards) {
        setCards(service, cards);
    }

    public void setInvokeMode(int mode) {
        this.invokeMode = mode;
    }

    public void setListMode(int mode) {
        this.listMode = mode;
    }

    public List<CardBean> getCards(String service) {
        List<CardBean> cards = this.cardMap.get(service);
        if (cards != null) {
            return cards;
        }
        // This fallback list is not stored, so changes to it are lost.
        return new ArrayList<>();
    }

    public int getInvokeMode() {
        return this.invokeMode;
    }

    public int getListMode() {
        return this.listMode;
    }
}
