/*
 * Wraps a list of BankBriefBean items in a field named brief. The getter returns the stored list
 * itself, which is null if it was never set.
 */
package com.huawei.wallet.business.paychange.function.account.create.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 开卡实体
 *
 */
@KeepNotProguard
public class BriefBean {

    private List<BankBriefBean> brief;

    /**
     * 获取银行卡信息
     *
     * @return 银行卡信息
     */
    public List<BankBriefBean> getBrief() {
        return brief;
    }

    /**
     * 设置银行卡信息
     *
     * @param brief 银行卡信息
     */
    public void setBrief(List<BankBriefBean> brief) {
        this.brief = brief;
    }
}
