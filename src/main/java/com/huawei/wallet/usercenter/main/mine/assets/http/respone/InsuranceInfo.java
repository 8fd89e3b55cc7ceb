/*
 * Insurance block: the BaseOtherInfo display fields plus a policy count and a jump URL for the
 * element.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http.respone;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 保险模块
 *
 */
@KeepNotProguard
public class InsuranceInfo extends BaseOtherInfo {
    /**
     * 保单条数
     */
    private int policyCount;

    /**
     * 点击此元素跳转的url
     */
    public String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * Returns 0 when the count was never set, because the field is a primitive int.
     */
    public int getPolicyCount() {
        return policyCount;
    }

    public void setPolicyCount(int policyCount) {
        this.policyCount = policyCount;
    }
}
