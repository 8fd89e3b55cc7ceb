/*
 * Request to apply for a special app deletion, naming the card and a business type.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SpecialDeleteAppApplyRequest extends CardServerBaseRequest {
    /**
     * Business type codes as named by the constants: 1 repairs, 2 loss, 3 no balance, 4 sold.
     */
    public static final int DELETE_BIZ_TYPE_DEVICE_LOSS = 2;

    public static final int DELETE_BIZ_TYPE_DEVICE_REPAIRS = 1;

    public static final int DELETE_BIZ_TYPE_DEVICE_SOLD = 4;

    public static final int DELETE_BIZ_TYPE_WITHOUT_BALANCE = 3;

    private int bizType;

    private String cardNo;

    /**
     * bizType is not checked against the four constants, so any int is accepted.
     */
    public SpecialDeleteAppApplyRequest(String cardNo, int bizType) {
        this.cardNo = cardNo;
        this.bizType = bizType;
    }

    public int getBizType() {
        return this.bizType;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
