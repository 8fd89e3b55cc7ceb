/*
 * Response to the first card-application step. It carries the applicant's identity data, the bank
 * application URL, card-face details, a real-name verification flag, the mobile number and a
 * token. Every field except token is pinned to an explicit JSON key by @SerializedName, so
 * renaming a Java field does not change the wire format.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 步骤一的返回，包括姓名手机号，人脸核身等
 */
@KeepNotProguard
public class HCardApplyStep1Response extends HuaweiCardBaseResponse {
    @SerializedName("certifId")
    private String certifId;
    @SerializedName("name")
    private String name;
    @SerializedName("identityStatus")
    private String identityStatus;
    /**
     * Has a getter but no setter, so outside deserialization it cannot be replaced.
     */
    @SerializedName("bankApplyUrl")
    private String bankApplyUrl;
    @SerializedName("cardFaceInfo")
    private CardFaceInfo cardFaceInfo;
    /**
     * Primitive boolean, so a missing key leaves it false.
     */
    @SerializedName("needVerifyRealName")
    private boolean needVerifyRealName;
    @SerializedName("mobileNo")
    private String mobileNo;
    private String token;

    public String getCertifId() {
        return certifId;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(String identityStatus) {
        this.identityStatus = identityStatus;
    }

    public String getBankApplyUrl() {
        return bankApplyUrl;
    }

    public CardFaceInfo getCardFaceInfo() {
        return cardFaceInfo;
    }

    public void setCardFaceInfo(CardFaceInfo cardFaceInfo) {
        this.cardFaceInfo = cardFaceInfo;
    }

    /**
     * The accessor is named needVerifyRealName() rather than in is/get form; callers must use this
     * exact name.
     */
    public boolean needVerifyRealName() {
        return needVerifyRealName;
    }

    public void setNeedVerifyRealName(boolean needVerifyRealName) {
        this.needVerifyRealName = needVerifyRealName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }
}
