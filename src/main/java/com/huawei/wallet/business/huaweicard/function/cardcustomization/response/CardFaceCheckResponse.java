/*
 * Holds the reply to a card face check: a yearly total count, an available count and a
 * CardFaceInfo, each with a plain getter and setter.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 校验卡面应答对象
 */
@KeepNotProguard
public class CardFaceCheckResponse extends HuaweiCardBaseResponse {
    /**
     * Reads 0 when unset, like availableNum, so an absent value cannot be told apart from a real
     * zero.
     */
    private int allNumPerYear;

    private int availableNum;

    /**
     * Null until setCardFace is called.
     */
    private CardFaceInfo cardFace;

    public int getAllNumPerYear() {
        return allNumPerYear;
    }

    public int getAvailableNum() {
        return availableNum;
    }

    public CardFaceInfo getCardFace() {
        return cardFace;
    }

    public void setAllNumPerYear(int allNumPerYear) {
        this.allNumPerYear = allNumPerYear;
    }

    public void setAvailableNum(int availableNum) {
        this.availableNum = availableNum;
    }

    public void setCardFace(CardFaceInfo cardFace) {
        this.cardFace = cardFace;
    }
}
