/*
 * Extends the base event record with report extras: environment, log time, scene result, entrance,
 * bank ids, extra info, card type and issuer id. PayChangeReportManage.buildParams reads them:
 * entrance falls back to "0", bankId feeds issue_name except for two scene ids, and
 * bindCardBankId, cardType and issuerId are sent only when non-blank.
 */
package com.huawei.wallet.business.paychange.base.common;

import com.huawei.wallet.commonbase.properties.WalletSystemProperties;

/**
 * 场景、事件相关参数
 */
public class PayChangeSceneInfo extends PayChangeSceneBaseInfo {

    // 运行环境
    public String environment;

    // 日志时间
    public long logTime;

    // 场景结果
    public String sceneResult;

    // 业务入口，非必传
    public String entrance;

    public String bindCardBankId;

    public String bankId;

    public String extraInfo;

    // 卡类型与发卡方，非空时上报
    public String cardType;

    public String issuerId;

    /**
     * Environment comes from the ENVIRONMENT system property with "product" as the fallback;
     * setEnvironment can override it afterward.
     */
    public PayChangeSceneInfo() {
        environment = WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product");
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getBindCardBankId() {
        return bindCardBankId;
    }

    public void setBindCardBankId(String bindCardBankId) {
        this.bindCardBankId = bindCardBankId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public long getLogTime() {
        return logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public String getSceneResult() {
        return sceneResult;
    }

    public void setSceneResult(String sceneResult) {
        this.sceneResult = sceneResult;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
