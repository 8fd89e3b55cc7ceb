/*
 * Pairs a FunItem with an integer position in a mutable holder that has public fields and matching
 * accessors. The no-argument constructor leaves funItem null and position 0.
 */
package com.huawei.wallet.usercenter.cardarea.adapter;

import com.huawei.wallet.customview.funentry.FunItem;

public class CardAreaDataInfo {
    public FunItem funItem;
    public int position;

    public CardAreaDataInfo(int position, FunItem funItem) {
        this.position = position;
        this.funItem = funItem;
    }

    public CardAreaDataInfo() {
    }

    public FunItem getFunItem() {
        return this.funItem;
    }

    public void setFunItem(FunItem funItem) {
        this.funItem = funItem;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
