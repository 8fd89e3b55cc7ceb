/*
 * Request that checks whether the listed QR-token promotion cards qualify for binding benefits. It
 * carries only that list.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.userapp.function.cardmanager.bean.QrTokenPromotionCard;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * Credit card flow promotion card binding rights and interests qualification check request
 */
@KeepNotProguard
public class QrTokenCheckValidRequest extends UserBaseRequest {
    /**
     * Stored by reference, so the request sends whatever the caller's list holds at that moment;
     * null if never set.
     */
    private List<QrTokenPromotionCard> qrTokenPromotionCards;

    public List<QrTokenPromotionCard> getQrTokenPromotionCards() {
        return qrTokenPromotionCards;
    }

    public void setQrTokenPromotionCards(List<QrTokenPromotionCard> qrTokenPromotionCards) {
        this.qrTokenPromotionCards = qrTokenPromotionCards;
    }
}
