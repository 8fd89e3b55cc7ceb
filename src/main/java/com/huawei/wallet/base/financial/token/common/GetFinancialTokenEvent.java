package com.huawei.wallet.base.financial.token.common;

/**
 * 获取金融令牌事件
 */
public class GetFinancialTokenEvent {
    /**
     * 结果，true-成功
     */
    private boolean success;
    /**
     * 金融令牌
     */
    private String token;

    /**
     * @return success 属性值
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @return token 属性值
     */
    public String getToken() {
        return token;
    }

    /**
     * 构造函数
     *
     * @param success 是否成功
     * @param token   金融令牌
     */
    public GetFinancialTokenEvent(boolean success, String token) {
        // There are no setters, so an event keeps these values for its whole life.
        this.success = success;
        this.token = token;
    }
}
