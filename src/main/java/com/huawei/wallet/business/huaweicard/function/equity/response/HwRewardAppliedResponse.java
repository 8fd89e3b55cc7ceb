/*
 * Holds the outcome of applying a reward: a coupon string, an int status and one HwRewardInfo
 * object, each read and written through plain accessors.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.common.HwRewardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HwRewardAppliedResponse extends HuaweiCardBaseResponse {

    private String coupon;

    /**
     * As a primitive int this reads as 0 when unset, so an absent status cannot be told apart from
     * a status of 0.
     */
    private int status;

    private HwRewardInfo hwRewardInfo;

    public String getCoupon() {
        return this.coupon;
    }

    public HwRewardInfo getHwRewardInfo() {
        return this.hwRewardInfo;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHwRewardInfo(HwRewardInfo hwRewardInfo) {
        this.hwRewardInfo = hwRewardInfo;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
}
