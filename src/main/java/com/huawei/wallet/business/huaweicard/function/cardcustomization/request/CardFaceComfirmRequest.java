/*
 * Carries the card face confirm call. EntityCustomPresenter sets the face id, the address type,
 * the CardFaceInfo kept from a successful check, the price string and the device hardware model as
 * subTerminal. It attaches risk info through the base class and leaves freeReason unset; free
 * status sits in the CardFaceInfo's isFree value set by buildCardFaceInfo.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardFaceComfirmRequest extends HuaweiCardBaseRequest {

    private String faceId;

    private String addressType;

    private CardFaceInfo cardFace;

    /**
     * The price string is sent as given. The check step derived isFree from its own price
     * argument, where 0 or an unparsable value counts as free.
     */
    private String price;

    @Deprecated
    private String freeReason;

    /**
     * The presenter fills this from PhoneDeviceUtil.getHardwareModel().
     */
    private String subTerminal;

    public CardFaceComfirmRequest(String token) {
        super(token);
    }

    public CardFaceComfirmRequest(String token, String content) {
        super(token, content);
    }

    public CardFaceComfirmRequest(String token, int type, String first, String second, String third) {
        super(token, type, first, second, third);
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getFaceId() {
        return this.faceId;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAddressType() {
        return this.addressType;
    }

    public void setCardFace(CardFaceInfo cardFaceInfo) {
        this.cardFace = cardFaceInfo;
    }

    public CardFaceInfo getCardFace() {
        return this.cardFace;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return this.price;
    }

    public void setSubTerminal(String subTerminal) {
        this.subTerminal = subTerminal;
    }

    public String getSubTerminal() {
        return this.subTerminal;
    }

    public String getFreeReason() {
        return this.freeReason;
    }

    public void setFreeReason(String freeReason) {
        this.freeReason = freeReason;
    }
}
