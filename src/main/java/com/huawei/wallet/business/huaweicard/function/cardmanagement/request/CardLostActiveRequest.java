/*
 * Request body for an activation step that carries a face id, a return URL and an optional string
 * that Gson names bindPetalPay. The three constructors only forward to the base request, so all
 * three fields start null. Callers set the ones they need before the request is serialised.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.request;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardLostActiveRequest extends HuaweiCardBaseRequest {
    private String faceId;
    private String returnUrl;
    /**
     * Gson reads and writes this field under the JSON key bindPetalPay, not its Java name, so
     * renaming the field leaves the wire format as it is. Gson skips null fields by default, so
     * leaving it null drops the key from the body entirely.
     */
    @SerializedName("bindPetalPay")
    @Nullable
    private String linkPetalPay = null;

    public CardLostActiveRequest(String str) {
        super(str);
    }

    public CardLostActiveRequest(String str, String str2) {
        super(str, str2);
    }

    public CardLostActiveRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public String getFaceId() {
        return this.faceId;
    }

    @Nullable
    public String getLinkPetalPay() {
        return this.linkPetalPay;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    /**
     * Accepts null on purpose, and that is the way to clear a value set earlier.
     */
    public void setLinkPetalPay(@Nullable String linkPetalPay) {
        this.linkPetalPay = linkPetalPay;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
