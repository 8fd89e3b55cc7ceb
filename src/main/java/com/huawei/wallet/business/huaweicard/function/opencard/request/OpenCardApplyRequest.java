/*
 * Gathers what an open-card application submits: user details, face authentication data and a face
 * id, an OTP block, an address type, a choice about a physical card, a promotion consent, a return
 * URL and a version. Setters fill these plain fields after construction. Nothing here checks that
 * a field is set or that the fields agree, so callers must fill the ones the request needs.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 开卡交易-开卡申请接口
 *
 */
@KeepNotProguard
public class OpenCardApplyRequest extends HuaweiCardBaseRequest {
    /**
     * String codes named for addressType (company or home) and needEntityCard (no or yes). Both
     * fields are plain String, so the setters accept any value; these constants are a convention
     * and the range is not enforced.
     */
    public static final String TYPE_ENTITY_ADDRESS_COMPANY = "1";
    public static final String TYPE_ENTITY_ADDRESS_HOME = "2";
    public static final String TYPE_NEED_ENTITY_NO = "0";
    public static final String TYPE_NEED_ENTITY_YES = "1";
    private String addressType;
    private String authorizePromotion;
    /**
     * faceAuthInfo and faceId are independent fields, and setting one neither fills nor clears the
     * other.
     */
    private FaceAuthInfo faceAuthInfo;
    private String faceId;
    private String needEntityCard;
    /**
     * Uses the same shared OtpInfo entity type that TakeoverApplyRequest carries; it stays null
     * until setOtpInfo is called.
     */
    private OtpInfo otpInfo;
    private String returnUrl;
    private UserInfo userInfo;
    private String version;

    public OpenCardApplyRequest(String bankId) {
        super(bankId);
    }

    public OpenCardApplyRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public OpenCardApplyRequest(String bankId, int type, String first, String second, String third) {
        super(bankId, type, first, second, third);
    }

    public String getAddressType() {
        return this.addressType;
    }

    public String getAuthorizePromotion() {
        return this.authorizePromotion;
    }

    public FaceAuthInfo getFaceAuthInfo() {
        return this.faceAuthInfo;
    }

    public String getFaceId() {
        return this.faceId;
    }

    public String getNeedEntityCard() {
        return this.needEntityCard;
    }

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public String getVersion() {
        return this.version;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setAuthorizePromotion(String authorizePromotion) {
        this.authorizePromotion = authorizePromotion;
    }

    public void setFaceAuthInfo(FaceAuthInfo faceAuthInfo) {
        this.faceAuthInfo = faceAuthInfo;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setNeedEntityCard(String needEntityCard) {
        this.needEntityCard = needEntityCard;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
