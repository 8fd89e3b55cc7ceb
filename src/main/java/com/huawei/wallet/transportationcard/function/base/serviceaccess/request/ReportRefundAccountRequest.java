/*
 * Describes the account a refund is paid to, together with a card number, an order number and an
 * auth code, on top of CardServerBaseRequest. Every field is private, so outside code reaches them
 * only through the accessors, each of which reads or writes exactly one field.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ReportRefundAccountRequest extends CardServerBaseRequest {

    /**
     * authCode and the other string fields start null until their setters run.
     */
    private String authCode;

    private String cardNo;

    private String orderNo;

    private String refundAccountNumber;

    /**
     * An int, so an unset account type reads as 0 rather than null.
     */
    private int refundAccountType;

    public String getAuthCode() {

        return this.authCode;
    }

    public String getCardNo() {

        return this.cardNo;
    }

    public String getOrderNo() {

        return this.orderNo;
    }

    public String getRefundAccountNumber() {

        return this.refundAccountNumber;
    }

    public int getRefundAccountType() {

        return this.refundAccountType;
    }

    public void setAuthCode(String paramString) {

        this.authCode = paramString;
    }

    public void setCardNo(String paramString) {

        this.cardNo = paramString;
    }

    public void setOrderNo(String paramString) {

        this.orderNo = paramString;
    }

    public void setRefundAccountNumber(String paramString) {

        this.refundAccountNumber = paramString;
    }

    public void setRefundAccountType(int paramInt) {

        this.refundAccountType = paramInt;
    }
}
