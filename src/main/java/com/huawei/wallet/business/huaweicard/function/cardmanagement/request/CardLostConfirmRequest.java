/*
 * Request body for confirming a lost card. On top of the base request it carries an address type,
 * a flag asking for a physical card, the chosen card face, its price and a client pass
 * description. The constructors only forward to the base class, and every field is filled by its
 * setter before sending.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardLostConfirmRequest extends HuaweiCardBaseRequest {
    private String addressType;
    /**
     * Held as a string, not a boolean, so the value is sent in exactly the text form the caller
     * supplies.
     */
    private String applyEntityCard;
    /**
     * The JSON key follows the field name cardFace, not the setter parameter name cardFaceInfo, so
     * renaming this field changes the serialised key.
     */
    private CardFaceInfo cardFace;
    /**
     * The price stays a string and is never parsed here, so its format and currency are whatever
     * the caller puts in.
     */
    private String cardFacePrice;
    private ClientPassInfo clientPassInfo;

    public CardLostConfirmRequest(String str) {
        super(str);
    }

    public CardLostConfirmRequest(String str, String str2) {
        super(str, str2);
    }

    public CardLostConfirmRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public String getAddressType() {
        return this.addressType;
    }

    public String getApplyEntityCard() {
        return this.applyEntityCard;
    }

    public CardFaceInfo getCardFace() {
        return this.cardFace;
    }

    public String getCardFacePrice() {
        return this.cardFacePrice;
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setApplyEntityCard(String applyEntityCard) {
        this.applyEntityCard = applyEntityCard;
    }

    public void setCardFace(CardFaceInfo cardFaceInfo) {
        this.cardFace = cardFaceInfo;
    }

    public void setCardFacePrice(String cardFacePrice) {
        this.cardFacePrice = cardFacePrice;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }
}
