/*
 * Search result group that holds a list of CardCaseSearchBean items next to the inherited total
 * count.
 */
package com.huawei.wallet.search.bean;

import java.util.List;

public class CardCaseBaseBean extends SearchBaseBean {
    public List<CardCaseSearchBean> cardCaseList;

    public List<CardCaseSearchBean> getCardCaseList() {
        return cardCaseList;
    }

    public void setCardCaseList(List<CardCaseSearchBean> cardCaseList) {
        this.cardCaseList = cardCaseList;
    }
}
