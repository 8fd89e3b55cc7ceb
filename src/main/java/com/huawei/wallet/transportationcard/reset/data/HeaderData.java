/*
 * Mutable holder for a reset-result header: a card count and whether that header describes
 * succeeded or failed cards, read by HeaderViewHolder.
 */
package com.huawei.wallet.transportationcard.reset.data;

/**
 * 清卡Header数据项
 */
public class HeaderData {
    public int count;
    public boolean success;

    public int getCount() {
        return count;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
