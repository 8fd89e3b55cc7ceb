/*
 * Holds one SMS parse rule as received from the rule-query service: an id, the fee agency, fee
 * item and region it applies to, the rule text itself, and creation and update times kept as raw
 * Strings. QueryMessageParseRuleTask builds arrays of this class with a default Gson, which
 * matches JSON keys to these field names. Renaming a field therefore makes its key be skipped and
 * leaves the field null.
 */
package com.huawei.pay.logic.sms.querymessageparserule;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 短信解析规则的表。
 */
@KeepNotProguard
public class MessageParseRule {
    /**
     * id号，唯一标记
     */
    private String id;

    /**
     * 所属于的缴费机构。
     */
    private String feeAgency;

    /**
     * 对应的缴费项目
     */
    private String feeItem;

    /**
     * 对应的区域
     */
    private String region;

    /**
     * 对应的解析规则
     */
    private String parseRule;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 更新被修改的时间
     */
    private String updateTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getFeeAgency() {
        return feeAgency;
    }

    public String getFeeItem() {
        return feeItem;
    }

    public String getId() {
        return id;
    }

    /**
     * The rule text is returned unparsed; interpreting it is left to the caller.
     */
    public String getParseRule() {
        return parseRule;
    }

    public String getRegion() {
        return region;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFeeAgency(String feeAgency) {
        this.feeAgency = feeAgency;
    }

    public void setFeeItem(String feeItem) {
        this.feeItem = feeItem;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParseRule(String parseRule) {
        this.parseRule = parseRule;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
