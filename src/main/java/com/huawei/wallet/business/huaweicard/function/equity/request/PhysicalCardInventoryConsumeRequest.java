/*
 * Request body for consuming physical card inventory. It adds a card face id and a CardFaceInfo to
 * HuaweiCardBaseRequest. The class is final and has only the bankId constructor, so both extra
 * fields come from setters.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;

public final class PhysicalCardInventoryConsumeRequest extends HuaweiCardBaseRequest {

    /**
     * Gson writes and reads this field under the key "bankCardFaceId", so renaming the Java field
     * leaves the JSON key unchanged.
     */
    @SerializedName("bankCardFaceId")
    private String bankCardFaceId;

    @SerializedName("cardFaceInfo")
    private CardFaceInfo cardFaceInfo;

    public PhysicalCardInventoryConsumeRequest(String bankId) {
        super(bankId);
    }

    public String getBankCardFaceId() {
        return this.bankCardFaceId;
    }

    public CardFaceInfo getCardFaceInfo() {
        return this.cardFaceInfo;
    }

    public void setBankCardFaceId(String bankCardFaceId) {
        this.bankCardFaceId = bankCardFaceId;
    }

    public void setCardFaceInfo(CardFaceInfo cardFaceInfo) {
        this.cardFaceInfo = cardFaceInfo;
    }
}
