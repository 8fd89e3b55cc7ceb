/*
 * Carries the fields of the real-name step of a card application, serialized by Gson under the
 * JSON key named on each field. Callers fill it through setters, or through buildRealNameUrl and
 * buildReturnUrl. Those two wrap a caller-supplied deep link with a wallet action before storing
 * it in realNameUrl or returnUrl. H5ApplyCardRealNameModel then sends the object as the body of
 * its request.
 */
package com.huawei.wallet.business.huaweicard.function.applycard.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.HuaweiCardDeepLinkBuilder;

public final class H5ApplyCardRealNameRequest extends HuaweiCardBaseRequest {

    public static final String TYPE_CODE_ONE = "1";
    public static final String TYPE_CODE_TWO = "2";

    @SerializedName("name")
    private String name;

    @SerializedName("otpInfo")
    private OtpInfo otpInfo;

    @SerializedName("mobileNo")
    private String mobileNo;

    @SerializedName("realNameUrl")
    private String realNameUrl;

    @SerializedName("returnUrl")
    private String returnUrl;

    @SerializedName("certifId")
    private String certifId;

    @SerializedName("secondCardReturnUrl")
    private String secondCardReturnUrl;

    @SerializedName("issuerId")
    private String issuerId;

    @SerializedName("partnerId")
    private String partnerId;

    /**
     * Both arguments go straight to HuaweiCardBaseRequest; this class adds no checks of its own.
     */
    public H5ApplyCardRealNameRequest(String plmn, String rnCode) {
        super(plmn, rnCode);
    }

    /**
     * 组装实名回跳
     *
     * @param deepLink 深度链接
     */
    public void buildRealNameUrl(@NonNull String deepLink) {
        // The stored value is whatever buildDeepLink returns for the REAL_NAME action and the
        // given link, and it replaces any earlier realNameUrl.
        String realNameRedirectUrl =
                HuaweiCardDeepLinkBuilder.buildDeepLink("com.huawei.wallet.huaweicard.action.REAL_NAME", deepLink);
        setRealNameUrl(realNameRedirectUrl);
    }

    /**
     * 组装首卡回跳
     *
     * @param deepLink 深度链接
     */
    public void buildReturnUrl(@NonNull String deepLink) {
        // Same pattern as buildRealNameUrl but with the FIRST_CARD_RETURN action. It overwrites
        // returnUrl, not secondCardReturnUrl, which only setSecondCardReturnUrl sets.
        String realNameRedirectUrl =
                HuaweiCardDeepLinkBuilder.buildDeepLink("com.huawei.wallet.huaweicard.action.FIRST_CARD_RETURN", deepLink);
        setReturnUrl(realNameRedirectUrl);
    }

    public String getCertifId() {
        return certifId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getName() {
        return name;
    }

    public OtpInfo getOtpInfo() {
        return otpInfo;
    }

    public String getRealNameUrl() {
        return realNameUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getSecondCardReturnUrl() {
        return secondCardReturnUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public void setRealNameUrl(String realNameUrl) {
        this.realNameUrl = realNameUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setSecondCardReturnUrl(String secondCardReturnUrl) {
        this.secondCardReturnUrl = secondCardReturnUrl;
    }

    /**
     * issuerId and partnerId have setters but no getters here, so their values are read only when
     * the request is serialized.
     */
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

}
