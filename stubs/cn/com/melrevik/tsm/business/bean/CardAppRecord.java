// Stand-in for cn.com.melrevik.tsm.business.bean.CardAppRecord (the partner's transit-card TSM
// SDK): one transaction record read from a card.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;

public class CardAppRecord {
    private EnumBusinessOrderType tradeType;
    private String tradeDate;
    private String tradeTime;
    private int amount;
    private int balance;

    public EnumBusinessOrderType getTradeType() {
        return tradeType;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public int getAmount() {
        return amount;
    }

    public int getBalance() {
        return balance;
    }
}
