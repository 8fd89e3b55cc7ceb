/*
 * Describes where a benefit entry jumps to. Type selects an H5 page (TYPE_H5) or a third-party
 * mini app (TYPE_CLASS). Business type, bank ID and source ID are carried alongside.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 权益分类
 */
@KeepNotProguard
public class Extension {
    /**
     * type字段值：1.跳转H5
     */
    public static final String TYPE_H5 = "1";

    /**
     * type字段值：2.跳转三方小应用
     */
    public static final String TYPE_CLASS = "2";

    /**
     * 跳转类型:1.H5 2.三方小应用
     */
    private String type;

    /**
     * 业务类型
     */
    private String business;

    /**
     * 银行ID
     */
    private String bankId;

    /**
     * 来源
     */
    private String sourceId;

    public String getBankId() {
        return bankId;
    }

    public String getBusiness() {
        return business;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getType() {
        return type;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Accepts any string; TYPE_H5 and TYPE_CLASS are the only values this class names, and no
     * check limits type to them.
     */
    public void setType(String type) {
        this.type = type;
    }
}
