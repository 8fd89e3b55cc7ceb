package com.huawei.nfc.carrera.ui.bus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The card description JSON read with Gson: a list of id/value entries under "cardDesc".
 */
public class CardSwipeDiscountBean {
    public List<CardDescBean> cardDesc;

    /**
     * Never null: a JSON without "cardDesc" gives an empty list.
     */
    public List<CardDescBean> getCardDesc() {
        return cardDesc == null ? new ArrayList<>() : cardDesc;
    }

    public void setCardDesc(List<CardDescBean> cardDesc) {
        this.cardDesc = cardDesc;
    }

    /**
     * One description entry; the id names the kind, for example "discounts".
     */
    public static class CardDescBean {
        public String id;

        public String value;

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
