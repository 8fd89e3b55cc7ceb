package com.huawei.wallet.business.financialcommon.api.push;

/**
 * 用于开卡状态PUSH的解析
 */
public class PushOpenHuaweiCardMessage {
    /**
     * Push type name for open-card status messages.
     */
    public static final String PUSH_TYPE_OPEN = "HuaweiCardPush";
    /**
     * Each key string equals the name of its field below. The setters store status text as given,
     * with no check that old and new status differ or form a valid change.
     */
    public static final String USER_ID_KEY = "userId";
    public static final String OLD_STATUS_KEY = "oldStatus";
    public static final String NEW_STATUS_KEY = "newStatus";
    public static final String EVENT_KEY = "event";
    public static final String BANK_ID_KEY = "bankId";

    /**
     * 旧的开卡状态
     */
    public String oldStatus;

    /**
     * 新的开卡状态
     */
    public String newStatus;

    /**
     * 银行ID
     */
    public String bankId;

    /**
     * 事件名称
     */
    public String event;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 获取旧的开卡状态
     *
     * @return 旧的开卡状态
     */
    public String getOldStatus() {
        return this.oldStatus;
    }

    /**
     * 获取新的开卡状态
     *
     * @return 新的开卡状态
     */
    public String getNewStatus() {
        return this.newStatus;
    }

    /**
     * 获取银行ID
     *
     * @return 银行ID
     */
    public String getBankId() {
        return this.bankId;
    }

    /**
     * 获取事件名称
     *
     * @return 事件名称
     */
    public String getEvent() {
        return this.event;
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * 设置旧的开卡状态
     *
     * @param str 旧的开卡状态
     */
    public void setOldStatus(String oldStatus) {
        this.oldStatus = oldStatus;
    }

    /**
     * 设置新的开卡状态
     *
     * @param str 新的开卡状态
     */
    public void setNewStatus(String newStatus) {
        this.newStatus = newStatus;
    }

    /**
     * 设置银行ID
     *
     * @param str 银行ID
     */
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * 设置事件名称
     *
     * @param str 事件名称
     */
    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * 设置用户ID
     *
     * @param str 用户ID
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
