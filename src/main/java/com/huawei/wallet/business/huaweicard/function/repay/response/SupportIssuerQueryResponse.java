/*
 * Carries the list of card issuers that the query reports as supporting credit card bill
 * repayment. The getter returns the stored list itself, which stays null until it is set or
 * parsed.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.entity.IssuerInfo;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 查询支持信用卡账单还款的发卡行信息响应
 */
@KeepNotProguard
public class SupportIssuerQueryResponse extends HuaweiCardBaseResponse {
    private List<IssuerInfo> issuerInfos;

    public List<IssuerInfo> getIssuerInfos() {
        return this.issuerInfos;
    }

    public void setIssuerInfos(List<IssuerInfo> issuerInfos) {
        this.issuerInfos = issuerInfos;
    }
}
