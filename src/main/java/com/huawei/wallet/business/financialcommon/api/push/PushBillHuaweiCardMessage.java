package com.huawei.wallet.business.financialcommon.api.push;

/**
 * 用于PUSH账单的解析
 */
public class PushBillHuaweiCardMessage {
    /**
     * Push type name for repayment bill messages. The key constants below spell the same names as
     * the fields they go with.
     */
    public static final String PUSH_TYPE_REPAY = "HuaweiCardRepayPush";
    public static final String EVENT_KEY = "event";
    public static final String BANK_ID_KEY = "bankId";
    public static final String USER_ID_KEY = "userId";

    /**
     * Public fields that start null; the setters store values as given, with no check.
     */
    public String event;
    public String bankId;
    public String userId;

    /**
     * 获取用户ID
     *
     * @return User id.
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * 获取event
     *
     * @return Event
     */
    public String getEvent() {
        return this.event;
    }

    /**
     * 获取银行ID
     *
     * @return Bank id
     */
    public String getBankId() {
        return this.bankId;
    }

    /**
     * 设置用户ID
     *
     * @param userId User id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置事件
     *
     * @param event Event
     */
    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * 设置银行ID
     *
     * @param bankId Bank id
     */
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
}
