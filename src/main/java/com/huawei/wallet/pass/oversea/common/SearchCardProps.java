/*
 * Bundles the search settings for one card category: a CardTypeGroup, an int head and a pass group
 * name, each of which can be changed after construction through its setter. It implements
 * Serializable, so one instance can travel whole as an Intent extra. The fixed serialVersionUID
 * keeps a serialized copy readable while the field set stays compatible.
 */
package com.huawei.wallet.pass.oversea.common;

import java.io.Serializable;

public class SearchCardProps implements Serializable {
    private static final long serialVersionUID = 1512665037786511995L;
    private CardTypeGroup cardTypeGroup;
    private int head;
    private String passGroup;

    /**
     * 创建查找卡券的配置
     *
     * @param cardTypeGroup 卡券类型组
     * @param head          head
     * @param passGroup     Pass Group Name
     */
    public SearchCardProps(CardTypeGroup cardTypeGroup, int head, String passGroup) {
        this.cardTypeGroup = cardTypeGroup;
        this.head = head;
        this.passGroup = passGroup;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public void setPassGroup(String passGroup) {
        this.passGroup = passGroup;
    }

    public void setCardTypeGroup(CardTypeGroup cardTypeGroup) {
        this.cardTypeGroup = cardTypeGroup;
    }

    public int getHead() {
        return head;
    }

    public String getPassGroup() {
        return passGroup;
    }

    public CardTypeGroup getCardTypeGroup() {
        return cardTypeGroup;
    }
}
