/*
 * Groups a free-form custom data string with a list of DctDetail discount entries; no list is
 * created here, so getDctDetail returns null until one is set.
 */
package com.huawei.wallet.bankcard.scanpay.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 功能描述:消费增值服务数据
 *
 */
@KeepNotProguard
public class IssAddnData {

    private String customData;

    private List<DctDetail> dctDetail;

    public String getCustomData() {
        return customData;
    }

    public List<DctDetail> getDctDetail() {
        return dctDetail;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setDctDetail(List<DctDetail> dctDetail) {
        this.dctDetail = dctDetail;
    }
}
