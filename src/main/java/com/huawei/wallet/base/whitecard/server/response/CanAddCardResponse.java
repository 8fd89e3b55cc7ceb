/*
 * Server answer to whether another card may be opened: the permission, a warning flag and the
 * remaining count, each with a getter and a setter, plus several read-only aliases over the same
 * fields.
 */
package com.huawei.wallet.base.whitecard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

/**
 * 查询当前是否可开卡接口的返回数据
 *
 */

public class CanAddCardResponse extends ServerAccessBaseResponse {
    //true-可以开卡；false-不可以开卡
    public boolean allowOpenCard;

    ///true-可以开卡，但是压降提醒；false-不用提醒
    public boolean warnFlag;

    //当前剩余可开卡的数量
    public int leftSize;

    public int getLeftSize() {
        return leftSize;
    }

    public boolean getAllowOpenCard() {
        return allowOpenCard;
    }

    public boolean getWarnFlag() {
        return warnFlag;
    }

    public void setAllowOpenCard(boolean allowOpenCard) {
        this.allowOpenCard = allowOpenCard;
    }

    public void setLeftSize(int leftSize) {
        this.leftSize = leftSize;
    }

    public void setWarnFlag(boolean warnFlag) {
        this.warnFlag = warnFlag;
    }

    @Override
    public String toString() {
        // Prints the three answer fields plus resultCode, which is inherited from the base
        // response.
        return "CanAddCardResponse{" +
                "allowOpenCard=" + allowOpenCard +
                ", warnFlag=" + warnFlag +
                ", leftSize=" + leftSize +
                ", resultCode=" + resultCode +
                '}';
    }

    public boolean isAllowOpenCard() {
        return getAllowOpenCard();
    }

    public boolean isWarnFlag() {
        return getWarnFlag();
    }

    // Other names under which callers read the answer.
    public boolean isCanAdd() {
        // Every alias below reads the field directly, so the aliases always agree with the getters
        // and setters.
        return allowOpenCard;
    }

    public boolean canAdd() {
        return allowOpenCard;
    }

    public boolean canAddCard() {
        return allowOpenCard;
    }

    public boolean isSupportAdd() {
        return allowOpenCard;
    }

    public boolean needWarn() {
        return warnFlag;
    }

    // No card can be opened any more.
    public boolean isSpaceFull() {
        // Depends on leftSize alone, not on allowOpenCard: leftSize 0 or -1 gives true and 1 gives
        // false, so a response can allow opening while reporting full.
        return leftSize <= 0;
    }
}
