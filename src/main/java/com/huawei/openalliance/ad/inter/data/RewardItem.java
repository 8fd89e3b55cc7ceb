/*
 * Carries a reward's type and amount as a serializable value. Only the constructor normalizes the
 * type through StringUtils2; both setters store their argument unchanged.
 */
package com.huawei.openalliance.ad.inter.data;

import com.huawei.openalliance.ad.annotations.DataKeep;
import com.huawei.openalliance.ad.annotations.InnerApi;
import com.huawei.openalliance.ad.utils.StringUtils2;

import java.io.Serializable;

/**
 * 奖励项
 */
@DataKeep
@InnerApi
public class RewardItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 30424300L;

    /**
     * 奖励类型
     */
    String type;

    /**
     * 奖励数值
     */
    int amount;

    /**
     * 设置奖励值
     * @param amount 奖励值
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * 设置奖励类型
     * @param type 奖励类型
     */
    public void setType(String type) {
        this.type = type;
    }

    public RewardItem(String type, int amount) {
        // Normalization happens only on this path, so a type later set through setType may differ
        // in form from one set here.
        this.type = StringUtils2.normalize(type);
        this.amount = amount;
    }

    /**
     * 获取奖励值
     */
    @InnerApi
    public int getAmount() {
        return amount;
    }

    /**
     * 获取奖励类型
     */
    @InnerApi
    public String getType() {
        return type;
    }
}
