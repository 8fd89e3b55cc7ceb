/*
 * Carries the data for confirming an account switch: the new account number and its display
 * number, face id, address type, card face, price, a needEntityCard flag and a return URL. Every
 * field is a plain mutable value set through setters after one of three constructors, each of
 * which forwards to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AccountSwitchConfirmRequest extends HuaweiCardBaseRequest {
    private String addressType;
    /**
     * This is the same CardFaceInfo type that EntityCustomPresenter builds and sends in its check
     * and confirm requests.
     */
    private CardFaceInfo cardFace;
    /**
     * Here the price field is named cardFacePrice, while CardFaceComfirmRequest calls its own
     * price field just price.
     */
    private String cardFacePrice;
    private String displayNum;
    private String faceId;
    /**
     * The flag is kept as a String rather than a boolean, like the other values here.
     */
    private String needEntityCard;
    /**
     * The new number is held as a String, so leading zeros are kept.
     */
    private String newAccountNo;
    private String returnUrl;

    public AccountSwitchConfirmRequest(String token) {
        super(token);
    }

    public AccountSwitchConfirmRequest(String token, String content) {
        super(token, content);
    }

    public AccountSwitchConfirmRequest(String token, int type, String first, String second, String third) {
        super(token, type, first, second, third);
    }

    public String getDisplayNum() {
        return this.displayNum;
    }

    public void setDisplayNum(String displayNum) {
        this.displayNum = displayNum;
    }

    public String getAddressType() {
        return this.addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getNeedEntityCard() {
        return this.needEntityCard;
    }

    public void setNeedEntityCard(String needEntityCard) {
        this.needEntityCard = needEntityCard;
    }

    public String getCardFacePrice() {
        return this.cardFacePrice;
    }

    public void setCardFacePrice(String cardFacePrice) {
        this.cardFacePrice = cardFacePrice;
    }

    public String getFaceId() {
        return this.faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public CardFaceInfo getCardFace() {
        return this.cardFace;
    }

    public void setCardFace(CardFaceInfo cardFaceInfo) {
        this.cardFace = cardFaceInfo;
    }

    public String getNewAccountNo() {
        return this.newAccountNo;
    }

    public void setNewAccountNo(String newAccountNo) {
        this.newAccountNo = newAccountNo;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
