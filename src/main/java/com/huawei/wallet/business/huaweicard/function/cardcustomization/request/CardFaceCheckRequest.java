/*
 * Carries one CardFaceInfo to the model. EntityCustomPresenter sets the face it built from the
 * loaded list before the stock check, and reuses this type with only the face set for the
 * inventory refill call.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardFaceCheckRequest extends HuaweiCardBaseRequest {

    /**
     * Stays null until setCardFace is called. The refill path sets it from its argument, which
     * startRefillInventory has already checked is non-null.
     */
    private CardFaceInfo cardFace;

    public CardFaceCheckRequest(String token) {
        super(token);
    }

    public CardFaceCheckRequest(String token, String content) {
        super(token, content);
    }

    public CardFaceCheckRequest(String token, int type, String first, String second, String third) {
        super(token, type, first, second, third);
    }

    public void setCardFace(CardFaceInfo cardFaceInfo) {
        this.cardFace = cardFaceInfo;
    }

    public CardFaceInfo getCardFace() {
        return this.cardFace;
    }
}
