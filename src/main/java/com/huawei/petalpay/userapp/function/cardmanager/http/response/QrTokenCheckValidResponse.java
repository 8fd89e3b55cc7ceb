/*
 * Carries the list of QrTokenPromotionCard results that checkQrTokenPromotionCardValid returns.
 * The list is null until set, and the getter hands back the stored list itself, so changes a
 * caller makes to it show in this object.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.userapp.function.cardmanager.bean.QrTokenPromotionCard;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QrTokenCheckValidResponse extends BaseResponse {
    private List<QrTokenPromotionCard> qrTokenCheckResultCards;

    public QrTokenCheckValidResponse() {
    }

    public List<QrTokenPromotionCard> getQrTokenCheckResultCards() {
        return this.qrTokenCheckResultCards;
    }

    public void setQrTokenCheckResultCards(List<QrTokenPromotionCard> value) {
        this.qrTokenCheckResultCards = value;
    }
}
