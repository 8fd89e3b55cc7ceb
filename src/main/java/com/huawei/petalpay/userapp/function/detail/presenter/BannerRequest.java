/*
 * The request body for the banner query sent by BannerServiceImpl. It adds banner type, channel
 * and a guardian token to the fields of UserBaseRequest.
 */
package com.huawei.petalpay.userapp.function.detail.presenter;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class BannerRequest extends UserBaseRequest {
    /**
     * The banner type value for the main page. Nothing in this class assigns it, so callers pass
     * it to setBannerType themselves.
     */
    public static final String PETALPAY_MAIN_PAGE_BANNER = "PetalPayAPPBanner";
    private String bannerType;
    private String channel;
    private String guardianToken;

    public String getBannerType() {
        return bannerType;
    }

    public String getChannel() {
        return channel;
    }

    public String getGuardianToken() {
        return guardianToken;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }
}
