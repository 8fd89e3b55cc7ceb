package com.huawei.wallet.business.paychange.function.trade.request;

import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * recharge or withdraw request
 *
 */
@KeepNotProguard
public class PayChangeTradeRequest extends CommonBaseRequest {
    // Trade amount, unit is cents
    private Integer amount;

    // Bind card id
    private String bindId;

    // Remark
    private String remark;

    /**
     * Defaults to true, so a request asks for authentication unless setNeedAuth(false) is called
     * before it is sent.
     */
    private boolean needAuth = true;

    /**
     * PayChangeTradeRequest
     *
     */
    public PayChangeTradeRequest() {
        // Every trade request goes out as version "2.0"; change it here only if the server accepts
        // the new version for both recharge and withdraw.
        setVersion("2.0");
    }

    /**
     * get amount
     *
     * @return amount
     */
    public Integer getAmount() {
        // Amount in cents. It is null until set, and callers that format it with String.valueOf
        // then get the text "null".
        return amount;
    }

    /**
     * get bindId
     *
     * @return bindId
     */
    public String getBindId() {
        return bindId;
    }

    /**
     * get remark
     *
     * @return remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * get needAuth
     *
     * @return needAuth
     */
    public boolean isNeedAuth() {
        return needAuth;
    }

    /**
     * set amount
     *
     * @param amount
     *            amount
     */
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    /**
     * set bindId
     *
     * @param bindId
     *            bindId
     */
    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    /**
     * set needAuth
     *
     * @param needAuth
     *            needAuth
     */
    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    /**
     * set remark
     *
     * @param remark
     *            remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
