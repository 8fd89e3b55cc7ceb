package com.huawei.wallet.usercenter.walletcard.db.wipedb;

/**
 * Row of wipe_table. WipeOpreator maps each field to the snake_case column of the same name:
 * user_id, card_number, wipe_time and wipe_status.
 */
public class WipeItem {
    private String wipeTime;

    private String userId;

    private String cardNumber;

    /**
     * Stays 0 if never set, and that 0 is still written to wipe_status by toContentValues.
     */
    private int wipeStatus;

    /**
     * 获取userId
     *
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 设置userId
     *
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 返回卡号
     *
     * @return cardNumber
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * 传入卡号
     *
     * @param cardNumber
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * 获取擦除时间
     *
     * @return
     */
    public String getWipeTime() {
        return wipeTime;
    }

    /**
     * 设置擦除时间
     *
     * @param wipeTime
     */
    public void setWipeTime(String wipeTime) {
        this.wipeTime = wipeTime;
    }

    /**
     * 记录擦除状态
     *
     * @return
     */
    public int getWipeStatus() {
        return wipeStatus;
    }

    /**
     * 设置擦除状态
     *
     * @param wipeStatus
     */
    public void setWipeStatus(int wipeStatus) {
        this.wipeStatus = wipeStatus;
    }
}
