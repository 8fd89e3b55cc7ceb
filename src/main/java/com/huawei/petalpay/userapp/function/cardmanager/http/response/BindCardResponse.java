/*
 * Holds the result of a card bind on top of BaseResponse: access, refresh and temporary tokens, a
 * pre-auth number, promotion info and an upgrade status. Every value is a plain stored field;
 * nothing is derived or checked.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.userapi.api.bindcard.PromotionBasicInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class BindCardResponse extends BaseResponse {
    private String accessToken;
    private String refreshToken;
    /**
     * Typed with PromotionBasicInfo from the userapi bindcard package, so it is set as a whole
     * object rather than parsed here.
     */
    private PromotionBasicInfo promotionBasicInfo;
    private String temporaryToken;
    private String preAuthNo;
    /**
     * Primitive int that reads 0 until set, while the other fields start null.
     */
    private int upgradeStatus;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPreAuthNo() {
        return preAuthNo;
    }

    public PromotionBasicInfo getPromotionBasicInfo() {
        return promotionBasicInfo;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPreAuthNo(String preAuthNo) {
        this.preAuthNo = preAuthNo;
    }

    public void setPromotionBasicInfo(PromotionBasicInfo promotionBasicInfo) {
        this.promotionBasicInfo = promotionBasicInfo;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
