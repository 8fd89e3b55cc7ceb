/*
 * Holds the result of binding a card on top of BaseResponse. It carries a masked account number
 * and its hash, a temporary token, the card type and status, the bank name and code, and a
 * PromotionBasicInfo object. It adds only plain accessors, each returning the field its setter
 * last stored, with no validation.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.response;

import com.huawei.petalpay.userapi.api.bindcard.PromotionBasicInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class BindUnionPayBankCardResultResponse extends BaseResponse {
    private String accountNoMask;
    /**
     * Kept beside the masked number as a separate value; nothing here derives one from the other,
     * so the two can disagree if they are set apart.
     */
    private String accountNoHash;
    private String temporaryToken;
    private String cardType;
    private String cardStatus;
    private String bankName;
    private String bankCode;
    /**
     * The getter returns this same object, not a copy, so edits made through it change what this
     * response holds; it is null until set.
     */
    private PromotionBasicInfo promotionBasicInfo;

    public String getAccountNoMask() {
        return accountNoMask;
    }

    public void setAccountNoMask(String accountNoMask) {
        this.accountNoMask = accountNoMask;
    }

    public String getAccountNoHash() {
        return accountNoHash;
    }

    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public PromotionBasicInfo getPromotionBasicInfo() {
        return promotionBasicInfo;
    }

    public void setPromotionBasicInfo(PromotionBasicInfo promotionBasicInfo) {
        this.promotionBasicInfo = promotionBasicInfo;
    }
}
