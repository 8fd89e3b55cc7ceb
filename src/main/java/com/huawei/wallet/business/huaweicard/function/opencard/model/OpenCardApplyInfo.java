/*
 * Holds the data for one card application: user info, face-auth data, apply type, face id, an
 * extra bundle and the promotion-authorization value. Each value is exposed through a getter and
 * setter that store and return the reference unchanged, with no validation.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import com.huawei.wallet.business.huaweicard.base.entity.ExtraBundleInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OpenCardApplyInfo {
    private UserInfo userInfo;

    private FaceAuthInfo faceAuthInfo;

    private String applyType;

    private String faceId;

    private ExtraBundleInfo extraBundleInfo;

    private String authorizePromotion;

    /**
     * The no-argument constructor leaves every field null until a setter fills it.
     */
    public OpenCardApplyInfo() {}

    /**
     * openCardApplyInfo
     *
     * @param userInfo user info
     * @param faceAuthInfo faceInfo
     * @param applyType applyType
     * @param faceId faceId
     * @param extraBundleInfo extraBundleInfo
     * @param authorizePromotion authorizePromotion
     */
    public OpenCardApplyInfo(UserInfo userInfo, FaceAuthInfo faceAuthInfo, String applyType, String faceId,
            ExtraBundleInfo extraBundleInfo, String authorizePromotion) {
        // The constructor stores every argument as given, and nulls are accepted.
        this.userInfo = userInfo;
        this.faceAuthInfo = faceAuthInfo;
        this.applyType = applyType;
        this.faceId = faceId;
        this.extraBundleInfo = extraBundleInfo;
        this.authorizePromotion = authorizePromotion;
    }

    public String getApplyType() {
        return applyType;
    }

    public String getAuthorizePromotion() {
        return authorizePromotion;
    }

    public ExtraBundleInfo getExtraBundleInfo() {
        return extraBundleInfo;
    }

    public FaceAuthInfo getFaceAuthInfo() {
        return faceAuthInfo;
    }

    public String getFaceId() {
        return faceId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setAuthorizePromotion(String authorizePromotion) {
        this.authorizePromotion = authorizePromotion;
    }

    public void setExtraBundleInfo(ExtraBundleInfo extraBundleInfo) {
        this.extraBundleInfo = extraBundleInfo;
    }

    public void setFaceAuthInfo(FaceAuthInfo faceAuthInfo) {
        this.faceAuthInfo = faceAuthInfo;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
