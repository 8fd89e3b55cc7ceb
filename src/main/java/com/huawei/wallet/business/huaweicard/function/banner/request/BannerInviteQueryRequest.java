/*
 * Request body for querying invite information. It adds an activity code to the fields that the
 * base request fills from whichever constructor is chosen.
 */
package com.huawei.wallet.business.huaweicard.function.banner.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询邀请信息请求实体
 */
@KeepNotProguard
public class BannerInviteQueryRequest extends HuaweiCardBaseRequest {
    /**
     * 邀请活动码
     */
    private String activityCode;

    public BannerInviteQueryRequest(String carKey) {
        super(carKey);
    }


    /**
     * Each constructor only forwards its arguments to the base request. activityCode stays null
     * until setActivityCode is called.
     */
    public BannerInviteQueryRequest(String carKey, String serviceCode) {
        super(carKey, serviceCode);
    }

    public BannerInviteQueryRequest(String cardType, int devType, String projectNo, String serviceVersion,
            String serviceUrl) {
        super(cardType, devType, projectNo, serviceVersion, serviceUrl);
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }
}
