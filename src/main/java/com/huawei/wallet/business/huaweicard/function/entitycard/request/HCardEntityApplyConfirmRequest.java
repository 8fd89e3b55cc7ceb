/*
 * Request body for confirming a physical card application. It adds an address type and optional
 * card face details to the base request fields. Each of the three constructors forwards its
 * leading arguments to the matching base constructor and then stores addressType, so every
 * instance starts with the caller's address type, possibly null. cardFace, cardFacePrice and
 * subTerminal stay null until their setters run.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * H卡实体卡申请确认请求
 */
@KeepNotProguard
public class HCardEntityApplyConfirmRequest extends HuaweiCardBaseRequest {
    private String addressType;
    private CardFaceInfo cardFace;
    /**
     * Held as a String and never parsed here, so the price goes out exactly as the caller gave it.
     */
    private String cardFacePrice;
    private String subTerminal;

    public HCardEntityApplyConfirmRequest(String bankId, String addressType) {
        super(bankId);
        this.addressType = addressType;
    }

    public HCardEntityApplyConfirmRequest(String bankId, String huaweiCardNo,
            String addressType) {
        super(bankId, huaweiCardNo);
        this.addressType = addressType;
    }

    /**
     * addressType comes last, after the five values that go unchanged to the base constructor.
     */
    public HCardEntityApplyConfirmRequest(String activeStatus, int source,
            String issueSn, String huaweiCardNo, String cardNo, String addressType) {
        super(activeStatus, source, issueSn, huaweiCardNo, cardNo);
        this.addressType = addressType;
    }

    public String getAddressType() {
        return addressType;
    }

    public CardFaceInfo getCardFace() {
        return cardFace;
    }

    public String getCardFacePrice() {
        return cardFacePrice;
    }

    public String getSubTerminal() {
        return subTerminal;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setCardFace(CardFaceInfo cardFace) {
        this.cardFace = cardFace;
    }

    public void setCardFacePrice(String cardFacePrice) {
        this.cardFacePrice = cardFacePrice;
    }

    public void setSubTerminal(String subTerminal) {
        this.subTerminal = subTerminal;
    }
}
