/*
 * Request object for consumer-info updates. createConsumerInfoParams fills the inherited primary
 * param, param index and nonce, puts the caller's service id into fingerStatus and the security
 * sections into securityObj. setConsumerInfo2 reads securityObj.fgerPri to decide on the overseas
 * fingerprint route.
 */
package com.huawei.pay.server.payapi.impl.consumerinfo;

import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestParamsBase;
import com.huawei.pay.server.payapi.model.SecurityObj;

/**
 * 个人相关信息设置接口的入参
 */

public class ConsumerInfoParams extends SecurityEnhanceRequestParamsBase {

    /**
     * 服务标识
     */
    public String fingerStatus;

    /**
     * 安全相关信息，包括PayPassObj等内容
     */
    public SecurityObj securityObj;

    public String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String accountNo;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String st;

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public int siteId;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
