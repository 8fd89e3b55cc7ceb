/*
 * Serializable bundle of a card type group, an int head and a pass group string. The constructor
 * sets all three together, and each can be changed later through its setter.
 */
package com.huawei.wallet.pass.common.model;

import java.io.Serializable;

public class SearchCardProps implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances compatible across builds.
     */
    private static final long serialVersionUID = 1512665037786511995L;
    private CardTypeGroup cardTypeGroup;
    private int head;
    private String passGroup;

    public SearchCardProps(CardTypeGroup cardTypeGroup, int head, String passGroup) {
        this.cardTypeGroup = cardTypeGroup;
        this.head = head;
        this.passGroup = passGroup;
    }

    public CardTypeGroup getCardTypeGroup() {
        return this.cardTypeGroup;
    }

    public int getHead() {
        return this.head;
    }

    public String getPassGroup() {
        return this.passGroup;
    }

    public void setCardTypeGroup(CardTypeGroup cardTypeGroup) {
        this.cardTypeGroup = cardTypeGroup;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public void setPassGroup(String passGroup) {
        this.passGroup = passGroup;
    }
}
