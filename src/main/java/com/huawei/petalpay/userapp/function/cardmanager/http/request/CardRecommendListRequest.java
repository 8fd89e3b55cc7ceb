/*
 * Request for recommended card banners. Its one field, bannerType, starts as "PetalPayBindCard"
 * and changes only through the setter.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Recommended Service Card Requests
 */
@KeepNotProguard
public class CardRecommendListRequest extends UserBaseRequest {
    /**
     * Binding card recommendation type
     */
    private String bannerType = "PetalPayBindCard";

    public String getBannerType() {
        return bannerType;
    }

    /**
     * Overwrites the default; passing null leaves the banner type null.
     */
    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }
}
