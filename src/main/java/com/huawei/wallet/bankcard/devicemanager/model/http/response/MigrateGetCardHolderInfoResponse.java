/*
 * Gson-mapped reply carrying card holder details for a card being migrated: card number, card
 * reference id, a fakePan value and a phone number. Each is a string bound by its SerializedName
 * key and left null when the reply omits it.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class MigrateGetCardHolderInfoResponse extends BaseResponse {
    @SerializedName("cardNumber")
    private String cardNumber;
    @SerializedName("cardRefId")
    private String cardRefId;
    /**
     * This is mapped from its own key, apart from cardNumber, so a reply may fill one and not the
     * other.
     */
    @SerializedName("fakePan")
    private String fakePan;
    @SerializedName("phoneNumber")
    private String phoneNumber;

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getFakePan() {
        return this.fakePan;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setCardNumber(String cardNumber2) {
        this.cardNumber = cardNumber2;
    }

    public void setCardRefId(String cardRefId2) {
        this.cardRefId = cardRefId2;
    }

    public void setFakePan(String eFakePan) {
        this.fakePan = eFakePan;
    }

    public void setPhoneNumber(String phoneNumber2) {
        this.phoneNumber = phoneNumber2;
    }
}
